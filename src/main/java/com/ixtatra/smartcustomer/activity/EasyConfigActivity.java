/*
 * Guides an installer through putting a device on the local WiFi and picking it for the next setup
 * step. A tap on the search button starts one of two provisioning paths on a background thread:
 * the SdkDeviceManager path, whose results arrive as EventBus events, or an EsptouchTask, whose
 * result is read directly. Each device found locally is put into foundDevices, and getDevice then
 * polls the server for its record. The first server reply is merged into the local entry and
 * passed to addDevice, which posts to the main-thread handler to show the list. Volatile flags
 * shared across these threads gate each stage, and Comments.step is raised in onCreate and lowered
 * in stepBack.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.baidu.location.LocationClient;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.adapter.DeviceAdapter3;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.CustomApplication;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.IntelligentUtil;
import com.ixtatra.smartcustomer.util.LocationPreferences;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.NetworkUtil;
import com.ixtatra.smartcustomer.util.StepUtil;
import com.ixtatra.smartcustomer.util.TextUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.DeviceUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.DeviceRSP;
import com.ixtatra.smartmgr.entities.resp.WPKRSP;
import com.veldera.iot.client.sdk.SdkDeviceManager;
import com.veldera.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.veldera.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkInitDeviceTimeoutEvent;
import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;
import com.wbw.espressif.esp.EsptouchTask;
import com.wbw.espressif.esp.IEsptouchResult;
import com.wbw.espressif.esp.IEsptouchTask;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * One numbered step of a setup sequence; the step number shown in the title comes from the shared
 * Comments.step counter.
 */
public class EasyConfigActivity extends BasicActivity {

	@Bind(R.id.cb_show_password)
	CheckBox cbShowPassword;
	@Bind(R.id.tv_ssid)
	TextView mTvSsid;
	@Bind(R.id.tv_password)
	TextView tvPassword;
	@Bind(R.id.et_password)
	FormEditText mEtPassword;
	@Bind(R.id.btn_search)
	Button btnSearch;
	@Bind(R.id.iv_search_icon)
	ImageView ivSearchIcon;
	@Bind(R.id.ll_get_search_devices)
	LinearLayout llGetSearchDevices;
	@Bind(R.id.lv_device)
	McListView lvDevice;
	@Bind(R.id.btn_submit)
	Button btnSubmit;
	@Bind(R.id.ll_tips)
	LinearLayout llTips;
	@Bind(R.id.ll_tips_2)
	LinearLayout llTips2;
	@Bind(R.id.rb_easylink)
	RadioButton rbEasylink;
	@Bind(R.id.rb_eif)
	RadioButton rbEif;
	@Bind(R.id.rg_wifi_kind)
	RadioGroup rgWifiKind;
	@Bind(R.id.ll_wifi_kind)
	LinearLayout llWifiKind;
	@Bind(R.id.ll_top)
	LinearLayout ll_top;
	@Bind(R.id.tv_title)
	TextView mTvTitle;
	@Bind(R.id.rl_submit)
	RelativeLayout rlSubmit;

	@Bind(R.id.tv_tips_2_title)
	TextView tvTips2Title;

	private NetworkUtil networkUtil;

	private String ssid;
	/**
	 * The button text switches between these two labels to show whether a search is running.
	 */
	private String begin_search = "开始搜索";
	private String stop_search = "停止搜索";
	/**
	 * Set once a search has started, or by the GPRS path; showSearchPic shows the empty-result
	 * tips only when this is true, so no tip appears before the first search.
	 */
	private boolean isfirstclick = false;

	/**
	 * Id of the last device shown or tapped; showSubmit reveals the submit button only once this
	 * is non-empty.
	 */
	private String deviceIds;
	TranslateAnimation translateAnimation;
	private String tip = "第%s步:扫描智能净水设备";
	/**
	 * Overwritten by getDevice with a formatted message just before the "found but not connected"
	 * tip is shown.
	 */
	private String tips_2_title = "已搜索到编号为%s(局域网IP为%s)的设备，但设备未能连接到服务器";
	/**
	 * Kept as an untouched template, because tips_2_title is replaced with formatted text each
	 * time getDevice formats it.
	 */
	private String tips_2_format = "已搜索到编号为%s(局域网IP为%s)的设备，但设备未能连接到服务器";
	private String tips_3_title = "GPRS设备ID为%s，但设备未能连接到服务器";
	private final int type_easylink = 0;
	private final int type_espressif = 1;
	/**
	 * Records which provisioning path last ran or found a device; volatile because the discovery
	 * threads and the EventBus thread write it.
	 */
	private volatile int type_search = type_easylink;
	/**
	 * Becomes true once the server has answered for a found device; this ends the polling loop in
	 * getDevice and makes later replies be ignored. It is reset at each new search and each new
	 * local find.
	 */
	private volatile boolean getDeviceFromServer = false;
	/**
	 * Read from the intent extra "type"; with 7, picking a device uploads its location and returns
	 * home instead of moving on to the next step.
	 */
	private int type;
	private String noWIFI = "无WiFi网络";
	IosAlertDialog dialog;
	/**
	 * True while a search runs; clearing it also ends the polling loop in getDevice at its next
	 * check.
	 */
	private boolean isseraching = false;
	/**
	 * True once a device answered locally; it chooses between the "found but not connected" tip
	 * and the "no device" tip.
	 */
	private volatile boolean isFindDevice = false;
	/**
	 * Kept in a field so abortSearch can interrupt a running Esptouch task.
	 */
	IEsptouchTask mEsptouchTask;
	
