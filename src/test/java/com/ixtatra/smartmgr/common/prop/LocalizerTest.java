/*
 * Checks Localizer lookups of enum codes and extended-status keys, and what each lookup returns
 * when an entry or value is missing. The class-based lookup falls back to the code as text, the
 * plain key lookup to an empty string, and attribute lookups to null.
 */
package com.ixtatra.smartmgr.common.prop;

import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.def.AWVDescription;
import com.ixtatra.smartmgr.entities.def.AttrDescription;

import org.junit.Test;

import static org.junit.Assert.*;

public class LocalizerTest {

    @Test
    public void enumCodeAndExtStatusKeyAreLocalized() {
        assertEquals("净水器", Localizer.get(GenericEnums.DeviceType.class, GenericEnums.DeviceType.WATER_PURIFIER));
        AttrDescription ro = Localizer.getAttrDescription(GenericEnums.DeviceExtStatusKey.rodRO);
        assertEquals(1, ro.getByteLength());
        assertEquals("RO膜", ro.getAttrName());
        assertEquals("%", ro.getUnit());
    }

    @Test
    public void valuesAndMissingKeys() {
        AWVDescription defend = Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.defend, 1);
        assertEquals("防御", defend.getAttrName());
        assertEquals("开启", defend.getValueName());
        // The attribute is known but value 2 is not, so a description comes back with only its
        // value name null; a null value yields no description at all.
        assertNull(Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.sl, 2).getValueName());
        assertNull(Localizer.getAWVDescription(GenericEnums.DeviceExtStatusKey.defend, null));

        assertEquals("77", Localizer.get(GenericEnums.DeviceType.class, 77));
        assertNull(Localizer.get(GenericEnums.DeviceType.class, null));
        assertEquals("", Localizer.get("DeviceType.77"));
        // tapTDS has no attribute entry, whether it is looked up by enum constant or by its name
        // as a string.
        assertNull(Localizer.getAttrDescription(GenericEnums.DeviceExtStatusKey.tapTDS));
        assertNull(Localizer.getAWVDescription("tapTDS", 1));
    }
}
