/*
 * Application entry point that runs the channel application's own startup first, then hands this
 * instance to QYApplicationUtils.onCreate.
 */
package com.calrovel.game.sdk;

import com.calrovel.game.sdk.platform.huanjuyou.ChannelApplication;
import com.calrovel.game.sdk.util.QYApplicationUtils;

/**
 * Application
 */

public class QYApplication extends ChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        QYApplicationUtils.onCreate(this);
    }
}
