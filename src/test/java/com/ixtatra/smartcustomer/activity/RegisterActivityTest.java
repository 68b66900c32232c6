/*
 * Drives the registration page in its two modes: type 1 creates an account and type 2 resets a
 * password. askCode opens the page and requests an SMS code, and submit fills the code and
 * password and sends them. The tests check that a new account is created and logged in with the
 * password stored unchanged, and that after a reset only the new password logs in. They also check
 * that a wrong code is refused without creating an account, and that asking for a code again too
 * soon starts a countdown on the send button.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    /**
     * A number the tests never seed, so each test here can register it from nothing.
     */
    private static final String NEW_PN = "13900000001";

    /** 打开注册(1)或重置密码(2)页, 填手机号并获取验证码 */
    private RegisterActivity askCode(int type, String pn) {
        RegisterActivity activity = start(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", type));
        ((EditText) activity.findViewById(R.id.et_mobile_number)).setText(pn);
        activity.findViewById(R.id.btn_send_validate_code).performClick();
        return activity;
    }

    /**
     * Fills code and password and clicks submit without waiting. The caller checks whatever comes
     * back.
     */
    private void submit(RegisterActivity activity, String code, String pwd) {
        ((EditText) activity.findViewById(R.id.et_validate_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(pwd);
        activity.findViewById(R.id.bt_re_submit).performClick();
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndLogsIn() {
        RegisterActivity register = askCode(1, NEW_PN);
        waitFor("code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        submit(register, cloud.lastCode(NEW_PN), "a+b&c 1"); // 密码原样到达云端, 与登录页一样编码
        nextStarted(register, MainNewActivity.class);

        assertEquals("a+b&c 1", cloud.account(NEW_PN).get("pwd").asText());
        assertEquals(cloud.account(NEW_PN).get("id").asText(), prefs().deviceId());
        // A newly registered account has its phone number as the nickname.
        assertEquals(NEW_PN, prefs().nickName());
    }

    @Test
    public void resetPasswordLetsTheNewOneInAndKeepsTheOldOneOut() {
        RegisterActivity reset = askCode(2, PN);
        // The reset waits for the code to reach the cloud rather than for the toast.
        waitFor("code", () -> cloud.lastCode(PN) != null);
        submit(reset, cloud.lastCode(PN), "65+4&321");
        nextStarted(reset, MainNewActivity.class);

        // After the reset, the old password PWD must be refused with the server's message before
        // the new one is tried.
        LoginNewActivity login = start(LoginNewActivity.class, null);
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText(PN);
        ((EditText) login.findViewById(R.id.et_password)).setText(PWD);
        login.findViewById(R.id.btn_submit_login).performClick();
        waitFor("refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.et_password)).setText("65+4&321");
        login.findViewById(R.id.btn_submit_login).performClick();
        nextStarted(login, MainNewActivity.class);
    }

    @Test
    public void wrongCodeIsRefusedAndAskingAgainTooSoonCountsDownTheWait() {
        RegisterActivity register = askCode(1, NEW_PN);
        waitFor("code", () -> cloud.lastCode(NEW_PN) != null);
        // Picks a code that cannot match the one sent: if the sent code is 000000 it uses 111111,
        // otherwise 000000.
        String wrong = cloud.lastCode(NEW_PN).equals("000000") ? "111111" : "000000";
        submit(register, wrong, "abc123");
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        // A refused code must leave no account in the cloud for the number.
        assertNull(cloud.account(NEW_PN));

        // The second request for the same number comes right after the first, so the cloud answers
        // that it was too frequent and the button counts down.
        RegisterActivity again = askCode(1, NEW_PN);
        Button send = (Button) again.findViewById(R.id.btn_send_validate_code);
        waitFor("wait", () -> send.getText().toString().endsWith("秒后重新发送"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求过于频繁"));
    }
}
