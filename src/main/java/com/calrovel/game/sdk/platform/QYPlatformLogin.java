/*
 * Picks one of two login paths. With a channel SDK and lock status 2 in the settings, it logs in
 * through the channel and then sends the channel user to the SDK server's /channel/login.
 * Otherwise it opens SDKActivity for the SDK's own login screen. Server results reach the stored
 * listener as LOGIN_SUCCESS with the user data JSON, or as LOGIN_ERROR with a message.
 * saveLoginUser, public and static, stores a logged-in user in UserCookies and the login history
 * table, replaces the floating-menu items and returns the data object as JSON.
 */
package com.calrovel.game.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.activity.SDKActivity;
import com.calrovel.game.sdk.data.LoginDataContainer;
import com.calrovel.game.sdk.data.LoginHistoryService;
import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.calrovel.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.UserCookies;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录：渠道登录或SDK自有登录
 */
public class QYPlatformLogin {

    private static final String TAG = "QYPlatformLogin";

    private Activity mActivity;
    private QYSdkSetting mSdkSetting;
    private QYIPlatformSdk mPlatformSdk;
    private SDKCallBackListener mOnLoginListener;

    public QYPlatformLogin(Activity activity, QYSdkSetting sdkSetting, QYIPlatformSdk platformSdk, SDKCallBackListener listener) {
        this.mActivity = activity;
        this.mSdkSetting = sdkSetting;
        this.mPlatformSdk = platformSdk;
        this.mOnLoginListener = listener;
    }

    public void platformLogin() {
        // Both conditions are required. Without a channel SDK, or with any lock status other than
        // 2, the SDK's own login screen opens.
        if (mPlatformSdk != null && mSdkSetting.getLockLoginChannelStatus() == 2) {
            Log.d(TAG, "渠道登录");
            mPlatformSdk.loginPlatformSdk(mActivity, mSdkSetting, new QYPlatformCallBackListener() {
                @Override
                public void callBack(int code, String msg, boolean isPlatformCallBack) {
                    Log.d(TAG, "渠道登录回调 code = " + code + " msg = " + msg);
                    // Code 3 carries the channel user as JSON in msg, and code 5 is a failure. Any
                    // other channel code is only logged, and the listener hears nothing.
                    if (code == 3) {
                        channelLogin(msg);
                    } else if (code == 5) {
                        mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_ERROR, msg);
                    }
                }
            });
        } else {
            Intent intent = new Intent(mActivity, SDKActivity.class);
            intent.putExtra("KEY_POSITION", 1);
            intent.putExtra("KEY_IS_NOT_AUTO_LOGIN", false);
            // This class calls no listener on this branch; once the activity starts, this method
            // is done.
            mActivity.startActivity(intent);
        }
    }

    /**
     * 渠道用户登录SDK服务器
     */
    private void channelLogin(String channelUser) {
        // If msg does not decode to a map, the login ends with LOGIN_ERROR before any request is
        // sent.
        Map<String, ?> user = new JsonObjectCoder().decode(channelUser, null);
        if (user == null) {
            mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_ERROR, "渠道登录数据错误");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a missing key into the text "null". For example, a user without
        // channel_user_age is sent as channel_user_age=null rather than with the parameter left
        // out.
        params.put("channel_user_id", String.valueOf(user.get("channel_user_id")));
        params.put("channel_user_age", String.valueOf(user.get("channel_user_age")));
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/channel/login"), new NewFetchSdkUrlParams(mActivity).fetchParams(params),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String json = new String(responseBody);
                        Log.d(TAG, "渠道登录结果 -> " + json);
                        Map<String, ?> result = new JsonObjectCoder().decode(json, null);
                        if (result == null) {
                            mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_ERROR, "登录失败");
                        } else if (Integer.parseInt(result.get("status").toString()) == 1) {
                            // The channel path passes an empty encoded password to saveLoginUser.
                            mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_SUCCESS, saveLoginUser(mActivity, result, ""));
                        } else {
                            mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_ERROR, String.valueOf(result.get("msg")));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // super.onFailure runs first, then the listener gets LOGIN_ERROR with the
                        // HTTP status code, for example "statusCode = 500".
                        super.onFailure(statusCode, headers, responseBody, error);
                        mOnLoginListener.callBack(QYSDKStatusCode.LOGIN_ERROR, "网络请求失败 statusCode = " + statusCode);
                    }
                });
    }

    /**
     * 保存登录成功的用户（自有登录与渠道登录共用）
     *
     * @param result     服务器的登录结果
     * @param encodedPwd 加密后的密码
     * @return 登录数据（JSON）
     */
    @SuppressWarnings("unchecked")
    public static String saveLoginUser(Context context, Map<String, ?> result, String encodedPwd) {
        // result must hold a "data" map. Without it, data is null and the next line throws
        // NullPointerException.
        Map<String, ?> data = (Map<String, ?>) result.get("data");
        String account = String.valueOf(data.get("account"));
        // A missing userId or token is stored as the text "null" through String.valueOf.
        UserCookies.getInstance(context).saveUserInfo(account, encodedPwd,
                String.valueOf(data.get("userId")), String.valueOf(data.get("token")));
        // History gets the same encodedPwd, so channel logins store an empty password. An existing
        // row for the account is replaced, along with its login time.
        new LoginHistoryService(context).save(account, encodedPwd);
        // The cast is unchecked. A missing floatingItems key stores null in place of the previous
        // list.
        List<Map<String, Object>> items = (List<Map<String, Object>>) result.get("floatingItems");
        LoginDataContainer.getInstance().setFloatingItemList(items);
        Log.d(QYSdkManager.QiYuSdkTag, "登录成功 account = " + account);
        // Returns only the data object, not the whole result. For example, it gives account,
        // userId and token plus any other keys the server put in data.
        return new Gson().toJson(data);
    }
}
