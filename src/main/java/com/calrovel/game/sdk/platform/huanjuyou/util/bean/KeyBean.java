/*
 * Holds the huanjuyou channel's configuration values. The fields have getters but no setters, so
 * they can only be filled reflectively, as Gson does in ChannelUtil.getChannelConfigure.
 */
package com.calrovel.game.sdk.platform.huanjuyou.util.bean;

import com.calrovel.game.sdk.data.bean.BaseChannelKeyBean;

/**
 * 欢聚游渠道配置
 */
public class KeyBean extends BaseChannelKeyBean {

    private String app_id;

    private String app_key;

    private String serverKey;

    /**
     * 是否跳过闪屏（"是"/"否"）
     */
    private String isSkipSplash;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getServerKey() {
        return serverKey;
    }

    public String getIsSkipSplash() {
        return isSkipSplash;
    }

    /**
     * serverKey is left out of this text.
     */
    @Override
    public String toString() {
        return "KeyBean{app_id='" + app_id + '\''
                + ", app_key='" + app_key + '\''
                + ", isSkipSplash='" + isSkipSplash + '\''
                + '}';
    }
}
