/*
 * Tests the about page: it shows the app version, opens the about text, and checks for updates
 * against the stub cloud. An update check offers a newer version, reports none, or reports that
 * the download could not be queued. The first test follows the offered download through
 * Robolectric's download manager to the install intent.
 */
package com.ixtatra.smartcustomer.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.smartcustomer.AppTestBase;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.DownloadReceiverTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CopyRightActivityTest extends AppTestBase {

    /**
     * Points at the stub cloud's port. The file name also names the download destination that is
     * checked below.
     */
    private static final String APK_URL = "http://127.0.0.1:6767/app/smart-customer.apk";

    @Test
    public void aboutShowsVersionAndUpdateIsDownloadedAndHandedToInstall() throws Exception {
        loggedInAs(PN);
        MainNewActivity main = start(MainNewActivity.class, null);
        main.findViewById(R.id.fl_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.lv_mine)).performItemClick(null, 2, 2);
        // Robolectric only records started intents, so the page is built from the recorded intent.
        CopyRightActivity about = start(CopyRightActivity.class, nextStarted(main, CopyRightActivity.class));
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        about.findViewById(R.id.read_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // The stub now offers version 1.1 with these notes and the APK URL. The dialog text
        // checked below joins both version names and the notes with CRLF.
        cloud.setVersion("INSTALLER", 2, "1.1", "修复若干问题", APK_URL);
        // Resets the dialog record, so getLatestDialog only sees a dialog opened by this click.
        ShadowDialog.reset();
        about.findViewById(R.id.rl_update).performClick();
        waitFor("发现新版本", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1\r\n当前版本：1.0\r\n修复若干问题",
                ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();

        // 系统下载管理器(Robolectric)完成下载, 发出 DOWNLOAD_COMPLETE
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The app stored the queued download's id in preferences. The request recorded under that
        // id is checked for its source and destination.
        long id = prefs().myDown();
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        assertEquals(Uri.parse(APK_URL), shadowRequest.getUri());
        File apk = new File(Environment.getExternalStorageDirectory(), "smart-customer.apk");
        assertEquals(Uri.fromFile(apk), shadowRequest.getDestination());
        // The shadow download manager fetches nothing, so the test writes the file and marks the
        // request successful itself.
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        DownloadReceiverTest.apkSignedWith(apk, "0a1b2c3d");
        // Sends the completion broadcast with the id. Idling delivers it, and the app's receiver
        // must start a view intent for the APK with the package-archive type.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void currentVersionIsTold() {
        // No version is set after the reset and no login is done; the check must only toast that
        // the app is up to date and open no dialog.
        CopyRightActivity about = start(CopyRightActivity.class, null);
        about.findViewById(R.id.rl_update).performClick();
        waitFor("当前为最新版本", () -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateThatCannotBeQueuedIsTold() {
        cloud.setVersion("INSTALLER", 2, "1.1", "修复若干问题", APK_URL);
        CopyRightActivity about = start(CopyRightActivity.class, null);
        ((ShadowContextImpl) Shadow.extract(about.getBaseContext())).removeSystemService(Context.DOWNLOAD_SERVICE);
        about.findViewById(R.id.rl_update).performClick();
        waitFor("发现新版本", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
