/*
 * Runs the login screen. It validates the phone number and password, posts them to the account
 * login endpoint, and on success copies the returned identity and enterprise data into
 * Esperandro-backed UserPreferences before opening MainNewActivity. The reply arrives through one
 * of loginHandler's four callbacks, and each callback dismisses the loading dialog that login
 * showed. The Back key is intercepted so that a second press within two seconds exits the app.
 * reset and register both open RegisterActivity, passing type 2 or 1.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.ActivityManager;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.UserPreferences;
import com.ixtatra.smartcustomer.util.ValidateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.AuthRSP;

import de.devland.esperandro.Esperandro;

import java.util.Collections;

public class LoginNewActivity extends BasicActivity{

    @Bind(R.id.et_mobile_number)FormEditText mEtMobileNumber;
    @Bind(R.id.et_password)FormEditText mEtPassword;
    @Bind(R.id.btn_submit_login)Button mBtnSubmit;
    @Bind(R.id.tv_return) TextView tvReturn;
    @Bind(R.id.tv_title) TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_new);
        ButterKnife.bind(this);

        tvTitle.setText("登录");
    }

    /**
     * Holds the time of the last Back press that showed the toast. Its starting value of 0 makes
     * the first press always show the toast, since the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Back is always consumed here, so the default handling never finishes this activity;
            // exit alone decides what happens.
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * 退出系统
     */
    private void exit() {
        // Example: a press at 10000 ms shows the toast and sets exitTime to 10000. A press at
        // 11500 gives 1500, which is not above 2000, so the app exits. A press at 12500 instead
        // gives 2500, which shows the toast again and restarts the window. A gap of exactly 2000
        // also exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().exitApp(LoginNewActivity.this);
        }
    }


    @OnClick(R.id.btn_submit_login)
    void login(){
        // When validation fails, no dialog is shown and no request is made.
        boolean allValid = ValidateUtil.validate(mEtMobileNumber, mEtPassword);
        if(allValid) {
            String pn = mEtMobileNumber.getText().toString();
            String pwd = mEtPassword.getText().toString();

            // The dialog is shown before the request starts and is closed only by the loginHandler
            // callbacks.
            LoadingDialogUtil.show(this, "登录中...");

            int model = 129;
            // Uri.encode percent-encodes the number, so characters such as "+" or "&" cannot break
            // the query; for example, "+86 138" becomes "%2B86%20138". The password is kept out of
            // the URL, and model is always sent as 129.
            String url = restUrl + "/acc/login?pn=" + Uri.encode(pn) + "&model=" + model;
            HttpConnectionUtil connection = new HttpConnectionUtil(loginHandler);
            // The body is a one-key JSON object holding pwd. A new HttpConnectionUtil is created
            // for each attempt, and all of them report to the same loginHandler.
            connection.post(url, JsonUtil.toJson(Collections.singletonMap("pwd", pwd)));
        }
    }


    /**
     * Created along with the activity and shared by every login attempt. Each override calls the
     * HttpHandler super method first and then dismisses the loading dialog.
     */
    HttpHandler loginHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            LoadingDialogUtil.dismiss();

            //获取返回值并处理
            RESTResult<AuthRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>(){});
            // The reply's data supplies the device id, security key, server address and nickname,
            // which are written to preferences next.
            AuthRSP authRSP = result.getData();

            //保存个人基本信息
            UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, LoginNewActivity.this);
            preferences.deviceId(authRSP.getDid());
            preferences.securityKey(authRSP.getSecurity());
            preferences.serverAddress(authRSP.getHost());
            preferences.nickName(authRSP.getName());

            //保存企业信息
            Enterprise enterprise = authRSP.getEp();
            // Enterprise values are written only when the reply includes one; otherwise any
            // enterprise values already in preferences stay as they were.
            if(enterprise != null) {
                preferences.enterpriseId(enterprise.getId());
                preferences.enterpriseName(enterprise.getName());
                preferences.enterpriseTag(enterprise.getTag());
                preferences.enterprisewxCode(enterprise.getWxCode());
            }

            //跳转
            Intent intent = new Intent(LoginNewActivity.this, MainNewActivity.class);
            startActivity(intent);
            // Finishing after starting MainNewActivity takes the login screen off the back stack,
            // so Back from the main screen does not return here.
            finish();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);

            RESTResult<AuthRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>(){});

            LoadingDialogUtil.dismiss();
            // The server's msg is shown when it has text; otherwise a generic failure message is
            // used.
            if(StringUtils.isEmpty(result.getMsg())){
                TipsToastUtil.error(LoginNewActivity.this, "登录失败");
            }else {
                TipsToastUtil.error(LoginNewActivity.this, result.getMsg());
            }
        }

        @Override
        protected void exception() {
            super.exception();

            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(LoginNewActivity.this, "登录失败");
        }

        @Override
        protected void error() {
            super.error();

            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(LoginNewActivity.this, "登录失败");
        }
    };

    @OnClick(R.id.tv_return)
    void returnTo(){
        // The return text simply finishes the activity and skips the two-press check that the Back
        // key goes through.
        finish();
    }



    @OnClick(R.id.bt_reset)
    void reset(){
        Intent intent = new Intent(this,RegisterActivity.class);
        Bundle bundle = new Bundle();
        // The type value is the only difference between the reset and register intents; reset
        // passes 2 and register passes 1.
        bundle.putInt("type",2);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.bt_registe)
    void register(){
        Intent intent = new Intent(this,RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",1);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
