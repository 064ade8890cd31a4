/*
 * Keeps one non-cancelable loading dialog per Activity through a static instance. getInstance
 * replaces that instance when a different Activity asks, dismissing the old dialog first.
 * showProgress creates the dialog lazily and shows it at most once at a time, and dissmissProgress
 * hides it.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求加载框
 */
public class DaldaRaProgress {

    /**
     * Holds the Activity it was made for until a call from another Activity replaces it.
     */
    private static DaldaRaProgress mInstance;

    private Activity mActivity;
    private ProgressDialog mProgressDialog;

    private DaldaRaProgress(Activity activity) {
        this.mActivity = activity;
    }

    public static synchronized DaldaRaProgress getInstance(Activity activity) {
        // 每个Activity一个加载框
        if (mInstance == null || mInstance.mActivity != activity) {
            if (mInstance != null) {
                mInstance.dissmissProgress();
            }
            mInstance = new DaldaRaProgress(activity);
        }
        return mInstance;
    }

    public void showProgress() {
        // Nothing is shown for a missing or finishing Activity, since a dialog cannot be attached
        // to a window that is going away.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCancelable(false);
        }
        // Repeated calls don't stack dialogs; a dialog that is already showing is left as it is.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dissmissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Any exception from dismiss is printed and swallowed, so callers can dismiss without
            // guarding.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
