/*
 * Callback for a payment provider's result, an integer code plus provider text; Alipay reports 1
 * or 2 through it.
 */
package com.calrovel.game.sdk.task;

/**
 * 支付平台（支付宝）结果回调，1 = 支付成功
 */
public interface PayPlatformCallBackListener {
    void callBack(int code, String data);
}
