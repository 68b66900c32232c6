/*
 * Edits one user property passed in by intent: a title, an integer `key` and the current value. On
 * submit it validates the text as a name (key 1) or an email (key 2) and writes it into the cached
 * user, flagging it changed. The screen closes on unchanged or valid input and stays open after an
 * error toast.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartmgr.common.util.StringUtils;

public class PropertyActivity extends BasicActivity {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.et_value)
    EditText mEtValue;

    private String title;
    private int key;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        ButterKnife.bind(this);
        // This placeholder title is replaced at once by the intent's title in `initData`.
        mTvTitle.setText("设置");
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initData() {
        Intent intent = getIntent();
        // `key` defaults to 1, the name field, when the intent lacks it.
        key = intent.getIntExtra("key", 1);
        title = intent.getStringExtra("title");
        value = intent.getStringExtra("value");
        mTvTitle.setText(title);
        mEtValue.setText(value);
    }

    @OnClick(R.id.btn_submit)
    void save() {
        String s = mEtValue.getText().toString();
        // Unchanged text just closes the screen. A null `value` never equals the text, so it goes
        // on to validation.
        if (!s.equals(value)) {
            // A key other than 1 or 2 changes nothing and only closes the screen.
            if (key == 1) {
                if (!StringUtils.isSafeName(s)) {
                    TipsToastUtil.error(this, "输入非法，请重新输入");
                    return;
                }
                MemoryCache.getUser().setName(s);
                // Marks the cached user as modified.
                MemoryCache.getUser().setChange(true);
            } else if (key == 2) {
                if (!StringUtils.isValidEmail(s)) {
                    TipsToastUtil.error(this, "输入非法，请重新输入");
                    return;
                }
                MemoryCache.getUser().setEmail(s);
                MemoryCache.getUser().setChange(true);
            }
        }
        // Reached only for unchanged or valid input, because invalid input returns early.
        finish();
    }
}
