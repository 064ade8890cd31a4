/*
 * A dialog that loads the given URL into a WebView and ignores touches outside itself. The close
 * view dismisses it. Every dismissal calls the caller's OnCloseListener, so the caller can resume
 * its flow, such as login, afterwards.
 */
package com.calrovel.game.sdk.bulletin;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.util.UtilResources;

/**
 * 公告弹窗，关闭后继续登录
 */
public class BulletinDialog extends SdkDialog {

    private static final String TAG = "BulletinDialog";

    public BulletinDialog(Activity activity, String url, final OnCloseListener onCloseListener) {
        super(activity, UtilResources.getStyleId("qy_dialog_login"));
        View view = View.inflate(activity, UtilResources.getLayoutId("qy_bulletin"), null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        WebView webView = (WebView) view.findViewById(UtilResources.getId("qy_bulletin_web"));
        Log.d(TAG, "公告 url = " + url);
        webView.loadUrl(url);
        view.findViewById(UtilResources.getId("qy_bulletin_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is attached to dismiss, not to the close click, so any path that dismisses
        // the dialog reaches onClose. A null onCloseListener only fails at that moment, not in the
        // constructor.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onCloseListener.onClose();
            }
        });
    }

    public interface OnCloseListener {
        void onClose();
    }
}
