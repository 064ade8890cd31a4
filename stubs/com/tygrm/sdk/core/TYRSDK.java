// Stand-in for the TianYuYou channel SDK's TYRSDK (init, login, pay, role report, exit, lifecycle), as TianYuYouSdkImpl calls it.
package com.tygrm.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;

import java.util.UUID;

public class TYRSDK {
    private static final String TAG = "天宇游渠道SDK";
    private static TYRSDK mInstance;
    private TYRSDKListener mListener;
    private boolean isInit;
    private String mUserId;
    private int mPaySeq;
    // what a test chooses
    private boolean mChannelExitPage;
    private int mNextPayCode = 5;
    private String mLastCall;

    public static TYRSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TYRSDK();
        }
        return mInstance;
    }

    public void setChannelExitPage(boolean channelExitPage) { mChannelExitPage = channelExitPage; }
    /** For tests: the next pay ends with this code (4 paid, 6 cancelled); by default 5, unpaid. */
    public void setNextPayResult(int code) { mNextPayCode = code; }
    public String getUserId() { return mUserId; }
    public String getLastCall() { return mLastCall; }

    public void TYRInit(Activity activity, TYRSDKListener listener) {
        mListener = listener;
        isInit = true;
        listener.onInitChange(1, "初始化成功");
    }

    public void login() {
        if (!isInit) {
            mListener.onLoginChange(3, new TYRLoginBean(null, "登录失败"));
            return;
        }
        if (mUserId == null) {
            mUserId = "ty" + UUID.randomUUID().toString().substring(0, 8);
        }
        mListener.onLoginChange(2, new TYRLoginBean(mUserId, "登录成功"));
    }

    public void pay(TYRPayGameParams params) {
        int code = mUserId == null ? 5 : mNextPayCode;
        mNextPayCode = 5;
        String msg = code == 4 ? "支付成功" : code == 6 ? "支付取消" : "未支付";
        mListener.onPayResult(code, new TYRPayBean("TYR" + (++mPaySeq) + "_" + params.getCporder_sn(), params.getAmount(), msg));
    }

    public void reportedRoleInfo(TYRUploadInfo info) {
        Log.d(TAG, "上报角色 roleid=" + info.getRoleid() + " type=" + info.getType());
        mLastCall = "reportedRoleInfo";
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack callBack) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (mChannelExitPage) {
            callBack.onChannelExcit();
        } else {
            callBack.onGameExcit();
        }
        return true;
    }

    /** The channel's float menu "切换账号": a new user. */
    public void switchAccount() {
        mUserId = null;
        mListener.onSwitchAccount(new TYRLoginBean(null, "切换账号"));
    }

    /** The channel's float menu "注销". */
    public void logout() {
        mUserId = null;
        mListener.onLogout();
    }

    private void record(String call) {
        Log.d(TAG, call);
        mLastCall = call;
    }

    public void onCreate(Activity activity) { record("onCreate"); }
    public void onStart(Activity activity) { record("onStart"); }
    public void onRestart(Activity activity) { record("onRestart"); }
    public void onResume(Activity activity) { record("onResume"); }
    public void onPause(Activity activity) { record("onPause"); }
    public void onStop(Activity activity) { record("onStop"); }
    public void onDestroy(Activity activity) { record("onDestroy"); }
    public void onNewIntent(Intent intent, Activity activity) { record("onNewIntent"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) { record("onActivityResult"); }
}
