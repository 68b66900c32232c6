/*
 * Binds the SettingActivity screen's title, scroll view and account list. bind lets the base
 * binder run first, stores the three views in target's fields, and makes btn_submit call
 * target.save through a debouncing listener. unbind nulls those three fields after the base
 * unbind.
 */
package com.ixtatra.smartcustomer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.dynamicbox.DynamicBox;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.entity.User;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.UserPreferences;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.AccountREQ;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BasicActivity {

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.sv_setting)
    ScrollView mSvSetting;

    @Bind(R.id.lv_account)
    McListView mLvAccount;

    /**
     * Overlays the loading, offline and server-error layouts on mSvSetting.
     */
    DynamicBox box;

    SimpleAdapter mAccountAdapter;

    /**
     * The list the adapter displays; it is changed in place and then followed by
     * notifyDataSetChanged, so it must stay the same object.
     */
    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        // view injection with Butterknife
        ButterKnife.bind(this);

        initData();

    }

    @Override
    protected void onStart() {

        super.onStart();

        // load runs on every onStart, so the rows re-read the cached user after coming back from
        // the screens opened by the list.
        load();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the cached user makes the next visit fetch fresh data from the server.
        MemoryCache.setUser(null);
    }

    private void initData(){

        mTvTitle.setText("设置");

        // 云智能框
        box = new DynamicBox(this, mSvSetting);

        // 网络不好，服务器异常时的监听器
        box.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        // Each row map's "key" and "value" entries fill tv_key and tv_value in list_view_item2.
        mAccountAdapter = new SimpleAdapter(this,
                data,
                R.layout.list_view_item2,
                new String[] { "key", "value" },
                new int[] { R.id.tv_key, R.id.tv_value });
        mLvAccount.setAdapter(mAccountAdapter);

        mLvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions follow the fixed order in initUserInfo: 0 is the phone number, 1
                // the nickname, 2 the email and 3 the password.
                Map<String, Object> hm = data.get(position);
                if (position == 0) {
                    Intent intent = new Intent(SettingActivity.this, ChangeMobileNumberActivity.class);
                    startActivity(intent);
                } else if (position == 1 || position == 2) {
                    Intent intent = new Intent(SettingActivity.this, PropertyActivity.class);
                    // PropertyActivity gets the row position (1 or 2) as "key" and the current
                    // value as "value", with an empty string when the value is null.
                    intent.putExtra("key", position);
                    if (position == 1) {
                        intent.putExtra("title", "修改昵称");
                    } else if (position == 2) {
                        intent.putExtra("title", "修改邮箱");
                    }
                    if (hm.get("value") != null) {
                        intent.putExtra("value", hm.get("value").toString());
                    } else {
                        intent.putExtra("value", "");
                    }
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.btn_submit)
    void save() {
        final EditText editText = new EditText(this);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The user's isChange flag decides whether there is anything to save; when it is false,
        // only a toast is shown.
        if (MemoryCache.getUser().isChange()) {
            new AlertDialog
                    .Builder(this)
                    .setTitle("请输入原始密码")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setView(editText)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String origPassword = editText.getText().toString();
                            // An empty entry is rejected with a toast; the dialog still closes, so
                            // the user has to press save again.
                            if (origPassword.equals("")) {
                                TipsToastUtil.error(SettingActivity.this, "请输入原始密码");
                            } else {
                                AccountREQ accountREQ = new AccountREQ();
                                accountREQ.setName(MemoryCache.getUser().getName());
                                accountREQ.setEmail(MemoryCache.getUser().getEmail());
                                // The stored password goes in as pwd and the entered one as
                                // ogiPwd, and the request is sent with the security query from
                                // getSecurityUrl.
                                accountREQ.setPwd(MemoryCache.getUser().getPwd());
                                accountREQ.setOgiPwd(origPassword);
                                String url = serverAddress + "/acc/upt" + "?" + getSecurityUrl();
                                new HttpConnectionUtil(saveHandler).put(url, JsonUtil.toJson(accountREQ));
                            }
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } else
            TipsToastUtil.smile(this, "未作修改无需保存");
    }

    private void load(){

        // The loading layout stays until initUserInfo calls hideAll or an error callback swaps in
        // an error layout.
        box.showLoadingLayout();

        // The server is contacted only when no user is cached; otherwise the cached user is
        // rendered right away.
        if(MemoryCache.getUser() == null) {
            String url = serverAddress + "/acc/view" + "?" + getSecurityUrl();
            new HttpConnectionUtil(loadHandler).get(url);
        } else  {
            initUserInfo();
        }

    }

    HttpHandler loadHandler = new HttpHandler(this) {

        @Override
        protected void succeeded(String json) {

            super.succeeded(json);

            RESTResult<User> result = JsonUtil.toObject(
                    json,
                    new TypeReference<RESTResult<User>>() {
                    });

            // The fetched user becomes the shared cached copy that the edit screens and save work
            // from.
            MemoryCache.setUser(result.getData());

            initUserInfo();

        }

        @Override
        protected void error() {

            super.error();

            // 显示网络错误提示
            box.showInternetOffLayout();

        }

        @Override
        protected void exception() {

            super.exception();

            // 显示服务器异常提示
            box.showExceptionLayout();

        }

    };

    /**
     * Rebuilds the four rows from the cached user; clearing first keeps repeated onStart calls
     * from adding duplicate rows.
     */
    private void initUserInfo() {
        data.clear();
        Map<String, Object> hm = new HashMap<String, Object>();
        hm.put("key", "修改帐号 :");
        hm.put("value", MemoryCache.getUser().getPn());
        data.add(hm);

        Map<String, Object> hm1 = new HashMap<String, Object>();
        hm1.put("key", "修改昵称 :");
        hm1.put("value", MemoryCache.getUser().getName());
        data.add(hm1);

        Map<String, Object> hm2 = new HashMap<String, Object>();
        hm2.put("key", "修改邮箱 :");
        hm2.put("value", MemoryCache.getUser().getEmail());
        data.add(hm2);

        Map<String, Object> hm3 = new HashMap<String, Object>();
        hm3.put("key", "修改密码 :");
        // The password row shows only whether the password was changed, never the password itself.
        if (MemoryCache.getUser().isPasswordChange()) {
            hm3.put("value", "已修改");
        } else {
            hm3.put("value", "未修改");
        }
        data.add(hm3);

        box.hideAll();
        mAccountAdapter.notifyDataSetChanged();
    }

    @Override
    protected void goBack() {
        super.goBack();
        // The title-bar back path clears the cache too, the same as the hardware back key.
        MemoryCache.setUser(null);
    }

    HttpHandler saveHandler = new HttpHandler(this, "保存中...") {

        @Override
        protected void succeeded(String json) {

            super.succeeded(json);

            RESTResult<Object> result = JsonUtil.toObject(
                    json,
                    new TypeReference<RESTResult<Object>>() {
                    });

            TipsToastUtil.success(SettingActivity.this, result.getMsg());

            // After a successful save both change flags are reset, so pressing save again reports
            // that nothing has changed; only the nickname is copied into UserPreferences.
            MemoryCache.getUser().setChange(false);
            MemoryCache.getUser().setPasswordChange(false);
            UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, SettingActivity.this);
            preferences.nickName(MemoryCache.getUser().getName());
        }
    };
}
