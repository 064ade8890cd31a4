// Stand-in for the HuanJuYou channel SDK's SdkManager (com.daldara.game.sdk), with the members HuanJuYouSdkImpl calls.
package com.daldara.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;
import com.google.gson.JsonObject;

import java.util.UUID;

public class SdkManager {
    private static final String TAG = "欢聚游渠道SDK";
    private static SdkManager sdkManager;
    private static boolean sNextPayPaid;
    private static boolean sChannelExitPage;
    private DaldaRaSdkSetting mSetting;
    private SDKCallBackListener mOnLogoutListener;
    private String mToken;
    private String mLastCall;

    public static SdkManager defaultSDK() {
        if (sdkManager == null) {
            sdkManager = new SdkManager();
        }
        return sdkManager;
    }

    /** For tests: the next pay is paid (as if the player paid in the channel's page). */
    public static void setNextPayPaid(boolean paid) {
        sNextPayPaid = paid;
    }

    /** For tests: exitGame shows the channel's own exit page (241) instead of asking the game (243). */
    public static void setChannelExitPage(boolean channelExitPage) {
        sChannelExitPage = channelExitPage;
    }

    public void initSDK(Activity activity, DaldaRaSdkSetting setting, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        if (setting == null || TextUtils.isEmpty(setting.getAppid()) || TextUtils.isEmpty(setting.getAppkey())) {
            mSetting = null;
            listener.callBack(103, "appid或appkey未设置");
            return;
        }
        mSetting = setting;
        listener.callBack(101, "初始化成功");
    }

    public DaldaRaSdkSetting getSetting() {
        return mSetting;
    }

    public void login(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        if (mSetting == null) {
            listener.callBack(211, "未初始化");
            return;
        }
        mToken = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("token", mToken);
        listener.callBack(210, data.toString());
    }

    public void pay(Activity activity, PayData payData, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        boolean paid = sNextPayPaid;
        sNextPayPaid = false;
        if (mToken == null || payData == null || TextUtils.isEmpty(payData.getBoRanOrderNum()) || payData.getMoney() <= 0) {
            listener.callBack(222, "订单无效或未登录");
        } else if (paid) {
            listener.callBack(223, "支付成功 " + payData.getBoRanOrderNum() + " " + payData.getMoney());
        } else {
            listener.callBack(222, "未支付 " + payData.getBoRanOrderNum());
        }
    }

    public void reportGameRole(Activity activity, GameRoleInfo info, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        boolean ok = mToken != null && info != null && !TextUtils.isEmpty(info.getRoleId()) && !TextUtils.isEmpty(info.getServerId());
        listener.callBack(ok ? 231 : 232, ok ? "角色上报成功" : "角色上报失败");
    }

    public void exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener listener) {
        if (sChannelExitPage) {
            listener.callBack(241, "渠道退出页面确认退出");
        } else {
            listener.callBack(243, "由游戏处理退出");
        }
    }

    public void setOnLogoutListener(SDKCallBackListener listener) {
        mOnLogoutListener = listener;
    }

    /** The channel's float menu "注销": the user logs out (215). */
    public void logout() {
        mToken = null;
        mOnLogoutListener.callBack(215, "注销成功");
    }

    /** The channel's float menu "切换账号" (216). */
    public void switchAccount() {
        mToken = null;
        mOnLogoutListener.callBack(216, "切换账号");
    }

    public void showFloatingButton(Activity activity) {
        record("showFloatingButton");
    }

    /** The last floating-button or lifecycle call the channel got. */
    public String getLastCall() {
        return mLastCall;
    }

    private void record(String call) {
        Log.d(TAG, call);
        mLastCall = call;
    }

    private void checkListener(SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
    }

    public void onStart(Activity activity) { record("onStart"); }
    public void onRestart(Activity activity) { record("onRestart"); }
    public void onResume(Activity activity) { record("onResume"); }
    public void onPause(Activity activity) { record("onPause"); }
    public void onNewIntent(Activity activity, Intent intent) { record("onNewIntent"); }
    public void onStop(Activity activity) { record("onStop"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { record("onActivityResult"); }
    public void onBackPressed(Activity activity) { record("onBackPressed"); }
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { record("onRequestPermissionsResult"); }
    public void onDestroy(Activity activity) { record("onDestroy"); }
}
