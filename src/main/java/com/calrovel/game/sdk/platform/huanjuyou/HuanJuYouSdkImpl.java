/*
 * Connects the game framework's platform interface to a channel SDK reached through
 * SdkManager.defaultSDK(). It converts framework beans into the SDK's beans, and the SDK's numeric
 * result codes into framework callbacks. initPlatformSdk must run first: it stores the activity
 * and the init listener, and loads appid, appkey and serverKey from the channel configuration,
 * which login later needs for its signature. Login has two stages, the SDK login and then a server
 * check of the returned token, before the framework receives a channel user id. Lifecycle events
 * are forwarded using mActivity, which each init, login, pay and exit call overwrites.
 */
package com.calrovel.game.sdk.platform.huanjuyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.calrovel.game.sdk.QYGameRoleType;
import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.data.bean.QYGameRoleInfo;
import com.calrovel.game.sdk.platform.QYIPlatformSdk;
import com.calrovel.game.sdk.platform.QYIPlatformSdkLifecycle;
import com.calrovel.game.sdk.platform.QYPayData;
import com.calrovel.game.sdk.platform.QYPlatformCallBackListener;
import com.calrovel.game.sdk.platform.huanjuyou.util.bean.KeyBean;
import com.calrovel.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.calrovel.game.sdk.util.ChannelUtil;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.google.gson.JsonObject;
import com.daldara.game.common.util.Md5;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;

import java.util.HashMap;
import java.util.Map;

public class HuanJuYouSdkImpl implements QYIPlatformSdk, QYIPlatformSdkLifecycle {
    public static final String TAG = "欢聚游SDK";
    /**
     * Listeners from the framework are kept in fields because the SDK's anonymous callbacks read
     * them later, when each operation completes.
     */
    private QYPlatformCallBackListener mLoginPlatformCallBackListener;
    private QYPlatformCallBackListener mPayPlatformCallBackListener;
    private SDKCallBackListener mOnAuthenticationListener;
    private SDKCallBackListener onLogSwitchListener;
    private SDKCallBackListener onExitGameListener;
    private QYPlatformCallBackListener mInitPlatformCallBackListener;
    /**
     * Activity passed to every SDK call, including lifecycle forwarding; it is replaced by each
     * init, login, pay and exit call.
     */
    private Activity mActivity;
    /**
     * Set to true only when init reports code 101.
     */
    private boolean isInit = false;
    /**
     * Copied from the channel configuration in initPlatformSdk; appid and serverKey also feed the
     * login signature, so they stay null if login runs before a successful configuration load.
     */
    String appid;
    String appkey;
    String serverKey;
    /**
     * Channel user id taken from the login verification response.
     */
    String uid;
    private String userId;

    @Override
    public void closeFloatView(Activity activity) {
        Log.d(TAG, "closeFloatView");

    }


