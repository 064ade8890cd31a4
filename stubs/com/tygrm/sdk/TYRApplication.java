// Stand-in for the TianYuYou channel SDK's TYRApplication (com.tygrm.sdk), the channel's Application base.
package com.tygrm.sdk;

import android.app.Application;
import android.util.Log;

public class TYRApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TYRApplication", "天宇游渠道SDK application 启动");
    }
}
