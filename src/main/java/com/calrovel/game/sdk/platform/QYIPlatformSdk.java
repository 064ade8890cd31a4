/*
 * The contract a channel SDK class implements so the SDK can drive it. AutoSdkPlugin builds the
 * implementation from the manifest. QYPlatformInit uses isDelayInit, getPlatformName and
 * initPlatformSdk. QYPlatformLogin uses loginPlatformSdk. Init, login and pay results come back as
 * QYPlatformCallBackListener codes, and getLifecycle supplies the activity hooks.
 */
package com.calrovel.game.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.data.bean.QYGameRoleInfo;
import com.daldara.game.sdk.SDKCallBackListener;

/**
 * 渠道SDK接入接口
 */
public interface QYIPlatformSdk {

    void closeFloatView(Activity activity);

    void commitGameRole(QYGameRoleInfo gameRoleInfo);

    boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener listener);

    QYIPlatformSdkLifecycle getLifecycle();

    String getPayWayCode(Activity activity);

    String getPlatformName(Activity activity);

    /**
     * When this returns true, QYPlatformInit waits until the SDK's own init dialog reports
     * completion before calling initPlatformSdk. When it returns false, it calls initPlatformSdk
     * right after showing that dialog.
     */
    boolean isDelayInit(Context context);

    void setOnLogoutListener(SDKCallBackListener listener);

    void showFloatView(Activity activity);

    boolean isSkipSplash(Context context);

    void onLiuLianInitComplete(Activity activity, QYSdkSetting setting);

    void initPlatformSdk(Activity activity, QYSdkSetting setting, QYPlatformCallBackListener listener);

    void loginPlatformSdk(Activity activity, QYSdkSetting setting, QYPlatformCallBackListener listener);

    void payPlatformSdk(Activity activity, QYPayData payData, QYSdkSetting setting, QYPlatformCallBackListener listener);
}
