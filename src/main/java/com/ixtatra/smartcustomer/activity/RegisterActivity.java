/*
 * Drives one screen that either registers a phone account or resets its password, chosen by the
 * int extra "type" (1 registers, 2 resets). sendValidateCode checks the mobile field and requests
 * an SMS code; its handler starts a countdown that greys out the send button until a resend is
 * allowed. submit checks all three fields and posts the code and password as JSON. registerHandler
 * and resetHandler both save the returned credentials to UserPreferences and open MainNewActivity.
 * The countdown is kept in a field so onDestroy can cancel it.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.UserPreferences;
import com.ixtatra.smartcustomer.util.ValidateUtil;
import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.AuthRSP;

import de.devland.esperandro.Esperandro;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册，重置
 */

public class RegisterActivity extends BasicActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.et_mobile_number)
    FormEditText etMobileNumber;

    @Bind(R.id.et_password)
    FormEditText etPassword;

    @Bind(R.id.cb_show_password)
    CheckBox cbShowPassword;

    @Bind(R.id.et_validate_code)
    FormEditText etValidateCode;

    @Bind(R.id.btn_send_validate_code)
    Button btnSendValidateCode;

    @Bind(R.id.bt_re_submit)
    Button btReSubmit;

    /**
     * 1 means register and 2 means reset; any other value gets the reset labels, but no request is
     * sent for it.
     */
    private int type;
    private String resetTitle = "重置密码";
    private String registerTitle = "注册用户";
    private String registerButton = "立即注册";
    /**
     * Holds the running countdown so onDestroy can cancel it; each new countdown replaces the
     * stored reference.
     */
    private CountDownTimer validateCodeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both modes share this one layout, and only the title and button text differ.
        setContentView(R.layout.activity_resetpwd);

        // view injection with Butterknife
        ButterKnife.bind(this);

        // The starting intent must carry extras, because getExtras() returns null when it has
        // none; if the "type" key is missing, getInt returns 0, which shows the reset labels.
        type = getIntent().getExtras().getInt("type");

        if (type == 1 ) {
            tvTitle.setText(registerTitle);
            btReSubmit.setText(registerButton);
        } else {
            tvTitle.setText(resetTitle);
            btReSubmit.setText(resetTitle);
        }

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from changing the send button after the activity has been
        // destroyed.
        if (validateCodeCount != null) {
            validateCodeCount.cancel();
        }
    }

    private void initData(){

    }
    //获取验证码
    @OnClick(R.id.btn_send_validate_code)
    void sendValidateCode(){

        boolean allValid;

        // Only the phone number has to be valid to request a code; the code and password are
        // checked later in submit.
        allValid = ValidateUtil.validate(etMobileNumber);

        if(allValid){

            String pn = etMobileNumber.getText().toString();
            // The crc parameter is Md5Util.Md5_16 of the phone number with Consts.VERIF_CRC_CODE
            // appended, and it is sent next to the raw number.
            String crc = Md5Util.Md5_16(pn + Consts.VERIF_CRC_CODE);
            LogFactory.createLog().d("pn:"+pn);
            LogFactory.createLog().d("crc:"+crc);
            // Reset requests go to the forget endpoint and registration to the reg endpoint; both
            // send accountType=1 and share sendValidateCodeHandler.
            if(type == 2){

                String url = restUrl + "/acc/forget/code"
                        + "?pn=" + pn + "&crc=" + crc + "&" +
                        "accountType=1";

                new HttpConnectionUtil(sendValidateCodeHandler).get(url);


            }else if (type == 1){

                String url = restUrl + "/acc/reg/code"
                        + "?pn=" + pn + "&crc=" + crc + "&" +
                        "accountType=1";

                new HttpConnectionUtil(sendValidateCodeHandler).get(url);
            }
        }
    }

    @OnCheckedChanged(R.id.cb_show_password)
    void showPasswordCheckedChange(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text and unchecked masks it again.
        if (isChecked) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }



    /**
     * Countdown that blocks resending: each tick keeps the send button unclickable and grey and
     * shows the seconds left, and onFinish makes it clickable and blue again.
     */
    class ValidateCodeCount extends CountDownTimer {

        ValidateCodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enabling the button here is what lets the user ask for another code.
            btnSendValidateCode.setClickable(true);
            btnSendValidateCode.setTextColor(getResources().getColor(R.color.blue));
            btnSendValidateCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 不可以点击
            btnSendValidateCode.setClickable(false);
            btnSendValidateCode.setTextColor(getResources().getColor(R.color.grey));
            // Integer division gives whole seconds: for example, 45,800 ms left shows "45秒后重新发送".
            btnSendValidateCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    /**
     * The "发送中..." text is passed to HttpHandler along with the activity; each override calls the
     * base method before its own work.
     */
    HttpHandler sendValidateCodeHandler = new HttpHandler(this, "发送中...") {

        @Override
        protected void succeeded(String json) {

            super.succeeded(json);

            RESTResult<AuthRSP> result = JsonUtil.toObject(
                    json,
                    new TypeReference<RESTResult<AuthRSP>>() {
                    });

            TipsToastUtil.success(RegisterActivity.this, result.getMsg());

            // A successful send starts a 60-second countdown that ticks every second; start()
            // returns the timer, so it can be stored for onDestroy.
            validateCodeCount = new ValidateCodeCount(60000L, 1000L).start();

        }

        @Override
        protected void failed(String json){
            super.failed(json);
            RESTResult<AuthRSP> result = JsonUtil.toObject(
                    json,
                    new TypeReference<RESTResult<AuthRSP>>() {
                    });
            // For result code -3, the data's wait value in seconds sets the countdown length: a
            // wait of 30 gives 30,000 ms. Other failure codes start no countdown.
            if(result.getCode() == -3){
                validateCodeCount = new ValidateCodeCount(result.getData().getWait()*1000, 1000).start();
            }
        }
    };
    //提交
    @OnClick(R.id.bt_re_submit)
    void submit(){

        boolean allValid;

        // All three fields must pass validation before anything is sent.
        allValid = ValidateUtil.validate(etMobileNumber,  etValidateCode, etPassword);

        if(allValid){
            // Registration posts {"code","pwd"} as JSON, while the phone number, model=1 and
            // accountType=1 travel in the query string.
            if (type == 1) {
                String pn = etMobileNumber.getText().toString();
                String code = etValidateCode.getText().toString();
                String pwd = etPassword.getText().toString();

                // The loading dialog opened here is dismissed by registerHandler on success and by
                // each of its failure callbacks.
                LoadingDialogUtil.show(this, "注册中...");

                Map<String, String> body = new HashMap<String, String>();
                body.put("code", code);
                body.put("pwd", pwd);
                String url = restUrl + "/acc/reg/confirm" + "?pn=" + pn + "&model=1" + "&accountType=1";
                new HttpConnectionUtil(registerHandler).post(url, JsonUtil.toJson(body));
            } else if (type == 2) {

                String pn = etMobileNumber.getText().toString();
                String code = etValidateCode.getText().toString();
                String pwd = etPassword.getText().toString();

                LoadingDialogUtil.show(this, "重置中...");

                Map<String, String> body = new HashMap<String, String>();
                body.put("code", code);
                body.put("pwd", pwd);
                // Unlike registration, the reset URL carries no accountType parameter, and the
                // reply goes to resetHandler.
                String url = restUrl + "/acc/forget/upt" + "?pn=" + pn + "&model=1";
                new HttpConnectionUtil(resetHandler).post(url, JsonUtil.toJson(body));

            }

        }
    }

    /**
     * On success, registration logs the user straight in: the returned auth data is saved to
     * preferences and the main screen opens. Every failure path only closes the loading dialog.
     */
    HttpHandler registerHandler = new HttpHandler(this){

        @Override
        protected void succeeded(String json) {

            super.succeeded(json);

            RESTResult<AuthRSP> result = JsonUtil.toObject(
                    json,
                    new TypeReference<RESTResult<AuthRSP>>() {
                    });

            AuthRSP authRSP = result.getData();

            UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, RegisterActivity.this);
            // Device id, security key, server host and nickname from the reply are written to
            // UserPreferences.
            preferences.deviceId(authRSP.getDid());
            preferences.securityKey(authRSP.getSecurity());
            preferences.serverAddress(authRSP.getHost());
            preferences.nickName(authRSP.getName());
            Enterprise e = authRSP.getEp();
            // Enterprise values are written only when the reply includes an enterprise; if it has
            // none, any enterprise values already stored are left as they were.
            if(e != null) {
                preferences.enterpriseId(e.getId());
                preferences.enterpriseName(e.getName());
                preferences.enterpriseTag(e.getTag());
                preferences.enterprisewxCode(e.getWxCode());
            }

            LoadingDialogUtil.dismiss();

            Intent intent = new Intent(RegisterActivity.this, MainNewActivity.class);

            // The main screen is started before finish(), so pressing back there does not return
            // to this form.
            startActivity(intent);

            finish();

        }

        @Override
        protected void failed(String json) {

            super.failed(json);

            // Each of failed, exception and error dismisses the dialog so it does not stay on
            // screen after a request that did not succeed.
            LoadingDialogUtil.dismiss();

        }

        @Override
        protected void exception() {

            super.exception();

            LoadingDialogUtil.dismiss();

        }

        @Override
        protected void error() {

            super.error();

            LoadingDialogUtil.dismiss();
        }

    };

    /**
     * A successful reset is handled exactly like registration: the returned credentials are stored
     * and MainNewActivity opens, so resetting also logs the user in.
     */
    HttpHandler resetHandler = new HttpHandler(this){

        @Override
        protected void succeeded(String json) {

            super.succeeded(json);

            RESTResult<AuthRSP> result = JsonUtil.toObject(
                    json,
                    new TypeReference<RESTResult<AuthRSP>>() {
                    });


            AuthRSP authRSP = result.getData();

            UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, RegisterActivity.this);
            preferences.deviceId(authRSP.getDid());
            preferences.securityKey(authRSP.getSecurity());
            preferences.serverAddress(authRSP.getHost());
            preferences.nickName(authRSP.getName());
            Enterprise e = authRSP.getEp();
            // As with registration, enterprise preferences change only when the reply contains an
            // enterprise.
            if(e != null) {
                preferences.enterpriseId(e.getId());
                preferences.enterpriseName(e.getName());
                preferences.enterpriseTag(e.getTag());
                preferences.enterprisewxCode(e.getWxCode());
            }

            LoadingDialogUtil.dismiss();

            Intent intent = new Intent(RegisterActivity.this, MainNewActivity.class);
            startActivity(intent);
            finish();

        }

        @Override
        protected void failed(String json) {

            super.failed(json);
            LoadingDialogUtil.dismiss();

        }

        @Override
        protected void exception() {

            super.exception();
            LoadingDialogUtil.dismiss();

        }

        @Override
        protected void error() {

            super.error();
            LoadingDialogUtil.dismiss();
        }

    };

}
