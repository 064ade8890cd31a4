/*
 * Runs startup init in two parts. It always shows a non-cancelable dialog hosting InitView. When a
 * channel SDK is present, it also starts the channel's own init, either immediately or only after
 * InitView reports completion, as isDelayInit decides. A channel result of code 2 is forwarded as
 * INIT_FAIL to QYSdkManager's init listener; other channel codes are only logged.
 */
package com.calrovel.game.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.view.InitView;
import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.util.UtilResources;

/**
 * 初始化：SDK初始化弹窗（InitView）与渠道SDK初始化
 */
public class QYPlatformInit {

    private static final String TAG = "QYPlatformInit";
    private Activity mActivity;
    private QYSdkSetting mSdkSetting;
    private QYIPlatformSdk mPlatformSdk;

    public interface OnLiuLianInitCompleteListener {
        void onLiuLianInitComplete();
    }

    public QYPlatformInit(Activity activity, QYSdkSetting sdkSetting, QYIPlatformSdk platformSdk) {
        this.mActivity = activity;
        this.mSdkSetting = sdkSetting;
        this.mPlatformSdk = platformSdk;
    }

    public void initPlatform(final OnLiuLianInitCompleteListener listener) {
        OnLiuLianInitCompleteListener initListener = listener;
        // A null platform SDK means no channel is configured. delayInit is then false, and only
        // the SDK dialog runs.
        boolean delayInit = mPlatformSdk != null && mPlatformSdk.isDelayInit(mActivity);
        if (delayInit) {
            // 渠道SDK在SDK自己初始化完成后再初始化
            initListener = new OnLiuLianInitCompleteListener() {
                @Override
                public void onLiuLianInitComplete() {
                    listener.onLiuLianInitComplete();
                    initPlatformSdk();
                }
            };
        }
        SdkDialog sdkDialog = new SdkDialog(mActivity, UtilResources.getStyleId("qy_dialog_login"));
        sdkDialog.setCancelable(false);
        sdkDialog.setContentView(new InitView(mActivity, sdkDialog, mSdkSetting, initListener).getMainView());
        sdkDialog.show();
        // Without delay, the channel init starts right after the dialog is shown, without waiting
        // for InitView to report.
        if (mPlatformSdk != null && !delayInit) {
            initPlatformSdk();
        }
    }

    private void initPlatformSdk() {
        Log.d(TAG, "渠道SDK初始化 -> " + mPlatformSdk.getPlatformName(mActivity));
        mPlatformSdk.initPlatformSdk(mActivity, mSdkSetting, new QYPlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean isPlatformCallBack) {
                Log.d(TAG, "渠道SDK初始化结果 -> code = " + code + " _ msg = " + msg);
                // Only failure code 2 is forwarded. Success code 1 and any other code produce just
                // the log line above.
                if (code == 2) {
                    QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, msg);
                }
            }
        });
    }
}
