/*
 * Reports the player's current game role to the SDK user server. getInstance returns a shared
 * instance that is rebound to the application context on each call. updateGameRole copies twelve
 * role fields into a map, lets NewFetchSdkUrlParams add the common fields and sdkSign, and posts
 * to /user/role. The reply becomes GAME_ROLE_SUCCESS or GAME_ROLE_FAIL on the given listener.
 */
package com.calrovel.game.sdk.task.liulian;

import android.content.Context;
import android.util.Log;

import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.data.bean.QYGameRoleInfo;
import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.calrovel.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.calrovel.game.sdk.util.SdkUrl;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报游戏角色信息到SDK服务器
 */
public class UpdateGameRoleTask {

    private static final String TAG = "UpdateGameRoleTask";
    private static UpdateGameRoleTask mInstance;

    /**
     * Holds an application context, so the static singleton does not keep an activity alive.
     */
    private Context mContext;

    private UpdateGameRoleTask() {
    }

    /**
     * The instance is created once, but every call replaces its context, so the latest caller's
     * application context is used for requests.
     */
    public static UpdateGameRoleTask getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UpdateGameRoleTask.class) {
                if (mInstance == null) {
                    mInstance = new UpdateGameRoleTask();
                }
            }
        }
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    /**
     * The listener gets exactly one result per successful or failed request. Null getter values
     * stay in the map and are skipped by the signature.
     */
    public void updateGameRole(final SDKCallBackListener listener, QYGameRoleInfo gameRoleInfo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverId", gameRoleInfo.getServerId());
        params.put("serverName", gameRoleInfo.getServerName());
        params.put("roleId", gameRoleInfo.getRoleId());
        params.put("roleName", gameRoleInfo.getRoleName());
        params.put("roleLevel", gameRoleInfo.getRoleLevel());
        params.put("roleCTime", gameRoleInfo.getRoleCTime());
        params.put("balance", gameRoleInfo.getBalance());
        params.put("roleVip", gameRoleInfo.getRoleVip());
        params.put("reincarnation", gameRoleInfo.getReincarnation());
        params.put("fightingCapacity", gameRoleInfo.getFightingCapacity());
        params.put("partyName", gameRoleInfo.getPartyName());
        // uploadType goes through String.valueOf; the other getters are put in as returned.
        params.put("uploadType", String.valueOf(gameRoleInfo.getUploadType()));
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/role"), new NewFetchSdkUrlParams(mContext).fetchParams(params),
                new SdkAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        Log.d(TAG, "角色上报JSON结果 -> " + json);
                        Map map = new JsonObjectCoder().decode(json, null);
                        // Success needs a decodable reply whose status parses to 1. A null map or
                        // a missing status counts as failure, and the HTTP status code is not
                        // checked. Example: {"status":0,"msg":"full"} reports GAME_ROLE_FAIL with
                        // "full", and {"status":0} reports the fixed failure text.
                        if (map != null && map.get("status") != null && Integer.parseInt(map.get("status").toString()) == 1) {
                            listener.callBack(QYSDKStatusCode.GAME_ROLE_SUCCESS, "角色上报成功");
                        } else {
                            listener.callBack(QYSDKStatusCode.GAME_ROLE_FAIL, map != null && map.get("msg") != null ? map.get("msg").toString() : "角色上报失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                        // super logs the failure; the listener then gets GAME_ROLE_FAIL with the
                        // HTTP status code.
                        super.onFailure(statusCode, headers, responseBody, error);
                        listener.callBack(QYSDKStatusCode.GAME_ROLE_FAIL, "角色上报失败（statusCode=" + statusCode + "）");
                    }
                });
    }
}
