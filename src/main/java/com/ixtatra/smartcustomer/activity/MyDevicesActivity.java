/*
 * Lists the devices in the shared Comments.deviceList and keeps their online status current.
 * onCreate binds the adapter to that list, registers with EventBus, resets the SDK's last sync
 * time and adds the list to the SDK watch list. The SDK then posts status events, which
 * onEventMainThread applies to matching devices before refreshing the list. Tapping a row opens
 * the time selection screen with that row's position.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.adapter.MyDeviceNewAdapter;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartmgr.entities.db.Device;
import com.veldera.iot.client.sdk.SdkDeviceManager;
import com.veldera.iot.client.sdk.event.outgoing.SdkDeviceStatusUpdateEvent;
import com.veldera.iot.client.sdk.mxchip.MxChipDeviceManager;

import de.greenrobot.event.EventBus;

/**
 * 我的设备: 本机安装过的设备(Comments.deviceList), 在线状态由 SDK 的监视列表上报
 */
public class MyDevicesActivity extends BasicActivity {

    private MyDeviceNewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的设备");
        // The adapter gets Comments.deviceList, the same list that the event handler below
        // updates.
        adapter = new MyDeviceNewAdapter(this, Comments.deviceList);
        ListView lvMyDevices = (ListView) findViewById(R.id.lv_my_devices);
        lvMyDevices.setAdapter(adapter);
        lvMyDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyDevicesActivity.this, WaterDeviceSelectTimeActivity.class);
                // Passes the tapped row's position under the "pos" extra.
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        // Registered before addWatchList, so the handler is in place when the SDK starts
        // reporting.
        EventBus.getDefault().register(this);
        MxChipDeviceManager.INSTANCE.setLastSyncTime(0L); // 页面关着时的变化 SDK 不再报, 打开时全部重报
        SdkDeviceManager.INSTANCE.addWatchList(Comments.deviceList);
    }

    /**
     * SDK 上报设备状态: 更新列表中同一设备的在线状态
     */
    public void onEventMainThread(SdkDeviceStatusUpdateEvent event) {
        // Matches by id, so every entry with that id is updated; if none matches, the list is
        // still redrawn.
        for (Device device : Comments.deviceList) {
            if (device.getId().equals(event.getDevice().getId())) {
                device.setNwkStatus(event.getDevice().getNwkStatus());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so events stop reaching this Activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
