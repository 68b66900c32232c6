/*
 * Describes one attribute by name, byte length and unit text. The fields are protected, so
 * subclasses can read them directly.
 */
package com.ixtatra.smartmgr.entities.def;

public class AttrDescription {
	protected int byteLength;
	protected String attrName;
	protected String unit; // e.g., "℃" 、"%"

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getByteLength() {
		return byteLength;
	}

	public void setByteLength(int byteLength) {
		this.byteLength = byteLength;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public AttrDescription() {
	}

	/**
	 * The name argument is stored as attrName, while the no-argument form leaves byteLength at 0
	 * and both strings null.
	 */
	public AttrDescription(int byteLength, String name, String unit) {
		super();
		this.byteLength = byteLength;
		this.attrName = name;
		this.unit = unit;
	}

}
