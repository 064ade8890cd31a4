/*
 * The Gson target for the /user/init answer. It has only getters, so every field is filled from
 * JSON by matching field names, including the underscored splash_p and splash_h. A key missing
 * from the JSON leaves the field at 0 or null.
 */
package com.calrovel.game.sdk.data.bean;

/**
 * 服务器 /user/init 的结果
 */
public class UserInitRes {

    private int status;
    private String msg;
    /**
     * 1 SDK登录，2 锁定渠道登录
     */
    private int loginMode;
    /**
     * 1 SDK悬浮窗，2 锁定渠道悬浮窗
     */
    private int floatingMode;
    private String splash_p;
    private String splash_h;
    private String bulletinUrl;

    public boolean isSuccess() {
        // Only status 1 counts as success. A missing status key leaves 0, so the answer reads as
        // failure.
        return status == 1;
    }

    public String getMsg() {
        return msg;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public int getFloatingMode() {
        return floatingMode;
    }

    public String getSplash_p() {
        return splash_p;
    }

    public String getSplash_h() {
        return splash_h;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    @Override
    public String toString() {
        return "UserInitRes{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", loginMode=" + loginMode +
                ", floatingMode=" + floatingMode +
                ", splash_p='" + splash_p + '\'' +
                ", splash_h='" + splash_h + '\'' +
                ", bulletinUrl='" + bulletinUrl + '\'' +
                '}';
    }
}
