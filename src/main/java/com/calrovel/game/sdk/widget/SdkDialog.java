/*
 * Base dialog that applies a given theme and drops the title bar before any subclass sets its
 * content.
 */
package com.calrovel.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * SDK 通用对话框（无标题）
 */
public class SdkDialog extends Dialog {

    public SdkDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
