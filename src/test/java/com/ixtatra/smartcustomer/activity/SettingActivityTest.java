/*
 * Covers the account settings page for a logged-in account. It opens once the cloud's account view
 * fills the four rows: phone number, name, email and password. edit opens a row's editor and
 * submits it, and save confirms with the original password. changePn runs the change-number page,
 * and loginWorks proves a phone and password pair logs in. The tests check edits saved to the
 * cloud and shown on the mine tab, refusals by the app's checks and by the server, a phone-number
 * change, and a wrong code followed by a code request that comes too soon.
 */
package com.ixtatra.smartcustomer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    private static final String NEW_PN = "13900000001";

    /**
     * Controller and activity for the open settings page. The mine-tab test replaces both with the
     * page it opened itself.
     */
    private ActivityController<SettingActivity> ctl;
    private SettingActivity setting;

    @Before
    public void openSettings() {
        // The cached user is cleared so the page has to load the account from the cloud, which the
        // wait for four rows confirms.
        MemoryCache.setUser(null);
        loggedInAs(PN);
        ctl = Robolectric.buildActivity(SettingActivity.class, null).setup();
        setting = ctl.get();
        waitFor("/acc/view", () -> ((ListView) setting.findViewById(R.id.lv_account)).getCount() == 4);
    }

    /** 点设置里的第 row 行, 在打开的页面里填写并提交 */
    private void edit(int row, Class<? extends BasicActivity> page, String... values) {
        ListView list = (ListView) setting.findViewById(R.id.lv_account);
        list.performItemClick(null, row, row);
        BasicActivity opened = start(page, nextStarted(setting, page));
        // Row 3 opens the password page with two fields, and every other row opens a single value
        // field. values needs one entry per field: two for row 3, one otherwise.
        int[] ids = row == 3 ? new int[] {R.id.et_password, R.id.et_repeat_password} : new int[] {R.id.et_value};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) opened.findViewById(ids[i])).setText(values[i]);
        }
        opened.findViewById(R.id.btn_submit).performClick();
        // Idling the main looper lets the edited value reach the settings page before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 修改帐号页: 为新号码要验证码, 再以验证码 code (null: 发来的) 和密码提交 */
    private ChangeMobileNumberActivity changePn(Intent intent, String code) {
        // The intent may be null, as in the wrong-code test, which opens the page directly.
        ChangeMobileNumberActivity page = start(ChangeMobileNumberActivity.class, intent);
        ((EditText) page.findViewById(R.id.et_mobile_number)).setText(NEW_PN);
        page.findViewById(R.id.btn_send_validate_code).performClick();
        waitFor("验证码已发送", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.et_validate_code)).setText(code == null ? cloud.lastCode(NEW_PN) : code);
        ((EditText) page.findViewById(R.id.et_password)).setText(PWD);
        page.findViewById(R.id.btn_submit).performClick();
        return page;
    }

    /**
     * Passes only if this phone and password pair opens the main screen.
     */
    private static void loginWorks(String pn, String pwd) {
        LoginNewActivity login = start(LoginNewActivity.class, null);
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText(pn);
        ((EditText) login.findViewById(R.id.et_password)).setText(pwd);
        login.findViewById(R.id.btn_submit_login).performClick();
        nextStarted(login, MainNewActivity.class);
    }

    /** 保存, 在弹框里输入原始密码 */
    private void save(String origPassword) {
        setting.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(origPassword);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int i) {
        ListView list = (ListView) setting.findViewById(R.id.lv_account);
        // Renders a fresh row with no convert view and reads its value text.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void changeNameEmailPasswordFromMineTab() {
        MainNewActivity main = start(MainNewActivity.class, null);
        main.findViewById(R.id.fl_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) main.findViewById(R.id.lv_mine);
        menu.performItemClick(null, 0, 0);
        // The settings page opened from the mine tab replaces the one built in the @Before method,
        // so edit and save act on this page.
        ctl = Robolectric.buildActivity(SettingActivity.class, nextStarted(main, SettingActivity.class)).setup();
        setting = ctl.get();
        waitFor("/acc/view", () -> ((ListView) setting.findViewById(R.id.lv_account)).getCount() == 4);
        assertEquals(PN, row(0));
        assertEquals("演示安装工", row(1));
        assertEquals("demo@company.example", row(2));

        edit(1, PropertyActivity.class, "小王");
        edit(2, PropertyActivity.class, "wang@company.example");
        edit(3, ChangePasswordActivity.class, "abc123", "abc123");
        // Stops and resumes the page so it shows the edits. The password row then reads as changed
        // instead of showing a value.
        ctl.pause().stop().restart().resume();
        assertEquals("已修改", row(3));
        // Confirms with the current password PWD. The new password only replaces it after the
        // server accepts the save.
        save(PWD);
        waitFor("保存成功", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小王", cloud.account(PN).get("name").asText());
        assertEquals("wang@company.example", cloud.account(PN).get("email").asText());
        assertEquals("abc123", cloud.account(PN).get("pwd").asText());

        // Switching to home and back redraws the mine tab, which must then show the new name.
        main.findViewById(R.id.fl_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fl_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小王", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());

        loginWorks(PN, "abc123");
    }

    @Test
    public void refusedByTheAppsChecksAndByTheServer() {
        // With no edits, saving is refused locally and no password dialog opens.
        setting.findViewById(R.id.btn_submit).performClick();
        assertEquals("未作修改无需保存", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        edit(2, PropertyActivity.class, "wang@");
        assertEquals("输入非法，请重新输入", ShadowToast.getTextOfLatestToast());
        edit(3, ChangePasswordActivity.class, "abc123", "abc124");
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        // Both invalid edits were refused, so the cached user is still unchanged.
        assertFalse(MemoryCache.getUser().isChange());

        edit(1, PropertyActivity.class, "小王");
        // An empty original password is refused by the app. A wrong one goes to the server, which
        // refuses it and leaves the name as it was.
        save("");
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        save("654321");
        waitFor("原始密码错误", () -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("演示安装工", cloud.account(PN).get("name").asText());
    }

    @Test
    public void changePhoneNumber() {
        ((ListView) setting.findViewById(R.id.lv_account)).performItemClick(null, 0, 0);
        ChangeMobileNumberActivity page = changePn(nextStarted(setting, ChangeMobileNumberActivity.class), null);
        waitFor("修改成功", page::isFinishing);
        // The account is looked up by its id because its phone number has just changed.
        assertEquals(NEW_PN, cloud.account(prefs().deviceId()).get("pn").asText());
        ctl.pause().stop().restart().resume();
        waitFor("/acc/view", () -> NEW_PN.equals(row(0)));

        loginWorks(NEW_PN, PWD);
    }

    @Test
    public void wrongCodeIsRefusedAndASecondCodeRequestMustWait() {
        // Opens the page without an intent and submits a 7-digit code that the cloud refuses.
        ChangeMobileNumberActivity page = changePn(null, "1234567");
        waitFor("验证码错误", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PN, cloud.account(prefs().deviceId()).get("pn").asText());
        assertFalse(page.isFinishing());

        // A second page requests a code for the same number right away, so the cloud answers that
        // it is too soon.
        page = start(ChangeMobileNumberActivity.class, null);
        ((EditText) page.findViewById(R.id.et_mobile_number)).setText(NEW_PN);
        page.findViewById(R.id.btn_send_validate_code).performClick();
        waitFor("-3", () -> ShadowToast.getTextOfLatestToast().startsWith("请求过于频繁"));
        // Runs pending main-thread work so the button's countdown text is in place before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) page.findViewById(R.id.btn_send_validate_code)).getText().toString().endsWith("秒后重新发送"));
    }
}
