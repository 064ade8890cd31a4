/*
 * Hosts an SDK web page in a WebView and lets that page call into the app through a JavaScript
 * bridge named appAndroidJS. The constructor sets up the settings, clients and bridge, then loads
 * the start URL, so the bridge exists before the first page runs. Bridge methods arrive off the
 * main thread, and most of them post their work to the main looper. From there they touch the
 * activity, user cookies or SDK listeners, or answer the page by loading javascript: URLs that
 * call page functions. The host activity must pass its activity results in through
 * onActivityResult.
 */
package com.calrovel.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.data.LoginHistoryService;
import com.calrovel.game.sdk.task.PayPlatformCallBackListener;
import com.calrovel.game.sdk.task.alipay.Alipay;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.sdk.util.Utils;
import com.calrovel.game.sdk.view.web.BoRanWebChromeClient;
import com.calrovel.game.sdk.view.web.BoRanWebViewClient;
import com.calrovel.game.sdk.view.web.BoRanWebViewDownLoadListener;
import com.daldara.game.common.code.impl.MD5Encode;

public class CommonWebView extends WebView {

    /**
     * Owning activity: it backs the clients, toasts and cookie access, and it is finished by the
     * back key and by several bridge calls.
     */
    private Activity mActivity;
    /**
     * Kept so that onActivityResult can forward activity results to it.
     */
    private BoRanWebChromeClient mBoRanWebChromeClient;
    private ClipboardManager mClipboardManager;


    /**
     * Start URL, loaded once at the end of construction.
     */
    private String mUrl;

