/*
 * Handles a web page's download links by opening the URL with an ACTION_VIEW intent, leaving the
 * download to whichever app takes it. The user agent, MIME type and size are not used.
 */
package com.calrovel.game.sdk.view.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

/**
 * 网页下载交给系统打开
 */
public class BoRanWebViewDownLoadListener implements DownloadListener {

    private static final String TAG = "BoRanWebViewDownLoad";

    private Activity mActivity;

    public BoRanWebViewDownLoadListener(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Log.d(TAG, "下载 -> " + url);
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
