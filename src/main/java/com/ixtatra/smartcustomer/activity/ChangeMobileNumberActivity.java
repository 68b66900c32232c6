/*
 * Lets a user move their account to a new mobile number in two steps. sendValidateCode validates
 * the number and sends a GET asking the server to send a code. Its handler starts a countdown that
 * keeps the send button disabled until the countdown ends. save validates the number, code and
 * password and sends them in a PUT. On success the cached user is dropped and the screen closes.
 * onDestroy cancels the shared countdown timer.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.ValidateUtil;
import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号码页面
 *
 * @className：ChangeMobileNumberActivity
 * @packageName：com.ixtatra.smartcustomer.activity
 */
public class ChangeMobileNumberActivity extends BasicActivity {
    /**
     * 标题
     */
    @Bind(R.id.tv_title)
    TextView mTvTitle;

    /**
     * 新手机号码
     */
    @Bind(R.id.et_mobile_number)
    FormEditText mEtMobileNumber;

    /**
     * 验证码
     */
    @Bind(R.id.et_validate_code)
    FormEditText mEtValidateCode;

    /**
     * 密码
     */
    @Bind(R.id.et_password)
    FormEditText mEtPassword;

    /**
     * 发送验证码按钮
     */
    @Bind(R.id.btn_send_validate_code)
    Button mBtnSendValidateCode;

    /**
     * Set by save from the entered number. sendValidateCode uses a local variable of the same name
     * instead.
     */
    private String pn;

    /**
     * Holds the running countdown so that onDestroy can cancel it. It is replaced each time a new
     * countdown starts.
     */
    private CountDownTimer validateCodeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_number);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        mTvTitle.setText("修改账号");
    }

    @OnClick(R.id.btn_send_validate_code)
    void sendValidateCode() {
        // Only the number is checked here, because the code and password are not needed until
        // save.
        boolean allValid = ValidateUtil.validate(mEtMobileNumber);
        if (allValid) {
            String pn = mEtMobileNumber.getText().toString();
            // The check value is the 16-character MD5 of the number with a shared constant
            // appended, and it is sent as the crc parameter.
            String crc = Md5Util.Md5_16(pn + Consts.VERIF_CRC_CODE);
            String url = serverAddress + "/acc/pn/code?" + getSecurityUrl() + "&pn=" + pn + "&crc=" + crc;
            new HttpConnectionUtil(sendValidateCodeHandler).get(url);
        }
    }

    @OnClick(R.id.btn_submit)
    void save() {
        boolean allValid = ValidateUtil.validate(mEtMobileNumber, mEtValidateCode, mEtPassword);
        if (allValid) {
            pn = mEtMobileNumber.getText().toString();
            Map<String, String> body = new HashMap<String, String>();
            body.put("code", mEtValidateCode.getText().toString());
            body.put("pwd", mEtPassword.getText().toString());
            // The number travels in the query string, while the code and password go in a JSON
            // body with the keys code and pwd.
            String url = serverAddress + "/acc/pn/change?" + getSecurityUrl() + "&pn=" + pn;

            new HttpConnectionUtil(saveHandler).put(url, JsonUtil.toJson(body));
        }
    }

    HttpHandler sendValidateCodeHandler = new HttpHandler(this, "发送中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<Integer> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Integer>>() {
            });
            TipsToastUtil.success(ChangeMobileNumberActivity.this, result.getMsg());
            // Starts a countdown of 1000 * 60 = 60000 ms that ticks once per second.
            validateCodeCount = new ValidateCodeCount(1000 * 60, 1000).start();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            RESTResult<Integer> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Integer>>() {
            });
            // For code -3, data holds the seconds still to wait, so the countdown resumes from
            // there. For example, data 45 gives 45000 ms. Other failures start no timer.
            if (result.getCode() == -3) {
                validateCodeCount = new ValidateCodeCount(result.getData() * 1000, 1000).start();
            }
        }
    };

    HttpHandler saveHandler = new HttpHandler(this, "保存中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<Object> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Object>>() {
            });
            TipsToastUtil.success(ChangeMobileNumberActivity.this, result.getMsg());

            MemoryCache.setUser(null);
            ChangeMobileNumberActivity.this.finish();
        }
    };

    /**
     * Drives the send button's label and clickable state while a resend is blocked.
     */
    class ValidateCodeCount extends CountDownTimer {

        ValidateCodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its blue label once the time runs out.
            mBtnSendValidateCode.setClickable(true);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.blue));
            mBtnSendValidateCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again and shows the whole seconds left. For example,
            // 59400 ms left shows 59 because the integer division truncates.
            mBtnSendValidateCode.setClickable(false);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.grey));
            mBtnSendValidateCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no countdown was ever started. Cancelling it stops ticks from
        // changing the button of a destroyed screen.
        if (validateCodeCount != null) {
            validateCodeCount.cancel();
        }
    }
}
