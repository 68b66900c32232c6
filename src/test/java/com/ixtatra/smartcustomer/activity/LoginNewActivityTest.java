/*
 * Drives the login screen under Robolectric against the cloud object held by the base class. The
 * first test checks that correct credentials open the main screen and store the account id, key,
 * server, nickname and enterprise data. The second checks that a password the server refuses
 * stores no key, and that an empty password is stopped on the form before any dialog or toast
 * appears. Both go through loginWith, so each attempt starts from a newly started activity.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.UserPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginNewActivityTest extends AppTestBase {

    /**
     * Starts a new login screen with no intent, fills both fields and clicks submit. Nothing here
     * waits for the reply, so each caller checks the outcome itself.
     */
    private LoginNewActivity loginWith(String pn, String pwd) {
        LoginNewActivity login = start(LoginNewActivity.class, null);
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText(pn);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        login.findViewById(R.id.btn_submit_login).performClick();
        return login;
    }

    @Test
    public void loginSavesTheAccountAndOpensMain() {
        LoginNewActivity login = loginWith(PN, PWD);
        nextStarted(login, MainNewActivity.class);

        UserPreferences p = prefs();
        assertEquals(cloud.account(PN).get("id").asText(), p.deviceId());
        // The key is checked only by its form, 32 lowercase hex characters, because its value
        // comes from the cloud.
        assertTrue(p.securityKey().matches("[0-9a-f]{32}"));
        assertEquals("127.0.0.1", p.serverAddress());
        assertEquals("演示安装工", p.nickName());
        // Mode 0 is private mode. The enterprise fields live in the "user" preferences file, apart
        // from the values read through UserPreferences.
        SharedPreferences user = login.getSharedPreferences("user", 0);
        assertEquals("5f0000000000000000000e01", user.getString("enterpriseId", null));
        assertEquals("清泉净水专营店", user.getString("enterpriseName", null));
        assertEquals("QQ001", user.getString("enterpriseTag", null));
        assertEquals("qingquan_water", user.getString("enterprisewxCode", null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldIsRefusedBeforeAnyCall() {
        LoginNewActivity login = loginWith(PN, "654321");
        waitFor("toast", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty key after the refusal shows that the failed attempt stored nothing.
        assertEquals("", prefs().securityKey());

        // Both shadows are reset so the null checks below see only what the empty-password attempt
        // produced.
        ShadowToast.reset();
        ShadowDialog.reset();
        login = loginWith(PN, "");
        assertEquals("请输入密码", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