    @Override
    public void commitGameRole(QYGameRoleInfo qyGameRoleInfo) {
        Log.d(TAG, "上传角色 -> 调用方法：commitGameRole（）-> GameRoleInfo:" + qyGameRoleInfo.toString());

        // upload types 6 and 7 are not reported to the channel SDK
        if (qyGameRoleInfo == null || qyGameRoleInfo.getUploadType() == QYGameRoleType.OTHER || qyGameRoleInfo.getUploadType() == QYGameRoleType.EXIT) {
            return;
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerId(qyGameRoleInfo.getServerId());
        gameRoleInfo.setServerName(qyGameRoleInfo.getServerName());
        gameRoleInfo.setRoleId(qyGameRoleInfo.getRoleId());
        gameRoleInfo.setRoleName(qyGameRoleInfo.getRoleName());
        gameRoleInfo.setRoleLevel(qyGameRoleInfo.getRoleLevel());
        gameRoleInfo.setRoleCTime(qyGameRoleInfo.getRoleCTime());
        gameRoleInfo.setBalance(qyGameRoleInfo.getBalance());
        gameRoleInfo.setRoleVip(qyGameRoleInfo.getRoleVip());
        gameRoleInfo.setReincarnation(qyGameRoleInfo.getReincarnation());
        gameRoleInfo.setFightingCapacity(qyGameRoleInfo.getFightingCapacity());
        gameRoleInfo.setPartyName(qyGameRoleInfo.getPartyName());
        gameRoleInfo.setUploadType(qyGameRoleInfo.getUploadType());

        // If the SDK throws SDKCallbackListenerNullException, the stack trace is printed and the
        // method returns normally.
        try {
            SdkManager.defaultSDK().reportGameRole(mActivity, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    // 231 is logged as upload success and 232 as failure; any other code is
                    // ignored.
                    switch (i) {
                        case 231:
                            Log.e(TAG, "callBack: 角色上传成功");
                            break;
                        case 232:
                            Log.e(TAG, "callBack: 角色上传失败");
                            break;
                    }

                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener onExitGameListener) {
        Log.d(TAG, "exitGame");
        mActivity = activity;
        this.onExitGameListener = onExitGameListener;
        SdkManager.defaultSDK().exitGame(mActivity, keyCode, event, new SDKCallBackListener() {
            @Override
            public void callBack(int i, String s) {
                // Code 241 finishes the activity at once, 243 first asks the player with a confirm
                // dialog, and any other code leaves the game running.
                switch (i) {

                    case 241://退出游戏
                        mActivity.finish();
                        break;
                    case 243:
                        new AlertDialog.Builder(mActivity).setMessage("是否退出游戏?")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the positive button ends the game; the negative button just
                                // dismisses the dialog.
                                mActivity.finish();
                            }
                        })
                                .create().show();
                        break;
                }
            }
        });
        return true;
    }

    @Override
    public QYIPlatformSdkLifecycle getLifecycle() {
        return this;
    }

    @Override
    public String getPayWayCode(Activity activity) {
        Log.d(TAG, "payWayCode: " + "hjyfx_sdk");
        return "hjyfx_sdk";
    }

    @Override
    public String getPlatformName(Activity activity) {
        Log.d(TAG, "platformName: " + "hjyfx");
        return "hjyfx";
    }

    @Override
    public boolean isDelayInit(Context context) {
        return true;
    }


