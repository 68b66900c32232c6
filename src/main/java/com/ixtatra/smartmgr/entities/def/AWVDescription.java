/*
 * Extends AttrDescription, passing the byte length, name and unit straight to its constructor. It
 * adds a valueName that stays null until setValueName is called.
 */
package com.ixtatra.smartmgr.entities.def;

public class AWVDescription extends AttrDescription {

    private String valueName;

    public AWVDescription(int byteLength, String name, String unit) {
        super(byteLength, name, unit);
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
