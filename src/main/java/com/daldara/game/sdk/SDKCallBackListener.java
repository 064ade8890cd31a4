/*
 * Callback the game implements to receive a numeric result code and a message from the SDK.
 */
package com.daldara.game.sdk;

/**
 * SDK回调监听（游戏实现）
 */
public interface SDKCallBackListener {
    void callBack(int code, String msg);
}
