/*
 * The activity lifecycle and result hooks a channel SDK receives. Each method matches the Activity
 * callback of the same name, with the activity passed first; onCreate also takes an Intent.
 */
package com.calrovel.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道SDK生命周期
 */
public interface QYIPlatformSdkLifecycle {

    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStop(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onDestroy(Activity activity);
}