    public CommonWebView(Activity activity, String startUrl) {
        super(activity);
        this.mActivity = activity;
        this.mUrl = startUrl;
        // The clipboard service is looked up once here and reused by copyText.
        mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configWebView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = this.getSettings();
        // 保存表单数据
        webSettings.setSaveFormData(false);
        // 支持Viewport
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        // 支持使用工具放大和减小
        webSettings.setBuiltInZoomControls(false);
        // 不使用用户缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用DOM存储API，默认关闭
        webSettings.setDomStorageEnabled(true);

        mBoRanWebChromeClient = new BoRanWebChromeClient(mActivity);
        setWebChromeClient(mBoRanWebChromeClient);
        setWebViewClient(new BoRanWebViewClient(mActivity, true, true));
        setDownloadListener(new BoRanWebViewDownLoadListener(mActivity));
        // On back key-down, a page whose URL contains the home marker finishes the activity and
        // any other page goes back one step. Only the down action is consumed; the up action and
        // all other keys return false and get default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (getUrl().contains("_6lyx_init_home")) {
                        mActivity.finish();
                    }else{
                        goBack(); // 返回上一页面
                    }
                    return true;
                }
                return false;
            }
        });
        // Focus is requested so the key listener can receive the back key.
        requestFocus();

        // Cache, history and form data are cleared before the first load, so the start page loads
        // fresh with an empty back stack.
        clearCache(true);
        clearHistory();
        clearFormData();

        // Page script reaches the JSInterfaceObj methods marked @JavascriptInterface through the
        // name appAndroidJS.
        addJavascriptInterface(new JSInterfaceObj(), "appAndroidJS");

    }


    /**
     * 初始化View
     */
    private void initView() {
        // Configuration must come before loadUrl, because an interface added after a page has
        // started is only visible to later loads.
        configWebView();
        loadUrl(mUrl);
    }

    /**
     * Forwards the host activity's result to the chrome client; if the client was never created,
     * nothing happens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mBoRanWebChromeClient != null) {
            mBoRanWebChromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 判断某个应用是否已安装
     *
     * @param apkPackageName
     */
    private boolean checkApkExist(Context context, String apkPackageName) {
        // A null or empty package name counts as not installed, and the package manager is never
        // queried for it.
        if (apkPackageName == null || "".equals(apkPackageName)) {
            return false;
        }
        try {
            // If the lookup throws NameNotFoundException, the package is treated as absent and the
            // method returns false.
            context.getPackageManager().getApplicationInfo(apkPackageName,
                    PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Bridge exposed to page script. WebView calls these methods on a background thread, so the
     * methods that touch views, the activity or loadUrl first post a Runnable to the main looper.
     */
    class JSInterfaceObj {

        /**
         * 调起支付宝支付
         */
        @JavascriptInterface
        public void androidAliPay(final String productName, final String money, final String orderNum) {
            // Payment starts only when the product name, amount and order number are all
            // non-empty. Otherwise the call is ignored and the page gets no reply.
            if (!TextUtils.isEmpty(productName) && !TextUtils.isEmpty(money) && !TextUtils.isEmpty(orderNum)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Alipay alipay = new Alipay(mActivity);
                        alipay.doAlipay(productName, money, orderNum, 1, new PayPlatformCallBackListener() {
                            @Override
                            public void callBack(int code, String d) {
                                // Result code 1 calls the page's paySuccess with the order number
                                // in double quotes; any other code calls payFail. For example,
                                // order A123 with code 0 loads javascript: payFail("A123").
                                if (code == 1) {
                                    loadUrl("javascript: paySuccess(\"" + orderNum + "\")");
                                } else {
                                    loadUrl("javascript: payFail(\"" + orderNum + "\")");
                                }
                            }
                        });
                    }
                });

            }
        }

        /**
         * 复制文本到剪贴板
         */
        @JavascriptInterface
        public void copyText(final String text) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A ClipData with no label replaces the current primary clip, and a toast
                    // confirms the copy.
                    mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
                    Toast.makeText(mActivity, "内容复制成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * 修改密码
         *
         * @param account
         * @param pwd
         */
        @JavascriptInterface
        public void onPwdChange(final String account, final String pwd) {
            // Both the account and the password must be non-empty, or the call does nothing.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            boolean isLogin = UserCookies.getInstance(mActivity).isLogin();
                            // The update applies only when a user is logged in and the stored
                            // account equals the account the page reports. Otherwise nothing
                            // changes.
                            if (isLogin && UserCookies.getInstance(mActivity).getAccount().equals(account)) {
                                MD5Encode md5Encode = new MD5Encode();
                                // The new password is encoded with the device id, and that same
                                // encoded value goes to both the cookie store and the login
                                // history.
                                String password = md5Encode.authEncode(pwd, Utils.getInstance().getDeviceId(mActivity));
                                UserCookies.getInstance(mActivity).pwdChange(password);
                                // If writing the login history fails, the error is printed and
                                // swallowed, and the cookie update already made stays in place.
                                try {
                                    LoginHistoryService loginHistoryService = new LoginHistoryService(mActivity);
                                    loginHistoryService.updatePwd(account, password);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    }
                });
            }
        }


        /**
         * 退出Activity
         */
        @JavascriptInterface
        public void exitWebView() {
            // Finishing happens on the main thread and is skipped when there is no activity.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
            });
        }

        /**
         * 退出登陆
         */
        @JavascriptInterface
        public void changeAccount() {
            // Stored user info is cleared and LOGOUT is reported only when the SDK has a logout
            // listener. The activity is finished in either case.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        if (QYSdkManager.defaultSDK().getOnLogoutListener() != null) {
                            UserCookies.getInstance(mActivity).clearUserInfo();
                            QYSdkManager.defaultSDK().getOnLogoutListener().callBack(QYSDKStatusCode.LOGOUT, "注销");
                        }
                        mActivity.finish();
                    }
                }
            });
        }

        /**
         * 退出登陆
         */
        @JavascriptInterface
        public void userExit() {
            // Performs the same steps as changeAccount.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null) {
                        if (QYSdkManager.defaultSDK().getOnLogoutListener() != null) {
                            UserCookies.getInstance(mActivity).clearUserInfo();
                            QYSdkManager.defaultSDK().getOnLogoutListener().callBack(QYSDKStatusCode.LOGOUT, "注销");
                        }
                        mActivity.finish();
                    }
                }
            });
        }

        /**
         * 判断是否安装微信
         */
        @JavascriptInterface
        public void haveWeChat() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Answers by calling the page's haveWeChat function with 1 when the fixed
                    // package is installed and 2 when it is not, for example javascript:
                    // haveWeChat(2).
                    String url = "javascript: haveWeChat(";
                    if (checkApkExist(mActivity, "com.tencent.mm")) {// 有微信
                        url += 1;
                    } else {// 没微信
                        url += 2;
                    }
                    url += ")";
                    loadUrl(url);
                }
            });
        }


        /**
         * 身份认证结果回调
         *
         * @param code
         */
        @JavascriptInterface
        public void identityAuthenticationCallBack(int code) {
            // Runs on the bridge thread without posting to the main looper. Code 250 reports
            // success. Codes 251 and 252 both report ADULT_CERTIFICATION_ERROR, each with its own
            // message. Any other code, or a missing listener, produces no callback.
            Log.d("JSInterfaceObj", "code:" + code);
            if (QYSdkManager.defaultSDK().getOnAuthenticationListener() != null) {
                switch (code) {
                    case 250:
                        QYSdkManager.defaultSDK().getOnAuthenticationListener().callBack(QYSDKStatusCode.ADULT_CERTIFICATION_SUCCESS, "身份认证成功");
                        break;
                    case 251:
                        QYSdkManager.defaultSDK().getOnAuthenticationListener().callBack(QYSDKStatusCode.ADULT_CERTIFICATION_ERROR, "玩家身份认证失败");
                        break;
                    case 252:
                        QYSdkManager.defaultSDK().getOnAuthenticationListener().callBack(QYSDKStatusCode.ADULT_CERTIFICATION_ERROR, "玩家跳过或取消身份认证");
                        break;
                }
            }
        }


        /**
         * 网页返回上一页
         */
        @JavascriptInterface
        public void webGoBack() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Goes back only when the history has an earlier entry; otherwise the call
                    // does nothing.
                    if (canGoBack()) {
                        CommonWebView.super.goBack(); // 返回上一页面
                    }
                }
            });
        }

    }
}
