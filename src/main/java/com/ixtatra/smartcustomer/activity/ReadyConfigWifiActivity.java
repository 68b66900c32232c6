/*
 * Shows the first step of the WiFi setup flow and, on submit, opens EasyConfigActivity with the
 * type extra set to 7.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.TextUtil;

/*
 * 手机配置WIFI提示界面
 * 逻辑:跳到WIFI配置,
 */
public class ReadyConfigWifiActivity extends BasicActivity {
	@Bind(R.id.tv_title)
	TextView tvTitle;
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ready_config_wifi);
		ButterKnife.bind(this);
		// Resetting the counter before incrementing it makes this screen step 1, so the title's
		// prefix is Comments.tip formatted with the number text for 1.
		Comments.step=0;
		Comments.step++;
		String tip = String.format(Comments.tip, TextUtil.getNumText(Comments.step));
		title = tip + "WIFI配置提示";
		tvTitle.setText(title);
	}

	@OnClick(R.id.btn_submit)
	void gotoNext() {
		Intent intent=new Intent(ReadyConfigWifiActivity.this,EasyConfigActivity.class);
		Bundle data=new Bundle();
		data.putInt("type", 7);
		intent.putExtras(data);
		startActivity(intent);
	}
}
