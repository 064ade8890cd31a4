/*
 * Checked exception holding only a message, so code that throws it must declare it or catch it.
 */
package com.daldara.game.sdk;

/**
 * 回调监听为空异常
 */
public class SDKCallbackListenerNullException extends Exception {

    public SDKCallbackListenerNullException(String msg) {
        super(msg);
    }
}
