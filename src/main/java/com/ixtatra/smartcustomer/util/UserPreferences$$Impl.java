/*
 * Stores and reads the user's settings in the private SharedPreferences file named "user", using
 * one key per property with a getter and setter pair for each, plus the whole-file actions of
 * SharedPreferenceActions. Every setter opens an editor and calls apply(), so the in-memory value
 * changes at once and the disk write happens in the background. When a key is absent, the string
 * getters return "" and myDown returns -1. initDefaults writes those fallbacks back as real
 * entries, clearDefined removes just the listed keys, and clear wipes the whole file.
 */
package com.ixtatra.smartcustomer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import de.devland.esperandro.SharedPreferenceActions;

public class UserPreferences$$Impl implements UserPreferences,
        SharedPreferenceActions {
    /**
     * This is the only store the class touches, and get() hands this same instance to callers, so
     * their edits and listeners act on this file too.
     */
    private final SharedPreferences preferences;
    public UserPreferences$$Impl(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        preferences = context.getSharedPreferences("user", 0);
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void deviceId(String paramDeviceId) {
        preferences.edit().putString("deviceId", paramDeviceId).apply();
    }
    @Override
    public String deviceId() {
        // Returns "" both when the key was never written and when an empty string was stored;
        // contains tells the two apart until initDefaults writes the key.
        return preferences.getString("deviceId", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void securityKey(String paramSecurityKey) {
        preferences.edit().putString("securityKey", paramSecurityKey)
        .apply();
    }
    @Override
    public String securityKey() {
        return preferences.getString("securityKey", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void serverAddress(String paramServerAddress) {
        preferences.edit().putString("serverAddress", paramServerAddress)
        .apply();
    }
    @Override
    public String serverAddress() {
        return preferences.getString("serverAddress", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void nickName(String paramNickName) {
        preferences.edit().putString("nickName", paramNickName).apply();
    }
    @Override
    public String nickName() {
        return preferences.getString("nickName", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void enterpriseId(String paramEnterpriseId) {
        preferences.edit().putString("enterpriseId", paramEnterpriseId)
        .apply();
    }
    /**
     * Like enterpriseName() and enterpriseTag(), this getter has no declaration in
     * UserPreferences, so callers that hold only the interface type cannot read it.
     */
    public String enterpriseId() {
        return preferences.getString("enterpriseId", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void enterpriseName(String paramEnterpriseName) {
        preferences.edit().putString("enterpriseName", paramEnterpriseName)
        .apply();
    }
    public String enterpriseName() {
        return preferences.getString("enterpriseName", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void enterpriseTag(String paramEnterpriseTag) {
        preferences.edit().putString("enterpriseTag", paramEnterpriseTag)
        .apply();
    }
    public String enterpriseTag() {
        return preferences.getString("enterpriseTag", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void enterprisewxCode(String paramEnterprisewxCode) {
        preferences.edit()
        .putString("enterprisewxCode", paramEnterprisewxCode).apply();
    }
    public String enterprisewxCode() {
        return preferences.getString("enterprisewxCode", "");
    }
    @Override
    public String umengname() {
        return preferences.getString("umengname", "");
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void umengname(String paramUmengName) {
        preferences.edit().putString("umengname", paramUmengName).apply();
    }
    @Override
    public long myDown() {
        // -1 means no download id has been saved; VersionUpdate.download stores here the id that
        // DownloadManager.enqueue returns.
        return preferences.getLong("myDown", -1);
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void myDown(long paramMyDown) {
        preferences.edit().putLong("myDown", paramMyDown).apply();
    }
    @Override
    public SharedPreferences get() {
        return preferences;
    }
    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void remove(String key) {
        // After removal, the key's getter falls back to "" or -1 again.
        preferences.edit().remove(key).apply();
    }
    @Override
    public void registerOnChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }
    @Override
    public void unregisterOnChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void clear() {
        // Wipes every key in the file, including keys not defined by this class, which
        // clearDefined leaves in place.
        preferences.edit().clear().apply();
    }
    @SuppressLint({ "NewApi", "CommitPrefEdits" })
    @Override
    public void clearDefined() {
        // All ten removals share one editor, so they take effect together in a single apply().
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("umengname");
        editor.remove("enterprisewxCode");
        editor.remove("nickName");
        editor.remove("myDown");
        editor.remove("serverAddress");
        editor.remove("securityKey");
        editor.remove("enterpriseId");
        editor.remove("enterpriseTag");
        editor.remove("deviceId");
        editor.remove("enterpriseName");
        editor.apply();
    }
    @Override
    public void initDefaults() {
        // Each line reads a value and writes it back, so a stored value is rewritten unchanged
        // while a missing key gets its fallback saved; for example, an unset myDown becomes a
        // stored -1, after which contains("myDown") is true.
        umengname(umengname());
        enterprisewxCode(enterprisewxCode());
        nickName(nickName());
        myDown(myDown());
        serverAddress(serverAddress());
        securityKey(securityKey());
        enterpriseId(enterpriseId());
        enterpriseTag(enterpriseTag());
        deviceId(deviceId());
        enterpriseName(enterpriseName());
    }
}
