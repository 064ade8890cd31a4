/*
 * Response handler base that shows the shared DaldaRaProgress dialog when a request starts and
 * hides it when the request finishes. On failure it logs the error and toasts a generic
 * network-failure message; subclasses still supply onSuccess.
 */
package com.calrovel.game.sdk.task;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.daldara.game.sdk.util.DaldaRaProgress;

import java.util.Map;

/**
 * 请求期间显示加载框的回调
 */
public abstract class SdkAsyncHttpProgressBarResponseHandler extends SdkAsyncHttpResponseHandler {

    private static final String TAG = "SdkAsyncHttpProgressBar";

    private Activity mActivity;

    /**
     * The activity hosts both the progress dialog and the toast, so it should still be showing
     * when the request runs.
     */
    public SdkAsyncHttpProgressBarResponseHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        DaldaRaProgress.getInstance(mActivity).showProgress();
    }

    /**
     * A subclass that overrides this loses the toast unless it calls super.
     */
    @Override
    public void onFailure(int statusCode, Map<String, String> headers, byte[] body, Throwable error) {
        Log.d(TAG, "网络请求失败 statusCode = " + statusCode + " _ " + (error != null ? error.getMessage() : ""));
        Toast.makeText(mActivity, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        DaldaRaProgress.getInstance(mActivity).dissmissProgress();
    }
}
