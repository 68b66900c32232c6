/*
 * Holds one string property, bg, which is null until set.
 */
package com.ixtatra.smartmgr.entities.def;

public class WXTheme {
	private String bg;

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}
}
