/*
 * Base callback for SDK HTTP requests. onStart and onFinish are empty hooks, onSuccess must be
 * implemented, and the default onFailure only logs the status and error message.
 */
package com.calrovel.game.sdk.task;

import android.util.Log;

import java.util.Map;

/**
 * 网络请求结果回调（主线程）
 */
public abstract class SdkAsyncHttpResponseHandler {

    private static final String TAG = "SdkAsyncHttpResponse";

    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] body);

    /**
     * The subclasses in this code call super first, so the failure is logged before they report
     * it.
     */
    public void onFailure(int statusCode, Map<String, String> headers, byte[] body, Throwable error) {
        Log.d(TAG, "请求失败 statusCode = " + statusCode + " _ " + (error != null ? error.getMessage() : ""));
    }

    public void onFinish() {
    }
}
