/*
 * Main screen with a two-tab bottom bar: a home fragment and a personal fragment swap inside one
 * content frame. On creation it configures the device SDK with two TCP servers, registers a
 * permission-guarded broadcast receiver, and starts the push agent. It posts a delayed message
 * that runs a version check, registers a push alias and polls for the push token. A single
 * `Handler` is the hub: broadcasts forward their `handleid` to it, and code 75 triggers a location
 * upload. Each resume clears the memory cache and may restart location tracking. A double
 * back-press exits the app.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.fragment.HomeFragment;
import com.ixtatra.smartcustomer.fragment.MineFragment;
import com.ixtatra.smartcustomer.util.ActivityManager;
import com.ixtatra.smartcustomer.util.CustomApplication;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.LocationPreferences;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.UserPreferences;
import com.ixtatra.smartcustomer.util.VersionUpdate;
import com.ixtatra.smartmgr.entities.db.BaiDuGEO;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.veldera.iot.client.sdk.SdkDeviceManager;
import com.veldera.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.veldera.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.IpLinkInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MainNewActivity extends BasicActivity{
	List<ImageView> tabIvList = new ArrayList<ImageView>();
	List<TextView> tabTvList = new ArrayList<TextView>();

	@Bind(R.id.ll_navigation)
	LinearLayout llNavigation;
	@Bind(R.id.iv_home)
	ImageView ivHome;
	@Bind(R.id.tv_home)
	TextView tvHome;
	@Bind(R.id.iv_info)
	ImageView ivInfo;
	@Bind(R.id.tv_info)
	TextView tvInfo;
	@Bind(R.id.fl_info)
	FrameLayout flInfo;
	@Bind(R.id.fl_content)
	FrameLayout flContent;
	private PushAgent mPushAgent;
	private SendBroadCastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		ButterKnife.bind(this);
		try {
			String[] urlParts = restUrl.split(":");
			String host = urlParts[1];
			String portText = urlParts[2];
			host = StringUtils.remove(host, "//");
			// If the SDK is already set up, only its cloud info is replaced, so the SDK is not
			// initialised twice. Either way it gets the REST host and port plus
			// `preferencesserverAddress` on port 6767.
			boolean isInitiated = SdkDeviceManager.INSTANCE.isInitiated();
			if (isInitiated) {
				SdkDeviceManager.INSTANCE.updateIxtatraCloudInfo(new CloudLinkInfo(dId, securityKey).addTcpServer(new IpLinkInfo(host, Integer.valueOf(portText), "", ""))
						.addTcpServer(new IpLinkInfo(preferencesserverAddress, 6767, "", "")));
			} else {
				SdkDeviceManager.INSTANCE.init(CustomApplication.getContext(), new CloudLinkInfo(dId, securityKey).addTcpServer(new IpLinkInfo(host, Integer.valueOf(portText), "", ""))
						.addTcpServer(new IpLinkInfo(preferencesserverAddress, 6767, "", "")), null);
			}
		} catch (BroadLinkException e1) {
		}
		// 注册广播
		broadcastReceiver = new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("tomain");
		// Only senders holding this permission can deliver the "tomain" action to the receiver.
		registerReceiver(broadcastReceiver, intentFilter, "com.ixtatra.smartcustomer.permission.BROADCAST", null);

		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		mPushAgent.setDebugMode(true);
		// After 3 s the `umeng` case runs the version check, alias registration and token polling.
		handler.sendEmptyMessageDelayed(umeng, 3000);
		initViews();
		// The status request's reply goes to `checkHandler`, which overrides nothing, so it gets
		// the default `HttpHandler` handling.
		checkState();

	}



	private void checkState() {
		String url = serverAddress + "/acc/stat?" + getSecurityUrl();
		new HttpConnectionUtil(checkHandler).get(url);
	}

	HttpHandler checkHandler = new HttpHandler(MainNewActivity.this, false) {
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	private LocationClient mLocationClient;

	/**
	 * Starts the location client when forced, when no last update time is stored, or when the
	 * stored time is over 30 minutes (1,800,000 ms) old. For example, a time saved 20 minutes ago
	 * leaves it idle.
	 */
	private void getAndUpdateLocation(boolean isforce) {
		LocationPreferences preferences = Esperandro.getPreferences(LocationPreferences.class, MainNewActivity.this);
		if (mLocationClient == null)
			mLocationClient = ((CustomApplication) getApplication()).mLocationClient;

		boolean isup = false;
		if (isforce) {
			isup = true;
		} else {
			String lastTime_s = preferences.time();
			if (StringUtils.isEmpty(lastTime_s)) {
				isup = true;
			} else {
				// The stored time is parsed as epoch milliseconds.
				long lastTime = Long.valueOf(lastTime_s).longValue();
				if (System.currentTimeMillis() - lastTime > 30 * 60000)
					isup = true;
				else
					isup = false;
			}
		}

		// A client that is already running is not restarted or asked again.
		if (isup)
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
				mLocationClient.requestLocation();
			}
	}

	private boolean isfirst = true;

	@Override
	protected void onResume() {
		super.onResume();
		MemoryCache.clear();
		LogFactory.createLog().d("activty resume");
		MobclickAgent.onResume(this);
		// Only the first resume forces a location request. Later resumes go through the 30-minute
		// check.
		if (isfirst) {
			getAndUpdateLocation(true);
			isfirst = false;
		} else {
			getAndUpdateLocation(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * List order sets the tab index used by `setCurrentTab`: 0 is home and 1 is info. Both lists
	 * must stay the same length.
	 */
	private void initViews() {
		tabIvList.clear();
		tabTvList.clear();
		tabIvList.add(ivHome);
		tabIvList.add(ivInfo);

		tabTvList.add(tvHome);
		tabTvList.add(tvInfo);
		// Opens on the home tab.
		goHomeTab();

	}

	@OnClick(R.id.fl_home)
	void goHomeTab() {
		setCurrentTab(0);
		// Each tap builds a new fragment. `commitAllowingStateLoss` avoids an exception when the
		// commit happens after the state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new HomeFragment()).commitAllowingStateLoss();
	}

	@OnClick(R.id.fl_info)
	void goShareTab() {
		setCurrentTab(1);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new MineFragment()).commitAllowingStateLoss();
	}

	/**
	 * Selects the icon and label at index `current` and deselects the rest. An index outside 0..1
	 * deselects both tabs.
	 */
	private void setCurrentTab(int current) {
		for (int i = 0; i < tabIvList.size(); i++) {
			if (i == current) {
				tabIvList.get(i).setSelected(true);
				tabTvList.get(i).setSelected(true);
			} else {
				tabIvList.get(i).setSelected(false);
				tabTvList.get(i).setSelected(false);
			}
		}
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and never reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit() {

		// `exitTime` starts at 0, so the first press only shows the "press again" toast and
		// records the time. A second press within 2000 ms exits the app.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			ActivityManager.getAppManager().exitApp(this);
		}

	}

	/**
	 * Message codes for `handler`. Broadcasts can also post any integer, such as 75.
	 */
	private final int umeng = 1;
	private final int TOKEN = 3;
	private final int gettoken = 4;
	private int num = 0;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case umeng:
				versionUpdate = new VersionUpdate(MainNewActivity.this, restUrl, preferences, false);
				versionUpdate.goToUpdate();
			
					// Registers the device id `dId` as the push alias on a background thread.
					new AddAliasTask(dId).execute();	 
				handler.sendEmptyMessage(gettoken);
				break;

			
			// Polls for the push registration id. With `num` starting at 0, a blank result retries
			// after 3 s until three attempts have failed. `num` is never reset, so polling happens
			// at most once per activity.
			case gettoken:
				final String device_token = UmengRegistrar.getRegistrationId(MainNewActivity.this);
				LogFactory.createLog().d("token:" + device_token);
				if (StringUtils.isNotBlank(device_token)) {
					handler.obtainMessage(TOKEN, device_token).sendToTarget();
				} else {
					num++;
					if (num < 3) {
						handler.sendEmptyMessageDelayed(gettoken, 3000);
					}
				}
				break;
			// Reached through the broadcast receiver when `handleid` is 75.
			case 75:
				sendLocationRequest();
				break;
			default:;
			
			}
		};
	};

	VersionUpdate versionUpdate;

	/**
	 * 以HENTRE为类型向友盟设置alias，并先移除之前保存的不同alias。
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * 待设置的alias
		 */
		String alias;

		/**
		 * 构造函数
		 * 
		 * @param aliasString
		 *            待设置的alias
		 */
		public AddAliasTask(String aliasString) {
			alias = aliasString;
		}

		/**
		 * Removes a previously saved alias that differs from the new one, ignoring case. It then
		 * adds the new alias, retrying once after 3 s, and saves it only on success, so the next
		 * run knows what to remove.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			LogFactory.createLog("del").d("doin");
			UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, MainNewActivity.this);
			try {
				String savedAlias = preferences.umengname();
				// A saved alias equal to the new one, ignoring case, is kept and not removed
				// first.
				if (StringUtils.isNotBlank(savedAlias) && !StringUtils.equalsIgnoreCase(savedAlias, alias))
					mPushAgent.removeAlias(savedAlias, "IXTATRA");
			} catch (Exception e) {
				e.printStackTrace();
				LogFactory.createLog("del").d(e.getMessage());
			}
			Boolean success = false;
			try {
				boolean isadd = mPushAgent.addAlias(alias, "IXTATRA");
				if (!isadd) {
					// Sleeping is acceptable here because `doInBackground` runs off the UI thread.
					Thread.sleep(3000);
					isadd = mPushAgent.addAlias(alias, "IXTATRA");
				}
				if (isadd) {
					preferences.umengname(alias);
				}
				success = isadd;
			} catch (Exception e) {
				e.printStackTrace();
				LogFactory.createLog("del").d(e.getMessage());
				// On failure the current registration id is logged for diagnosis.
				final String device_token = UmengRegistrar.getRegistrationId(MainNewActivity.this);
				LogFactory.createLog().d("token:" + device_token);
				success = false;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	

	public class SendBroadCastReceiver extends BroadcastReceiver {

		//此函数在前台工作
		@Override
		public void onReceive(Context context, Intent intent) {

			// `getInt` returns 0 when "handleid" is missing, and code 0 falls to the handler's
			// `default` branch.
			int handleid = intent.getExtras().getInt("handleid");
			handler.obtainMessage(handleid).sendToTarget();
		}
	}



	/**
	 * 发送地理位置
	 */
	private void sendLocationRequest() {

		// Uploads only when both coordinates are stored. Latitude goes into X and longitude into Y
		// of the device's geo point, sent as JSON by PUT.
		LocationPreferences preferences = Esperandro.getPreferences(LocationPreferences.class, MainNewActivity.this);
		if (StringUtils.isNotBlank(preferences.latitude()) && StringUtils.isNotBlank(preferences.longitude())) {
			String url = serverAddress + "/acc/upt/location?" + getSecurityUrl();
			Device device = new Device();
			device.setId(dId);
			device.setExtInfo(new DeviceExtInfo());
			device.getExtInfo().setGeo(new Point());
			device.getExtInfo().getGeo().setX(Double.parseDouble(preferences.latitude()));
			device.getExtInfo().getGeo().setY(Double.parseDouble(preferences.longitude()));
			new HttpConnectionUtil(locationHandler).put(url, JsonUtil.toJson(device));
		}

	}

	//网络返回部分
	HttpHandler locationHandler = new HttpHandler(this, false) {
		// Reads the city from the reply and stores it. A null result, missing data or a parse
		// failure leaves the stored city unchanged.
		protected void succeeded(String json) {
			super.succeeded(json);
			try {
				RESTResult<BaiDuGEO> result = JsonUtil.toObject(json, new TypeReference<RESTResult<BaiDuGEO>>() {
				});
				if (result != null) {
					BaiDuGEO baiDuGEO = result.getData();
					if(baiDuGEO!=null&&baiDuGEO.getCity() != null){
						LocationPreferences preferences = Esperandro.getPreferences(LocationPreferences.class, MainNewActivity.this);
						preferences.city(baiDuGEO.getCity());
					}
				}
			} catch (Exception e) {

			}

		}
	};
}
