/*
 * Checks a set of runtime permissions on an Activity and reports to a listener. Below Android 6.0
 * everything counts as granted. Otherwise the missing permissions are requested straight away,
 * unless the system says at least one was refused before. In that case a non-cancelable
 * explanation dialog is handed to the listener and shown, and its button makes the request. The
 * outcome of the request is not delivered here: onPermissionGranted fires only when nothing was
 * missing.
 */
package com.calrovel.game.sdk.util.permissiondispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查与申请
 */
public class CheckApplyPermissionUtils {

    private static final String TAG = "CheckApplyPermission";
    private static final int REQUEST_CODE_PERMISSION = 1001;

    /**
     * onPermissionGranted runs only when nothing needs requesting. onPermissionDialog receives the
     * explanation dialog just before it is shown.
     */
    public interface PermissionListener {
        void onPermissionGranted(Activity activity);

        void onPermissionDialog(Dialog dialog);
    }

    /**
     * 全部已授权 -> onPermissionGranted；否则申请（页面 onResume 时再检查），玩家拒绝过则先说明原因
     */
    public static void checkAndPermission(final Activity activity, String[] permissions, String reason, PermissionListener listener) {
        // Before API 23, permissions are granted at install time, so the listener is told at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionGranted(activity);
            return;
        }
        List<String> deniedList = new ArrayList<String>();
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
                // The rationale is checked only for missing permissions. A single true value is
                // enough to show the explanation for the whole batch.
                refusedBefore = refusedBefore || activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (deniedList.isEmpty()) {
            listener.onPermissionGranted(activity);
            return;
        }
        Log.d(TAG, "申请权限 -> " + deniedList);
        // Only the missing permissions are requested, so granted ones are not asked again. The
        // array is final so the dialog button can reuse it.
        final String[] denied = deniedList.toArray(new String[deniedList.size()]);
        if (!refusedBefore) {
            activity.requestPermissions(denied, REQUEST_CODE_PERMISSION);
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("游戏需要以下权限才能正常运行：\n" + reason)
                .setCancelable(false)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        activity.requestPermissions(denied, REQUEST_CODE_PERMISSION);
                    }
                })
                .create();
        listener.onPermissionDialog(dialog);
        // The dialog cannot be cancelled, so its single button, which repeats the request, is the
        // only way to close it.
        dialog.show();
    }
}
