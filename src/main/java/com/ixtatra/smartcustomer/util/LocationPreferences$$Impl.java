/*
 * Stores latitude, longitude, time and city as strings in the "location" SharedPreferences file;
 * mode 0 is MODE_PRIVATE. Each setter writes one key with apply(), which updates the in-memory
 * value at once and writes to disk in the background. Each getter returns "" when its key was
 * never written.
 */
package com.ixtatra.smartcustomer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class LocationPreferences$$Impl implements LocationPreferences {
    private final SharedPreferences preferences;
    public LocationPreferences$$Impl(Context context) {
        preferences = context.getSharedPreferences("location", 0);
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void latitude(String paramLatitude) {
        preferences.edit().putString("latitude", paramLatitude).apply();
    }
    @Override
    public String latitude() {
        return preferences.getString("latitude", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void longitude(String paramLongitude) {
        preferences.edit().putString("longitude", paramLongitude).apply();
    }
    @Override
    public String longitude() {
        return preferences.getString("longitude", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void time(String paramTime) {
        preferences.edit().putString("time", paramTime).apply();
    }
    @Override
    public String time() {
        return preferences.getString("time", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void city(String paramCity) {
        // city can only be written: no method here reads the "city" key back.
        preferences.edit().putString("city", paramCity).apply();
    }
}
