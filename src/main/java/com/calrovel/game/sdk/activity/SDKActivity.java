/*
 * Hosts SDK screens chosen by the int extra KEY_POSITION. A value of 1 opens the login dialog, 2
 * starts the payment flow, and 4 shows a web view for the URL in INTENT_KEY_WEB_VIEW_URL. Any
 * other value leaves the activity empty. Only the web view is kept in a field, so onActivityResult
 * forwards results only after case 4 has run.
 */
package com.calrovel.game.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.calrovel.game.sdk.view.CommonWebView;
import com.calrovel.game.sdk.view.center.LoginHomeDialog;
import com.calrovel.game.sdk.view.pay.PayGameUserEnterView;
import com.calrovel.game.sdk.view.pay.PayWebView;
import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.util.UtilDPI;
import com.daldara.game.common.util.UtilResources;

/**
 * 提供 Activity 相关
 */

public class SDKActivity extends Activity {

    /**
     * 点击跳转到 URL
     */
    public static final String INTENT_KEY_WEB_VIEW_URL = "intent_key_web_view_url";

    private CommonWebView mCommonWebView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 交给网页视图处理回调
        if (mCommonWebView != null) {
            mCommonWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // A missing key reads as 0 and falls through to default, so nothing is shown.
        int position = extras.getInt("KEY_POSITION");
        switch (position) {
            case 1:
                boolean notAutoLogin = extras.getBoolean("KEY_IS_NOT_AUTO_LOGIN");
                LoginHomeDialog loginHomeDialog = new LoginHomeDialog(this, notAutoLogin);
                loginHomeDialog.show();
                break;
            case 2:
                // 金额未指定时先弹出输入窗口
                float money = extras.getFloat("KEY_MONEY");
                // A missing KEY_MONEY also reads as 0.0, so both unset and non-positive amounts go
                // to the entry dialog, which receives the same extras.
                if (money <= 0) {
                    SdkDialog dialog = new SdkDialog(this, UtilResources
                            .getStyleId("qy_dialog_login"));
                    View payEnterView = new PayGameUserEnterView(this, dialog, extras);
                    dialog.setContentView(payEnterView);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // The width is changed after show() on the window's current attributes. The
                    // value 460 is passed through UtilDPI.getInt for this activity.
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = UtilDPI.getInt(this, 460);
                    dialog.getWindow().setAttributes(layoutParams);
                } else {
                    setContentView(new PayWebView(this, extras));
                }
                break;
            case 4:
                String url = extras.getString(INTENT_KEY_WEB_VIEW_URL);
                mCommonWebView = new CommonWebView(SDKActivity.this, url);
                setContentView(mCommonWebView);
                break;
            default:
                break;
        }
    }
}
