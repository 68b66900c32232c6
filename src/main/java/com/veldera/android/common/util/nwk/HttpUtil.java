/*
 * Sends blocking GET and POST requests through HttpURLConnection and wraps the status, reason and
 * body in an Apache BasicHttpResponse, so callers read them like an HttpClient response. get, post
 * and postJson differ only in method, body and Content-Type, and all of them go through execute.
 * execute opens a new connection per call, buffers the whole body in memory and disconnects in
 * finally. Error statuses such as 404 or 500 still return a response, while an IOException is
 * logged and yields null.
 */
package com.veldera.android.common.util.nwk;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocking HTTP calls; each returns the whole response, or null when the server can't be reached
 */
public class HttpUtil {

    protected static final Logger logger = LoggerFactory.getLogger(HttpUtil.class);

    /**
     * Allows five seconds to connect and ten seconds of silence while reading; a timeout raises an
     * IOException, which execute turns into null.
     */
    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 10000;

    /** values are expected to be encoded already */
    public static String buildQuery(Map<String, String> params) {
        // Joins entries as key=value pairs separated by &, writing null values as empty, so {a=1,
        // b=null} gives "a=1&b=". Nothing is URL-encoded here, and pair order follows the map's
        // iteration order.
        return Joiner.on('&').withKeyValueSeparator("=").useForNull("").join(params);
    }

    public static HttpResponse get(String url, String userAgent) {
        // A null body means no Content-Type header is set and no output stream is opened.
        return execute("GET", url, null, null, userAgent);
    }

    public static HttpResponse post(String url, String body, String userAgent) {
        return execute("POST", url, body, "text/plain; charset=utf-8", userAgent);
    }

    public static HttpResponse postJson(String url, String json, String userAgent) {
        return execute("POST", url, json, "application/json; charset=utf-8", userAgent);
    }

    private static HttpResponse execute(String method, String url, String body, String contentType, String userAgent) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            if (!Strings.isNullOrEmpty(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // Only a non-null body turns on output, so an empty string still sends a zero-length
            // body together with its Content-Type.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and reads the status line, so connect and read
            // timeouts usually surface here.
            int code = conn.getResponseCode();
            byte[] content;
            // Codes of 400 and above keep their body on the error stream, which can be null when
            // there is none; an empty array stands in then. A 404 with a page returns that page,
            // and a bodiless error returns zero bytes.
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                content = in == null ? new byte[0] : ByteStreams.toByteArray(in);
            }
            HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
            ByteArrayEntity entity = new ByteArrayEntity(content);
            // Copied from the reply header; it is null if the server sent no Content-Type.
            entity.setContentType(conn.getContentType());
            response.setEntity(entity);
            return response;
        } catch (IOException e) {
            logger.warn("{} {} failed: {}", method, url, e.toString());
            return null;
        } finally {
            if (conn != null) {
                // Runs after success and failure alike, releasing the per-call connection.
                conn.disconnect();
            }
        }
    }
}
