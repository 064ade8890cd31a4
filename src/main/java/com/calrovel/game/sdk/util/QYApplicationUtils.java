/*
 * Stores the Application for SDK-wide use and initialises UtilResources with it. onCreate must run
 * before anything calls getApplication, which returns null until then.
 */
package com.calrovel.game.sdk.util;

import android.app.Application;
import android.util.Log;

import com.daldara.game.common.util.UtilResources;

/**
 * SDK 应用级初始化
 */
public class QYApplicationUtils {

    private static final String TAG = "QYApplicationUtils";

    private static Application mApplication;

    public static void onCreate(Application application) {
        Log.d(TAG, "SDK应用初始化");
        mApplication = application;
        UtilResources.initResourcesContext(application);
    }

    public static Application getApplication() {
        return mApplication;
    }
}
