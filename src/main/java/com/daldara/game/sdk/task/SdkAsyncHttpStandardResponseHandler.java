package com.daldara.game.sdk.task;

import com.calrovel.game.sdk.task.SdkAsyncHttpResponseHandler;

/**
 * 标准网络请求回调
 */
public abstract class SdkAsyncHttpStandardResponseHandler extends SdkAsyncHttpResponseHandler {
}
