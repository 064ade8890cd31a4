/*
 * Builds the full parameter map for an SDK server request. It copies the caller's fields, adds the
 * app id, channel, device id, SDK version, Unix time in seconds and user token, then signs the
 * whole map with the app key from the SDK setting.
 */
package com.calrovel.game.sdk.task;

import android.content.Context;

import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：传入参数 + 公共参数 + 签名 sdkSign
 */
public class NewFetchSdkUrlParams {

    private Context mContext;

    public NewFetchSdkUrlParams(Context context) {
        this.mContext = context;
    }

    /**
     * The caller's map is copied, not changed, and a null map yields only the common fields.
     * Common keys overwrite caller keys with the same name. When the setting is null, appId is not
     * sent. sdkSign is put last, so it is not part of its own signature input. Example: 12345678
     * ms of system time becomes time "12345".
     */
    public Map<String, String> fetchParams(Map<String, String> params) {
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            map.putAll(params);
        }
        QYSdkSetting setting = QYSdkManager.defaultSDK().getBoRanSdkSetting();
        String appKey = "";
        if (setting != null) {
            map.put("appId", setting.getAppid());
            appKey = setting.getAppkey();
        }
        map.put("channel", QYSdkManager.getChannel());
        map.put("deviceId", Utils.getInstance().getDeviceId(mContext));
        map.put("sdkVersion", String.valueOf(QYSdkManager.SDK_VERSION_CODE));
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("userToken", UserCookies.getInstance(mContext).getToken());
        map.put("sdkSign", SdkUrl.getSign(map, appKey));
        return map;
    }
}
