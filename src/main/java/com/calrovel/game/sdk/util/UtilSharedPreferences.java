/*
 * Stores a few SDK settings in one private SharedPreferences file: the day the overlay-permission
 * prompt was last shown, and two splash picture URLs chosen by a boolean flag. The only instance
 * is created inside getInstance, which also rebinds it to the caller's context on every call.
 * Because of this, prefs() always has a context by the time any other method runs.
 */
package com.calrovel.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 本地设置
 */
public class UtilSharedPreferences {

    private static final String PREFS_NAME = "qy_sdk_settings";
    private static final String KEY_FLOAT_PERMISSION_DAY = "float_permission_day";
    private static final String KEY_SPLASH_P = "splash_pic_p";
    private static final String KEY_SPLASH_H = "splash_pic_h";

    private static UtilSharedPreferences mInstance;

    private Context mContext;

    private UtilSharedPreferences() {
    }

    /**
     * The last caller's context wins. The application context is preferred when it exists, so the
     * shared instance does not keep pointing at an Activity.
     */
    public static synchronized UtilSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UtilSharedPreferences();
        }
        // 每次绑定到当前的 Application
        mInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return mInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds today's local date in yyyy-MM-dd form. Locale.US keeps the digits ASCII, so stored
     * and compared strings match whatever the device locale is.
     */
    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * 今天是否已提示过悬浮窗权限
     */
    public boolean getDayFloatPermissionShow() {
        // Returns true only when the stored day equals today's string. An unset key never matches
        // a formatted date, so the first call on a fresh install returns false.
        return today().equals(prefs().getString(KEY_FLOAT_PERMISSION_DAY, ""));
    }

    public void saveDayFloatPermissionShow() {
        prefs().edit().putString(KEY_FLOAT_PERMISSION_DAY, today()).apply();
    }

    public void setSplashPicUrl(boolean portrait, String url) {
        // true stores the URL under KEY_SPLASH_P and false under KEY_SPLASH_H. apply writes to
        // disk in the background.
        prefs().edit().putString(portrait ? KEY_SPLASH_P : KEY_SPLASH_H, url).apply();
    }
}
