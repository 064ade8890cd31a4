/*
 * Asks the player either to enter the game or to open settings, using the login dialog style. Each
 * button dismisses the dialog and then passes its type to the listener.
 */
package com.calrovel.game.sdk.widget.floating;

import android.content.Context;
import android.view.View;

import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.util.UtilResources;

/**
 * 悬浮窗权限提示：1 直接进入游戏，2 去开启
 */
public class FloatingDialog extends SdkDialog {

    private OnFloatingDialogListener mOnFloatingDialogListener;

    public interface OnFloatingDialogListener {
        void floatingSettingType(int type);
    }

    public FloatingDialog(Context context, OnFloatingDialogListener listener) {
        super(context, UtilResources.getStyleId("qy_dialog_login"));
        this.mOnFloatingDialogListener = listener;
        View view = View.inflate(context, UtilResources.getLayoutId("qy_floating_dialog"), null);
        view.findViewById(UtilResources.getId("qy_floating_enter")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(1);
            }
        });
        view.findViewById(UtilResources.getId("qy_floating_setting")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(2);
            }
        });
        setContentView(view);
    }

    private void choose(int type) {
        // The dialog is gone before the listener runs, so anything the listener shows appears
        // after it. A null listener would throw here.
        dismiss();
        mOnFloatingDialogListener.floatingSettingType(type);
    }
}
