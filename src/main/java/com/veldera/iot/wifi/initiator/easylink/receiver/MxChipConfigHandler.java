/*
 * Serves a short HTTP exchange over Apache MINA in which a device posts its info as the request
 * body. A request header starts a fresh StringBuilder kept on the session, body chunks are
 * appended to it, and the end-of-content marker triggers parsing into DeviceInfo. If the parsed
 * info has a Wi-Fi IP and the session is still connected, the handler replies with its own
 * DeviceInfo as JSON, closes the connection and posts EasyLinkFoundDeviceEvent on the default
 * EventBus.
 */
package com.veldera.iot.wifi.initiator.easylink.receiver;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.veldera.android.common.util.JsonUtil2;
import com.veldera.iot.wifi.initiator.easylink.dto.DeviceInfo;
import com.veldera.iot.wifi.initiator.easylink.dto.WifiInfo;
import com.veldera.iot.wifi.initiator.easylink.event.outgoing.EasyLinkFoundDeviceEvent;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.http.api.DefaultHttpResponse;
import org.apache.mina.http.api.HttpEndOfContent;
import org.apache.mina.http.api.HttpRequest;
import org.apache.mina.http.api.HttpStatus;
import org.apache.mina.http.api.HttpVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MxChipConfigHandler extends IoHandlerAdapter {

	protected final Logger logger = LoggerFactory.getLogger(MxChipConfigHandler.class);

	/**
	 * A single field for the whole handler, overwritten by each incoming request header whatever
	 * its session.
	 */
	private HttpRequest currentRequest;
	// each session (device) collects its own request body
	private static final String BODY_BUFFER = "bodyBuffer";

	/**
	 * Sent back as the response body to every device; it is fixed at construction.
	 */
	private DeviceInfo deviceInfo;

	public MxChipConfigHandler(DeviceInfo deviceInfo) {
		super();
		this.deviceInfo = deviceInfo;
	}

	@Override
	public void sessionOpened(IoSession session) {
		logger.info("MxChipCfgServer session opened");
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {

		if (message instanceof HttpRequest) {

			currentRequest = (HttpRequest) message;
			// Replacing the buffer for each request stops a second request on the same session
			// from appending to the previous body.
			session.setAttribute(BODY_BUFFER, new StringBuilder());

		} else if (message instanceof IoBuffer) { // request body

			IoBuffer chunk = (IoBuffer) message;
			// The chunk's remaining bytes are copied out and decoded with the platform default
			// charset.
			byte[] dst = new byte[chunk.remaining()];
			chunk.get(dst);
			((StringBuilder) session.getAttribute(BODY_BUFFER)).append(new String(dst));

		} else if (message instanceof HttpEndOfContent) { // end of request

			DeviceInfo info = DeviceInfo.of(session.getAttribute(BODY_BUFFER).toString());

			WifiInfo wifiInfo = info.getWifiInfo();
			// Info with no Wi-Fi section or an empty IP is only logged: no response is written and
			// no event is posted.
			if (wifiInfo == null || Strings.isNullOrEmpty(wifiInfo.getIp())) {
				logger.error("MICO->DeviceInfo no Wifi info:{}", JsonUtil2.INSTANCE.toJson(info));
			} else {
				// If the peer has already disconnected, both the reply and the event are skipped.
				if (session.isConnected()) {
					writeDeviceInfoResponse(session, null);

					EventBus.getDefault().post(new EasyLinkFoundDeviceEvent((InetSocketAddress) session.getRemoteAddress(), info));
				}
			}

		}
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		super.exceptionCaught(session, cause);
	}

	public void writeDeviceInfoResponse(IoSession session, HttpRequest request) {
		// Write the HTTP headers
		Map<String, String> headers = Maps.newHashMap();
		headers.put("Content-Type", "application/json");

		// Content-Length is the byte count of the encoded JSON, read from the wrapped buffer
		// before it is written.
		IoBuffer ioBuffer = IoBuffer.wrap(deviceInfo.toJsonRequest().getBytes());
		headers.put("Content-Length", String.valueOf(ioBuffer.remaining()));
		session.write(new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SUCCESS_OK, headers));

		// Write the HTTP body
		session.write(ioBuffer);

		// Mark the end of the content, then close the connection.
		session.write(new HttpEndOfContent());

		// Passing false lets MINA flush the queued header, body and end marker before the session
		// closes.
		session.close(false);
	}

}
