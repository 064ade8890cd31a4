/*
 * Sends a form-encoded POST on its own background thread and reports the outcome to a
 * SdkAsyncHttpResponseHandler on the main thread. post calls onStart on the caller's thread. The
 * worker then encodes params with encode, writes them, keeps the first value of each response
 * header and reads the body through readAll. Finally it posts one main-thread task that calls
 * onSuccess or onFailure and then onFinish. Every call creates its own thread, connection and
 * result variables, so nothing is shared between requests.
 */
package com.daldara.game.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calrovel.game.sdk.task.SdkAsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 网络请求（表单 POST，结果回到主线程）
 */
public class TwitterRestClient {

    private static final String TAG = "TwitterRestClient";
    /**
     * Used for both the connect and the read timeout, in milliseconds, so a stalled server can
     * hold the worker up to 15 s in each phase.
     */
    private static final int TIMEOUT = 15000;

    public static void post(final String url, final Map<String, String> params, final SdkAsyncHttpResponseHandler handler) {
        // onStart runs on whatever thread calls post, before the worker thread is started.
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                Map<String, String> headers = new HashMap<String, String>();
                byte[] body = null;
                Throwable error = null;
                HttpURLConnection conn = null;
                try {
                    // Encoding comes before opening the connection, so an encoding exception
                    // reaches the catch with conn still null and nothing to disconnect.
                    byte[] form = encode(params).getBytes("UTF-8");
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Fixed-length streaming sends exactly form.length bytes as the body length,
                    // so the bytes written must match that count.
                    conn.setFixedLengthStreamingMode(form.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(form);
                    out.close();
                    status = conn.getResponseCode();
                    // HttpURLConnection lists the status line under a null key, which the null
                    // check skips; for repeated headers only the first value is kept.
                    for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                        if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                            headers.put(e.getKey(), e.getValue().get(0));
                        }
                    }
                    // Statuses of 400 and above are read from the error stream, which may be null,
                    // hence the empty-array fallback.
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    body = in == null ? new byte[0] : readAll(in);
                } catch (Throwable t) {
                    Log.d(TAG, "请求异常 " + url + " -> " + t);
                    error = t;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Any exception forces status 0, even if a response code was already read, so
                // handlers see 0 together with a non-null error and possibly a null body.
                final int fStatus = error != null ? 0 : status;
                final byte[] fBody = body;
                final Throwable fError = error;
                final Map<String, String> fHeaders = headers;
                // The results are copied into final locals so the main-thread Runnable can capture
                // them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only 2xx without an exception counts as success; for example a 302
                            // or 500 goes to onFailure with fError null and the body that was
                            // read.
                            if (fError == null && fStatus >= 200 && fStatus < 300) {
                                handler.onSuccess(fStatus, fHeaders, fBody);
                            } else {
                                handler.onFailure(fStatus, fHeaders, fBody, fError);
                            }
                        } finally {
                            // onFinish still runs if onSuccess or onFailure throws.
                            handler.onFinish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds key=value pairs joined by '&', URL-encoding both sides as UTF-8. A null map, or one
     * holding only null keys or values, gives an empty string and so a zero-length POST body.
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // 与签名一致：空值不发送
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until end of stream and then closes the stream; the connection itself is
        // disconnected later in post's finally block.
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