    @Override
    public void setOnLogoutListener(SDKCallBackListener onLogSwitchListener) {
        Log.d(TAG, "setOnLogoutListener");
        this.onLogSwitchListener = onLogSwitchListener;
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int i, String s) {
                switch (i) {
                    case 215://215注销成功
                        // 回调游戏
                        HuanJuYouSdkImpl.this.onLogSwitchListener.callBack(QYSDKStatusCode.LOGOUT, "注销成功");
                        break;
                    case 216: //216切换账号
                        // 回调游戏
                        HuanJuYouSdkImpl.this.onLogSwitchListener.callBack(QYSDKStatusCode.LOG_SWITCH, "切换账号");
                        break;
                }
            }
        });
    }


    @Override
    public void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView");
    }

    @Override
    public boolean isSkipSplash(Context context) {
        KeyBean keyBean = ChannelUtil.getChannelConfigure(KeyBean.class);
        return keyBean != null && "是".equals(keyBean.getIsSkipSplash());
    }

    @Override
    public void onLiuLianInitComplete(Activity activity, QYSdkSetting qySdkSetting) {
        Log.d(TAG, "onLiuLianInitComplete");

    }

    @Override
    public void onCreate(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {
        SdkManager.defaultSDK().onStart(mActivity);
    }

    @Override
    public void onRestart(Activity activity) {
        SdkManager.defaultSDK().onRestart(mActivity);
    }

    @Override
    public void onResume(Activity activity) {
        // Resume is forwarded only once initPlatformSdk has stored its listener, that is after
        // init was requested, whether or not it has completed.
        if (mInitPlatformCallBackListener != null) {
            SdkManager.defaultSDK().onResume(mActivity);
        }
    }


    @Override
    public void onPause(Activity activity) {
        SdkManager.defaultSDK().onPause(mActivity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SdkManager.defaultSDK().onNewIntent(mActivity, intent);
    }

    @Override
    public void onStop(Activity activity) {
        SdkManager.defaultSDK().onStop(mActivity);
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
        SdkManager.defaultSDK().onActivityResult(mActivity, i, i1, intent);
    }

    @Override
    public void onBackPressed(Activity activity) {
        SdkManager.defaultSDK().onBackPressed(mActivity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int i, String[] strings, int[] ints) {
        SdkManager.defaultSDK().onRequestPermissionsResult(mActivity,i,strings,ints);
    }


    @Override
    public void onDestroy(Activity activity) {
        SdkManager.defaultSDK().onDestroy(mActivity);
    }

    @Override
    public void initPlatformSdk(Activity activity, QYSdkSetting qySdkSetting, QYPlatformCallBackListener qyPlatformCallBackListener) {
        Log.d(TAG, "initPlatformSdk");
        mActivity = activity;
        mInitPlatformCallBackListener = qyPlatformCallBackListener;
        onCreate(activity, activity.getIntent());
        KeyBean keyBean = ChannelUtil.getChannelConfigure(KeyBean.class);
        // Without channel configuration the SDK is never initialized, and failure is reported
        // immediately in the else branch.
        if (keyBean != null) {
            Log.d(TAG, "keyBean:" + keyBean.toString());
            appid = keyBean.getApp_id();
            appkey = keyBean.getApp_key();
            serverKey = keyBean.getServerKey();
            DaldaRaSdkSetting sdkSetting = new DaldaRaSdkSetting();
            sdkSetting.setAppkey(appkey);
            sdkSetting.setAppid(appid);
            Log.d(TAG, "initPlatformSdk: " + appkey);
            // Debug mode is always off, whatever the framework settings say.
            sdkSetting.setDEBUG(false);
            try {
                SdkManager.defaultSDK().initSDK(mActivity, sdkSetting, new SDKCallBackListener() {
                    @Override
                    public void callBack(int i, String s) {
                        // Only code 101 counts as success; 103 and every unexpected code are
                        // reported as failure.
                        switch (i) {
                            case 103:
                                mInitPlatformCallBackListener.callBack(2, "初始化失败", false);
                                break;
                            case 101: //初始化成功
                                Log.d(QYSdkManager.QiYuSdkTag, "初始化成功");
                                Log.d(QYSdkManager.QiYuSdkTag, "当前渠道为：" + QYSdkManager.getChannel());
                                isInit = true;
                                mInitPlatformCallBackListener.callBack(1, "初始化成功", false);
                                break;
                            default:
                                mInitPlatformCallBackListener.callBack(2, "初始化失败", false);
                        }
                    }
                });
            }catch (SDKCallbackListenerNullException e){
                // On this exception the trace is printed and no init result is sent to the
                // listener.
                e.printStackTrace();
            }
        } else {
            mInitPlatformCallBackListener.callBack(2, "初始化失败", false);
        }
    }
    @Override
    public void loginPlatformSdk(Activity activity, QYSdkSetting qySdkSetting, QYPlatformCallBackListener qyPlatformCallBackListener) {
        Log.d(TAG, "loginPlatformSdk");
        mActivity = activity;
        mLoginPlatformCallBackListener = qyPlatformCallBackListener;


        try {

            SdkManager.defaultSDK().login(mActivity, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    // 211 reports failure at once; codes other than 210 and 211 are ignored and
                    // leave the framework without a result.
                    switch (i) {
                        case 211://211登录失败
                            //登录失败
                            mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                            break;
                        case 210://210登录成功
                            // Decodes the SDK's JSON result; if the token key is absent,
                            // String.valueOf turns the null into the text "null", which is then
                            // sent on.
                            Map<String, ?> loginResultData = new JsonObjectCoder().decode(s, null);
                            String token = String.valueOf(loginResultData.get("token"));
                            // 浮标
                            SdkManager.defaultSDK().showFloatingButton(mActivity);
                            HashMap login_params = new HashMap<>();
                            login_params.put("appId", appid);
                            login_params.put("token", token);
                            // Sign is the MD5 of appid, serverKey and token joined in that order;
                            // for example appid "10", serverKey "k" and token "t" hash the string
                            // "10kt".
                            login_params.put("sign", Md5.MD5(appid + serverKey + token));

                            TwitterRestClient.post("https://sdk.user.platform.example/game/verify/login", login_params, new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                                @Override
                                public void onSuccess(int i, Map<String, String> map, byte[] bytes) {
                                    // Response bytes are decoded with the platform default
                                    // charset.
                                    String bodyString = new String(bytes);
                                    Map<String, ?> uidResultData = new JsonObjectCoder().decode(bodyString, null);
                                    // A body without userId is treated like a transport failure by
                                    // calling onFailure directly, so both cases end in code 5.
                                    if (uidResultData == null || uidResultData.get("userId") == null) {
                                        onFailure(i, map, bytes, null);
                                        return;
                                    }
                                    uid = String.valueOf(uidResultData.get("userId"));
                                    Log.d(TAG, "onSuccess: " + uid);
                                    // The success payload is JSON with channel_user_id and a
                                    // channel_user_age fixed at 0, e.g.
                                    // {"channel_user_id":"42","channel_user_age":0}.
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("channel_user_id", uid);
                                    jsonObject.addProperty("channel_user_age", 0);
                                    //登录成功
                                    mLoginPlatformCallBackListener.callBack(3, jsonObject.toString(), false);
                                }

                                @Override
                                public void onFailure(int i, Map<String, String> map, byte[] bytes, Throwable throwable) {
                                    // The base handler's failure handling runs before the
                                    // framework is told that login failed.
                                    super.onFailure(i, map, bytes, throwable);
                                    //登录失败
                                    mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                                }
                            });
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payPlatformSdk(Activity activity, QYPayData qyPayData, QYSdkSetting qySdkSetting, final QYPlatformCallBackListener qyPlatformCallBackListener) {
        Log.d(TAG, "上传支付信息 -> 调用方法：payPlatformSdk（）-> PayData:" + qyPayData.toString());
        mActivity = activity;
        mPayPlatformCallBackListener = qyPlatformCallBackListener;
        PayData gamePayData = new PayData();

        gamePayData.setBoRanOrderNum(qyPayData.getBoRanOrderNum());
        gamePayData.setMoney(qyPayData.getMoney());
        gamePayData.setProductName(qyPayData.getProductName());
        gamePayData.setProductDec(qyPayData.getProductDec());
        gamePayData.setProductId(qyPayData.getProductId());
        gamePayData.setProductCount(qyPayData.getProductCount());
        gamePayData.setCurrencyName(qyPayData.getCurrencyName());
        gamePayData.setExchangeRate(qyPayData.getExchangeRate());
        // extInfo carries the same framework order number as the order field, so the order number
        // is sent twice.
        gamePayData.setExtInfo(qyPayData.getBoRanOrderNum());

        gamePayData.setServerId(qyPayData.getServerId());
        gamePayData.setServerName(qyPayData.getServerName());
        gamePayData.setRoleId(qyPayData.getRoleId());
        gamePayData.setRoleName(qyPayData.getRoleName());
        gamePayData.setRoleLevel(qyPayData.getRoleLevel());

        gamePayData.setBalance(qyPayData.getBalance());
        gamePayData.setRoleVip(qyPayData.getRoleVip());
        gamePayData.setPartyName(qyPayData.getPartyName());
        try {
            SdkManager.defaultSDK().pay(mActivity, gamePayData, new SDKCallBackListener() {
                @Override
                public void callBack(int i, String s) {
                    switch (i) {
                        case 223:
                            //223支付成功
                            mPayPlatformCallBackListener.callBack(6, "支付成功", false);
                            break;
                        case 222://222支付失败
                            //支付失败
                            mPayPlatformCallBackListener.callBack(8, "支付失败", false);
                            break;

                    }

                }

            });
        } catch (SDKCallbackListenerNullException e) {
            // On this exception the trace is printed and the pay listener is never called.
            e.printStackTrace();
        }
    }


}
