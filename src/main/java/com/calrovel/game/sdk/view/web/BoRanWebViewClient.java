/*
 * Decides for each navigation whether a URL stays in the WebView or goes to an outside app. It can
 * also show the shared progress dialog while pages load. Both behaviours are fixed at construction
 * by the two flags.
 */
package com.calrovel.game.sdk.view.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrovel.game.sdk.util.Utils;
import com.daldara.game.sdk.util.DaldaRaProgress;

/**
 * 网页加载：http/https 在本视图中打开，其它协议（tel:、weixin:、alipays: 等）交给系统
 */
public class BoRanWebViewClient extends WebViewClient {

    private static final String TAG = "BoRanWebViewClient";

    private Activity mActivity;
    // 非 http 协议是否交给系统打开
    private boolean isOpenAppScheme;
    // 加载时是否显示进度框
    private boolean isShowProgress;

    public BoRanWebViewClient(Activity activity, boolean isOpenAppScheme, boolean isShowProgress) {
        this.mActivity = activity;
        this.isOpenAppScheme = isOpenAppScheme;
        this.isShowProgress = isShowProgress;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "加载地址 -> " + url);
        // Returning false lets the WebView load the URL itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // With the flag off, non-http schemes are also left to the WebView instead of the system.
        if (!isOpenAppScheme) {
            return false;
        }
        try {
            // When no app handles the scheme, the player gets a toast. true is still returned, so
            // the WebView does not try to load the URL.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Utils.getInstance().toast(mActivity, "未安装对应的应用");
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (isShowProgress) {
            // Paired with the dismiss in onPageFinished; both happen only when isShowProgress was
            // set.
            DaldaRaProgress.getInstance(mActivity).showProgress();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (isShowProgress) {
            DaldaRaProgress.getInstance(mActivity).dissmissProgress();
        }
    }
}
