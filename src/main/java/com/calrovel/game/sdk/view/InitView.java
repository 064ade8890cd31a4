/*
 * Shows the SDK's initialization splash inside a dialog while it asks the server for channel
 * settings, then reports the outcome through the SDK init listener. The constructor inflates the
 * splash view, then checks the app id, app key and channel before posting the /init request from
 * the UI thread. On a successful reply it stores the lock modes, splash image URLs and parsed
 * data. It then either shows XiaomiNotifyView on matching manufacturers or calls close, which
 * waits two seconds, dismisses the dialog and fires the completion and success callbacks. Request
 * failures set isInitFail and show a toast, and every one except the missing-setting case also
 * reports INIT_FAIL.
 */
package com.calrovel.game.sdk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.data.InitDataContainer;
import com.calrovel.game.sdk.data.JsonDataParser;
import com.calrovel.game.sdk.data.bean.BaseChannelKeyBean;
import com.calrovel.game.sdk.data.bean.UserInitRes;
import com.calrovel.game.sdk.platform.QYPlatformInit;
import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.calrovel.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.calrovel.game.sdk.util.ChannelUtil;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.UtilSharedPreferences;
import com.calrovel.game.sdk.util.Utils;
import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.common.volley.custom.ImageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化View
 */
public class InitView {

    private Activity mActivity;
    private SdkDialog mSdkDialog;
    private QYSdkSetting daldaraSdkSetting;
    private View mConvertMainView;
    /**
     * Compares the manufacturer name without regard to case. On a match, a successful init goes
     * through XiaomiNotifyView before close is called.
     */
    private boolean isXiaoMiOS = "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);  //是否小米手机
    /**
     * Set to true on each request failure path and never reset; exposed through isInitFail().
     */
    private boolean isInitFail = false;    //初始化是否失败
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Notified from close after the dialog dismissal step, before the SDK success callback.
     */
    private QYPlatformInit.OnLiuLianInitCompleteListener mOnLiuLianInitCompleteListener;

    public InitView(Activity activity, SdkDialog sdkDialog, QYSdkSetting daldaraSdkSetting, QYPlatformInit.OnLiuLianInitCompleteListener onLiuLianInitCompleteListener) {
        this.mOnLiuLianInitCompleteListener = onLiuLianInitCompleteListener;
        this.mActivity = activity;
        this.mSdkDialog = sdkDialog;
        this.daldaraSdkSetting = daldaraSdkSetting;

        // init must run first so that getMainView has a view for the dialog. getData may then fail
        // at once and call the init listener while the constructor is still running.
        init();
        getData();
    }

