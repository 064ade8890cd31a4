/*
 * Asks the SDK user server for the current player's age level and reports whether the player is an
 * adult. Both calls post requests built by NewFetchSdkUrlParams, so each carries the user token
 * saved in UserCookies and an sdkSign. checkAge sends only the common fields to /user/age and
 * returns an integer through a DataCallBack. updateIsAdult sends isAdult to /user/adult and
 * reports to an SDKCallBackListener.
 */
package com.calrovel.game.sdk.task.liulian;

import android.content.Context;
import android.util.Log;

import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.task.DataCallBack;
import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.calrovel.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.calrovel.game.sdk.util.SdkUrl;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩家年龄段查询与成年上报
 */
public class UserAgeRequest {

    private static final String TAG = "UserAgeRequest";
    private static UserAgeRequest mInstance;

    private Context mContext;

    private UserAgeRequest() {
    }

    /**
     * Shared instance; the context is rebound to the caller's application context on every call,
     * so the static field never holds an activity.
     */
    public static UserAgeRequest getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UserAgeRequest.class) {
                if (mInstance == null) {
                    mInstance = new UserAgeRequest();
                }
            }
        }
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    /**
     * 查询当前玩家的年龄段，失败时为0
     */
    public void checkAge(final DataCallBack<Integer> dataCallBack) {
        // A null map tells fetchParams to send only the common fields.
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/age"), new NewFetchSdkUrlParams(mContext).fetchParams(null),
                new SdkAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        Log.d(TAG, "年龄查询JSON结果 -> " + json);
                        Map map = new JsonObjectCoder().decode(json, null);
                        // Starts at 0, so any reply that is not status 1 with an ageLevel gives 0.
                        // Example: {"status":1,"ageLevel":3} gives 3, while {"status":1} or
                        // {"status":0,"ageLevel":3} gives 0. Callers cannot tell a failure from a
                        // level of 0 returned by the server.
                        int ageLevel = 0;
                        if (map != null && map.get("status") != null && Integer.parseInt(map.get("status").toString()) == 1
                                && map.get("ageLevel") != null) {
                            ageLevel = Integer.parseInt(map.get("ageLevel").toString());
                        }
                        dataCallBack.onResult(ageLevel);
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A network failure also reports 0, matching the fallback used in
                        // onSuccess.
                        dataCallBack.onResult(0);
                    }
                });
    }

    /**
     * 上报玩家年龄段
     */
    public void updateIsAdult(String isAdult, final SDKCallBackListener listener) {
        // The isAdult string is sent as given; if it is null, the signature skips it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("isAdult", isAdult);
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/adult"), new NewFetchSdkUrlParams(mContext).fetchParams(params),
                new SdkAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        Log.d(TAG, "成年上报JSON结果 -> " + json);
                        Map map = new JsonObjectCoder().decode(json, null);
                        // Same success rule as the role upload: the reply must decode and its
                        // status must parse to 1, and the HTTP status code is not checked.
                        if (map != null && map.get("status") != null && Integer.parseInt(map.get("status").toString()) == 1) {
                            listener.callBack(QYSDKStatusCode.ADULT_CERTIFICATION_SUCCESS, "成年上报成功");
                        } else {
                            listener.callBack(QYSDKStatusCode.ADULT_CERTIFICATION_ERROR, map != null && map.get("msg") != null ? map.get("msg").toString() : "成年上报失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // The HTTP status code is added to the fixed failure text so failed
                        // requests can be told apart in callbacks.
                        listener.callBack(QYSDKStatusCode.ADULT_CERTIFICATION_ERROR, "成年上报失败（statusCode=" + statusCode + "）");
                    }
                });
    }
}
