/*
 * Parses a JSON object string into a nested Map<String, Object> with one shared Gson instance,
 * returning the caller's default when parsing fails or yields nothing.
 */
package com.daldara.game.common.code.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON 对象解码：嵌套的 Map / List，整数为 Long，小数为 Double
 */
public class JsonObjectCoder {

    private static final String TAG = "JsonObjectCoder";

    /**
     * LONG_OR_DOUBLE tries Long first and falls back to Double for untyped numbers, so 3 becomes
     * 3L and 3.5 becomes 3.5.
     */
    private static final Gson mGson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public Map<String, ?> decode(String json, Map<String, ?> defaultValue) {
        try {
            Map<String, Object> map = mGson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            // Gson returns null for null or empty input, so the default covers that case as well
            // as parse errors.
            return map != null ? map : defaultValue;
        } catch (Exception e) {
            Log.d(TAG, "JSON解析失败 -> " + e.getMessage());
            return defaultValue;
        }
    }
}
