/*
 * Asks a server whether a newer Android build of the app exists and offers to download it.
 * versionUpdate sends a GET through HttpConnectionUtil, and versionHandler parses the JSON reply
 * into a RESTResult whose VersionUpgrade goes to decodeVersion. decodeVersion compares the
 * server's version number with the installed versionCode. A higher server number opens a dialog
 * whose confirm button calls download, which queues the APK with DownloadManager and records the
 * queue id in preferences.myDown; otherwise a toast appears only when showTips is set.
 */
package com.ixtatra.smartcustomer.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.util.FileUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartmgr.common.VersionUpgradeEnums;
import com.ixtatra.smartmgr.entities.db.VersionUpgrade;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import java.io.File;

public class VersionUpdate {
	HttpHandler versionHandler;
	private Activity activity;
	/**
	 * When true, a check that finds no newer version still tells the user so; when false, that
	 * case stays silent.
	 */
	private boolean showTips;
	private String restUrl;
	private DownloadManager downloadManager;
	UserPreferences preferences;

	public VersionUpdate(Activity activity, String path,
			UserPreferences preferences, boolean showTips) {
		versionHandler = new HttpHandler(this.activity, false) {
			@Override
			protected void succeeded(String response) {
				super.succeeded(response);
				RESTResult<VersionUpgrade> result = JsonUtil.toObject(
						response,
						new TypeReference<RESTResult<VersionUpgrade>>() {
						});
				// A reply that parses to no result or no data is dropped, so neither a dialog nor
				// a toast appears.
				if (result != null && result.getData() != null) {
					decodeVersion(result.getData());
				}
			}
		};

		this.restUrl = path;
		this.showTips = showTips;
		this.activity = activity;
		this.preferences = preferences;
	}

	public void goToUpdate() {
		versionUpdate();

	}

	/**
	 * The query uses the enum constant names, giving restUrl +
	 * "/version/info?type=ANDROID&appKey=INSTALLER", and the reply arrives in
	 * versionHandler.succeeded.
	 */
	public void versionUpdate() {
		// 拼地址，发送HTTP请求
		String url = restUrl + "/version/info?type="
				+ VersionUpgradeEnums.VersionUpgradeType.ANDROID.name() + "&appKey="
				+ VersionUpgradeEnums.VersionUpgradeKey.INSTALLER.name();
		new HttpConnectionUtil(versionHandler).get(url);
	}

	// 比较服务器返回的版本与当前版本，必要时提示更新
	private void decodeVersion(final VersionUpgrade version) {
		try {
			int myCode = getCurrentVersionCode();
			// Compares integer version codes, not names: installed 5 against server 6 shows the
			// dialog, while 6 against 6 or 7 against 6 falls to the else branch.
			if (myCode < version.getVersion().intValue()) {
				String myVersionName = getCurrentVersionName();
				String newVersionName = version.getVersionName();
				String latestText = "最新版本：" + newVersionName + "\r\n";
				String currentText = "当前版本：" + myVersionName + "\r\n";
				String desc = version.getDesc();
				IosAlertDialog dialog = new IosAlertDialog(activity).builder()
						.setTitle("发现新版本")
						.setMsg(latestText + currentText + desc, 3)
						.setPositiveButton("现在更新", new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The download starts only when the user taps this button; the
								// other button's listener is empty.
								download(version.getUrl());
							}

						}).setNegativeButton("以后再说", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
				dialog.show();

			} else {
				if (showTips) {
					Toast.makeText(activity, "当前为最新版本",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info cannot be read, the check ends with only a stack trace
			// and no message to the user.
			e.printStackTrace();
		}
	}

	// 得到当前版本Version Code
	private int getCurrentVersionCode() throws PackageManager.NameNotFoundException {

		// 得到PackageManager的实例
		PackageManager packageManager = activity.getPackageManager();

		// 得到PackageInfo，PackageInfo包含所有在AndroidManifest.xml中的信息
		PackageInfo packageInfo;

		packageInfo = packageManager
				.getPackageInfo(activity.getPackageName(), 0);

		return packageInfo.versionCode;
	}

	// 得到VersionName
	private String getCurrentVersionName() throws PackageManager.NameNotFoundException {

		// 得到PackageManager的实例
		PackageManager packageManager = activity.getPackageManager();

		// 得到PackageInfo，PackageInfo包含所有在AndroidManifest.xml中的信息
		PackageInfo packageInfo;

		packageInfo = packageManager
				.getPackageInfo(activity.getPackageName(), 0);

		return packageInfo.versionName;
	}

	private void download(String url) {
		// The file name is fixed, so every download targets the same APK path.
		String fileName = "smart-customer.apk";
		FileUtil.creatFileIfNotExist(Environment.getExternalStorageDirectory()
				+ fileName);
		// 创建下载任务
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		// 指定下载保存位置
		request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName)));
		request.setTitle(this.activity.getString(R.string.app_name));
		request.setDescription("新版本下载");
		// 在通知栏中显示，下载完成后仍保留通知
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 设置是否显示下载界面
		request.setVisibleInDownloadsUi(true);
		request.allowScanningByMediaScanner();

		request.setMimeType("application/vnd.android.package-archive");

		// 将下载请求加入下载队列
		try {
			downloadManager =  (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
			long downId = downloadManager.enqueue(request);
			// This line is reached only if enqueue succeeded, so a failed request leaves the
			// earlier myDown value in place.
			preferences.myDown(downId);
		} catch (Exception e)
		{
			// Any exception from getting the service or queuing the request ends here with a
			// toast, and nothing is saved.
			Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
		}
	}

}
