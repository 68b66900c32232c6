/*
 * Lets the user type a new password twice and, once ValidateUtil accepts both fields and the two
 * texts match, stores it on the user object held by MemoryCache, sets that user's two change flags
 * and closes the screen. A mismatch shows an error toast and keeps the screen open. Nothing is
 * sent over the network here.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.ValidateUtil;

public class ChangePasswordActivity extends BasicActivity {

	@Bind(R.id.tv_title)
	TextView mTvTitle;
	@Bind(R.id.et_password)
	FormEditText mEtPassword;
	@Bind(R.id.et_repeat_password)
	FormEditText mEtRepeatPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_password);
		// Binding has to follow setContentView because the binder looks the ids up in the inflated
		// layout, and initData relies on mTvTitle already being set.
		ButterKnife.bind(this);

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
		mTvTitle.setText("修改密码");
	}

	@OnClick(R.id.btn_submit)
	void save() {
		// When validation fails, save makes no further changes and the screen stays open.
		boolean allValid = ValidateUtil.validate(mEtPassword, mEtRepeatPassword);
		if (allValid) {
			String password = mEtPassword.getText().toString();
			String repeatPassword = mEtRepeatPassword.getText().toString();
			// The comparison is exact and case-sensitive, so "abc " and "abc" count as different
			// and are rejected.
			if (!password.equals(repeatPassword)) {
				TipsToastUtil.error(this, "两次输入的密码不相同");
			} else {
				// The password is stored exactly as typed, and both flags are set to true before
				// finish() closes the screen.
				MemoryCache.getUser().setPwd(password);
				MemoryCache.getUser().setChange(true);
				MemoryCache.getUser().setPasswordChange(true);
				finish();
			}
		}
	}

}
