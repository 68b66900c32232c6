/*
 * Checks that a download-complete broadcast starts no activity when either the download id differs
 * from the one stored with prefs().myDown or the apk's signature differs from the app's.
 * apkSignedWith sets both signatures through Robolectric's package manager shadow.
 * startedAfterDownload sends the broadcast, runs the main looper and returns any activity that was
 * started.
 */
package com.ixtatra.smartcustomer.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import com.ixtatra.smartcustomer.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DownloadReceiverTest extends AppTestBase {

    /** 本应用签名为 0a1b2c3d, 包管理器读出 apk 的包名为本应用、签名为 apkSignature */
    public static void apkSignedWith(File apk, String apkSignature) {
        Context app = RuntimeEnvironment.getApplication();
        // The app's own package info gets a known signature so there is something to compare the
        // archive's signature with.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b2c3d")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {new Signature(apkSignature)};
        // The archive info is keyed by absolute path, so it answers only for a lookup of this very
        // file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    private static Intent startedAfterDownload(long id) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is delivered on the main looper; without idling it the receiver never runs
        // and every check would see null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void onlyOurDownloadSignedAsThisAppIsInstalled() {
        prefs().myDown(7);
        File apk = new File(Environment.getExternalStorageDirectory(), "smart-customer.apk");
        apkSignedWith(apk, "0a1b2c3d");
        // The signature matches, but id 8 is not the stored 7.
        assertNull(startedAfterDownload(8));

        apkSignedWith(apk, "ffee");
        // Id 7 is the stored one, but the apk's signature no longer matches the app's.
        assertNull(startedAfterDownload(7));
    }
}
