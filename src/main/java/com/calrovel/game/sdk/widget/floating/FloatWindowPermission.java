/*
 * Checks whether the app may draw overlay windows. If it may not, it offers a dialog whose button
 * opens the system overlay settings for this package. The lazily created instance holds no state,
 * and getInstance locks only while the first instance is being created.
 */
package com.calrovel.game.sdk.widget.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.calrovel.game.sdk.activity.permission.CheckAlertWindowsPermission;

/**
 * 悬浮窗权限检查，没有权限时提示去设置
 */
public class FloatWindowPermission {

    private static final String TAG = "FloatWindowPermission";
    private static FloatWindowPermission mInstance;

    private FloatWindowPermission() {
    }

    public static FloatWindowPermission getInstance() {
        if (mInstance == null) {
            synchronized (FloatWindowPermission.class) {
                if (mInstance == null) {
                    mInstance = new FloatWindowPermission();
                }
            }
        }
        return mInstance;
    }

    public void checkFloatWindowPermission(final Activity activity) {
        // Returns at once when CheckAlertWindowsPermission reports the permission as held, so the
        // dialog appears only when that check fails.
        if (new CheckAlertWindowsPermission().checkAlertWindowsPermission(activity)) {
            return;
        }
        Log.d(TAG, "没有悬浮窗权限，提示去设置");
        new AlertDialog.Builder(activity)
                .setTitle("悬浮窗权限")
                .setMessage("请允许游戏显示悬浮窗，以便使用游戏菜单")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI points the settings screen at this app. The result is
                        // not tracked here, so the permission has to be checked again after the
                        // player returns.
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
