/*
 * Single-method callback through which an asynchronous request hands back its typed result.
 */
package com.calrovel.game.sdk.task;

/**
 * 数据结果回调
 */
public interface DataCallBack<T> {
    void onResult(T data);
}
