/*
 * Connects the game's shared platform interface to TYRSDK and turns TYRSDK's numeric results into
 * calls on the listeners that the game registered. initPlatformSdk has to run first. It stores the
 * activity, registers application-wide lifecycle callbacks and starts TYRSDK with one
 * TYRSDKListener, which handles init, login, payment, account switch and logout for as long as it
 * lives. loginPlatformSdk and payPlatformSdk only store their listener and start the TYRSDK
 * request, and the answer comes back later through that shared TYRSDKListener. State shared across
 * calls is the latest activity, one listener per request kind, the isinit flag and the
 * lifecycleMap of lifecycle calls already sent to TYRSDK.
 */
package com.daldara.game.sdk.platform.tianyuyou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.daldara.game.sdk.SDKCallBackListener;
import com.calrovel.game.sdk.QYGameRoleType;
import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.data.bean.QYGameRoleInfo;
import com.calrovel.game.sdk.platform.QYIPlatformSdk;
import com.calrovel.game.sdk.platform.QYIPlatformSdkLifecycle;
import com.calrovel.game.sdk.platform.QYPayData;
import com.calrovel.game.sdk.platform.QYPlatformCallBackListener;
import com.tygrm.sdk.TYRT;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the shared platform interface to TYRSDK. Start, resume, pause and stop reach TYRSDK
 * through activityLifecycleCallbacks. Create, destroy, new intent and activity result reach it
 * through the QYIPlatformSdkLifecycle methods below.
 */
public class TianYuYouSdkImpl implements QYIPlatformSdk, QYIPlatformSdkLifecycle {

    private static final String TAG = "天宇游SDK";
    private Activity mActivity;
    /**
     * Each of these three listeners is replaced on every call of its request method, so a TYRSDK
     * result goes to whichever caller registered last.
     */
    private QYPlatformCallBackListener mInitPlatformCallBackListener;
    private QYPlatformCallBackListener mLoginPlatformCallBackListener;
    private QYPlatformCallBackListener mPayPlatformCallBackListener;
    /**
     * Receives the LOGOUT status on both logout and account switch, so setOnLogoutListener must
     * run before either TYRSDK event can arrive.
     */
    private SDKCallBackListener onLogSwitchListener;
    private SDKCallBackListener mOnAuthenticationListener;
    /**
     * Sent as channel_user_age on every login success, and nothing in this class changes it from
     * "0".
     */
    private String age = "0";
    /**
     * Turns true on the first init success and stays true. It gates loginPlatformSdk and keeps
     * repeated init successes from reaching the init listener more than once.
     */
    private boolean isinit = false;

    //记录生命周期状态
    private Map<String, Boolean> lifecycleMap = new HashMap<>();

