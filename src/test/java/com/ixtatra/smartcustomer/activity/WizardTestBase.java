/*
 * Shared setup for the wizard screen tests. Each test starts from an empty MemoryCache, step 0 and
 * no held image, with an account logged in and the QR address pointed at the local server. Helpers
 * create the purifier the wizard works on and drive dialogs by their visible text, idling the main
 * looper after each click.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.PicUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * 安装向导(选机型、滤芯时间、TDS、微信二维码)测试的公共部分：每个测试前清空向导状态并登录演示账号，微信二维码也从替身云取。
 */
abstract class WizardTestBase extends AppTestBase {

    /** 替身云 data.json 里的出厂净水器 */
    static final String DID = "c89346abcdef0000";

    @Before
    public void resetWizard() {
        MemoryCache.clear();
        Comments.step = 0;
        PicUtil.instance().clearImage();
        loggedInAs(PN);
        // The property ends in username=, so the screen can append the enterprise code.
        System.setProperty("weixin.qr.url", "http://127.0.0.1:6767/qr/code/?username=");
    }

    /** 首页搜索找到的净水器(type 9), 如 HomeFragment 存入 MemoryCache 的一样 */
    static Device purifier() {
        Device device = new Device();
        device.setId(DID);
        device.setMac("C8:93:46:AB:CD:EF");
        device.setName("清泉净水器");
        device.setType(9);
        device.setModel(1);
        device.setExtInfo(new DeviceExtInfo());
        device.getExtInfo().setSsid("home-wifi");
        // Stored in MemoryCache and returned as the same object, so a test can change it or watch
        // the fields the screens set on it.
        MemoryCache.setDevice(device);
        return device;
    }

    /** 点最上面对话框里写着 text 的条目或按钮 */
    static void tap(String text) {
        // Searches the whole window of the newest dialog, including its buttons.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        click(v);
    }

    /** 点击后跑完主线程消息(butterknife 的点击防抖要等下一帧才放行) */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 最上面的对话框里是否有这段文字 */
    static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    static View find(View v, String text) {
        // Depth-first, checking each parent before its children. Only an exact text match on a
        // view that is shown counts, so hidden views are skipped and the first match in tree order
        // wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
