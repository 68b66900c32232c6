/*
 * Broadcast receiver that reacts to a finished DownloadManager download. When the download id
 * matches the one stored in UserPreferences.myDown(), it opens the package installer on
 * smart-customer.apk in external storage. The installer starts only after isSignedAsThisApp
 * confirms that the archive carries this app's package name and signatures.
 */
package com.ixtatra.smartcustomer.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import de.devland.esperandro.Esperandro;

import java.io.File;
import java.util.Arrays;

public class DownloadReceiver extends BroadcastReceiver {

	 public void onReceive(Context context, Intent intent) {
	        
	        //获取下载任务ID
		 long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);  
	    
		 // The -1 default means an intent without the id extra matches only if myDown also holds
		 // -1.
		 UserPreferences uP = Esperandro
			.getPreferences(UserPreferences.class,CustomApplication.getContext());
			
	        long refernece = uP.myDown();
	        
	        //不是本应用发起的下载则不自动安装
	        if(refernece==myDwonloadID){
		        String  serviceName="download";
		        DownloadManager dManager = (DownloadManager) context.getSystemService(serviceName);  
		     
		        Intent install = new Intent(Intent.ACTION_VIEW);    
		        dManager.getUriForDownloadedFile(myDwonloadID);     
		        File apk = new File(Environment.getExternalStorageDirectory(),"smart-customer.apk");
		        //安装包须与本应用包名及签名一致
		        if (!isSignedAsThisApp(context, apk)) {
		        	return;
		        }
		        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");  
		        // A receiver's context is not an Activity, so startActivity needs a new task.
		        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        //启动
		        context.startActivity(install);  
	        }

	    }

	/**
	 * Reads the archive's package info with signatures and compares it to the installed package.
	 * It returns false if the archive can't be parsed, has no signatures, has another package
	 * name, or has a signature array that differs in any element or order. A NameNotFoundException
	 * also yields false.
	 */
	private static boolean isSignedAsThisApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
}
