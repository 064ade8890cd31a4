/*
 * Answers whether the app may draw over other apps. From API 23 (M) on it asks
 * Settings.canDrawOverlays; below that it always returns true.
 */
package com.calrovel.game.sdk.activity.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗（显示在其他应用上层）权限检查
 */
public class CheckAlertWindowsPermission {

    public boolean checkAlertWindowsPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
