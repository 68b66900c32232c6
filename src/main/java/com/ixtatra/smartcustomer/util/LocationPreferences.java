/*
 * Declares typed accessors over the private "location" preferences file. Each method name maps to
 * one string key, and city has a setter only.
 */
package com.ixtatra.smartcustomer.util;

import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

@SharedPreferences(name="location",mode=SharedPreferenceMode.PRIVATE)
public interface LocationPreferences {
    String latitude();
    void latitude(String latitude);

    String longitude();
    void longitude(String longitude);

    String time();
    void time(String time);

    void city(String city);

}
