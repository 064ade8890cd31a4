/*
 * Reads the channel configuration from the app's assets file qy_channel_config.json and maps it
 * with Gson onto whatever class is given. It depends on QYApplicationUtils.onCreate having stored
 * the Application. Before that, or when the file cannot be opened or parsed, it logs the reason
 * and returns null, so callers must handle null.
 */
package com.calrovel.game.sdk.util;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 渠道配置（assets/qy_channel_config.json）
 */
public class ChannelUtil {

    private static final String TAG = "ChannelUtil";
    private static final String CONFIG_FILE = "qy_channel_config.json";

    public static <T> T getChannelConfigure(Class<T> clazz) {
        Application app = QYApplicationUtils.getApplication();
        if (app == null) {
            Log.d(TAG, "应用未初始化，无法读取渠道配置");
            return null;
        }
        InputStream in = null;
        try {
            in = app.getAssets().open(CONFIG_FILE);
            // Decodes as UTF-8; JSON keys with no matching field in clazz are ignored by Gson, and
            // missing keys leave fields at their defaults.
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), clazz);
        } catch (Exception e) {
            Log.d(TAG, "读取渠道配置失败 -> " + e.getMessage());
            return null;
        } finally {
            // The finally block closes the stream after success and after failure; an error while
            // closing is only printed and does not change the return value.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
