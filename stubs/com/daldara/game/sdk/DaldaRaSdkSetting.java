// Stand-in for the HuanJuYou channel SDK's DaldaRaSdkSetting (the settings HuanJuYouSdkImpl hands to its init).
package com.daldara.game.sdk;

public class DaldaRaSdkSetting {
    private String appid;
    private String appkey;
    private boolean DEBUG;

    public String getAppid() { return appid; }
    public void setAppid(String appid) { this.appid = appid; }
    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public void setDEBUG(boolean DEBUG) { this.DEBUG = DEBUG; }
}
