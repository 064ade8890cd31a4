/*
 * Shows the SDK payment page in a CommonWebView that fills this layout, and relays what the page
 * reports through a JavaScript bridge named appPayJS. The URL carries the amount, product, extra
 * info, server, role and the user token from UserCookies, each URL-encoded. The page either
 * reports a final result, which goes to the SDK pay listener and finishes the Activity, or hands
 * an order to QYPlatformPay along with this view.
 */
package com.calrovel.game.sdk.view.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.platform.QYPlatformPay;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.sdk.view.CommonWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * SDK自己的支付页面
 */
public class PayWebView extends FrameLayout {

    private static final String TAG = "PayWebView";

    private Activity mActivity;
    private CommonWebView mCommonWebView;

    @SuppressLint("AddJavascriptInterface")
    public PayWebView(Activity activity, Bundle extras) {
        super(activity);
        this.mActivity = activity;
        // 先加空白页，支付接口注入后再打开支付页
        mCommonWebView = new CommonWebView(activity, "about:blank");
        mCommonWebView.addJavascriptInterface(new PayJSInterface(), "appPayJS");
        addView(mCommonWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Missing string extras become empty parameters through encode. The amount is the float's
        // text, so 6 is sent as 6.0 and a missing KEY_MONEY as 0.0.
        String url = SdkUrl.getNewPayUrl("/page") + "?money=" + encode(String.valueOf(extras.getFloat("KEY_MONEY")))
                + "&productName=" + encode(extras.getString("KEY_PRDUCTNAME"))
                + "&extInfo=" + encode(extras.getString("KEY_EXTINFO"))
                + "&serverId=" + encode(extras.getString("KEY_SERVERID"))
                + "&roleId=" + encode(extras.getString("KEY_ROLEID"))
                + "&roleName=" + encode(extras.getString("KEY_ROLENAME"))
                + "&userToken=" + encode(UserCookies.getInstance(activity).getToken());
        Log.d(TAG, "支付页面 -> " + url);
        mCommonWebView.loadUrl(url);
    }

    private static String encode(String value) {
        try {
            // null maps to an empty value. URLEncoder escapes characters such as &, = and spaces,
            // so a value cannot split the query.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 关闭支付页面
     */
    public void close() {
        mActivity.finish();
    }

    class PayJSInterface {

        /**
         * 支付页面的结果（223 成功，221 取消，222 失败）
         */
        @JavascriptInterface
        public void payResult(final int code, final String msg) {
            // JavaScript bridge methods run on a WebView background thread, so the work is posted
            // to the main looper before it touches listeners or the Activity.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "payResult code:" + code + "--msg:" + msg);
                    // Without a pay listener the result is only logged. The page is closed either
                    // way.
                    if (QYSdkManager.defaultSDK().getOnPayListener() != null) {
                        QYSdkManager.defaultSDK().getOnPayListener().callBack(code, msg);
                    }
                    close();
                }
            });
        }

        /**
         * 页面把订单交给渠道支付
         */
        @JavascriptInterface
        public void platformPay(final String orderNum, final String money) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread and passes the order number and amount exactly as
                    // the page sent them, as strings, along with this view.
                    QYPlatformPay.getInstance().platFormSdkPay(mActivity, orderNum, money, PayWebView.this);
                }
            });
        }
    }
}
