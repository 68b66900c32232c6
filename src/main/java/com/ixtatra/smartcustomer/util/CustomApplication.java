/*
 * Application subclass that exposes the application context statically and, on creation,
 * configures a Baidu LocationClient and registers a listener on it. The client is only configured
 * here, not started. Whoever starts it gets a single result, because the listener stops the client
 * after its callback. A successful fix is written to LocationPreferences, and every callback,
 * successful or not, ends with a "tomain" broadcast.
 */
package com.ixtatra.smartcustomer.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import de.devland.esperandro.Esperandro;

public class CustomApplication extends Application {

	public LocationClient mLocationClient;

	public LocationListener mLocationListener;

	private static Context context;

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}

	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		mLocationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationListener = new LocationListener();
		mLocationClient.registerLocationListener(mLocationListener);
	}

	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			try {
				// Only GPS, offline and network location types count as a fix; any other type is
				// sent to MobclickAgent as JSON instead of being stored.
				boolean isSucc = false;
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					isSucc = true;
				} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
					isSucc = true;
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					isSucc = true;
				}
				if (isSucc) {
					LocationPreferences lp = Esperandro.getPreferences(
							LocationPreferences.class,
							CustomApplication.context);
					lp.longitude(String.valueOf(location.getLongitude()));
					lp.latitude(String.valueOf(location.getLatitude()));
					// Time the fix was stored, as epoch milliseconds in string form, kept next to
					// the coordinates.
					lp.time(String.valueOf(System.currentTimeMillis()));
					LogFactory.createLog().d("longitude:" + location.getLongitude());
					LogFactory.createLog().d("latitude:" + location.getLatitude());
				} else {
					MobclickAgent.reportError(CustomApplication.context, JsonUtil.toJson(location));
				}
				LogFactory.createLog().d(JsonUtil.toJson(location));
				// Sent on both branches with handleid 75, so receivers learn the attempt ended
				// whether or not a fix was stored.
				Intent intent_n = new Intent("tomain");
				intent_n.putExtra("handleid", 75);
				sendBroadcast(intent_n);
			
				// Stopping here makes each start of the client yield one callback.
				if(mLocationClient.isStarted()){
					mLocationClient.stop();
				}
			} catch (Exception e) {
				// Any exception, such as a null location, is only logged, and then the broadcast
				// and the stop are skipped.
				LogFactory.createLog().d(e.getMessage());
			}

		}
	}

}
