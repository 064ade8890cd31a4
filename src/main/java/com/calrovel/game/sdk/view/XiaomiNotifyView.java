/*
 * Shows a notice inside the init dialog, and its close button finishes initialization. Pressing it
 * dismisses the dialog at once, then calls InitView.close. Two seconds later, close finds the
 * dialog no longer showing, skips its own dismiss, and fires the completion and success callbacks.
 */
package com.calrovel.game.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.util.UtilResources;

/**
 * 小米关闭通知View
 */
public class XiaomiNotifyView {

    private Context context;
    private SdkDialog dialog;
    private InitView initView;
    private View convertMainView;
    private ImageView imgClose;

    public XiaomiNotifyView(Context context, SdkDialog dialog, InitView initView) {
        this.context = context;
        this.dialog = dialog;
        this.initView = initView;
        init();
    }

    private void init() {
        convertMainView = View.inflate(context, UtilResources.getLayoutId("qy_xiaomi_notify"), null);
        imgClose = (ImageView) convertMainView.findViewById(UtilResources.getId("ll_notify_close"));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                initView.close();
            }
        });
    }

    public View getMainView() {
        return convertMainView;
    }
}
