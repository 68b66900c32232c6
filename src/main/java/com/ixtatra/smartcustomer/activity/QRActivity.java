/*
 * Shows the WeChat QR code for the account's enterprise and, when the user completes, binds the
 * current device to an account on the server. showEnter picks the code, then looks for its image
 * in a shared memory cache, then in a PNG file under the cache directory, and downloads it only
 * when both miss; qrHandler then caches and saves the downloaded image. goToNext sends a PUT with
 * the device request, and addDeviceHandler compares the returned account with the static bindAID
 * to show either a success dialog or an ownership warning, both leading home.
 */
package com.ixtatra.smartcustomer.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.view.SuccessShowDialog;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Account;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Enterprise;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;
import com.ixtatra.smartmgr.entities.resp.DeviceRSP;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.apache.commons.lang3.StringUtils;

/*
 * 微信二维码显示界面,逻辑:完成;
 */
public class QRActivity extends BasicActivity {
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.iv_qr)
	ImageView ivQr;
	@Bind(R.id.btn_complete)
	Button btnComplete;
	@Bind(R.id.ll_top_tips)
	LinearLayout llTopTips;
	@Bind(R.id.ll_bottom_tips)
	LinearLayout llBottomTips;
	@Bind(R.id.tv_text2)
	TextView tv_text2;
	/**
	 * Suffix for the cached image file, named cacheDir/<wxCode>.png by both the reader and the
	 * writer.
	 */
	private String pic_png = ".png";
	/**
	 * Template whose %s is replaced by wxCode in showEnter, and the formatted text is stored back
	 * into this field.
	 */
	private String text2 = "或者在微信里直接搜索'%s',关注官方微信";
	String wxCode;
	String defaultDir;
	Bitmap bitmap_last;
	HttpHandler enterpriseHandler = new HttpHandler(this) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			LoadingDialogUtil.dismiss();
			RESTResult<Enterprise> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Enterprise>>() {
					});
			Enterprise enter = result.getData();
			showEnter(enter);
		}

		@Override
		protected void failed(String json) {
			super.failed(json);
			showTopTips();
		}

		@Override
		protected void exception() {
			super.exception();
			showTopTips();
		}

		@Override
		protected void error() {
			super.error();
			showTopTips();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		// Advances the shared step counter, which ReadyConfigWifiActivity resets to 0 at the start
		// of the flow.
		Comments.step++;
		tvTitle.setText(Comments.last + "微信关注");
		// 初始为未设定二维码
		showTopTips();
		// A fresh Enterprise carries only the stored WeChat code, so showEnter takes its first
		// branch whenever preferences return a non-null value.
		Enterprise enter = new Enterprise();// 经销商只在登录时随AuthRSP.ep而来
		enter.setWxCode(preferences.enterprisewxCode());
		showEnter(enter);
	}

	private void showTopTips() {
		llTopTips.setVisibility(View.VISIBLE);
		llBottomTips.setVisibility(View.GONE);
		ivQr.setVisibility(View.GONE);
	}

	private void showEnter(Enterprise enter) {
		// A non-null code on the enterprise wins, even if it is empty. Only otherwise is the code
		// from the enterprise's WeChat settings used, and then only if it is non-empty; if neither
		// applies, wxCode keeps its earlier value.
		if (enter.getWxCode() != null) {
			wxCode = enter.getWxCode();
		} else if (enter.getUsing() != null && enter.getUsing().getWechat() != null
				&& !StringUtils.isEmpty(enter.getUsing().getWechat().getWxCode())) {
			wxCode = enter.getUsing().getWechat().getWxCode();
		}
		text2 = String.format(text2, wxCode);
		tv_text2.setText(text2);
		defaultDir = getCacheDir().getAbsolutePath();
		// An empty or null code leaves the tips shown and the QR hidden.
		if (com.ixtatra.smartmgr.common.util.StringUtils.isEmpty(wxCode)) {
			showTopTips();
		} else {
			llTopTips.setVisibility(View.GONE);
			llBottomTips.setVisibility(View.VISIBLE);
			ivQr.setVisibility(View.VISIBLE);
			Bitmap bmp = null;
			// The memory cache holds soft references, so an entry may exist while its bitmap has
			// been reclaimed, which leaves bmp null.
			if (Comments.sImageCache.containsKey(wxCode)) {
				synchronized (Comments.sImageCache) {
					SoftReference<Bitmap> softReference = Comments.sImageCache.get(wxCode);
					if (softReference != null) {
						bmp = softReference.get();
						ivQr.setImageBitmap(bmp);
					}
				}
			}
			if (bmp == null) {// 内存里没有或已被回收: 先找文件, 再下载
				Bitmap bm = getBitmapFromFile();
				if (bm == null) {
					getQR(baseUrl + wxCode);
				} else {
					ivQr.setImageBitmap(bm);
				}
			}
		}

	}

	/**
	 * Returns null when the file is absent, because the FileNotFoundException is caught as an
	 * IOException, or when BitmapFactory cannot decode the file.
	 */
	private Bitmap getBitmapFromFile() {
		String filepath = defaultDir + "/" + wxCode + pic_png;
		FileInputStream is;
		Bitmap bitmap;
		try {
			is = new FileInputStream(filepath);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * The system property, when set, replaces the default prefix, and the request URL is this
	 * prefix with wxCode appended.
	 */
	private String baseUrl = System.getProperty("weixin.qr.url", "http://open.weixin.qq.com/qr/code/?username=");

	private void getQR(String url) {
		new HttpConnectionUtil(qrHandler).getPicture(url);
	}

	/**
	 * Handles the downloaded image: it shows it, puts it in the memory cache under wxCode and
	 * writes it as a PNG, so the next showEnter finds it without a download.
	 */
	HttpHandler qrHandler = new HttpHandler(this) {
		protected void succeeded(android.graphics.Bitmap bitmap) {
			super.succeeded(bitmap);
			bitmap_last = bitmap;
			ivQr.setImageBitmap(bitmap);
			Comments.sImageCache.put(wxCode, new SoftReference<Bitmap>(bitmap));
			try {
				String filename = defaultDir + "/" + wxCode + pic_png;
				savePicture(filename, bitmap);
			} catch (Exception e) {
			}
		}
	};

	@OnClick(R.id.btn_complete)
	void goToNext() {
		// With neither a pending request nor a device there is nothing to bind, so only a toast is
		// shown.
		if (MemoryCache.getWaterMaleREQ() == null && MemoryCache.getDevice() == null) {
			TipsToastUtil.smile(this, "无设备，不能完成");
		} else {
			WaterMaleREQ wr = null;
			// Without a stored request, a new one is built that carries only the cached device.
			if (MemoryCache.getWaterMaleREQ() == null) {
				 wr = new WaterMaleREQ();
				wr.setDevice(MemoryCache.getDevice());
			} else {
				wr = MemoryCache.getWaterMaleREQ();
			}
			// bindAID is static so that addDeviceHandler can compare the returned account against
			// the same id that was sent as cid.
			bindAID=dId;
			if(MemoryCache.getQr()!=null&&MemoryCache.getQr().getFlow()==GenericEnums.QRFlowType.SETUP_WP_SHARE_LEASE&&!StringUtils.isEmpty(MemoryCache.getEid())){//流程4且有企业ID时绑定到企业ID
				bindAID=MemoryCache.getEid();
			}
			String url = serverAddress + "/ep/updatebrandver" +"?cid="+bindAID+"&"+ getSecurityUrl();
			new HttpConnectionUtil(addDeviceHandler).put(url, JsonUtil.toJson(wr));
		}

	}
	static String bindAID;
	private HttpHandler addDeviceHandler = new HttpHandler(QRActivity.this) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<DeviceRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<DeviceRSP>>() {
			});
			Account account = result.getData().getAccount();
			Device device = result.getData().getDevice();
			// StringUtils.equals is null-safe, so a null account id matches only a null bindAID. A
			// match means the device now belongs to the requested account; anything else means
			// another account owns it.
			if (StringUtils.equals(account.getId(),bindAID)) {
				Comments.putDevice(device);
				String showMsg = "设备" + device.getName() + "已经成功绑定到了客户" + account.getName() + "的账号里.";
				showSucc(showMsg);
			} else {
				new IosAlertDialog(QRActivity.this).builder().setTitle("分享设备提示")
						.setMsg("您好，您所搜索到的设备已经被 " + account.getName() + " 所拥有,在他分享该设备后您才可以使用该设备")
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								goHome();
							}
						}).show();
			}
		}
		@Override
		protected void failed(String json) {
			super.failed(json);
			TipsToastUtil.error(QRActivity.this, "绑定设备失败");
		}

		@Override
		protected void exception() {
			super.exception();
			TipsToastUtil.error(QRActivity.this, "绑定设备失败");
		}

		@Override
		protected void error() {
			super.error();
			TipsToastUtil.error(QRActivity.this, "绑定设备失败");
		}
	};

	private void showSucc(String showMsg) {
		// The dialog cannot be cancelled, so the only way to leave it is the button, which calls
		// goHome.
		SuccessShowDialog success = new SuccessShowDialog(QRActivity.this).builder();
		success.setCancelable(false);
		success.setShowTitle(true);
		success.setShowMessage(showMsg);
		success.setPositiveButton("确  定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		success.show();
	}

	private HttpHandler completeHandler = new HttpHandler(this, true) {
		@Override
		protected void succeeded(String result) {
			Comments.receive_change = true;
			Comments.complete_change = true;
			goHome();
		}
	};

	private void savePicture(String filename, Bitmap bm) {
		try {
			FileOutputStream out = new FileOutputStream(filename);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
		}
	}
}
