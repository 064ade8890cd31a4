/*
 * Runs the base application start-up and logs that this channel's application was created.
 */
package com.calrovel.game.sdk.platform.huanjuyou;

import android.util.Log;

import com.yu.sdkapi.ApiApplication;

public class ChannelApplication extends ApiApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(HuanJuYouSdkImpl.TAG,"欢聚游SDK游戏的application");

    }

}
