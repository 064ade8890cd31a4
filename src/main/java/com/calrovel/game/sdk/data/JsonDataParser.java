/*
 * Turns the init response JSON into UserInitRes with Gson. When Gson throws JsonParseException on
 * malformed input, it logs the message and returns null, so callers must handle null.
 */
package com.calrovel.game.sdk.data;

import android.util.Log;

import com.calrovel.game.sdk.data.bean.UserInitRes;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 服务器结果解析
 */
public class JsonDataParser {

    private static final String TAG = "JsonDataParser";

    /**
     * 初始化结果，无法解析时为 null
     */
    public static UserInitRes userInitInfoParser(String json) {
        try {
            return new Gson().fromJson(json, UserInitRes.class);
        } catch (JsonParseException e) {
            Log.d(TAG, "初始化结果解析失败 -> " + e.getMessage());
            return null;
        }
    }
}
