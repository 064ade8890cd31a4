/*
 * Builds SDK server URLs and request signatures. The base URL comes from the system property
 * qy.sdk.server when it is non-empty, otherwise from DEBUG. getNewUserUrl and getNewPayUrl insert
 * /user or /pay between the base and the path.
 */
package com.calrovel.game.sdk.util;

import android.text.TextUtils;

import com.daldara.game.common.util.Md5;

import java.util.Map;
import java.util.TreeMap;

/**
 * SDK 服务器地址与签名
 */
public class SdkUrl {

    /**
     * Read each time a URL is built, so changing it affects every later request.
     */
    public static boolean DEBUG = false;

    /**
     * 服务器地址的设置项（运行时由系统属性指定）
     */
    private static final String SERVER_PROPERTY = "qy.sdk.server";
    private static final String BASE_URL = "https://sdk.user.platform.example";
    private static final String BASE_URL_DEBUG = "https://sdk-test.user.platform.example";

    private static String getBaseUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            // Removes one trailing slash so the "/user" or "/pay" segment is not doubled; for
            // example, "x/" becomes "x".
            return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        return DEBUG ? BASE_URL_DEBUG : BASE_URL;
    }

    public static String getNewUserUrl(String path) {
        return getBaseUrl() + "/user" + path;
    }

    public static String getNewPayUrl(String path) {
        return getBaseUrl() + "/pay" + path;
    }

    /**
     * 签名：键按升序，跳过空值，k=v 以 & 连接，末尾加 &key=，再取 MD5
     */
    public static String getSign(Map<String, String> params, String key) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or value are dropped, but empty strings are kept as "k=".
            // The TreeMap orders the keys alphabetically.
            if (e.getKey() != null && e.getValue() != null) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The suffix is always added, even for an empty map, which signs just "&key=K". Example:
        // {b=2, a=1} with key K hashes "a=1&b=2&key=K".
        sb.append("&key=").append(key);
        return Md5.MD5(sb.toString());
    }
}
