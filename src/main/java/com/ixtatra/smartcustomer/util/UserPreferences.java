/*
 * Declares the user settings kept in the private "user" preferences file as accessor pairs, where
 * a no-argument method reads a value and a same-named one-argument method writes it. enterpriseId,
 * enterpriseName and enterpriseTag have only setters here; their getters exist only on
 * UserPreferences$$Impl.
 */
package com.ixtatra.smartcustomer.util;

import de.devland.esperandro.SharedPreferenceActions;
import de.devland.esperandro.SharedPreferenceMode;
import de.devland.esperandro.annotations.SharedPreferences;

@SharedPreferences(name="user",mode=SharedPreferenceMode.PRIVATE)
public interface UserPreferences extends SharedPreferenceActions {
    String deviceId();
    void deviceId(String deviceId);
    
    String securityKey();
    void securityKey(String securityKey);
    
    String serverAddress();
    void serverAddress(String serverAddress);
    
    String nickName();
    void nickName(String nickname);
    
    void enterpriseId(String enterpriseId);
    
    void enterpriseName(String enterpriseName);

    void enterpriseTag(String enterpriseTag);
    
    String enterprisewxCode();
    void enterprisewxCode(String enterprisewxCode);
    
    String umengname();
    void umengname(String umengname);
    
    long myDown();
    void myDown(long myDown);

}
