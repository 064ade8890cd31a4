/*
 * Holds the SDK configuration: a debug flag, the app id and key, two lock statuses (0 unlocked, 1
 * locked), a game name and an orientation from QYOrientation, all filled through plain setters. As
 * a Parcelable it can travel in Intents and Bundles, but writeToParcel and CREATOR carry only
 * DEBUG, appid and appkey, in that order. After a parcel round trip the lock statuses and
 * orientation come back as 0 and gameName as null.
 */
package com.calrovel.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相关配置
 */
public class QYSdkSetting implements Parcelable {

    private boolean DEBUG;

    private String appid;

    private String appkey;

    /**
     * isLock(0,没有锁,1,已经锁)
     */
    private int lockLoginChannelStatus;
    /**
     * isLock(0,没有锁,1,已经锁)
     */
    private int lockFloatingCannelStatus;
    /**
     * 游戏名称
     */
    private String gameName;

    /**
     * 横竖版 - QYOrientation
     */
    private int orientation;

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public int getLockFloatingCannelStatus() {
        return lockFloatingCannelStatus;
    }

    public int getLockLoginChannelStatus() {
        return lockLoginChannelStatus;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public void setLockFloatingCannelStatus(int lockFloatingCannelStatus) {
        this.lockFloatingCannelStatus = lockFloatingCannelStatus;
    }

    public void setLockLoginChannelStatus(int lockLoginChannelStatus) {
        this.lockLoginChannelStatus = lockLoginChannelStatus;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "QYSdkSetting{" +
                "DEBUG=" + DEBUG +
                ", appid='" + appid + '\'' +
                ", appkey='" + appkey + '\'' +
                ", lockLoginChannelStatus=" + lockLoginChannelStatus +
                ", lockFloatingCannelStatus=" + lockFloatingCannelStatus +
                ", gameName='" + gameName + '\'' +
                ", orientation=" + orientation +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DEBUG is stored as one byte, 1 or 0. createFromParcel must read these three values in
        // the same order, or appid and appkey would be read into the wrong fields.
        dest.writeByte(this.DEBUG ? (byte) 1 : (byte) 0);
        dest.writeString(this.appid);
        dest.writeString(this.appkey);
    }

    public static final Parcelable.Creator<QYSdkSetting> CREATOR = new Parcelable.Creator<QYSdkSetting>() {
        @Override
        public QYSdkSetting createFromParcel(Parcel source) {
            QYSdkSetting temp = new QYSdkSetting();
            // Any non-zero byte reads back as true, which matches the 1 or 0 written above.
            temp.DEBUG = source.readByte() != 0;
            temp.appid = source.readString();
            temp.appkey = source.readString();
            return temp;
        }

        @Override
        public QYSdkSetting[] newArray(int size) {
            return new QYSdkSetting[size];
        }
    };
}
