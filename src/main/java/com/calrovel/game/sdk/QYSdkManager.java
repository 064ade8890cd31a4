/*
 * Runs a game SDK as one shared manager. It handles initialisation, login, payment, logout, the
 * floating button, age and role reports and a real-name popup, and it forwards Activity lifecycle
 * events to an optional channel implementation. initSDK stores the activity, settings and init
 * listener, gets the channel implementation from AutoSdkPlugin and starts a permission activity.
 * initSDKData is reached only through permissionListener.onPermissionGranted, which reads those
 * stored fields and then sets the platform name, channel and logout listener and starts the
 * platform init request. Most later entry points check InitDataContainer's init-success flag first
 * and report failure through their listener. onDestroy clears the listeners and drops the
 * singleton, so the next defaultSDK call builds a fresh manager.
 */
package com.calrovel.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.calrovel.game.sdk.activity.permission.ActivityCheckApplyPermission;
import com.calrovel.game.sdk.activity.permission.CheckAlertWindowsPermission;
import com.calrovel.game.sdk.autosdf.AutoSdkPlugin;
import com.calrovel.game.sdk.bulletin.BulletinDialog;
import com.calrovel.game.sdk.data.InitDataContainer;
import com.calrovel.game.sdk.data.LoginDataContainer;
import com.calrovel.game.sdk.data.bean.QYGameRoleInfo;
import com.calrovel.game.sdk.platform.QYIPlatformSdk;
import com.calrovel.game.sdk.platform.QYPayData;
import com.calrovel.game.sdk.platform.QYPlatformInit;
import com.calrovel.game.sdk.platform.QYPlatformLogin;
import com.calrovel.game.sdk.platform.QYPlatformPay;
import com.calrovel.game.sdk.task.DataCallBack;
import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.calrovel.game.sdk.task.liulian.UpdateGameRoleTask;
import com.calrovel.game.sdk.task.liulian.UserAgeRequest;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.sdk.util.UtilSharedPreferences;
import com.calrovel.game.sdk.util.Utils;
import com.calrovel.game.sdk.util.permissiondispatcher.CheckApplyPermissionUtils;
import com.calrovel.game.sdk.view.center.BindIdentifyView;
import com.calrovel.game.sdk.widget.floating.FloatWindowPermission;
import com.calrovel.game.sdk.widget.floating.FloatingViewWindow;
import com.daldara.game.common.util.ApkCommentChannelHelper;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;

import java.util.Map;

public class QYSdkManager {
    /**
     * The single instance, created lazily by defaultSDK and set back to null by onDestroy.
     */
    private static QYSdkManager sdkManager;

    public static String QiYuSdkTag = "QiYuSdk";
    public static String QYSdkManagerTag = "QYSdkManager";
    /**
     * Static slot for the pay data of the latest pay call that passed every check; it is written
     * just before QYPlatformPay.platformPay runs and is not cleared by onDestroy.
     */
    public static QYPayData payData;
    public static final int SDK_VERSION_CODE = 4;
    public static final String SDK_VERSION_NAME = "v1.0.0";
    /**
     * Minimum gap in milliseconds between two pay calls that get past the throttle; a call
     * arriving sooner is dropped without any callback.
     */
    private static final long PAY_CLICK_INTERVAL_TIME = 3000;
    // 是否打开浮窗
    private boolean isUserShowFloatingView = false;

    /**
     * Settings passed to initSDK; login and setOnAuthenticationListener read from it without a
     * null check, so initSDK must have run before them.
     */
    private QYSdkSetting mBoRanSdkSetting;
    private SDKCallBackListener mOnInitListener;
    private Activity mActivity;
    /**
     * Channel implementation; when it is null the manager drives its own floating window, and
     * lifecycle calls are not forwarded.
     */
    private QYIPlatformSdk mPlatformSdk;
    private SDKCallBackListener mOnLoginListener;
    private SDKCallBackListener mOnLogoutListener;
    private SDKCallBackListener mOnPayListener;
    private SDKCallBackListener mOnAuthenticationListener;