    //生命周期统一管理
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, "onActivityCreated: ");

        }

        // These callbacks fire for every activity in the application, not only mActivity, and each
        // call also marks its flag in lifecycleMap.
        @Override
        public void onActivityStarted(Activity activity) {
            Log.d(TAG, "onActivityStarted: ");
            TYRSDK.getInstance().onStart(activity);
            lifecycleMap.put("onActivityStarted", true);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "onActivityResumed: ");
            TYRSDK.getInstance().onResume(activity);
            lifecycleMap.put("onActivityResumed", true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused: ");
            TYRSDK.getInstance().onPause(activity);
            lifecycleMap.put("onActivityPaused", true);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d(TAG, "onActivityStopped: ");
            TYRSDK.getInstance().onStop(activity);
            lifecycleMap.put("onActivityStopped", true);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.d(TAG, "onActivitySaveInstanceState: ");

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, "onActivityDestroyed: ");
        }
    };

    private boolean onetiem = true;

    /**
     * Replays each lifecycle call whose flag is still false, including pause and stop, and then
     * marks it true. For example, if init ran after the activity had already started and resumed,
     * started and resumed stay false until the next real callback, so a payment sends onStart and
     * onResume first. HashMap gives no order, so the replay order is not fixed. Writing the value
     * for a key that already exists during iteration does not change the map's structure, so the
     * loop can keep going.
     */
    private void checkLifecycle(Activity activity) {
        for (Map.Entry<String, Boolean> entry : lifecycleMap.entrySet()) {
            if (!entry.getValue()) {
                String key = entry.getKey();
                switch (key) {
                    case "onActivityStarted":
                        TYRSDK.getInstance().onStart(activity);
                        lifecycleMap.put("onActivityStarted", true);
                        break;
                    case "onActivityResumed":
                        TYRSDK.getInstance().onResume(activity);
                        lifecycleMap.put("onActivityResumed", true);
                        break;
                    case "onActivityPaused":
                        TYRSDK.getInstance().onPause(activity);
                        lifecycleMap.put("onActivityPaused", true);
                        break;
                    case "onActivityStopped":
                        TYRSDK.getInstance().onStop(activity);
                        lifecycleMap.put("onActivityStopped", true);
                        break;
                }
            }
        }

    }

    /**
     * Clears all four flags, so calls that happened before this init are treated as not yet sent
     * to TYRSDK.
     */
    private void initLifecycleMap() {
        lifecycleMap.put("onActivityStarted", false);
        lifecycleMap.put("onActivityResumed", false);
        lifecycleMap.put("onActivityPaused", false);
        lifecycleMap.put("onActivityStopped", false);
    }

    @Override
    public void initPlatformSdk(Activity activity, QYSdkSetting daldaRaSdkSetting, QYPlatformCallBackListener platformCallBackListener) {
        Log.d(TAG, "initPlatformSdk");
        this.mActivity = activity;
        this.mInitPlatformCallBackListener = platformCallBackListener;

        // Sends TYRSDK its create call here, because the lifecycle callbacks never forward
        // onActivityCreated.
        onCreate(mActivity, activity.getIntent());

        initLifecycleMap();

        // Unregistering first means a repeated init leaves one registration only, so each
        // lifecycle event still reaches TYRSDK just once.
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        mActivity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        TYRSDK.getInstance().TYRInit(mActivity, new TYRSDKListener() {
            @Override
            public void onInitChange(int i, String s) {
                // Code 0 reports failure with listener code 2. Code 1 reports success with code 1,
                // only the first time, and any other code is ignored.
                switch (i) {
                    case 0:
                        Log.d(TAG, "初始化失败" + s);
                        mInitPlatformCallBackListener.callBack(2, "SDK初始化失败", false);
                        break;
                    case 1:
                        Log.d(TAG, "初始化成功");
                        if (isinit == false) {
                            isinit = true;
                            mInitPlatformCallBackListener.callBack(1, "SDK初始化成功", false);
                        }
                        break;
                }
            }

            @Override
            public void onLoginChange(int i, TYRLoginBean tyrLoginBean) {
                // Code 2 becomes listener code 3 with a JSON body, code 3 becomes code 5, and any
                // other code is passed through unchanged with the bean's message.
                switch (i) {
                    case 2://用户登录成功
                        String uid = tyrLoginBean.getsID();
                        Log.d(TAG, "登录成功 uid=" + uid);
                        JsonObject infoJson = new JsonObject();
                        infoJson.addProperty("channel_user_id", uid);
                        infoJson.addProperty("channel_user_age", age);


                        mLoginPlatformCallBackListener.callBack(3, infoJson.toString(), false);
                        break;
                    case 3://用户登录失败！
                        Log.d(TAG, "登录失败");
                        mLoginPlatformCallBackListener.callBack(5, "登录失败", false);

                        break;
                    default:
                        mLoginPlatformCallBackListener.callBack(i, tyrLoginBean.getMsg(), false);
                        break;
                }

            }

            @Override
            public void onSwitchAccount(TYRLoginBean tyrLoginBean) {
                Log.d(TAG, "onSwitchAccount: 切换账号");
                // The game is told the user logged out, and after a 2000 ms delay on the decor
                // view TYRSDK's login screen opens again. The result arrives through
                // onLoginChange, which uses the login listener stored last.
                onLogSwitchListener.callBack(QYSDKStatusCode.LOGOUT, "注销账号");
                mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TYRSDK.getInstance().login();
                    }
                }, 2000);
            }

            @Override
            public void onPayResult(int i, TYRPayBean tyrPayBean) {
                // Stays empty when the bean is null. Otherwise it joins the pay ID and amount for
                // the toast shown on success.
                String payOrderInfo = "";
                if (tyrPayBean != null) {
                    payOrderInfo = tyrPayBean.getPayID() + "          " + tyrPayBean.getMoney();
                }
                // Pay codes map to listener codes: 4 becomes 6, 5 becomes 8, 6 becomes 7, and 7
                // is passed through as 7. Any other code produces no callback.
                switch (i) {
                    case 4:
                        TYRT.show(mActivity, "支付成功" + payOrderInfo);
                        mPayPlatformCallBackListener.callBack(6, tyrPayBean.getMsg(), false);
                        break;
                    case 5:
                        String msg = tyrPayBean.getMsg();
                        TYRT.show(mActivity, "支付失败" + msg);
                        mPayPlatformCallBackListener.callBack(8, tyrPayBean.getMsg(), false);
                        break;
                    case 6:
                        TYRT.show(mActivity, "支付取消");
                        mPayPlatformCallBackListener.callBack(7, tyrPayBean.getMsg(), false);
                        break;
                    case 7:
                        TYRT.show(mActivity, "未知错误");
                        mPayPlatformCallBackListener.callBack(i, tyrPayBean.getMsg(), false);
                        break;
                }

            }

            @Override
            public void onLogout() {
                Log.d(TAG, "onLogout: 调用");
                // Handled the same way as an account switch: the LOGOUT status goes out, then
                // login runs again 2000 ms later.
                onLogSwitchListener.callBack(QYSDKStatusCode.LOGOUT, "注销");
                mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TYRSDK.getInstance().login();
                    }
                }, 2000);

            }
        });
    }

    @Override
    public String getPlatformName(Activity activity) {
        return "tianyuyou";
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "tianyuyou_sdk";
    }

    @Override
    public boolean isSkipSplash(Context context) {
        return false;
    }

    @Override
    public void onLiuLianInitComplete(Activity activity, QYSdkSetting daldaRaSdkSetting) {
        Log.d(TAG, "onLiuLianInitComplete");
    }

    @Override
    public void loginPlatformSdk(Activity activity, QYSdkSetting daldaRaSdkSetting, QYPlatformCallBackListener platformCallBackListener) {
        Log.d(TAG, "loginPlatformSdk");
        this.mActivity = activity;
        this.mLoginPlatformCallBackListener = platformCallBackListener;
        if (isinit) {
            Log.d(TAG, "loginPlatformSdk: ");
            TYRSDK.getInstance().login();
        }
    }

    @Override
    public void payPlatformSdk(Activity activity, QYPayData payData, QYSdkSetting daldaRaSdkSetting, QYPlatformCallBackListener platformCallBackListener) {
        Log.d(TAG, "payPlatformSdk");

        this.mActivity = activity;
        this.mPayPlatformCallBackListener = platformCallBackListener;
        // Any lifecycle call TYRSDK has missed is sent before the payment, followed by onRestart,
        // which the empty onRestart method below never forwards.
        checkLifecycle(this.mActivity);
        TYRSDK.getInstance().onRestart(activity);
        TYRPayGameParams params = new TYRPayGameParams();
        params.setRoleid(payData.getRoleId());//角色ID
        params.setCporder_sn(payData.getBoRanOrderNum()); //订单号
        params.setAmount(payData.getMoney());
        params.setProduct_name(payData.getProductName());
        // The quantity is always 1, so the amount from payData stands for the whole order.
        params.setBuyNum(1);
        params.setCoinNum(String.valueOf(payData.getBalance()));
        params.setProduct_id(payData.getProductId());
        params.setProduct_des(payData.getProductDec());
        params.setRoleLevel(payData.getRoleLevel());
        params.setRolename(payData.getRoleName());
        params.setServerId(payData.getServerId());
        params.setServerName(payData.getServerName());
        params.setVip(payData.getRoleVip());
        TYRSDK.getInstance().pay(params);
    }

    @Override
    public void commitGameRole(QYGameRoleInfo gameRoleInfo) {

        Log.d(TAG, "commitGameRole");
        // Without a usable activity or role info nothing is reported and no error is raised.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (gameRoleInfo == null) {
            return;
        }

        // Because OTHER and EXIT return here, neither type is ever reported, and the switch below
        // only sees the other types.
        if (gameRoleInfo.getUploadType() == QYGameRoleType.OTHER) {
            return;
        }
        if (gameRoleInfo.getUploadType() == QYGameRoleType.EXIT) {
            return;
        }

        //上报角色信息

        Log.d(TAG, gameRoleInfo.toString());
        TYRUploadInfo tyrUploadInfo = new TYRUploadInfo();
        tyrUploadInfo.setRoleid(gameRoleInfo.getRoleId());
        tyrUploadInfo.setRolename(gameRoleInfo.getRoleName());
        tyrUploadInfo.setRolelevel(gameRoleInfo.getRoleLevel());
        tyrUploadInfo.setZoneid(gameRoleInfo.getServerId());
        tyrUploadInfo.setZonename(gameRoleInfo.getServerName());
        tyrUploadInfo.setBalance(String.valueOf(gameRoleInfo.getBalance()));
        tyrUploadInfo.setVip(gameRoleInfo.getRoleVip());
        tyrUploadInfo.setPartyname(gameRoleInfo.getPartyName());
        // Always sent empty. The balance above is converted to text because the upload bean takes
        // a string.
        tyrUploadInfo.setAttach("");
        int type = gameRoleInfo.getUploadType();
        Log.e(TAG, "commitGameRole: updateType：" + type);
        // Stays JOIN_SERVER for any type value the switch does not list.
        tyrUploadInfo.setType(UserUploadType.JOIN_SERVER);
        switch (type) {
            // UNDEFINED is reported as OTHER, not as JOIN_SERVER.
            case QYGameRoleType.UNDEFINED:
                tyrUploadInfo.setType(UserUploadType.OTHER);
                break;
            case QYGameRoleType.JOIN_SERVER:
                tyrUploadInfo.setType(UserUploadType.JOIN_SERVER);
                break;
            case QYGameRoleType.CREATE_ROLE:
                tyrUploadInfo.setType(UserUploadType.CREATE_ROLE);
                break;
            case QYGameRoleType.UPGRADE:
                tyrUploadInfo.setType(UserUploadType.UPGRADE);
                break;
            case QYGameRoleType.FACTION:
                tyrUploadInfo.setType(UserUploadType.FACTION);
                break;
            case QYGameRoleType.EXIT:
                tyrUploadInfo.setType(UserUploadType.EXIT);
                break;
            case QYGameRoleType.OTHER:
                tyrUploadInfo.setType(UserUploadType.OTHER);
                break;
        }
        TYRSDK.getInstance().reportedRoleInfo(tyrUploadInfo);
    }

    @Override
    public void setOnLogoutListener(SDKCallBackListener onLogSwitchListener) {
        Log.d(TAG, "setOnLogoutListener");
        this.onLogSwitchListener = onLogSwitchListener;
    }

    public void setOnAuthenticationListener(SDKCallBackListener sdkCallBackListener) {
        mOnAuthenticationListener = sdkCallBackListener;
    }

    @Override
    public void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView");
    }

    @Override
    public void closeFloatView(Activity activity) {
        Log.d(TAG, "closeFloatView");
    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener onExitGameListener) {
        Log.d(TAG, "exitGame" + keyCode);
        long timeStart = System.currentTimeMillis() / 1000;
        KeyEvent keyEvent = new KeyEvent(timeStart, timeStart, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);

        return TYRSDK.getInstance().onKeyDown(activity, keyEvent.getKeyCode(), keyEvent, new ITYRBackCallBack() {
            @Override
            public void onGameExcit() { // 游戏退出逻辑
                // Reports the exit as not yet handled, so the game shows its own exit flow.
                onExitGameListener.callBack(QYSDKStatusCode.GAME_EXIT_UNTREATED, "退出游戏");
            }

            @Override
            public void onChannelExcit() { // 渠道退出页面
                // Reports the exit as done, because the channel showed its own exit page.
                onExitGameListener.callBack(QYSDKStatusCode.GAME_EXIT_SUCCESS, "退出游戏");
            }
        });
    }

    @Override
    public boolean isDelayInit(Context context) {
        return true;
    }

    @Override
    public QYIPlatformSdkLifecycle getLifecycle() {
        return this;
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        TYRSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        TYRSDK.getInstance().onDestroy(activity);
        activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        TYRSDK.getInstance().onNewIntent(intent, activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        TYRSDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);

    }
}
