/*
 * Shows the first step of the device setup flow as a numbered title; the submit button hands the
 * cached QR value to StepUtil, which decides the next screen.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.StepUtil;
import com.ixtatra.smartcustomer.util.TextUtil;

/*
 * 扫描二维码提示界面
 * 逻辑:跳到扫描二维码(CaptureActivity)
 */
public class ScanQrNewActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_new_qr);
		ButterKnife.bind(this);
		// The step counter is reset to 0 and then incremented, so this screen is always step 1,
		// and the tip format receives the text for 1.
		Comments.step = 0;
		Comments.step++;
		String tip = String.format(Comments.tip, TextUtil.getNumText(Comments.step));
		((TextView) findViewById(R.id.tv_title)).setText(tip + "扫描二维码");
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StepUtil.instance().goToWhere(ScanQrNewActivity.this, MemoryCache.getQr(), null, null);
			}
		});
	}
}
