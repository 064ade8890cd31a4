package com.calrovel.game.sdk.platform;

/**
 * 渠道SDK结果回调
 * 1 初始化成功，2 初始化失败，3 登录成功，5 登录失败，6 支付成功，7 支付取消，8 支付失败，9 支付完成等待结果
 */
public interface QYPlatformCallBackListener {
    void callBack(int code, String msg, boolean isPlatformCallBack);
}
