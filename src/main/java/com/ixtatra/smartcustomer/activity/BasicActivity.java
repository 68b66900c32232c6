/*
 * Base screen for the other activities. onCreate registers the activity with the app-wide manager,
 * listens for a permission-protected broadcast that the security key is invalid, and copies the
 * stored server address, device id and key into fields. Subclasses build request URLs from
 * serverAddress and getSecurityUrl, and check for a stored session with isLogin. The invalid-key
 * receiver wipes login state, opens the login screen, closes this one, shows a message and removes
 * the push alias.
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
import android.support.v4.app.FragmentActivity;

import butterknife.OnClick;

import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.ActivityManager;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.UserPreferences;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.umeng.message.PushAgent;

import de.devland.esperandro.Esperandro;

/**
 * 基础页面
 *
 * @className：BasicActivity
 * @packageName：com.ixtatra.smartcustomer.activity
 */
public class BasicActivity extends FragmentActivity {

    UserPreferences preferences;
    protected String restUrl;
    protected String dId;
    protected String securityKey;
    protected String serverAddress;
    protected String preferencesserverAddress;

    /**
     * 日志记录
     */
    protected final static CommonLog log = LogFactory.createLog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getAppManager().addActivity(this);
        IntentFilter securityKeyInvalidFilter = new IntentFilter("security_key_invalid");
        // Because of the permission argument, only senders holding that permission can deliver
        // this broadcast. The receiver is unregistered in onDestroy.
        registerReceiver(securityKeyInvalidReceiver, securityKeyInvalidFilter, "com.ixtatra.smartcustomer.permission.BROADCAST", null);
        restUrl = getResources().getString(R.string.rest_url);
        preferences = Esperandro.getPreferences(UserPreferences.class, this);
        serverAddress = "http://" + preferences.serverAddress() + ":6767";
        dId = preferences.deviceId();
        securityKey = preferences.securityKey();
        // This copy is kept without the scheme or port so that isLogin can test whether the stored
        // value is empty.
        preferencesserverAddress = preferences.serverAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(securityKeyInvalidReceiver);
    }

    @OnClick(R.id.tv_return)
    protected void goBack() {
        finish();
    }

    @OnClick(R.id.iv_go_home)
    protected void goHome() {
        finish();
        Intent intent = new Intent(this, MainNewActivity.class);
        // SINGLE_TOP reuses the main screen when it is already on top instead of stacking a new
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    protected String getSecurityUrl() {
        // Returns a query fragment with no leading '?' or '&', so callers append it after their
        // own '?'. For example, dId 42 and key abc give uid=42&security=abc.
        return "uid=" + dId + "&security=" + securityKey;
    }

    protected boolean isLogin() {
        // Returns true only when the address, device id and key are all non-empty. If any one is
        // missing, the user counts as logged out.
        return !StringUtils.isEmpty(preferencesserverAddress) && !StringUtils.isEmpty(dId) &&
                !StringUtils.isEmpty(securityKey);
    }

    /**
     * 清除登录信息
     */
    protected void clearLoginInfo() {
        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, this);
        preferences.clear();
        MemoryCache.setUser(null);
        Comments.deviceList.clear();
    }

    BroadcastReceiver securityKeyInvalidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver does nothing when the delivering context is the login screen, so that
            // screen does not clear state or restart itself.
            if (!(context instanceof LoginNewActivity)) {
                clearLoginInfo();
                Intent forward = new Intent(BasicActivity.this, LoginNewActivity.class);
                forward.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(forward);
                finish();
                Bundle bundle = intent.getExtras();
                // The sender picks the message to show through the 'handleid' extra, which is
                // passed on as the handler's what value.
                int handleid = bundle.getInt("handleid");
                handler.sendEmptyMessage(handleid);
                // Uses the dId still held in this field, because clearLoginInfo only empties the
                // stored preferences and not this field.
                new AddAliasTask(dId).execute();
                PushAgent.getInstance(getApplicationContext()).disable();
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only this what value is handled. It shows an error toast saying the account has
                // signed in on another device.
                case 73:
                    TipsToastUtil.error(BasicActivity.this, "您的帐号已在另一台设备登录,如非本人操作,则密码可能已经泄露,建议尽快修改密码");
                    break;
            }
        }
    };

    /**
     * Removes the given id as a push alias off the main thread. onPostExecute ignores the result.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;

        public AddAliasTask(String aliasString) {
            alias = aliasString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            try {
                // Any exception is printed, and the task then returns false.
                result = PushAgent.getInstance(BasicActivity.this).removeAlias(alias, "IXTATRA");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(Boolean result) {

        }

    }
}
