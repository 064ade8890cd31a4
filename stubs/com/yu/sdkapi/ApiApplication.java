// Stand-in for the HuanJuYou channel SDK's ApiApplication (com.yu.sdkapi), the channel's Application base.
package com.yu.sdkapi;

import android.app.Application;
import android.util.Log;

public class ApiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ApiApplication", "欢聚游渠道SDK application 启动");
    }
}