	private DeviceAdapter3 deviceAdapter;
	/**
	 * Merges the server's record into the locally found entry instead of replacing it, so values
	 * from local discovery such as the LAN address survive. Only non-empty server fields
	 * overwrite. For example, a local entry with an Esptouch MAC and no name that gets a reply
	 * with name "A" and a null model takes the name and keeps its own model.
	 */
	HttpHandler getDeviceInfoFromServerHandler = new HttpHandler(this, false) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<WPKRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<WPKRSP>>() {
			});
			
			// Replies for ids not found in the current search are dropped; foundDevices is cleared
			// when a new search starts.
			if (result.getData() != null && foundDevices.containsKey(result.getData().getDevice().getId())) {
				// Up to three polling requests can be answered; only the first reply is merged,
				// and the flag is set either way.
				if(!getDeviceFromServer){
					WPKRSP wpkrsp=result.getData();
					Device device_service=wpkrsp.getDevice();
					WPKRSP tmp_wpkrsp=foundDevices.get(device_service.getId());	
					if(!StringUtils.isEmpty(device_service.getName())){
						tmp_wpkrsp.getDevice().setName(device_service.getName());
					}
					if(!StringUtils.isEmpty(device_service.getMac())){
						tmp_wpkrsp.getDevice().setMac(device_service.getMac());
					}
					
					if(device_service.getModel()!=null){
						tmp_wpkrsp.getDevice().setModel(device_service.getModel());
					}
					
					if(device_service.getNwkType()!=null){
						tmp_wpkrsp.getDevice().setNwkType(device_service.getNwkType());
					}
					

					// Company and seller go onto the local extInfo only when the server sends
					// non-empty values.
					if(!StringUtils.isEmpty(device_service.getExtInfo().getCompany())){
						tmp_wpkrsp.getDevice().getExtInfo().setCompany(device_service.getExtInfo().getCompany());
					}
					if(!StringUtils.isEmpty(device_service.getExtInfo().getSeller())){
						tmp_wpkrsp.getDevice().getExtInfo().setSeller(device_service.getExtInfo().getSeller());
					}
					// The wpk is stored even when null; gotoNextActivity checks it to tell whether
					// brand data arrived.
					tmp_wpkrsp.setWpk(wpkrsp.getWpk());
					// addDevice ignores an id that is already listed, so repeated merges cannot
					// add duplicates.
					addDevice(tmp_wpkrsp.getDevice());				
				}
				getDeviceFromServer=true;				
			}
		}

		@Override
		protected void failed(String json) {
			super.failed(json);
		}

		@Override
		protected void exception() {
			super.exception();
		}

		@Override
		protected void error() {
			super.error();
		}
	};

	/**
	 * Keyed by device id, holding each locally found device together with its wpk. It is written
	 * from discovery threads and read by server callbacks and gotoNextActivity.
	 */
	private Map<String, WPKRSP> foundDevices;
	private SendBroadCastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easy_config);
		ButterKnife.bind(this);
		// Lets the SDK's found and timeout events reach onEventAsync and onEventMainThread;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		networkUtil = new NetworkUtil(this);
		// Released again with disAllowMulticast in onDestroy.
		networkUtil.allowMulticast();
		showSearchPic(false);
		
		btnSearch.setText(begin_search);
		llGetSearchDevices.setVisibility(View.GONE);
		llTips.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		isfirstclick = false;
		if (savedInstanceState == null) {// 旋转等重建时已经算过这一步
			Comments.step++;
		}
		// Synchronized because background discovery threads and the network callbacks both use it.
		foundDevices = Collections.synchronizedMap(new HashMap<String, WPKRSP>());
		broadcastReceiver = new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("tomain");
		// Only broadcasts from senders holding this permission are delivered; the receiver
		// forwards their "handleid" extra to the handler.
		registerReceiver(broadcastReceiver, intentFilter, "com.ixtatra.smartcustomer.permission.BROADCAST", null);

		// Fills the shared step template with the step number's text, then appends a suffix that
		// depends on type.
		String tip = String.format(Comments.tip, TextUtil.getNumText(Comments.step));
		type = getIntent().getIntExtra("type", 0);
		if (type == 7) {
			btnSubmit.setText("完成");
			tip += "配置上网";

		} else {
			btnSubmit.setText("下一步");
			tip += "搜索设备";

		}
		mTvTitle.setText(tip);

		initData();
		// 只对GPRS设备

		if (type != 7 && MemoryCache.getQr() != null && MemoryCache.getQr().getNwk() != null) {
			if (MemoryCache.getQr().getNwk().intValue() == GenericEnums.DeviceNwkType.GPRS) {
				if (MemoryCache.getDevice() != null && MemoryCache.getDevice().getNwkType().intValue() == GenericEnums.DeviceNwkType.GPRS) {
						isFindDevice = true;
						isfirstclick = true;
						llWifiKind.setVisibility(View.GONE);
						showSearchPic(true);
						ll_top.setVisibility(View.GONE);
						LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) rlSubmit.getLayoutParams();
						// Layout params are in pixels, so this margin is 150 px.
						layoutParams.topMargin=150;
						rlSubmit.setLayoutParams(layoutParams);
						// INVISIBLE rather than GONE keeps the block's space, so the new margin
						// still shapes the layout.
						rlSubmit.setVisibility(View.INVISIBLE);
						isseraching = true;
						getDeviceFromServer = false;
						final String did = MemoryCache.getDevice().getId();
						WPKRSP wpkrsp = new WPKRSP(null, MemoryCache.getDevice());
						foundDevices.put(did, wpkrsp);
						// getDevice sleeps for several seconds, so it has to run off the main
						// thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The ip argument only feeds the WiFi tip format; because the QR
								// network type is GPRS here, getDevice uses the GPRS format, which
								// takes only the id.
								getDevice(did, "未知");
							}
						}).start();
					}
			}
		}

	}

	/**
	 * Location counts as known only when both stored strings are non-blank; whether they parse as
	 * numbers is not checked here.
	 */
	private boolean checkLocation() {
		LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, this);
		return StringUtils.isNotBlank(locationPreferences.latitude())
				&& StringUtils.isNotBlank(locationPreferences.longitude());

	}

	/**
	 * Uses the application's shared LocationClient, cached on first use; a call while the client
	 * is already started does nothing.
	 */
	private void startLocation() {
		if(mLocationClient==null)
			mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}

	private LocationClient mLocationClient;

	@OnClick(R.id.tv_return)
	protected void stepBack() {
		Comments.step--;
		LogFactory.createLog().d("in ac");
		abortSearch();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key goes through stepBack, so the step counter is lowered and any search is
		// stopped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stepBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The SSID is read again on every resume, because the user may have changed networks in
		// system settings; easyConfig and addDevice use this field.
		networkUtil.startScan();
		ssid = networkUtil.getWiFiSSID();
		if (StringUtils.isNotBlank(ssid)) {
			mTvSsid.setText(ssid);
		} else {
			mTvSsid.setText(noWIFI);
		}
		// Keeps the searching state only if a device was found and its server reply is still
		// awaited. Otherwise it clears the state, so the next tap starts a new search. Example:
		// found but no reply yet gives true && true && true, which stays true.
		isseraching = isseraching && isFindDevice && !getDeviceFromServer;
		// 定位
		if (!checkLocation()) {
			// Builds the location dialog once; handler message 75 later shows or dismisses it
			// depending on whether a fix was stored.
			initDialog();
			startLocation();
		}

	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		controlImageViewWidth();
	}


	/**
	 * Caps the search icon's width at 480 px on displays wider than that; the height value is read
	 * but not used.
	 */
	private void controlImageViewWidth() {
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (width > 480) {
			LinearLayout.LayoutParams para;
			para = (LinearLayout.LayoutParams) ivSearchIcon.getLayoutParams();
			para.width = 480;
			ivSearchIcon.setLayoutParams(para);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void goBack() {
		super.goBack();
		abortSearch();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		abortSearch();
	}

	/**
	 * Resets the searching state on the caller's thread, then stops both provisioning mechanisms
	 * on a background thread. It can be called repeatedly, and it runs whether or not a search is
	 * active.
	 */
	private void abortSearch() {

		// 停止搜索设备
		isseraching = false;
		btnSearch.setText(begin_search);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SdkDeviceManager.INSTANCE.abortWifiDeviceInit();
					if (mEsptouchTask != null)
						mEsptouchTask.interrupt();
				} catch (BroadLinkException e) {
					LogFactory.createLog().d(e.getMessage() + "code:" + e.getResultCode());
				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (networkUtil != null) {
			networkUtil.disAllowMulticast();
		}

		EventBus.getDefault().unregister(this);
		// The receiver was registered in onCreate, so this pairing must stay with it.
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Backs the list adapter; addDevice appends under the activity lock, and a new search or
	 * failDevice clears it.
	 */
	private List<Device> data = new ArrayList<>();

	/**
	 * The adapter needs data and dId; item clicks need location before they can advance.
	 */
	private void initData() {
		deviceAdapter = new DeviceAdapter3(this, data, dId);
		lvDevice.setAdapter(deviceAdapter);
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Device device = data.get(position);

				// In mode 7 the chosen device only gets its location uploaded before returning
				// home; otherwise gotoNextActivity checks it against the QR MAC.
				if (type == 7) {
					// 选择了设备
					// 发送位置信息
					sendLocationRequest(device);
					goHome();
				} else {
					deviceIds = device.getId();
					if (!checkLocation()) {

						TipsToastUtil.error(EasyConfigActivity.this, "设备未能定位，请检查定位服务和权限");
					} else {
						gotoNextActivity(device);
					}
				}
			}

		});

		// Moves the icon 20 px right and down over one second, reversing forever; fillAfter keeps
		// the end position between repeats.
		translateAnimation = new TranslateAnimation(0, 20, 0, 20);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		translateAnimation.setRepeatCount(Animation.INFINITE);
	}

	@OnCheckedChanged(R.id.cb_show_password)
	void showPasswordCheckedChange(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	@OnClick(R.id.btn_search)
	void easyConfig() {
		// The keyboard is hidden first so it does not cover the search animation or the results.
		mEtPassword.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEtPassword.getWindowToken(), 0);
			// A search needs a non-blank SSID from the last onResume.
			if (!StringUtils.isBlank(ssid) && !ssid.equals(noWIFI)) {
				// 点击搜索
				
				
				isFindDevice = false;
				// A second tap during a search acts as stop.
				if (isseraching) {
					btnSearch.setText(begin_search);
					showSearchPic(false);
					isseraching = false;
					abortSearch();
				} else {
					// A new search clears the list, foundDevices and the flags, so server replies
					// left over from an earlier search fail the foundDevices check and are
					// dropped.
					data.clear();
					deviceAdapter.notifyDataSetChanged();
					showSubmit();
					isseraching = true;
					isfirstclick = true;
					isFindDevice = false;
					foundDevices.clear();
					getDeviceFromServer = false;
					// Preset here; easyLink overrides it with type_easylink.
					type_search = type_espressif;
					if (getWifiKind().equals("EasyLink")) {
						try {
							easyLink();
						} catch (BroadLinkException e) {
							LogFactory.createLog().d(e.getMessage() + "code:" + e.getResultCode());
						}
					} else {
						try {
							espressif();
						} catch (BroadLinkException e) {
							LogFactory.createLog().d(e.getMessage() + "code:" + e.getResultCode());
						}
					}
					btnSearch.setText(stop_search);
					showSearchPic(true);

			}

		} else {
			TipsToastUtil.error(this, "请先接入WiFi网络");
		}
	}

	/**
	 * The radio choice counts only while the group is visible; when it is hidden, as on the GPRS
	 * path, Esptouch is used.
	 */
	private String getWifiKind() {
		if (llWifiKind.getVisibility() == View.VISIBLE) {
			return rgWifiKind.getCheckedRadioButtonId() == R.id.rb_easylink ? "EasyLink" : "ExpressIf";
		} else {
			return "ExpressIf";
		}
	}

	/**
	 * Created in the instance initializer below; background threads post to it so that UI changes
	 * run on the main thread.
	 */
	private Handler handler;
	/**
	 * Message codes handled by handler; codes 75 and 100 are handled as literals, and the
	 * broadcast receiver can send any of them.
	 */
	private final int showGetDevice = 1;
	private final int showSearchPic = 2;
	private final int showFailDevice = 4;
	private final int test = 3;

	/**
	 * Reads the displayed SSID, the typed password, and the BSSID and hidden flag of the current
	 * network, then runs the task's blocking executeForResult on a new thread. On success the same
	 * thread polls the server through getDevice. Every failure path posts showFailDevice so the UI
	 * is reset on the main thread.
	 */
	private void espressif() {
		String apSsid = mTvSsid.getText().toString();

		String apPassword = mEtPassword.getText().toString();
		String apBssid = networkUtil.getWifiConnectedBssid();
		boolean isSsidHidden = networkUtil.getIsHidden();
		mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHidden, 30000, this);
		mEsptouchTask.setPara( 10L,  10L,  3000L,  6000L);

		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						IEsptouchResult result = mEsptouchTask.executeForResult();
						if (!result.isCancelled()) {
							if (result != null && result.isSuc()) {
								isFindDevice = true;
								getDeviceFromServer = false;
								type_search = type_espressif;
								String mac = result.getBssid();
								String ip = result.getInetAddress().getHostAddress();
								// The id comes from the lowercased BSSID, the same conversion
								// gotoNextActivity applies to the QR MAC, so the two ids can
								// match.
								String did = DeviceUtils.convertToValidId(mac.toLowerCase());

								Device device = new Device();
								device.setId(did);
								device.setLocAddr(ip);
								device.setMac(mac.toLowerCase());
								device.setExtInfo(new DeviceExtInfo());
								WPKRSP wpkrsp = new WPKRSP(null, device);
								foundDevices.put(did, wpkrsp);
								getDevice(did, ip);
							} else {
								mEsptouchTask.interrupt();
								Thread.sleep(1000L);
								handler.sendEmptyMessage(showFailDevice);
							}
						} else {
							handler.sendEmptyMessage(showFailDevice);
						}
					} catch (Exception e) {
						if (!mEsptouchTask.isCancelled()) {
							mEsptouchTask.interrupt();
						}
						handler.sendEmptyMessage(showFailDevice);
					}

				}
			}).start();

		} catch (BroadLinkException e) {
			LogFactory.createLog().d(e.getMessage() + "code:" + e.getResultCode());
		}
	}

	

	
	/**
	 * Copies the SSID and password on the calling thread before the background thread starts.
	 * Results come back as EventBus events, a found device to onEventAsync and a timeout to
	 * onEventMainThread. Exceptions are only logged, and no failure message is posted from here.
	 */
	private void easyLink() {
		final String ssid = mTvSsid.getText().toString();
		final String pwd = mEtPassword.getText().toString();
		type_search = type_easylink;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					LogFactory.createLog().d("easy thread");
					SdkDeviceManager.INSTANCE.initiateWifiDevice(ssid, pwd, 40L, 30L, EasyLinkMode.V3, 10, 200, 10,
							20000);
				} catch (BroadLinkException e) {
					LogFactory.createLog().d(e.getMessage() + "code:" + e.getResultCode());
				} catch (Exception e) {
					LogFactory.createLog().e(e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Runs on a background thread. It asks the server up to three times, sleeping 4 s before each
	 * request, and stops early if a reply arrived or the search was aborted. It then waits 2 s
	 * more for a late reply, so the worst case is 3 × 4 + 2 = 14 s before the offline tip is
	 * prepared.
	 */
	private void getDevice(String did, String ip) {
			int i = 0;
			while (isseraching && i < 3 && !getDeviceFromServer) {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i++;
				getDeviceInfoFromServer(did);
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!getDeviceFromServer) {
				// 显示以找到的设备，但设备没有连接到服务器
				if(MemoryCache.getQr()!=null&&MemoryCache.getQr().getNwk().intValue()==GenericEnums.DeviceNwkType.GPRS)
				{
					tips_2_title = String.format(tips_3_title, did);
				}
				else{
					tips_2_title = String.format(tips_2_format, did, ip);
				}
				// With the list still empty and isFindDevice true, showSearchPic(false) shows the
				// "found but not connected" tip formatted above.
				handler.sendEmptyMessage(showSearchPic);
			}
	}

	private void getDeviceInfoFromServer(String did) {
		// Example: did "abc" with no QR flow gives serverAddress + "/dev/wp/kb?" + the security
		// parameters + "&did=abc&flow=1".
		String url = serverAddress + "/dev/wp/kb?" + getSecurityUrl() + "&did=" + did;
		if (MemoryCache.getQr() != null && MemoryCache.getQr().getFlow() != null) {
			url += "&flow=" + MemoryCache.getQr().getFlow();
		}else {
			url += "&flow=1";
		}
		new HttpConnectionUtil(getDeviceInfoFromServerHandler).get(url);
	}

	@OnClick(R.id.btn_submit)
	void completeToNext() {

		// In mode 7 the location is uploaded for each listed device with a non-empty id, and the
		// app returns home.
		if (type == 7) {
			// 选择了设备
			// 发送位置信息
			if (data != null && data.size() > 0) {
                for (Device device : data) {
                    String id = device.getId();
					if (!com.ixtatra.smartmgr.common.util.StringUtils.isEmpty(id)) {
						sendLocationRequest(device);
					}

                }
			}

			goHome();
		} else {
			if (!checkLocation()) {
				TipsToastUtil.error(this, "设备未能定位，请检查定位服务和权限");
			} else {
				// Without a tapped device, gotoNextActivity(null) picks one from the list, so at
				// least one must be listed.
				if (data != null && data.size() > 0) {
					gotoNextActivity(null);
				} else {
					TipsToastUtil.error(this, "未能发现设备，不能进入下一步");
				}
			}
		}

	}

	/**
	 * Picks the device to continue with. When none is passed, it uses the listed device whose id
	 * matches the QR MAC, or the first one if the QR has no MAC. An explicit device must match the
	 * QR MAC. It then applies the QR tag as seller, caches the device, and routes through
	 * StepUtil.
	 */
	private void gotoNextActivity(Device device) {
		Bundle bundle = new Bundle();
		if (device == null) {

			if (data != null && data.size() > 0) {
				if (!StringUtils.isEmpty(MemoryCache.getQr().getMac())) {
					String did = DeviceUtils.convertToValidId(MemoryCache.getQr().getMac().toLowerCase());
					boolean isfind = false;
					for (Device d : data) {
						if (d.getId().equals(did)) {
							isfind = true;
							device = d;
							break;
						}
					}
					if (!isfind) {
						TipsToastUtil.error(this, "所搜索到的设备与二维码的MAC地址不相符");
						return;
					}
				} else {
					device = data.get(0);
				}
			}
		} else {
			// 是否与二维码匹配
			if (!StringUtils.isEmpty(MemoryCache.getQr().getMac())) {
				String did = DeviceUtils.convertToValidId(MemoryCache.getQr().getMac().toLowerCase());
				if (!device.getId().equals(did)) {
					TipsToastUtil.error(this, "所选择的设备与二维码的MAC地址不相符");
					return;
				}
			}
		}
		// A non-empty QR tag wins over any seller from the server.
		if(!StringUtils.isEmpty(MemoryCache.getQr().getTag()) && !MemoryCache.getQr().getTag().equals(device.getExtInfo().getSeller())) {
			device.getExtInfo().setSeller(MemoryCache.getQr().getTag());
		}
		MemoryCache.setDevice(device);
		// Flows other than 1 need the wpk from the server; flow 1 or no flow goes straight on.
		if(MemoryCache.getQr() != null&&MemoryCache.getQr().getFlow() != null&&MemoryCache.getQr().getFlow()!=1){
			if(foundDevices.get(MemoryCache.getDevice().getId()).getWpk()==null){
				TipsToastUtil.error(this, "未能从服务器得到品牌信息，请重新搜索");
			}
			else if(device.getModel() != null && device.getModel() != 1){
				Map<String, Object> params = new HashMap<>();
				params.put("NEW",true);
				StepUtil.instance().goToWhere(this, MemoryCache.getQr(),bundle,params);
			}
			else {
				// 提示是否是新机器
				MemoryCache.setWaterPurifierKnowledge(foundDevices.get(MemoryCache.getDevice().getId()).getWpk());
				new IosAlertDialog(this).builder().setTitle("新机器确认").setMsg("您好，请问这台机器是全新机器吗？")
						.setPositiveButton("新机器", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								IntelligentUtil.newDevice(MemoryCache.getDevice(),
										foundDevices.get(MemoryCache.getDevice().getId()).getWpk());
								Map<String, Object> params = new HashMap<>();
								params.put("NEW",true);
								StepUtil.instance().goToWhere(EasyConfigActivity.this, MemoryCache.getQr(),null,params);
							}
						}).setNegativeButton("旧机器", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, Object> params = new HashMap<>();
						params.put("NEW",false);
						StepUtil.instance().goToWhere(EasyConfigActivity.this, MemoryCache.getQr(),null,params);
					}
				}).show();
			}
		} else {
			StepUtil.instance().goToWhere(this, MemoryCache.getQr(), null, null);
		}
	}

	/**
	 * Showing starts the animation and hides the result and tip panels. Hiding stops it and, if a
	 * search has run with nothing listed, shows the offline tip when a device was found and the
	 * no-device tip otherwise.
	 */
	private void showSearchPic(boolean show) {

		if (show) {
			ivSearchIcon.setAnimation(translateAnimation);
			ivSearchIcon.startAnimation(translateAnimation);
			ivSearchIcon.setVisibility(View.VISIBLE);
			llGetSearchDevices.setVisibility(View.GONE);
			llTips.setVisibility(View.GONE);
			llTips2.setVisibility(View.GONE);
		} else {
			ivSearchIcon.clearAnimation();
			ivSearchIcon.setVisibility(View.GONE);
			if (isfirstclick && data.size() <= 0 && llGetSearchDevices.getVisibility() == View.GONE) {
				if (isFindDevice) {
					// 显示以找到的设备，但设备没有连接到服务器
					llTips.setVisibility(View.GONE);
					tvTips2Title.setText(tips_2_title);
					llTips2.setVisibility(View.VISIBLE);				

				} else {
					// 无设备
					llTips2.setVisibility(View.GONE);
					llTips.setVisibility(View.VISIBLE);
				}
			} else if (data.size() > 0 && llGetSearchDevices.getVisibility() == View.VISIBLE) {
				ivSearchIcon.setVisibility(View.GONE);
				llTips.setVisibility(View.GONE);
				llTips2.setVisibility(View.GONE);				
			}
		}
	}

	/**
	 * The submit button appears only after a device id has been recorded.
	 */
	private void showSubmit() {
		if (StringUtils.isEmpty(deviceIds)) {
			btnSubmit.setVisibility(View.GONE);
		} else {
			rlSubmit.setVisibility(View.VISIBLE);
			btnSubmit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On success it flags the change in Comments and continues with gotoNextActivity(null).
	 */
	private HttpHandler completeHandler = new HttpHandler(this, true) {
		@Override
		protected void succeeded(String json) {
			Comments.receive_change = true;
			Comments.complete_change = true;
			gotoNextActivity(null);
		}
	};

	/**
	 * EventBus delivers onEventAsync on a background thread, so the sleeps in getDevice do not
	 * block the UI. An extInfo is made when missing because the server merge and addDevice write
	 * into it.
	 */
	public void onEventAsync(SdkFoundDeviceEvent sdkFoundDeviceEvent) {
		isFindDevice = true;
		getDeviceFromServer = false;
		type_search = type_easylink;
		Device device = sdkFoundDeviceEvent.getDevice();
		log.d("SdkFoundDeviceEvent:device:" + JsonUtil.toJson(device));
		if (device.getExtInfo() == null) {
			device.setExtInfo(new DeviceExtInfo());
		}
		WPKRSP wpkrsp = new WPKRSP(null, device);
		foundDevices.put(device.getId(), wpkrsp);
		getDevice(device.getId(), device.getLocAddr());
	}

	/**
	 * Delivered on the main thread; clearing isseraching also ends any polling loop in getDevice
	 * at its next check.
	 */
	public void onEventMainThread(SdkInitDeviceTimeoutEvent sdkInitDeviceTimeoutEvent) {
		log.d("SdkInitDeviceTimeoutEvent:");
		btnSearch.setText(begin_search);
		isseraching = false;
		showSearchPic(false);
	}

	/**
	 * Synchronized so two callers cannot both pass the duplicate check for one id; a duplicate
	 * returns without posting anything. The device is filled with install data and then shown one
	 * second later through the handler.
	 */
	private synchronized void addDevice(Device device) {
		for (Device d : data) {
			if (d.getId().equals(device.getId())) {
				return;
			}
		}
		if (device.getExtInfo() == null) {
			device.setExtInfo(new DeviceExtInfo());
		}
		// GPRS devices get no SSID; every other network type is tagged with the WiFi it was set up
		// on.
		if (!device.getNwkType().equals(GenericEnums.DeviceNwkType.GPRS)) {
			device.getExtInfo().setSsid(ssid);
		}
		LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, this);
		if (StringUtils.isNotBlank(locationPreferences.latitude())
				&& StringUtils.isNotBlank(locationPreferences.longitude())) {
			if (device.getExtInfo().getGeo() == null) {
				device.getExtInfo().setGeo(new Point());
			}
			// x holds the latitude and y the longitude, the same mapping sendLocationRequest uses.
			device.getExtInfo().getGeo().setX(Double.parseDouble(locationPreferences.latitude()));
			device.getExtInfo().getGeo().setY(Double.parseDouble(locationPreferences.longitude()));
		}
		DeviceExtInfo extInfo = device.getExtInfo();

		extInfo.setInstallTime(new Date());
		extInfo.setInstallerId(dId);
		if (!StringUtils.isEmpty(MemoryCache.getQrcode())) {
			extInfo.setQrcode(MemoryCache.getQrcode());
		}
		// The QR tag fills the seller only when the server gave none.
		if (MemoryCache.getQr() != null && StringUtils.isEmpty(extInfo.getSeller())
				&& !StringUtils.isEmpty(MemoryCache.getQr().getTag())) {
			extInfo.setSeller(MemoryCache.getQr().getTag());
		}
		if (MemoryCache.getQr() != null && MemoryCache.getQr().getFlow().intValue() == GenericEnums.QRFlowType.SETUP_WP_SHARE_LEASE) {
			extInfo.setShareLvl(GenericEnums.DeviceShareLevel.PUBLIC);
		}
		data.add(device);
		if (device.getNwkType().intValue() == GenericEnums.DeviceNwkType.GPRS) {
			deviceAdapter.put(device.getId(), "GRPS设备");
		} else {
			deviceAdapter.put(device.getId(), "己找到设备");
		}
		// The list refresh and panel changes happen in showGetDevice on the main thread, one
		// second after data was appended.
		handler.sendMessageDelayed(handler.obtainMessage(showGetDevice, device), 1000);
	}

	/**
	 * Built only once and not shown here; handler message 75 shows it if location is still
	 * missing. The first button retries with a loading dialog, and the second opens the system
	 * location settings.
	 */
	private void initDialog() {
		if (dialog == null) {

			dialog = new IosAlertDialog(this).builder().setTitle("获取定位信息失败")
					.setMsg("1.请确定定位服务是否开启\r\n2.请到手机设置中查看" + getString(R.string.app_name) + "的定位权限是否允许\r\n3.查看是否有杀毒软件禁止了"
							+ getString(R.string.app_name) + "获取定位", 3)
					.setPositiveButton("重试", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LoadingDialogUtil.show(EasyConfigActivity.this, "正在定位，请稍候");
							startLocation();
						}
					}).setNegativeButton("定位服务", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					});
		}

	}

	/**
	 * Adds a fixed sample device through addDevice; the handler runs it for message code 3.
	 */
	private void testDevice() {
		Device device = new Device();
		device.setId("12345678");
		device.setName("test");
		device.setType(9);
		DeviceExtInfo deviceExtInfo = new DeviceExtInfo();
		deviceExtInfo.setCompany("Acme Corp");
		device.setExtInfo(deviceExtInfo);
		addDevice(device);
	}

	/**
	 * Runs on the main thread through the handler. It refreshes the list, reveals submit and
	 * results, and aborts provisioning, since a device is now known.
	 */
	private void showGetDevice(Device device) {
		deviceIds = device.getId();
		Comments.receive_change = true;
		deviceAdapter.notifyDataSetChanged();

		showSubmit();
		llGetSearchDevices.setVisibility(View.VISIBLE);
		llTips.setVisibility(View.GONE);

		showSearchPic(false);
		abortSearch();
	}

	/**
	 * Resets to the no-device state with a retry label on the button, and aborts provisioning.
	 */
	private void failDevice() {
		isseraching = false;
		data.clear();
		btnSearch.setText( "重新搜索");
		deviceAdapter.notifyDataSetChanged();
		llGetSearchDevices.setVisibility(View.GONE);
		llTips.setVisibility(View.VISIBLE);
		showSearchPic(false);
		abortSearch();
	}

	/**
	 * Forwards the int extra "handleid" to handler as a message code; when the extra is missing,
	 * getInt returns 0, which falls to the default branch and does nothing.
	 */
	public class SendBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int handleid = intent.getExtras().getInt("handleid");
			handler.obtainMessage(handleid).sendToTarget();
		}

	}

	/**
	 * Posts a device holding only id, network type and coordinates; nothing is sent unless both
	 * coordinates are stored.
	 */
	private void sendLocationRequest(Device device) {
		String deviceid = device.getId();
		LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, this);
		if (StringUtils.isNotBlank(locationPreferences.latitude())
				&& StringUtils.isNotBlank(locationPreferences.longitude())) {
			String url = serverAddress + "/dev/upl?" + getSecurityUrl();
			Device device_update = new Device();
			device_update.setId(deviceid);
			device_update.setExtInfo(new DeviceExtInfo());
			device_update.setNwkType(device.getNwkType());
			device_update.getExtInfo().setGeo(new Point());
			device_update.getExtInfo().getGeo()
					.setX(Double.parseDouble(locationPreferences.latitude()));
			device_update.getExtInfo().getGeo().setY(Double.parseDouble(locationPreferences.longitude()));
			new HttpConnectionUtil(locationHandler).post(url, JsonUtil.toJson(device_update));
		}

	}
	
	/**
	 * On success it caches the returned device through Comments.putDevice and saves its city to
	 * preferences when one is present; exceptions while reading the reply are caught and dropped.
	 */
	HttpHandler locationHandler=new HttpHandler(this,false) {

		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			try {
				RESTResult<DeviceRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<DeviceRSP>>() {
				});
				if (result != null) {
					DeviceRSP deviceRSP=result.getData();
					if(deviceRSP!=null&&deviceRSP.getDevice()!=null){
						Device device = deviceRSP.getDevice();
						Comments.putDevice(device);
						if(device.getExtInfo()!=null&&!com.ixtatra.smartmgr.common.util.StringUtils.isEmpty(device.getExtInfo().getCity())){
							LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, EasyConfigActivity.this);
							locationPreferences.city(device.getExtInfo().getCity());
						}
					}
				}
			} catch (Exception e) {
			}
		}	
	};

	/**
	 * For replies whose device type is not 3, a device without an owner is marked as awaiting
	 * confirmation, and its name and owner are copied into the matching listed device.
	 */
	private HttpHandler addDeviceHandler = new HttpHandler(this) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<DeviceRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<DeviceRSP>>() {
			});
			Device device = result.getData().getDevice();
			if (!device.getType().equals(3)) {
				if (device.getOwner() == null) {
					deviceAdapter.put(device.getId(), "待确认");
				}
				for (Device d : data) {
					if (d.getId() != null && device.getId() != null && d.getId().equals(device.getId())) {
						d.setName(device.getName());
						d.setOwner(device.getOwner());
						break;
					}

				}
				deviceIds = device.getId();
				Comments.receive_change = true;
				llGetSearchDevices.setVisibility(View.VISIBLE);
				llTips.setVisibility(View.GONE);
				showSearchPic(false);
			}
		}

		@Override
		protected void otherHandleMessage(Message message) {
			super.otherHandleMessage(message);
			if (data.size() > 0) {
				deviceAdapter.notifyDataSetChanged();
				showSubmit();
				llGetSearchDevices.setVisibility(View.VISIBLE);
				llTips.setVisibility(View.GONE);
			}
			showSearchPic(false);
		}
	};

	{
		// A Handler made without a Looper binds to the thread that builds the activity, the main
		// thread, so messages from background threads run their UI work there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case showGetDevice:
					showGetDevice((Device) msg.obj);
					break;
				case showFailDevice:
					failDevice();
					break;
				case showSearchPic:
					showSearchPic(false);
					break;
				// Sent after a location attempt: it closes the loading dialog, then hides the
				// location dialog if a fix is now stored, or shows it if not.
				case 75:
					LoadingDialogUtil.dismiss();
					// 获得定位信息
					if (checkLocation()) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} else {
						if (dialog != null) {
							dialog.show();
						}
					}
					break;
				case test:
					testDevice();
					break;
				case 100:
					easyLink();
					break;

				default:
					break;
				}
			}
		};
	}
}
