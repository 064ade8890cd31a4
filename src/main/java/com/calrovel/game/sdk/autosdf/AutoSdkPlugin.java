/*
 * Keeps one lazily created instance. Each call to getAutoPlatformSdk reads the QYPlatformSdk
 * meta-data string from the app's manifest and builds that class by reflection as the channel SDK.
 * A missing or empty entry gives null, which means no channel. An unreadable package, or a class
 * that cannot be loaded, built or cast, is thrown as IllegalStateException.
 */
package com.calrovel.game.sdk.autosdf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrovel.game.sdk.platform.QYIPlatformSdk;
import com.calrovel.game.sdk.util.QYApplicationUtils;

/**
 * 根据清单 meta-data（QYPlatformSdk）创建渠道SDK的实现类
 */
public class AutoSdkPlugin {

    private static final String TAG = "AutoSdkPlugin";
    private static final String KEY_PLATFORM_SDK = "QYPlatformSdk";
    private static AutoSdkPlugin mInstance;

    private AutoSdkPlugin() {
    }

    public static AutoSdkPlugin getInstance() {
        if (mInstance == null) {
            synchronized (AutoSdkPlugin.class) {
                if (mInstance == null) {
                    mInstance = new AutoSdkPlugin();
                }
            }
        }
        return mInstance;
    }

    /**
     * 渠道SDK实例，没有配置渠道时为 null（SDK自己的登录、支付、悬浮窗）
     */
    public QYIPlatformSdk getAutoPlatformSdk() {
        // Nothing is cached here: every call reads the manifest again and creates a new channel
        // object, so callers that need one shared channel instance must keep the result
        // themselves.
        Context context = QYApplicationUtils.getApplication();
        String className;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            className = metaData == null ? null : metaData.getString(KEY_PLATFORM_SDK);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("读取渠道配置失败", e);
        }
        if (TextUtils.isEmpty(className)) {
            Log.d(TAG, "未配置渠道SDK");
            return null;
        }
        Log.d(TAG, "渠道SDK -> " + className);
        try {
            // Class.newInstance needs an accessible no-argument constructor. A class that does not
            // implement QYIPlatformSdk fails the cast inside this try and is wrapped the same way.
            return (QYIPlatformSdk) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("渠道SDK创建失败：" + className, e);
        }
    }
}
