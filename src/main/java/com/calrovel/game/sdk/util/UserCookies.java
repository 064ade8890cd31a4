/*
 * Persists the logged-in user's account, encoded password, user id and token, plus first-launch
 * and "open" flags, in the private SharedPreferences file qy_user_cookies. The single instance
 * keeps only a context, and every getter and setter goes straight to the preferences, so values
 * are shared by all callers and survive restarts. Login state is derived from the token alone.
 */
package com.calrovel.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 当前登录用户（SharedPreferences）
 */
public class UserCookies {

    private static final String PREFS_NAME = "qy_user_cookies";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FIRST_LOGIN = "firstlogin";
    private static final String KEY_IS_OPEN = "isopen";

    private static UserCookies mInstance;

    private Context mContext;

    private UserCookies() {
    }

    /**
     * The whole method is synchronized. If getApplicationContext returns null, the given context
     * itself is kept instead.
     */
    public static synchronized UserCookies getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserCookies();
        }
        // 每次绑定到当前的 Application
        mInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return mInstance;
    }

    /**
     * The preferences are looked up on every call; getInstance must have set mContext first.
     */
    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        // True only when a non-empty token is stored; saving an empty token or calling
        // clearUserInfo makes it false.
        return !TextUtils.isEmpty(getToken());
    }

    public String getAccount() {
        return prefs().getString(KEY_ACCOUNT, "");
    }

    /**
     * 保存的密码（编码后）
     */
    public String getPwd() {
        return prefs().getString(KEY_PWD, "");
    }

    public String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, "");
    }

    /**
     * All four values go in one edit. apply updates the in-memory values at once and writes them
     * to disk in the background.
     */
    public void saveUserInfo(String account, String encodedPwd, String userId, String token) {
        prefs().edit()
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_PWD, encodedPwd)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_TOKEN, token)
                .apply();
    }

    public void pwdChange(String encodedPwd) {
        prefs().edit().putString(KEY_PWD, encodedPwd).apply();
    }

    /**
     * Removes the four login values but keeps the firstlogin and isopen flags.
     */
    public void clearUserInfo() {
        prefs().edit()
                .remove(KEY_ACCOUNT)
                .remove(KEY_PWD)
                .remove(KEY_USER_ID)
                .remove(KEY_TOKEN)
                .apply();
    }

    /**
     * 是否首次启动（保存之前为 true）
     */
    public boolean isfirstlogin() {
        return prefs().getBoolean(KEY_FIRST_LOGIN, true);
    }

    /**
     * Writes both flags in one edit, so setting one also overwrites the other.
     */
    public void savalogininfo(boolean firstLogin, boolean open) {
        prefs().edit()
                .putBoolean(KEY_FIRST_LOGIN, firstLogin)
                .putBoolean(KEY_IS_OPEN, open)
                .apply();
    }

    /**
     * Returns false until savalogininfo stores a value.
     */
    public boolean isIsopen() {
        return prefs().getBoolean(KEY_IS_OPEN, false);
    }
}
