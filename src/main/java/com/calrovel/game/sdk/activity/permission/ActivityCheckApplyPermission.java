/*
 * Gates game entry on runtime permissions. Each resume asks CheckApplyPermissionUtils for storage
 * and phone-state access, and once those are granted decides whether an overlay (draw over other
 * apps) prompt is needed before calling QYSdkManager.defaultSDK().permissionListener. The prompt
 * is a single FloatingDialog kept in a field. Its choice either opens the app's system settings
 * page or continues without the permission, and the choice is recorded through UserCookies.
 * Returning from settings triggers onResume, which repeats the check and dismisses the prompt once
 * overlays are allowed.
 */
package com.calrovel.game.sdk.activity.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.sdk.util.permissiondispatcher.CheckApplyPermissionUtils;
import com.calrovel.game.sdk.widget.floating.FloatingDialog;

public class ActivityCheckApplyPermission extends Activity {

    /**
     * Created on first need and then reused, so repeated resumes show the same dialog instead of
     * stacking new ones.
     */
    private FloatingDialog suspensionWindowPermissionFloatingDialog;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    boolean isfirst;

    @Override
    protected void onResume() {
        // Runs the whole check on every resume, including the return from the settings page opened
        // in applySuspensionWindowPermission.
        checkSelfPermission();
        super.onResume();
    }

    /**
     * 去申请权限
     */
    private void checkSelfPermission() {
        Log.d("checkSelfPermission", "调用方法 -> onPermissionGranted()--");
        CheckApplyPermissionUtils.checkAndPermission(ActivityCheckApplyPermission.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE},
                "1.读写外部存储的权限\n2.获取手机信息权限",
                new CheckApplyPermissionUtils.PermissionListener() {
                    @Override
                    public void onPermissionGranted(final Activity activity) {
                        // Overlay permission exists only from API 23 (M). Below that, or when
                        // overlays are already allowed, the else branch dismisses any open prompt
                        // and continues.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ActivityCheckApplyPermission.this)) {
                            // The prompt appears only when no platform SDK is set and UserCookies
                            // reports a first login. Every other case goes straight to the
                            // listener without overlay permission.
                            if (QYSdkManager.defaultSDK().getPlatformSdk() == null) {
                                isfirst = UserCookies.getInstance(activity).isfirstlogin();
                                if (isfirst) {
                                    applySuspensionWindowPermission(activity);
                                } else {
                                    QYSdkManager.defaultSDK().permissionListener.onPermissionGranted(activity);

                                }
                            } else {
                                QYSdkManager.defaultSDK().permissionListener.onPermissionGranted(activity);

                            }
                        } else {
                            if (suspensionWindowPermissionFloatingDialog != null) {
                                suspensionWindowPermissionFloatingDialog.dismiss();
                            }
                            QYSdkManager.defaultSDK().permissionListener.onPermissionGranted(activity);
                        }
                    }

                    @Override
                    public void onPermissionDialog(Dialog dialog) {
                    }
                });
    }

    /**
     * 申请悬浮窗 权限
     *
     * @param activity
     */
    private void applySuspensionWindowPermission(final Activity activity) {
        if (suspensionWindowPermissionFloatingDialog == null) {
            suspensionWindowPermissionFloatingDialog = new FloatingDialog(ActivityCheckApplyPermission.this, new FloatingDialog.OnFloatingDialogListener() {
                @Override
                public void floatingSettingType(int type) {
                    switch (type) {
                        // Type 2: records the choice, then opens this package's
                        // application-details page in a new task.
                        case 2:
                            // 去设置页开启权限
                            UserCookies.getInstance(activity).savalogininfo(true, false);
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // GINGERBREAD is above FROYO, so exactly one branch sets the action:
                            // either the details-settings action with a package: URI, or the older
                            // InstalledAppDetails component.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);
                            // startActivity returns at once, so this check runs before the user
                            // can act in settings. If it passes, the listener is called now;
                            // otherwise the next onResume runs the check again.
                            if (new CheckAlertWindowsPermission().checkAlertWindowsPermission(activity)) {
                                QYSdkManager.defaultSDK().permissionListener.onPermissionGranted(activity);
                            }
                            break;
                        // Type 1: records the opposite choice and enters the game without overlay
                        // permission. Other types do nothing and leave the dialog open.
                        case 1:
                            // 不开启权限直接进入游戏
                            UserCookies.getInstance(activity).savalogininfo(false, false);
                            QYSdkManager.defaultSDK().permissionListener.onPermissionGranted(activity);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Not cancelable, so Back cannot cancel it. In this class it is dismissed only in
            // checkSelfPermission, once overlays are allowed.
            suspensionWindowPermissionFloatingDialog.setCancelable(false);
        }
        suspensionWindowPermissionFloatingDialog.show();
    }


    /**
     * Returns true for every key, so no key reaches the default handling, Back included. The two
     * volume keys instead step the music stream up or down, with the system volume bar shown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.d("LogUtils", "音量加");
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // 增大音量
                // AudioManager.FLAG_SHOW_UI:调整音量时显示音量条
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.d("LogUtils", "音量减");
                AudioManager audioManager2 = (AudioManager) getSystemService(AUDIO_SERVICE);
                // 调低音量
                audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                break;
        }
        return true;
    }
}
