/*
 * Shows the mine page: the saved nickname, a four-entry menu and a logout button. Menu labels and
 * target activities sit in two parallel arrays, so the clicked position picks both the label shown
 * and the activity started. onResume rereads the nickname from preferences each time the page
 * returns. Logout clears stored and cached user data, opens the login screen, finishes the host
 * activity, starts removing the push alias on a background thread and disables push.
 */
package com.ixtatra.smartcustomer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.activity.CopyRightActivity;
import com.ixtatra.smartcustomer.activity.LoginNewActivity;
import com.ixtatra.smartcustomer.activity.MyDevicesActivity;
import com.ixtatra.smartcustomer.activity.ReadyConfigWifiActivity;
import com.ixtatra.smartcustomer.activity.SettingActivity;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.UserPreferences;
import com.umeng.message.PushAgent;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的Fragment: 昵称、菜单(设置/配置上网/关于我们/我的设备)、退出登录
 */
public class MineFragment extends BasicFragment {

    /**
     * Must stay in the same order and length as menuNames; for example, position 3 shows 我的设备 and
     * opens MyDevicesActivity.
     */
    private static final Class<?>[] menuActivities = {SettingActivity.class, ReadyConfigWifiActivity.class,
            CopyRightActivity.class, MyDevicesActivity.class};
    private static final String[] menuNames = {"设置", "配置上网", "关于我们", "我的设备"};

    private TextView tvNickName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        tvNickName = (TextView) view.findViewById(R.id.tv_nick_name);

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (String name : menuNames) {
            Map<String, Object> hm = new HashMap<String, Object>();
            // Each row is a one-entry map; SimpleAdapter copies the "key" value into tv_key.
            hm.put("key", name);
            data.add(hm);
        }
        ListView lvMine = (ListView) view.findViewById(R.id.lv_mine);
        lvMine.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.list_view_item1,
                new String[]{"key"}, new int[]{R.id.tv_key}));
        lvMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes menuActivities directly, which holds only while the list has
                // exactly the entries built from menuNames.
                startActivity(new Intent(getActivity(), menuActivities[position]));
            }
        });

        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume rather than onCreateView, so a nickname changed on another screen shows
        // when the user returns.
        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
        tvNickName.setText(preferences.nickName());
    }

    /**
     * 退出登录: 清除登录信息, 回到登录界面, 移除友盟 alias 并关闭推送
     */
    private void logout() {
        Esperandro.getPreferences(UserPreferences.class, getActivity()).clear();
        MemoryCache.setUser(null);
        // The shared device list is emptied, so MyDevicesActivity shows nothing left over from
        // this user.
        Comments.deviceList.clear();
        Intent forward = new Intent(getActivity(), LoginNewActivity.class);
        // SINGLE_TOP reuses a login screen that is already at the top of the stack instead of
        // creating another.
        forward.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(forward);
        // Finishes the host, so the back key does not return to the logged-in page.
        getActivity().finish();
        // dId, which is not declared in this class, is copied into a final local so the thread can
        // use it.
        final String alias = dId;
        // The application Context is taken here, while getActivity() is still available.
        final PushAgent pushAgent = PushAgent.getInstance(getActivity().getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; any exception is only printed.
                    pushAgent.removeAlias(alias, "IXTATRA");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // disable runs right away on the calling thread, without waiting for the alias removal to
        // finish.
        pushAgent.disable();
    }
}
