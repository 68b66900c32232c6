/*
 * Runs the Wi-Fi provisioning screen. The user enters the password for the current network and
 * starts a search, which sends the SSID and password to devices through SdkDeviceManager on a
 * background thread. The SDK reports results as EventBus events on the main thread. A found device
 * is deduplicated, stamped with the SSID, location, install time, installer id and any cached QR
 * code, and then posted through a Handler that shows it and aborts the search. The flags
 * isseraching, isfirstclick and isgotoNext tie these paths together, and the next step hands a
 * device to the next activity through MemoryCache.
 */
package com.ixtatra.smartcustomer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.activity.QRActivity;
import com.ixtatra.smartcustomer.activity.WaterMaleConfigActivity;
import com.ixtatra.smartcustomer.adapter.DeviceAdapter3;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.LocationPreferences;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.NetworkUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.veldera.iot.client.sdk.SdkDeviceManager;
import com.veldera.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.veldera.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;
import com.veldera.iot.client.sdk.event.outgoing.SdkInitDeviceTimeoutEvent;
import com.veldera.iot.wifi.initiator.easylink.dto.EasyLinkMode;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 首页Fragment
 */
public class HomeFragment extends BasicFragment {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_ssid)
    TextView mTvSsid;
    @Bind(R.id.et_password)
    FormEditText mEtPassword;
    @Bind(R.id.tv_password)
    TextView tvPassword;
    @Bind(R.id.cb_show_password)
    CheckBox cbShowPassword;
    @Bind(R.id.btn_search)
    Button btnSearch;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @Bind(R.id.lv_device)
    McListView lvDevice;
    @Bind(R.id.ll_get_search_devices)
    LinearLayout llGetSearchDevices;
    @Bind(R.id.ll_tips)
    LinearLayout llTips;
    @Bind(R.id.iv_go_home)
    ImageView iv_go_home;
    @Bind(R.id.tv_return)
    TextView tv_return;

    /**
     * Id of the most recently shown device. completeToNext requires it to be non-empty, and
     * onResume clears it after the user returns from the next screen.
     */
    private String deviceIds;
    private String begin_search = "开始搜索";
    private String stop_search = "停止搜索";

    /**
     * isfirstclick turns true on the first search and gates the no-device tips. isgotoNext is set
     * when leaving for the next screen, so that onResume resets the list on return.
     */
    private boolean isfirstclick = false;
    private boolean isgotoNext = false;
    TranslateAnimation translateAnimation;
    private NetworkUtil networkUtil;
    private String ssid;
    private String noWIFI = "无WiFi网络";
    /**
     * True while a search runs. easyConfig uses it to toggle between start and stop, and the stop
     * click, the timeout event and abortSearch all reset it.
     */
    private boolean isseraching = false;

    private DeviceAdapter3 deviceAdapter;
    /**
     * This list is handed to DeviceAdapter3 in initData. It is changed in place, and each change
     * is followed by notifyDataSetChanged.
     */
    private List<Device> data = new ArrayList<>();
    private HttpHandler completeHandler = new HttpHandler(getActivity(), true) {
        @Override
        protected void succeeded(String json) {
            Comments.receive_change = true;
            Comments.complete_change = true;
            gotoNextActivity();
        }
    };
    private final int showGetDevice = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_easy_config, null);
        // Fills the @Bind fields and wires the listeners through HomeFragment$$ViewBinder. This
        // must happen before onActivityCreated touches any of these views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the onEventMainThread handlers below. onDestroy unregisters them, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
        networkUtil = new NetworkUtil(getActivity());
        // Turned on here and off in onDestroy, so it stays on for the fragment's whole life, not
        // just during a search.
        networkUtil.allowMulticast();
        showSearchPic(false);
        btnSearch.setText(begin_search);
        llGetSearchDevices.setVisibility(View.GONE);
        llTips.setVisibility(View.GONE);
        tv_return.setVisibility(View.GONE);
        iv_go_home.setVisibility(View.GONE);
        isfirstclick = false;
        // initData needs dId, which super.onActivityCreated has already loaded, to build the
        // adapter.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogFactory.createLog().d("frange resume");
        MemoryCache.clear();
        // After the user returns from the next screen, this drops the previous result. The new
        // search then starts from an empty list, and completeToNext stays blocked until another
        // device is shown.
        if (isgotoNext) {
            deviceIds = null;
            data.clear();
            deviceAdapter.notifyDataSetChanged();
            llGetSearchDevices.setVisibility(View.GONE);
            isseraching = false;
            isgotoNext = false;
        }
        networkUtil.startScan();
        // The SSID is re-read on every resume, so a network change made elsewhere is picked up. A
        // blank SSID shows the no-WiFi label instead.
        ssid = networkUtil.getWiFiSSID();
        if (StringUtils.isNotBlank(ssid)) {
            mTvSsid.setText(ssid);
        } else {
            mTvSsid.setText(noWIFI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Marks the search stopped and resets the button label on the calling thread. It then calls
     * abortWifiDeviceInit on a new thread, keeping the SDK call off the main thread; SDK failures
     * are only logged.
     */
    private void abortSearch() {
        isseraching = false;
        btnSearch.setText(begin_search);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkDeviceManager.INSTANCE.abortWifiDeviceInit();
                } catch (BroadLinkException e1) {
                    LogFactory.createLog().d(e1.getMessage() + "code:" + e1.getResultCode());
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkUtil != null) {
            networkUtil.disAllowMulticast();
        }
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        mTvTitle.setText("新增入网设备");
        deviceAdapter = new DeviceAdapter3(getActivity(), data, dId);
        lvDevice.setAdapter(deviceAdapter);
        // Moves the icon 20 px right and down over one second and reverses back, repeating until
        // showSearchPic clears it.
        translateAnimation = new TranslateAnimation(0, 20, 0, 20);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * When checked, the password shows as plain text; when unchecked, it is masked again.
     */
    @OnCheckedChanged(R.id.cb_show_password)
    void showPasswordCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Hides the keyboard and refuses to run without a network. Otherwise it toggles: the stop
     * branch only resets the label, the icon and the flag, while the start branch clears the list
     * and starts provisioning with the SSID label text and the typed password.
     */
    @OnClick(R.id.btn_search)
    void easyConfig() {
        mEtPassword.clearFocus();
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtPassword
                .getWindowToken(), 0);
        if (StringUtils.isBlank(ssid) || ssid.equals(noWIFI)) {
            TipsToastUtil.error(getActivity(), "请先接入WiFi网络");
            return;
        }

        if (isseraching) {
            btnSearch.setText(begin_search);
            showSearchPic(false);
            isseraching = false;
        } else {
            isseraching = true;
            isfirstclick = true;
            data.clear();
            deviceAdapter.notifyDataSetChanged();
            final String ssid = mTvSsid.getText().toString();
            final String pwd = mEtPassword.getText().toString();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // SDK errors are only logged. The screen keeps showing a running search
                        // until a found-device event, a timeout event or another click.
                        SdkDeviceManager.INSTANCE.initiateWifiDevice(ssid,
                                pwd, 60, 60,
                                EasyLinkMode.V3, 10, 200, 10, 20000);
                    } catch (BroadLinkException e2) {
                        LogFactory.createLog().d(e2.getMessage() + "code:" + e2.getResultCode());
                    } catch (Exception e) {
                        LogFactory.createLog().e(e.getMessage());
                    }
                }
            }).start();
            btnSearch.setText(stop_search);
            showSearchPic(true);
        }
    }

    /**
     * Both checks must pass: showGetDevice sets deviceIds, and data holds every device found in
     * this pass.
     */
    @OnClick(R.id.btn_submit)
    void completeToNext() {
        if (StringUtils.isEmpty(deviceIds) || data.size() <= 0) {
            TipsToastUtil.error(getActivity(), "未能发现设备，不能进入下一步");
            return;
        }
        gotoNextActivity();
    }

    /**
     * Sets isgotoNext first, so the next onResume resets the screen. If any device is of the
     * water-purifier-mate type, the last such device in list order is cached and
     * WaterMaleConfigActivity opens. Otherwise the first device is cached and QRActivity opens.
     * For example, with a list [A other, B mate, C mate], C is cached.
     */
    private void gotoNextActivity() {
        boolean isgotoConfig = false;
        isgotoNext = true;
        if (data != null && data.size() > 0) {
            for (Device device : data) {
                if (GenericEnums.DeviceType.WATER_PURIFIER_MATE == device.getType().intValue()) {
                    isgotoConfig = true;
                    MemoryCache.setDevice(device);
                }
            }
        }
        Intent intent;
        if (isgotoConfig) {
            intent = new Intent(getActivity(), WaterMaleConfigActivity.class);
            startActivity(intent);
        } else {
            if (data != null && data.size() > 0) {
                MemoryCache.setDevice(data.get(0));
            }
            intent = new Intent(getActivity(), QRActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passing true starts the repeating icon animation and hides the tips. Passing false stops the
     * animation and shows the tips only after a search has started, no device was found and the
     * found-devices panel is hidden.
     */
    private void showSearchPic(boolean isshow) {
        if (isshow) {
            ivSearchIcon.setAnimation(translateAnimation);
            ivSearchIcon.startAnimation(translateAnimation);
            ivSearchIcon.setVisibility(View.VISIBLE);
            llTips.setVisibility(View.GONE);
        } else {
            ivSearchIcon.clearAnimation();
            ivSearchIcon.setVisibility(View.GONE);
            if (isfirstclick && data.size() <= 0) {
                if (llGetSearchDevices.getVisibility() == View.GONE) {
                    llTips.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each device the SDK reports.
     */
    public void onEventMainThread(SdkFoundDeviceEvent sdkFoundDeviceEvent) {
        Device device = sdkFoundDeviceEvent.getDevice();
        log.d("SdkFoundDeviceEvent:device:" + JsonUtil.toJson(device));
        addDevice(device);
    }

    /**
     * The SDK timed out, so this resets the search state and the icon. If no device was found, the
     * tips then appear.
     */
    public void onEventMainThread(SdkInitDeviceTimeoutEvent sdkInitDeviceTimeoutEvent) {
        log.d("SdkInitDeviceTimeoutEvent:");
        btnSearch.setText(begin_search);
        isseraching = false;
        showSearchPic(false);
    }

    /**
     * Ignores any device whose id is already listed, so repeated reports add only one row.
     * Otherwise it fills ExtInfo, creating it if needed, with the SSID, the stored coordinates
     * when both are non-blank, the install time, the installer id, brand and version copied from
     * company and ver, and any cached QR code. It then posts the device to handler.
     */
    private synchronized void addDevice(Device device) {
        for (Device old : data) {
            if (old.getId().equals(device.getId())) {
                return;
            }
        }
        if (device.getExtInfo() == null) {
            device.setExtInfo(new DeviceExtInfo());
        }

        device.getExtInfo().setSsid(ssid);
        data.add(device);
        deviceAdapter.put(device.getId(), "己找到设备");
        LocationPreferences locationPreferences =
                Esperandro.getPreferences(LocationPreferences.class, getActivity());
        if (StringUtils.isNotBlank(locationPreferences.latitude())
                && StringUtils.isNotBlank(locationPreferences.longitude())) {
            if (device.getExtInfo().getGeo() == null) {
                device.getExtInfo().setGeo(new Point());
            }
            // Latitude goes into X and longitude into Y. parseDouble throws NumberFormatException
            // if the stored value is not numeric.
            device.getExtInfo().getGeo().setX(Double.parseDouble(locationPreferences.latitude()));
            device.getExtInfo().getGeo().setY(Double.parseDouble(locationPreferences.longitude()));
        }
        DeviceExtInfo extInfo = device.getExtInfo();
        extInfo.setInstallTime(new Date());
        extInfo.setInstallerId(dId);
        extInfo.setMatchBrand(extInfo.getCompany());
        extInfo.setMatchVer(extInfo.getVer());
        if (!StringUtils.isEmpty(MemoryCache.getQrcode())) {
            extInfo.setQrcode(MemoryCache.getQrcode());
        }
        handler.obtainMessage(showGetDevice, device).sendToTarget();
    }

    /**
     * The Handler is built without a Looper argument, so it delivers on the looper of the thread
     * that constructs the fragment. It handles only the showGetDevice code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case showGetDevice:
                    Device device = (Device) msg.obj;
                    showGetDevice(device);
                    break;
            }
        }
    };

    /**
     * Records the id as the device to continue with, flags Comments.receive_change and shows the
     * found panel. It then stops the search at the first device found: the tips stay hidden
     * because the panel is visible, and abortSearch resets the state and aborts the SDK call.
     */
    private void showGetDevice(Device device) {
        deviceIds = device.getId();
        Comments.receive_change = true;
        deviceAdapter.notifyDataSetChanged();
        llGetSearchDevices.setVisibility(View.VISIBLE);
        llTips.setVisibility(View.GONE);
        showSearchPic(false);
        abortSearch();
    }
}
