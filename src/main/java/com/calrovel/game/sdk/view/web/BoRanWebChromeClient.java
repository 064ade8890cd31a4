/*
 * Answers a web page's file-input requests by opening the system content picker and passing the
 * chosen file back. The callback from onShowFileChooser is kept until the hosting Activity
 * forwards its onActivityResult here with FILE_CHOOSER_REQUEST_CODE. Only one callback is pending
 * at a time.
 */
package com.calrovel.game.sdk.view.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的文件选择
 */
public class BoRanWebChromeClient extends WebChromeClient {

    private static final String TAG = "BoRanWebChromeClient";
    private static final int FILE_CHOOSER_REQUEST_CODE = 10001;

    private Activity mActivity;
    private ValueCallback<Uri[]> mFilePathCallback;

    public BoRanWebChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Log.d(TAG, "打开文件选择");
        // 上一次未应答的选择先结束，网页才能再次选择
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
        // Returning true tells the WebView that this client will answer the callback.
        return true;
    }

    /**
     * 文件选择结果交给网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or arriving when no callback is pending, are ignored,
        // so the Activity can forward every result here.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        // A cancelled picker or missing data gives null, which tells the page nothing was chosen.
        // The callback is then cleared so the next request starts fresh.
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFilePathCallback = null;
    }
}
