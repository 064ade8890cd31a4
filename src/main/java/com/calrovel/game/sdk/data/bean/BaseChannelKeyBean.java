/*
 * A read-only holder for two channel splash resource names, one per suffix V and H. It has no
 * setters, so both fields stay null unless something like a JSON parser fills them by reflection.
 */
package com.calrovel.game.sdk.data.bean;

/**
 * 渠道配置（qy_channel_config.json）共有字段
 */
public class BaseChannelKeyBean {

    private String channelSplashResourcesNameV;

    private String channelSplashResourcesNameH;

    public String getChannelSplashResourcesNameV() {
        return channelSplashResourcesNameV;
    }

    public String getChannelSplashResourcesNameH() {
        return channelSplashResourcesNameH;
    }
}
