/*
 * Runnable that performs one HTTP request with Apache HttpClient and reports each stage to an
 * HttpHandler as Messages. A caller builds it with a handler and optional extra headers, then
 * calls get, post, put or getPicture. create stores the method, url and body and passes the object
 * to HttpConnectionManager.push. When run executes, it sends MSG_START and performs the request.
 * It then sends MSG_SUCCESS text, a bitmap or a ShowImage, or MSG_ERROR on any exception. Finally
 * it shuts the client down and calls didComplete. run reads the fields that create and getPicture
 * write, so one instance serves one request.
 */
package com.ixtatra.smartcustomer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.smartcustomer.entity.ShowImage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpConnectionUtil implements Runnable {

	private static final CommonLog log = LogFactory.createLog();

	/**
	 * Request kinds read by run: values below POST_BITMAP (GET, POST, PUT, DELETE) return text,
	 * while POST_BITMAP and PICTURE return images.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;
	public static final int POST_BITMAP = 4;
	public static final int PICTURE = 5;

	private HttpHandler handler;

	private int method;

	private String url;

	private String json;

	private HttpClient httpClient;

	private Map<String, String> headers;

	/**
	 * Sent as both arg1 and arg2 of every MSG_SUCCESS text message; nothing here changes it from
	 * 1.
	 */
	private int args1_data = 1;

	private ShowImage showImage = null;

	public HttpConnectionUtil(HttpHandler _handler, Map<String, String> _headers) {
		this.handler = _handler;
		this.headers = _headers;
	}

	/**
	 * Uses the no-argument HttpHandler constructor, which shows no tips and no loading dialog.
	 */
	public HttpConnectionUtil() {
		this(new HttpHandler());
	}

	public HttpConnectionUtil(HttpHandler _handler) {
		this(_handler, null);
	}

	/**
	 * The fields are assigned before push because run reads them; calling create again on the same
	 * instance overwrites them.
	 */
	public void create(int method, String url, String json) {
		log.d("method:" + method + " ,json:" + json);
		this.method = method;
		this.url = url;
		this.json = json;
		HttpConnectionManager.getInstance().push(this);
	}

	public void get(String url) {
		create(GET, url, null);
	}

	public void post(String url, String json) {
		create(POST, url, json);
	}

	public void put(String url, String json) {
		create(PUT, url, json);
	}

	public void getPicture(String url) {
		create(PICTURE, url, null);
	}

	/**
	 * showImage is set before create so processGetPicture wraps the bitmap in it and sends
	 * MSG_GET_SUCCESS instead of MSG_PICTURE.
	 */
	public void getPicture(String url, ShowImage showImage) {
		this.showImage = showImage;
		create(PICTURE, url, null);
	}

	@Override
	public void run() {
		handler.sendMessage(Message.obtain(handler, HttpHandler.MSG_START));
		// Each run gets a new client with 10 second connect and read timeouts; it is shut down
		// after the try block on both the success and the error path.
		httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
		try {
			HttpResponse response = null;
			switch (method) {
			case GET:
				HttpGet httpGet = new HttpGet();
				// addHeaders returns the url unchanged, so u equals url.
				String u = addHeaders(httpGet, url);
				httpGet.setURI(URI.create(u));
				response = httpClient.execute(httpGet);
				break;
			case POST:
				HttpPost httpPost = new HttpPost();
				u = addHeaders(httpPost, url);
				httpPost.setURI(URI.create(u));
				if (json != null) {
					httpPost.setEntity(jsonToHttpEntity(json));
				}
				response = httpClient.execute(httpPost);
				break;
			case PUT:
				HttpPut httpPut = new HttpPut(url);
				u = addHeaders(httpPut, url);
				httpPut.setURI(URI.create(u));
				if (json != null) {
					httpPut.setEntity(jsonToHttpEntity(json));
				}
				response = httpClient.execute(httpPut);
				break;
			case DELETE:
				HttpDelete httpDelete = new HttpDelete(url);
				u = addHeaders(httpDelete, url);
				httpDelete.setURI(URI.create(u));
				response = httpClient.execute(httpDelete);
				break;
			case POST_BITMAP:
				//网络图片处理
				HttpGet nextGet = new HttpGet();
				u = addHeaders(nextGet, url);
				nextGet.setURI(URI.create(u));
				response = httpClient.execute(nextGet);
				processBitmapEntity(response.getEntity());
				break;
			case PICTURE:
				nextGet = new HttpGet();
				u = addHeaders(nextGet, url);
				nextGet.setURI(URI.create(u));
				response = httpClient.execute(nextGet);
				processGetPicture(response.getEntity());
				break;
			default:
				break;
			}
			// Only GET, POST, PUT and DELETE (0 to 3) go through processResponse; the image cases
			// have already sent their own message.
			if (method < POST_BITMAP) {
				processResponse(response);
			}
		} catch (Exception e) {
			// Any exception, including an invalid URI from URI.create, becomes a MSG_ERROR message
			// that carries the exception.
			handler.sendMessage(Message.obtain(handler, HttpHandler.MSG_ERROR, e));
		}
		httpClient.getConnectionManager().shutdown();
		// Reported after shutdown on both paths.
		HttpConnectionManager.getInstance().didComplete(this);
	}

	private void processResponse(HttpResponse response) throws IllegalStateException, IOException {
		String result = "";
		// A non-200 status or a missing entity leaves result empty, which HttpHandler treats as a
		// server error and routes to exception().
		if (response.getStatusLine().getStatusCode() == 200 && response.getEntity() != null) {
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
		} 
		Message message = Message.obtain(handler, HttpHandler.MSG_SUCCESS, args1_data, args1_data, result);
		handler.sendMessage(message);
	}

	private void processBitmapEntity(HttpEntity entity) throws IOException {
		// Buffers the body before decoding. A body that BitmapFactory can't decode yields a null
		// bitmap in the message.
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
		handler.sendMessage(Message.obtain(handler, HttpHandler.MSG_SUCCESS, bm));
	}

	private void processGetPicture(HttpEntity entity) throws IOException {
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
		if (showImage != null) {
			showImage.setBm(bm);
			handler.sendMessage(Message.obtain(handler, HttpHandler.MSG_GET_SUCCESS, showImage));
		} else
			handler.sendMessage(Message.obtain(handler, HttpHandler.MSG_PICTURE, bm));
	}

	/**
	 * Wraps the body as UTF-8 text. On UnsupportedEncodingException it returns null and the
	 * request goes out without a body.
	 */
	private HttpEntity jsonToHttpEntity(String json) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Adds the JSON content type to every request, including GET. When the map that
	 * DecodeUrl.URLRequest returns for the url holds both uid and security, it adds an
	 * Authorization header made of "Basic " followed by the two values concatenated. It then adds
	 * each extra header passed to the constructor. The url is returned unchanged.
	 */
	private String addHeaders(HttpMessage httpMessage, String url) {
		httpMessage.addHeader("Content-Type", "application/json;charset=UTF-8");
		Map<String, String> params = DecodeUrl.URLRequest(url);
		if (params.containsKey("uid") && params.containsKey("security")) {
			String uid = params.get("uid");
			String security = params.get("security");
			httpMessage.addHeader("Authorization", "Basic " + uid + security);
		}
		if (headers != null) {
			for (String key : headers.keySet()) {
				httpMessage.addHeader(key, headers.get(key));
			}
		}
		return url;
	}
}
