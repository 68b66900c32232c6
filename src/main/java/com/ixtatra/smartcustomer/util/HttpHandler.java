/*
 * Handler subclass that receives the Messages sent by HttpConnectionUtil and maps them to
 * overridable callbacks. MSG_SUCCESS text is parsed as a RESTResult. Code 0 calls succeeded(json),
 * any other code calls failed, and empty text or a null parse result calls exception(). MSG_ERROR
 * calls error(), and the two image messages call the matching succeeded overload. Subclasses
 * override these hooks, plus otherHandleMessage, which runs after text and error handling. The
 * constructors decide whether a loading dialog shows between MSG_START and the result, and whether
 * toasts appear.
 */
package com.ixtatra.smartcustomer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.entity.ShowImage;
import com.ixtatra.smartmgr.entities.def.RESTResult;

public class HttpHandler extends Handler {

	public static final int MSG_START = 0;
	public static final int MSG_ERROR = 1;
	public static final int MSG_SUCCESS = 2;
	public static final int MSG_PICTURE = 6;//Bitmap
	public static final int MSG_GET_SUCCESS = 7;//ShowImage

	private static final CommonLog log = LogFactory.createLog(HttpHandler.class.getSimpleName());

	/**
	 * The last parsed response. failed reads it, so it is only valid after MSG_SUCCESS has set it.
	 */
	private RESTResult result;

	private boolean showLoading = false;

	private String msg;

	private Context context;

	private boolean showTips = true;

	public boolean isShowTips() {
		return showTips;
	}

	/**
	 * A null context falls back to the application context, so toasts and broadcasts still have
	 * one.
	 */
	public HttpHandler(Context context) {
		if (context == null) {
			this.context = CustomApplication.getContext();
		} else {
			this.context = context;
		}
	}

	/**
	 * Only this constructor turns the loading dialog on, using msg as its text.
	 */
	public HttpHandler(Context context, String msg) {
		this(context);
		this.showLoading = true;
		this.msg = msg;
	}

	public HttpHandler(Context context, boolean showTips) {
		this(context);
		this.showTips = showTips;
	}

	/**
	 * Tips are off here, whereas the context constructors leave them on unless told otherwise.
	 */
	public HttpHandler() {
		this.context = CustomApplication.getContext();
		this.showTips = false;
	}

	protected void start() {
		LoadingDialogUtil.show(context, msg);
	}

	protected void succeeded(String json) {
	}

	protected void succeeded(Bitmap bitmap) {
	}

	protected void succeeded(ShowImage showImage) {
	}

	protected void failed(String json) {
		// Code -99 shows the other-device login warning and broadcasts "security_key_invalid" with
		// handleid 73; any other non-zero code toasts the server's message.
		if (result.getCode() == -99) {
			if (isShowTips())
				TipsToastUtil.error(context, "您的帐号已在另一台设备登录,如非本人操作,则密码可能已经泄露,建议尽快修改密码");
			Intent myIntent_s = new Intent("security_key_invalid");
			myIntent_s.putExtra("handleid", 73);
			if (context != null)
				context.sendBroadcast(myIntent_s);
		} else {
			if (context != null) {
				if (isShowTips())
					TipsToastUtil.error(context, result.getMsg());
			}
		}
	}

	protected void exception() {
		if (isShowTips())
			TipsToastUtil.error(context, "系统异常");
	}

	protected void error() {
		if (isShowTips())
			TipsToastUtil.error(context, "网络异常");
	}

	protected void otherHandleMessage(Message message) {

	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case MSG_START:
			log.d("http connection start.");
			if (showLoading) {
				start();
			}
			break;
		case MSG_ERROR:
			if (showLoading) {
				LoadingDialogUtil.dismiss();
			}
			Exception e = (Exception) message.obj;
			e.printStackTrace();
			log.e("http connection error:" + e.getMessage());
			error();
			otherHandleMessage(message);
			break;
		case MSG_SUCCESS:
			if (showLoading) {
				LoadingDialogUtil.dismiss();
			}
			String json = (String) message.obj;
			// HttpConnectionUtil sends an empty string for a non-200 status or a missing body.
			if (!json.equals("")) {
				log.d("http connection succeed:" + json);
				result = JsonUtil.toObject(json, new TypeReference<RESTResult>() {
				});
				if (result != null) {
					if (result.getCode() == 0) {
						succeeded(json);
					} else {
						failed(json);
					}
				} else {
					exception();
				}
			} else {
				log.e("server error.");
				exception();
			}
			otherHandleMessage(message);
			break;
		case MSG_PICTURE:
			if (showLoading) {
				LoadingDialogUtil.dismiss();
			}
			// Image messages skip otherHandleMessage, unlike the text and error cases.
			Bitmap received = (Bitmap) message.obj;
			succeeded(received);
			break;
		case MSG_GET_SUCCESS:
			if (showLoading) {
				LoadingDialogUtil.dismiss();
			}
			ShowImage si = (ShowImage) message.obj;
			succeeded(si);
			break;
		default:
			break;
		}
	}
}