    private FloatingViewWindow mFloatingViewWindow;
    /**
     * Default platform name, replaced in initSDKData by a non-empty name from the channel and used
     * as the fallback channel in initChannel.
     */
    private String mPlatformName = "yxchannelmain";
    /**
     * Static so getChannel works without an instance; it is set only by initChannel, so it is null
     * before initSDKData has run and it survives onDestroy.
     */
    private static String mChannel;
    /**
     * Time of the last pay call that passed the throttle; it starts at 0, so the first call always
     * passes because the current time minus 0 is far above 3000.
     */
    private long mLastPayClickTime;
    /**
     * Real-name dialog kept between showRealNamePopup calls so one already showing on the same
     * activity is reused.
     */
    private AlertDialog realNamePopupDialog;

    /**
     * Private so instances come only from defaultSDK.
     */
    private QYSdkManager() {

    }

    /**
     * 单例，创建SDK管理器
     *
     * @return SDK实例
     */
    public static QYSdkManager defaultSDK() {
        // Double-checked locking: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads that both saw null from building two managers.
        if (sdkManager == null) {
            synchronized (QYSdkManager.class) {
                if (sdkManager == null) {
                    sdkManager = new QYSdkManager();
                }
            }
        }
        return sdkManager;
    }

    /**
     * 初始化SDK，先申请权限，权限通过后再初始化SDK数据
     */
    public void initSDK(Activity context, QYSdkSetting daldaRaSdkSetting, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        // The listener is checked before any field is written, so a null listener leaves the
        // earlier state untouched.
        if (listener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        this.mActivity = context;
        this.mBoRanSdkSetting = daldaRaSdkSetting;
        this.mOnInitListener = listener;

        Log.d(QYSdkManagerTag, "调用方法 -> initSDK()");
        Log.d(QYSdkManagerTag, "DaldaRaSdkSetting -> " + mBoRanSdkSetting);

        // The plugin lookup happens once and the result is kept across repeated initSDK calls
        // until onDestroy clears it.
        if (mPlatformSdk == null) {
            // 获取渠道的注入实现类
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        UtilResources.initResourcesContext(mActivity);
        // Initialisation goes on later: the data step runs from permissionListener, which reads
        // mActivity, mBoRanSdkSetting and mOnInitListener, so these must be stored before this
        // line.
        mActivity.startActivity(new Intent(mActivity, ActivityCheckApplyPermission.class));
    }

    /**
     * 初始化SDK数据
     *
     * @param context            上下文
     * @param mBoRanSdkSetting   SDK配置对象
     * @param mOnInitListener    初始化回调监听
     * @throws SDKCallbackListenerNullException 回调监听为空异常
     */
    private void initSDKData(Activity context, QYSdkSetting mBoRanSdkSetting, SDKCallBackListener mOnInitListener) throws SDKCallbackListenerNullException {


        // Only a null listener throws, because there is nothing to report to; a null context or
        // null settings is reported as INIT_FAIL through the listener.
        if (mOnInitListener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        if (context == null) {
            mOnInitListener.callBack(QYSDKStatusCode.INIT_FAIL, "Context 上下文不存在");
            return;
        }
        if (mBoRanSdkSetting == null) {
            mOnInitListener.callBack(QYSDKStatusCode.INIT_FAIL, "DaldaRaSdkSetting不能为空");
            return;
        }
        this.mBoRanSdkSetting = mBoRanSdkSetting;
        // Copies the settings' debug flag into SdkUrl's static flag, which affects everything that
        // reads it afterwards.
        SdkUrl.DEBUG = mBoRanSdkSetting.isDEBUG();
        this.mActivity = context;
        this.mOnInitListener = mOnInitListener;

        // 检查网络是否正常
        Utils.getInstance().checkNet(mActivity);

        // Must run before initChannel, which falls back to mPlatformName when no channel is found;
        // an empty channel name keeps the default.
        if (mPlatformSdk != null) {
            if (!TextUtils.isEmpty(mPlatformSdk.getPlatformName(context))) {
                mPlatformName = mPlatformSdk.getPlatformName(context);
            }
        }
        // 获取渠道号
        initChannel();
        // A logout listener set before the channel implementation existed is handed to it here.
        if (mPlatformSdk != null) {
            if (mOnLogoutListener != null) {
                // 设置登出回调监听
                mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
            }
        }
        // 设置平台的base
        QYPlatformPay.getInstance().setPlatformSdk(mPlatformSdk);
        // 请求初始化接口
        new QYPlatformInit(context, mBoRanSdkSetting, mPlatformSdk).initPlatform(new QYPlatformInit.OnLiuLianInitCompleteListener() {
            @Override
            public void onLiuLianInitComplete() {
                // Reads the manager's fields when the callback fires; the parameter shadows the
                // field, hence QYSdkManager.this, and if onDestroy has already nulled mPlatformSdk
                // the call is skipped.
                if (mPlatformSdk != null) {
                    mPlatformSdk.onLiuLianInitComplete(mActivity, QYSdkManager.this.mBoRanSdkSetting);
                }
            }
        });
        Log.d(QYSdkManagerTag, "platformName = " + mPlatformName + " _ channel = " + mChannel);
    }

    /**
     * 登录
     */
    public void login(final Activity context, SDKCallBackListener listener) throws SDKCallbackListenerNullException {

        Log.d(QYSdkManagerTag, "调用方法 -> login()");
        this.mActivity = context;
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        // Stored before the checks, so every failure below is reported to this listener.
        this.mOnLoginListener = listener;
        // 检查appid、appkey、渠道号是否为空以及SDK是否初始化成功
        if (Utils.getInstance().isEmpty(mBoRanSdkSetting.getAppid())
                || Utils.getInstance().isEmpty(mBoRanSdkSetting.getAppkey())
                || Utils.getInstance().isEmpty(getChannel())
                || !InitDataContainer.getInstance().isInitSuc()) {
            // A missing appid, appkey or channel and an unsuccessful init all give the same
            // LOGIN_ERROR; getChannel is null until initSDKData has run.
            mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_ERROR, "未初始化SDK！");
            return;
        }
        if (!Utils.getInstance().checkNet(context)) {
            mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_ERROR, "网络不可用");
            return;
        }
        // With no bulletin URL the login starts at once; otherwise it starts only when the
        // bulletin dialog reports that it was closed.
        String bulletinUrl = InitDataContainer.getInstance().getBulletinUrl();
        if (TextUtils.isEmpty(bulletinUrl)) {
            new QYPlatformLogin(context, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener).platformLogin();
        } else {
            new BulletinDialog(mActivity, bulletinUrl, new BulletinDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    // context is final so this inner class can use it; the listener used is
                    // whatever mOnLoginListener holds when the dialog closes.
                    new QYPlatformLogin(context, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener).platformLogin();
                }
            }).show();
        }
    }

    /**
     * 退出游戏
     *
     * @param activity
     * @param keyCode
     * @param event
     * @param listener
     * @return
     */
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener listener) {

        Log.d(QYSdkManagerTag, "调用方法 -> exitGame()");
        // Returns false without a channel implementation; the listener, if given, then gets
        // GAME_EXIT_UNTREATED with a null message.
        boolean isExit = false;
        if (mPlatformSdk != null) {
            isExit = mPlatformSdk.exitGame(activity, keyCode, event, listener);
        } else {
            if (listener != null) {
                listener.callBack(QYSDKStatusCode.GAME_EXIT_UNTREATED, null);
            }
        }
        return isExit;
    }

    /**
     * 调起支付，由用户在SDK里面点击支付操作
     *
     * @param context  上下文
     * @param payData  支付数据
     * @param listener 支付回调监听
     * @throws SDKCallbackListenerNullException 支付回调监听为空异常
     */
    public void pay(Activity context, QYPayData payData, SDKCallBackListener listener) throws SDKCallbackListenerNullException {

        // payData.toString() runs before any check, so a null payData throws NullPointerException
        // here.
        Log.d(QYSdkManagerTag, "调用方法 -> pay() -- PayData:" + payData.toString());
        // 支付点击 3秒内只允许点击一次
        if (System.currentTimeMillis() - mLastPayClickTime < PAY_CLICK_INTERVAL_TIME) {
            // Example: with the last accepted call at 10,000 ms, a call at 12,500 ms (gap 2,500)
            // is dropped and a call at 13,000 ms passes.
            return;
        }
        // The time is stored before the listener and other checks, so a call that fails later
        // still opens a new 3-second window, and a throttled call with a null listener returns
        // without throwing.
        mLastPayClickTime = System.currentTimeMillis();
        if (listener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(QYSDKStatusCode.PAY_ERROR, "SDK未初始化成功");
            return;
        }
        if (context == null) {
            listener.callBack(QYSDKStatusCode.PAY_ERROR, "Context 上下文不存在");
            return;
        }
        this.mActivity = context;
        // 检查网络是否正常
        if (!Utils.getInstance().checkNet(context)) {
            listener.callBack(QYSDKStatusCode.PAY_ERROR, "网络不可用");
            return;
        }
        // Login state comes from UserCookies for this context.
        if (!UserCookies.getInstance(context).isLogin()) {
            listener.callBack(QYSDKStatusCode.PAY_ERROR, "玩家未登录");
            return;
        }
        // 充值
        this.mOnPayListener = listener;
        // Saved in the static slot before the platform pay step starts.
        QYSdkManager.payData = payData;
        // Payment goes on through QYPlatformPay, which received the channel implementation in
        // initSDKData.
        QYPlatformPay.getInstance().platformPay(context);
    }

    /**
     * 登出回调的设置
     *
     * @param listener 登出回调监听
     */
    public void setOnLogoutListener(SDKCallBackListener listener) {

        Log.d(QYSdkManagerTag, "调用方法 ->设置登出结果回调监听 setOnLogoutListener()");
        // Can be called before or after init; if the channel implementation is not yet loaded,
        // initSDKData passes this listener on later.
        this.mOnLogoutListener = listener;
        if (mPlatformSdk != null) {
            // 渠道SDK的登出回调的设置
            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }
    }

    /**
     * 显示悬浮按钮
     */
    public void showFloatingButton(Activity context) {
        // Logs with mActivity, not the context parameter.
        Log.d("打开状态", "showFloatingButton: " + UserCookies.getInstance(mActivity).isIsopen());
        CheckAlertWindowsPermission alertWindowsPermission = new CheckAlertWindowsPermission();
        // When the alert-window check fails, the method returns before the show flag is set.
        if (!alertWindowsPermission.checkAlertWindowsPermission(context)){
            return;
        }
        Log.d(QYSdkManagerTag, "调用方法 -> showFloatingButton()");
        // Set before the init check, so a call made before init succeeds still marks the view as
        // wanted, and onResume will try to show it when there is no channel implementation.
        isUserShowFloatingView = true;
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(QiYuSdkTag, "游戏SDK未初始化成功，不执行 showFloatingButton");
            return;
        }
        mActivity = context;
        // The float-window permission check runs only when the login-channel lock status is 1 or
        // the platform name is the default, and only while the saved preference flag reads false;
        // the flag is saved first, and any exception from the check is swallowed.
        if (defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus() == 1 || defaultSDK().getPlatformName().equals("yxchannelmain")) {
            if (!UtilSharedPreferences.getInstance(mActivity).getDayFloatPermissionShow()) {
                UtilSharedPreferences.getInstance(mActivity).saveDayFloatPermissionShow();
                try {
                    // 检测悬浮窗权限
                    FloatWindowPermission.getInstance().checkFloatWindowPermission(mActivity);
                } catch (Exception e) {
                }
            }
        }
        // Without a channel the SDK's own view is shown; with a channel, the SDK's own window is
        // only refreshed if it already exists, and the channel view is shown only when the
        // floating lock status is 2.
        if (mPlatformSdk == null) {
            handlerShowBoRanFloatingView(true);
        }
        if (mFloatingViewWindow != null) {
            mFloatingViewWindow.refItemsData();
        }
        if (mPlatformSdk != null) {
            if (mBoRanSdkSetting != null) {
                // 悬浮窗由渠道控制
                if (mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {
                    // 显示渠道的悬浮窗口
                    mPlatformSdk.showFloatView(context);
                }
            }
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    public void hideFloatingButton() {

        Log.d(QYSdkManagerTag, "调用方法 -> hideFloatingButton()");
        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(QiYuSdkTag, "游戏SDK未初始化成功，不执行 hideFloatingButton");
            return;
        }
        handlerShowBoRanFloatingView(false);
        // 生命周期回调中不再自动显示悬浮框
        isUserShowFloatingView = false;
        if (mPlatformSdk != null) {
            if (mBoRanSdkSetting != null) {
                // 悬浮窗由渠道控制
                if (mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {
                    // 隐藏渠道的悬浮窗口
                    mPlatformSdk.closeFloatView(mActivity);
                }
            }
        }
    }

    /**
     * 显示或隐藏SDK总的浮动框
     * 如果显示 -> 判断是否登录 -> 没有登录拒绝显示
     * 如果隐藏 -> 从处于显示状态 -> 隐藏
     *
     * @param isShow
     */
    private void handlerShowBoRanFloatingView(boolean isShow) {
        // Acts only when the floating lock status is 1; null settings or any other status do
        // nothing.
        if (mBoRanSdkSetting != null) {
            if (mBoRanSdkSetting.getLockFloatingCannelStatus() == 1) {
                if (isShow) {
                    Log.i(QiYuSdkTag, "开始悬浮框调用");
                    // Showing needs a logged-in user and a non-null floating item list; the window
                    // is created once and reused on later calls.
                    if (UserCookies.getInstance(mActivity).isLogin() && LoginDataContainer.getInstance().getFloatingItemList() != null) {
                        if (mFloatingViewWindow == null) {
                            mFloatingViewWindow = new FloatingViewWindow(mActivity);
                        }
                        mFloatingViewWindow.showFloatingView();
                    } else {
                        Log.i(QiYuSdkTag, "悬浮框调用异常:请先登录");
                    }
                } else {
                    // Hiding a window that was never created only logs.
                    if (mFloatingViewWindow == null) {
                        Log.i(QiYuSdkTag, "悬浮框隐藏失败（当前没有显示）");
                    } else {
                        mFloatingViewWindow.hideFloatingView();
                    }
                }
            }
        }
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public static String getChannel() {
        return mChannel;
    }

    /**
     * 获取渠道
     */
    private void initChannel() {

        // Channel read by ApkCommentChannelHelper using mActivity, which initSDKData sets first; a
        // null or empty result falls back to the platform name, for example "yxchannelmain" when
        // the channel implementation gives no name.
        mChannel = ApkCommentChannelHelper.getChannel(mActivity);

        if (TextUtils.isEmpty(mChannel)) {
            mChannel = mPlatformName;
        }
    }

    /**
     * 获取平台名称
     *
     * @return 平台名称
     */
    public String getPlatformName() {
        return mPlatformName;
    }

    /**
     * 获取当前设置
     *
     * @return 当前SDK设置
     */
    public QYSdkSetting getBoRanSdkSetting() {
        return mBoRanSdkSetting;
    }

    /**
     * 获取平台SDK
     *
     * @return 当前渠道SDK
     */
    public QYIPlatformSdk getPlatformSdk() {
        return mPlatformSdk;
    }

    public SDKCallBackListener getOnAuthenticationListener() {
        return mOnAuthenticationListener;
    }

    /**
     * 设置认证结果回调监听
     *
     * @throws SDKCallbackListenerNullException
     */
    public void setOnAuthenticationListener(Activity context, SDKCallBackListener listener) throws SDKCallbackListenerNullException {

        Log.d(QYSdkManagerTag, "设置认证结果回调监听 -> setOnAuthenticationListener()");
        // Stored before the null check, so a null argument replaces the earlier listener and then
        // throws.
        this.mOnAuthenticationListener = listener;
        mActivity = context;
        if (mOnAuthenticationListener == null) {
            throw new SDKCallbackListenerNullException("身份认证回调侦听器（listener）为空！");
        }
        if (Utils.getInstance().isEmpty(mBoRanSdkSetting.getAppid())
                || Utils.getInstance().isEmpty(mBoRanSdkSetting.getAppkey())
                || Utils.getInstance().isEmpty(getChannel())
                || !InitDataContainer.getInstance().isInitSuc()) {
            // Uninitialised state is reported as INIT_FAIL and no network as LOGIN_ERROR; when
            // both checks pass nothing is called back, and the listener just stays available
            // through getOnAuthenticationListener.
            mOnAuthenticationListener.callBack(QYSDKStatusCode.INIT_FAIL, "未初始化SDK！");
            return;
        }
        if (!Utils.getInstance().checkNet(mActivity)) {
            mOnAuthenticationListener.callBack(QYSDKStatusCode.LOGIN_ERROR, "网络不可用");
            return;
        }
    }

    /**
     * 检查用户是否成年
     */

    public void checkAge(DataCallBack<Integer> dataCallBack) throws SDKCallbackListenerNullException {
        Log.d(QYSdkManagerTag, "调用方法 -> checkAge() ");
        if (dataCallBack == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        // Uses the stored mActivity rather than a parameter, so it relies on an earlier call
        // having set it; onDestroy sets it to null.
        UserAgeRequest.getInstance(mActivity).checkAge(dataCallBack);
    }

    /**
     * 是否成年
     *
     * @param context
     * @param listener
     * @throws SDKCallbackListenerNullException
     */
    public void reportAdult(Activity context, int isAdult, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        Log.d(QYSdkManagerTag, "调用方法 -> reportAdult() -- 年龄:" + isAdult);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("是否成年回调侦听器（listener）为空！");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(QYSDKStatusCode.INIT_FAIL, "SDK未初始化成功");
        } else {
            // The level is sent as a decimal string, for example 3 becomes "3".
            UserAgeRequest.getInstance(context).updateIsAdult(String.valueOf(isAdult), listener);
        }

    }

    /**
     * 根据证件号计算年龄段后上报
     * 年龄段：小于8岁 -> 1，8~16岁 -> 2，16~18岁 -> 3，其余 -> 4，证件号为空 -> 0
     */
    public void reportAdult(Activity context, String idCard, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        int ageLevel = 0;
        if (!TextUtils.isEmpty(idCard)) {
            // The age is read as a String under key "age" from the map Utils returns and parsed,
            // so a non-numeric value throws NumberFormatException.
            int age = Integer.parseInt((String) Utils.getBirAgeSex(idCard).get("age"));
            // Upper bounds are exclusive: age 7 gives 1, age 8 gives 2, age 16 gives 3 and age 18
            // gives 4.
            if (age < 8) {
                ageLevel = 1;
            } else if (age < 16) {
                ageLevel = 2;
            } else if (age < 18) {
                ageLevel = 3;
            } else {
                ageLevel = 4;
            }
        }
        reportAdult(context, ageLevel, listener);
    }

    /**
     * 上报游戏角色信息
     */
    public void reportGameRole(Activity context, QYGameRoleInfo gameRoleInfo, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        Log.d(QYSdkManagerTag, "调用方法 -> reportGameRole() -- GameRoleInfo:" + gameRoleInfo);
        if (listener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        if (gameRoleInfo == null) {
            // A null role also throws the listener-null exception type.
            throw new SDKCallbackListenerNullException("角色信息对象为空（gameRoleInfo）为空！");
        }
        if (!InitDataContainer.getInstance().isInitSuc()) {
            listener.callBack(QYSDKStatusCode.INIT_FAIL, "SDK未初始化成功");
        } else {
            // The role goes to UpdateGameRoleTask first and then, if a channel implementation
            // exists, to the channel as well.
            UpdateGameRoleTask.getInstance(context).updateGameRole(listener, gameRoleInfo);
            if (mPlatformSdk != null) {
                mPlatformSdk.commitGameRole(gameRoleInfo);
            }
        }
    }

    /**
     * 实名认证
     */
    public void showRealNamePopup(Activity activitys) {
        Log.d(QYSdkManagerTag, "调用方法 -> showRealNamePopup()");
        // The user token passed to the identity view comes from the fetched request parameters
        // under "userToken".
        Map<String, String> newMap = new NewFetchSdkUrlParams(activitys).fetchParams(null);
        BindIdentifyView bindIdentifyView = new BindIdentifyView(activitys, newMap.get("userToken"), new BindIdentifyView.OnBindIdentifyListener() {
            @Override
            public void bindIdentifyClick(int value) {
                // Reads the field when clicked, so it dismisses whichever dialog the field holds
                // at that moment.
                if (!activitys.isFinishing() && realNamePopupDialog.isShowing()) {
                    realNamePopupDialog.dismiss();
                }
            }
        });
        // The dialog is built anew unless it is already showing on this activity, so it never
        // holds the activity, view or token of an earlier call.
        if (realNamePopupDialog == null || !realNamePopupDialog.isShowing() || realNamePopupDialog.getOwnerActivity() != activitys) {
            realNamePopupDialog = new AlertDialog.Builder(activitys).setView(bindIdentifyView).create();
            realNamePopupDialog.setOwnerActivity(activitys);
            // Window background is made transparent; the view built above is used only when a new
            // dialog is created here.
            realNamePopupDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Skips finishing activities and a dialog that is already showing, so repeated calls on
        // the same activity do not stack dialogs.
        if (!activitys.isFinishing() && !realNamePopupDialog.isShowing()) {
            realNamePopupDialog.show();
        }
    }

    /**
     * These getters expose the listeners stored by initSDK, login, setOnLogoutListener and pay;
     * each is null again after onDestroy.
     */
    public SDKCallBackListener getOnInitListener() {
        return mOnInitListener;
    }

    public SDKCallBackListener getOnLoginListener() {
        return mOnLoginListener;
    }

    public SDKCallBackListener getOnLogoutListener() {
        return mOnLogoutListener;
    }

    public SDKCallBackListener getOnPayListener() {
        return mOnPayListener;
    }

    /**
     * 将生命周期回调转发给渠道SDK
     */
    public void onCreate(Activity activity) {
        Log.d(QYSdkManagerTag, "调用方法 -> onCreate()");
        // Each lifecycle method forwards only when both the channel implementation and its
        // lifecycle object are non-null.
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onCreate(activity, activity.getIntent());
            }
        }
    }

    public void onResume(Activity activity) {
        Log.d(QYSdkManagerTag, "调用方法 -> onResume() -- isUserShowFloatingView:" + isUserShowFloatingView);
        // Without a channel, the SDK's own floating view is shown on resume only while
        // showFloatingButton has set the flag and hideFloatingButton has not cleared it.
        if (mPlatformSdk == null) {
            if (isUserShowFloatingView) {
                handlerShowBoRanFloatingView(true);
            }
        }
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onResume(activity);
            }
        }

    }

    public void onPause(Activity activity) {
        Log.d(QYSdkManagerTag, "调用方法 -> onPause()");
        // The pause counterpart: the own view is hidden without changing the flag, so the next
        // onResume shows it again.
        if (mPlatformSdk == null) {
            if (isUserShowFloatingView) {
                handlerShowBoRanFloatingView(false);
            }
        }
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onPause(activity);
            }
        }
    }

    public void onRestart(Activity activity) {
        Log.d(QYSdkManagerTag, "调用方法 -> onRestart()");
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onRestart(activity);
            }
        }

    }

    public void onStart(Activity activity) {
        Log.d(QYSdkManagerTag, "调用方法 -> onStart()");
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onStart(activity);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(QYSdkManagerTag, "调用方法 -> onNewIntent()");
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onNewIntent(activity, intent);
            }
        }

    }

    public void onStop(Activity activity) {
        Log.d(QYSdkManagerTag, "调用方法 -> onStop()");
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onStop(activity);
            }
        }
    }

    public void onBackPressed(Activity activity) {
        Log.d(QYSdkManagerTag, "调用方法 -> onBackPressed()");
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onBackPressed(activity);
            }
        }
    }

    //申请的权限回调
    public CheckApplyPermissionUtils.PermissionListener permissionListener = new CheckApplyPermissionUtils.PermissionListener() {
        @Override
        public void onPermissionGranted(Activity activity) {
            // Finishes the permission activity first, then runs initSDKData with the fields
            // initSDK stored; a listener-null exception is only printed, not passed on.
            activity.finish();
            try {
                initSDKData(mActivity, mBoRanSdkSetting, mOnInitListener);
            } catch (SDKCallbackListenerNullException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPermissionDialog(Dialog dialog) {
        }
    };


    public void onDestroy(Activity activity) {

        Log.d(QYSdkManagerTag, "调用方法 -> onDestroy()");
        // Forwards destroy to the channel before its reference is cleared below.
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onDestroy(activity);
            }
        }
        this.mActivity = null;
        this.mOnInitListener = null;
        this.mOnLoginListener = null;
        this.mOnLogoutListener = null;
        this.mOnPayListener = null;
        this.mPlatformSdk = null;
        // The next defaultSDK call builds a new manager with default fields; the static payData
        // and mChannel are not reset here.
        sdkManager = null;
        // 释放资源工具
        UtilResources.destroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(QYSdkManagerTag, "调用方法 -> onActivityResult()");
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                // Forwarded unchanged, like the other lifecycle calls.
                mPlatformSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
            }
        }

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(QYSdkManagerTag, "调用方法 -> onRequestPermissionsResult()");
        // Permission results are forwarded unchanged to the channel's lifecycle object.
        if (mPlatformSdk != null) {
            if (mPlatformSdk.getLifecycle() != null) {
                mPlatformSdk.getLifecycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }
}