    private void getData() {
        // The checks run in order: app id, app key, channel. The first missing value reports
        // INIT_FAIL with its own message and returns before any request is sent, so only the first
        // gap is reported.
        if (Utils.getInstance().isEmpty(QYSdkManager.defaultSDK().getBoRanSdkSetting().getAppid())) {
            QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, "APPID未设置！");
            return;
        }
        if (Utils.getInstance().isEmpty(QYSdkManager.defaultSDK().getBoRanSdkSetting().getAppkey())) {
            QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, "APPKEY未设置！");
            return;
        }
        if (Utils.getInstance().isEmpty(QYSdkManager.getChannel())) {
            QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, "CHANNEL未设置！");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getGameChannelStatus();
            }
        });
    }

    /**
     * 请求SDK初始化接口
     */
    private void getGameChannelStatus() {
        Log.d(QYSdkManager.QiYuSdkTag, "调用方法 ->sdk初始化 getGameChannelStatus()");
        Map<String, String> params = new HashMap<>();
        // channelCode is the only field added here; NewFetchSdkUrlParams adds the remaining
        // parameters before the post.
        params.put("channelCode", QYSdkManager.getChannel());

        TwitterRestClient.post(SdkUrl.getNewUserUrl("/init"), new NewFetchSdkUrlParams(mActivity).fetchParams(params), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable e) {
                // msg stays empty when there is no exception, so the toast then shows only the
                // status code, for example "statusCode(1) = 500".
                String msg = "";
                if (null != e) {
                    msg = " _ " + e.getMessage();
                }
                Toast.makeText(mActivity, "游戏SDK初始化失败 statusCode(1) = " + statusCode + msg, Toast.LENGTH_LONG).show();
                Log.d(QYSdkManager.QiYuSdkTag, "sdk初始化失败 -> " + (e != null ? e.getMessage() : null));
                isInitFail = true;
                QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, "游戏SDK初始化失败");
            }

            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] rawResponse) {
                // With no settings object, this path only sets the flag and shows a toast; it does
                // not call the init listener.
                if (QYSdkManager.defaultSDK().getBoRanSdkSetting() == null) {
                    isInitFail = true;
                    Toast.makeText(mActivity, "游戏SDK初始化失败 DaldaraSdkSetting is null", Toast.LENGTH_LONG).show();
                } else {
                    String json = "";
                    if (rawResponse != null) {
                        // The body is decoded with the platform default charset. A null body
                        // leaves json empty, and that empty string still goes to the parser when
                        // the status is 200.
                        json = new String(rawResponse);
                        Log.d(QYSdkManager.QiYuSdkTag, "sdk初始化JSON结果 -> " + json);
                    } else {
                        Log.d(QYSdkManager.QiYuSdkTag, "INIT返回数据为空");
                    }

                    if (statusCode == 200) {
                        UserInitRes userInitRes = JsonDataParser.userInitInfoParser(json);
                        Log.d("InitView", "示例：" + json);
                        Log.d("InitView", "示例：" + userInitRes);
                        if (userInitRes == null) {
                            isInitFail = true;
                            Toast.makeText(mActivity, "游戏SDK初始化失败 userInitRes is null", Toast.LENGTH_LONG).show();
                            QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, "userInitRes is null");
                        } else if (!userInitRes.isSuccess()) {
                            isInitFail = true;
                            Toast.makeText(mActivity, "游戏SDK初始化失败 isSuccess = false", Toast.LENGTH_LONG).show();
                            QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, userInitRes.getMsg());
                        } else {
                            // Login mode 2 stores lock status 2, and any other value stores 1.
                            // Floating mode follows the same rule below.
                            if (userInitRes.getLoginMode() == 2) {
                                // 锁定登陆
                                QYSdkManager.defaultSDK().getBoRanSdkSetting().setLockLoginChannelStatus(2);
                            } else {
                                QYSdkManager.defaultSDK().getBoRanSdkSetting().setLockLoginChannelStatus(1);
                            }
                            if (userInitRes.getFloatingMode() == 2) {
                                // 锁定浮动框
                                QYSdkManager.defaultSDK().getBoRanSdkSetting().setLockFloatingCannelStatus(2);
                            } else {
                                QYSdkManager.defaultSDK().getBoRanSdkSetting().setLockFloatingCannelStatus(1);
                            }
                            // A non-empty URL is stored under the true flag and its image is
                            // downloaded ahead of time. An empty one stores "" so that an earlier
                            // URL is not reused. The next block does the same with the false flag.
                            String splashP = userInitRes.getSplash_p();
                            if (!TextUtils.isEmpty(splashP)) {
                                UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(true, splashP);
                                //下载图片
                                ImageHelper.with(mActivity).load(splashP).download();
                            } else {
                                UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(true, "");
                            }

                            String splashH = userInitRes.getSplash_h();
                            if (!TextUtils.isEmpty(splashH)) {
                                UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(false, splashH);
                                //下载图片
                                ImageHelper.with(mActivity).load(splashH).download();
                            } else {
                                UtilSharedPreferences.getInstance(mActivity).setSplashPicUrl(false, "");
                            }

                            // The parsed response goes to the shared container before close or the
                            // notice runs, so the listeners fired later can read it.
                            InitDataContainer.getInstance().initData(userInitRes);
                            // On a matching manufacturer, the dialog content is replaced by the
                            // notice, and close waits until the notice's close button is pressed.
                            if (isXiaoMiOS) {
                                // 小米手机先显示提示，由其关闭按钮关闭
                                mSdkDialog.setContentView(new XiaomiNotifyView(mActivity, mSdkDialog, InitView.this).getMainView());
                            } else {
                                close();
                            }
                        }


                    } else {
                        // Any status other than 200 counts as failure, even if a body arrived.
                        isInitFail = true;
                        Toast.makeText(mActivity, "游戏SDK初始化失败 statusCode(2) = " + statusCode, Toast.LENGTH_LONG).show();
                        QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_FAIL, "游戏SDKSDK初始化失败");
                    }
                }


            }

        });
    }

    private void init() {
        mConvertMainView = View.inflate(mActivity, UtilResources.getLayoutId("qy_init_view"), null);
        ImageView initBgImg = (ImageView) mConvertMainView.findViewById(UtilResources.getId("ll_init_bg"));

        // The channel configuration may be null or lack a splash name; in either case the splash
        // id stays 0.
        BaseChannelKeyBean keyBean = ChannelUtil.getChannelConfigure(BaseChannelKeyBean.class);

        int logoDrawableId;
        int channelSplashDrawableId = 0;

        // Orientation picks between the _p and _h resources. For example, in landscape, an H
        // splash name that resolves to a non-zero id shows that splash; otherwise qy_init_logo_h
        // is shown.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            logoDrawableId = UtilResources.getDrawableId("qy_init_logo_p");
            if (keyBean != null && !TextUtils.isEmpty(keyBean.getChannelSplashResourcesNameV())) {
                channelSplashDrawableId = UtilResources.getDrawableId(keyBean.getChannelSplashResourcesNameV());
            }
        } else {
            logoDrawableId = UtilResources.getDrawableId("qy_init_logo_h");
            if (keyBean != null && !TextUtils.isEmpty(keyBean.getChannelSplashResourcesNameH())) {
                channelSplashDrawableId = UtilResources.getDrawableId(keyBean.getChannelSplashResourcesNameH());
            }
        }

        // Zero means no channel splash was resolved, so the SDK logo becomes the placeholder
        // instead.
        if (channelSplashDrawableId != 0) {
            ImageHelper.with(mActivity)
                    .placeholder(channelSplashDrawableId)
                    .into(initBgImg);
        } else {
            ImageHelper.with(mActivity)
                    .placeholder(logoDrawableId)
                    .into(initBgImg);
        }
    }

    /**
     * 倒计时2秒关闭
     */
    public void close() {
        // Handler() binds to the calling thread's looper, so close must be called from a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed only if the activity is not finishing and the dialog is
                // still showing. The completion listener and the INIT_SUCC callback fire either
                // way, in that order.
                if (!mActivity.isFinishing()) {
                    if (mSdkDialog.isShowing()) {
                        mSdkDialog.dismiss();
                    }
                }
                if (mOnLiuLianInitCompleteListener != null) {
                    mOnLiuLianInitCompleteListener.onLiuLianInitComplete();
                }
                QYSdkManager.defaultSDK().getOnInitListener().callBack(QYSDKStatusCode.INIT_SUCC, "游戏SDK初始化成功");
            }
        }, 2000);
    }

    public View getMainView() {
        return mConvertMainView;
    }

    /**
     * 初始化是否失败
     */
    public boolean isInitFail() {
        return isInitFail;
    }
}
