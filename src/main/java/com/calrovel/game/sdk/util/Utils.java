/*
 * Holds stateless helpers shared by the SDK views, so the singleton only shares one object. There
 * is a network check that warns the player when offline and a short toast wrapper. The device id
 * prefers ANDROID_ID and otherwise falls back to a random UUID kept in its own preferences file,
 * so it stays the same after the first call. A static parser reads birth date, age and sex out of
 * an 18-character ID card number.
 */
package com.calrovel.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 常用工具
 */
public class Utils {

    private static final String PREFS_NAME = "qy_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static Utils mInstance;

    private Utils() {
    }

    public static synchronized Utils getInstance() {
        if (mInstance == null) {
            mInstance = new Utils();
        }
        return mInstance;
    }

    /**
     * 网络是否可用，不可用时提示
     */
    public boolean checkNet(Context context) {
        // A missing ConnectivityManager and the lack of an active connected network both count as
        // offline. In both cases the player sees a toast and the caller gets false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            return true;
        }
        toast(context, "网络不可用");
        return false;
    }

    /**
     * 是否为空
     */
    public boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * 设备号：ANDROID_ID，取不到时用保存的 UUID
     */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // This is reached only when ANDROID_ID is null or empty. A UUID is generated and saved on
        // the first such call and read back afterwards, so repeated calls return the same id.
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 从18位身份证号取出生日期、年龄（周岁，字符串）、性别
     */
    public static Map<String, Object> getBirAgeSex(String idCard) {
        // Expects 18 characters after trimming: indexes 6-9 hold the year, 10-11 the month, 12-13
        // the day, and index 16 the digit that decides sex. Shorter or non-numeric input throws
        // from substring or parseInt.
        Map<String, Object> map = new HashMap<String, Object>();
        String id = idCard.trim();
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar now = Calendar.getInstance();
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        // Starts from the difference in calendar years, and the check below removes one when this
        // year's birthday is still ahead. Someone born on June 15 and checked on June 10 thirty
        // years later gets 30, which becomes 29.
        int age = now.get(Calendar.YEAR) - year;
        // 今年生日未到减一岁
        if (nowMonth < month || (nowMonth == month && nowDay < day)) {
            age--;
        }
        map.put("age", String.valueOf(age));
        map.put("birthday", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        // An odd digit at index 16 gives male, an even one female.
        map.put("sex", Integer.parseInt(id.substring(16, 17)) % 2 == 1 ? "男" : "女");
        return map;
    }
}
