/*
 * Starts an in-game payment by asking the SDK pay server to set up an order, then sends it either
 * to the installed channel SDK or to the SDK's own pay screen. platformPay stores the activity and
 * calls initPayChannel, which signs and posts order fields read from the static
 * QYSdkManager.payData. On status 1, the reply's payMode selects platFormSdkPay (channel SDK, run
 * on the UI thread) or boRanPay (launches SDKActivity). Channel results come back through
 * mPlatformCallBackListener, which turns integer codes into calls on the game's OnPayListener.
 * Without setPlatformSdk, the pay-way code is "boRan" and platFormSdkPay does nothing.
 */
package com.calrovel.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.QYSdkSetting;
import com.calrovel.game.sdk.activity.SDKActivity;
import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.DaldaRaProgress;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.Utils;
import com.calrovel.game.sdk.view.pay.PayWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of the payment in progress; every new call to platformPay or platFormSdkPay
 * overwrites mActivity, and platFormSdkPay also overwrites mPayWebView.
 */
public class QYPlatformPay {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static QYPlatformPay mInstance;

    /**
     * Set by platformPay and platFormSdkPay; in this class it is read only for the toast shown
     * when the init reply's status is not 1.
     */
    private Activity mActivity;

    /**
     * Non-null only when platFormSdkPay was given a view; this switches the listener to its
     * web-view branch.
     */
    private PayWebView mPayWebView;

    /**
     * Channel SDK integration supplied by setPlatformSdk; while null, the pay-way code falls back
     * to "boRan" and the channel pay call is skipped.
     */
    private QYIPlatformSdk mPlatformSdk;

    /**
     * Read once when the singleton is constructed, then passed to every payPlatformSdk call.
     */
    private QYSdkSetting mBoRanSdkSetting = QYSdkManager.defaultSDK().getBoRanSdkSetting();

    /**
     * Sent to the server as payWayCode; it comes from the channel SDK when one is set, otherwise
     * it is "boRan".
     */
    private String mPayWayCode;

    private QYPlatformPay() {
    }

    /**
     * Returns this so setup and payment can be chained, e.g.
     * getInstance().setPlatformSdk(sdk).platformPay(aty).
     */
    public QYPlatformPay setPlatformSdk(QYIPlatformSdk mPlatformSdk) {
        this.mPlatformSdk = mPlatformSdk;
        return this;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static QYPlatformPay getInstance() {
        if (mInstance == null) {
            synchronized (QYPlatformPay.class) {
                if (mInstance == null) {
                    mInstance = new QYPlatformPay();
                }
            }
        }
        return mInstance;
    }

    /**
     * Translates channel result codes for the game. With a web view, only codes 6 and 9 are
     * reported, both as PAY_SUCCESS with the channel's msg, and the view is closed; every other
     * code is ignored and the view stays open. Without a view, 6 passes the channel's msg, 9
     * reports PAY_SUCCESS with a fixed "completed, waiting for result" text, 7 reports PAY_CANCEL,
     * and anything else reports PAY_ERROR. For example, code 7 with a view open reports nothing.
     * isPlatformCallBack is not read.
     */
    private QYPlatformCallBackListener mPlatformCallBackListener = new QYPlatformCallBackListener() {

        @Override
        public void callBack(int code, String msg, boolean isPlatformCallBack) {

            Log.d("PlatformPay", "code:" + code + "--msg:" + msg);

            if (mPayWebView != null) {
                switch (code) {
                    case 6:

                        QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_SUCCESS, msg);
                        mPayWebView.close();
                        break;
                    case 9:

                        QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_SUCCESS, msg);
                        mPayWebView.close();
                        break;
                    default:

                        break;
                }
                // Returning here keeps web-view payments out of the second switch, so they never
                // get cancel or error reports.
                return;
            }

            switch (code) {
                case 6:
                    QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_SUCCESS, msg);
                    break;
                case 7:
                    QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_CANCEL, "支付已取消");
                    break;
                case 9:
                    QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_SUCCESS, "支付完成，等待结果");
                    break;
                default:
                    QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_ERROR, "支付失败");
                    break;
            }
        }
    };

    /**
     * Called only from platformPay, after mActivity is set. Nothing is reported synchronously;
     * every outcome arrives through the response handler below.
     */
    private void initPayChannel(final Activity aty) {
        Log.d(QYSdkManager.QiYuSdkTag, "调用方法 -> 初始化支付数据信息 initPayChannel()");
        Map<String, String> params = new HashMap<String, String>();
        if (mPlatformSdk != null) {
            mPayWayCode = mPlatformSdk.getPayWayCode(aty);
        } else {
            mPayWayCode = "boRan";
        }
        params.put("money", String.valueOf(QYSdkManager.payData.getMoney()));
        params.put("serverId", QYSdkManager.payData.getServerId());
        params.put("roleId", QYSdkManager.payData.getRoleId());
        // Only the fields added so far are covered by the signature
        params.put("sign", SdkUrl.getSign(params, "YOUR_PAY_SIGN_KEY"));
        // These fields and the payWayCode are not in the "sign" value, but fetchParams adds an
        // sdkSign that covers the whole map, including them.
        params.put("extInfo", QYSdkManager.payData.getExtInfo());
        params.put("roleName", QYSdkManager.payData.getRoleName());
        params.put("payWayCode", mPayWayCode);
        params.put("product", QYSdkManager.payData.getProductName());
        // Posts to the base URL plus /pay/game/init. onFinish dismisses the DaldaRaProgress dialog
        // after both success and failure.
        TwitterRestClient.post(SdkUrl.getNewPayUrl("/game/init"), new NewFetchSdkUrlParams(aty).fetchParams(params),
                new SdkAsyncHttpStandardResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseData) {
                        String json = new String(responseData);
                        Log.d(QYSdkManager.QiYuSdkTag, "初始化支付数据信息JSON结果 -> " + json);
                        // Only HTTP 200 is decoded; any other code that reaches onSuccess is
                        // reported as PAY_ERROR "pay mode 3" with the status.
                        if (statusCode == 200) {
                            JsonObjectCoder jsonObjectCoder = new JsonObjectCoder();
                            Map initPayChannelMap = jsonObjectCoder.decode(json, null);
                            // A status of 1 means the order was accepted; any other value goes to
                            // the toast branch below.
                            if (Integer.parseInt(initPayChannelMap.get("status").toString()) == 1) {

                                // The channel SDK path needs payMode other than 1 and a platform
                                // name other than "yxchannelmain". For example, payMode 2 on
                                // another platform goes to the channel SDK, while payMode 1, or
                                // any mode on "yxchannelmain", opens the SDK's own pay screen.
                                if (Integer.parseInt(initPayChannelMap.get("payMode").toString()) != 1 && !QYSdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")) {

                                    // Holds the order number and amount the server assigned; it is
                                    // final so the Runnable can capture it.
                                    final Map orderDataMap = (Map) initPayChannelMap.get("orderInfo");
                                    aty.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A null view makes the listener use its no-web-view
                                            // branch, so cancel and error codes also reach the
                                            // game.
                                            platFormSdkPay(aty, orderDataMap.get("orderNum").toString(), orderDataMap.get("orderMoney").toString(), null);
                                        }
                                    });
                                } else {

                                    boRanPay(aty);
                                }
                            } else {
                                // Only a toast is shown on this path; the game's OnPayListener is
                                // not called.
                                String msg = initPayChannelMap.get("msg").toString();
                                Utils.getInstance().toast(mActivity, msg);
                            }
                        } else {
                            QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_ERROR, "支付失败 pay mode 3（statusCode=" + statusCode + "）");
                        }
                    }

                    @Override
                    public void onFailure(final int statusCode, final Map<String, String> headers, byte[] responseData, final Throwable error) {
                        // Network or transport failure: reports PAY_ERROR "pay mode 1" with the
                        // status code and the error text, or an empty string when error is null.
                        QYSdkManager.defaultSDK().getOnPayListener().callBack(QYSDKStatusCode.PAY_ERROR, "支付失败 pay mode 1（statusCode=" + statusCode + "_error=" + (error != null ? error.toString() : "") + "）");
                        Log.d(QYSdkManager.QiYuSdkTag, "初始化支付数据信息失败 -> " + (error != null ? error.getMessage() : ""));
                    }

                    @Override
                    public void onFinish() {

                        DaldaRaProgress.getInstance(aty).dissmissProgress();
                    }
                }
        );
    }

    /**
     * Replaces the order number and amount in QYSdkManager.payData with the server's values before
     * the channel SDK reads them; paymoney must parse as a float, or Float.valueOf throws
     * NumberFormatException. It is public so a PayWebView can pass itself, which makes the
     * listener close that view after codes 6 or 9.
     */
    public void platFormSdkPay(Activity aty, String BoRanOrderNum, String paymoney, PayWebView view) {
        mPayWebView = view;
        mActivity = aty;
        QYSdkManager.payData.setBoRanOrderNum(BoRanOrderNum);
        QYSdkManager.payData.setMoney(Float.valueOf(paymoney));
        if (this.mPlatformSdk != null) {
            this.mPlatformSdk.payPlatformSdk(aty, QYSdkManager.payData, mBoRanSdkSetting, mPlatformCallBackListener);
        }
    }

    /**
     * Entry point for a payment; QYSdkManager.payData must already hold the money, server, role
     * and product fields that initPayChannel sends.
     */
    public void platformPay(Activity aty) {
        mActivity = aty;
        this.initPayChannel(aty);
    }

    /**
     * Opens SDKActivity with KEY_POSITION 2 and the order fields from payData as extras; it runs
     * on whatever thread invokes onSuccess.
     */
    private void boRanPay(Activity aty) {
        Intent mIntent = new Intent(aty, SDKActivity.class);
        mIntent.putExtra("KEY_POSITION", 2);
        mIntent.putExtra("KEY_MONEY", QYSdkManager.payData.getMoney());
        mIntent.putExtra("KEY_PRDUCTNAME", QYSdkManager.payData.getProductName());
        mIntent.putExtra("KEY_EXTINFO", QYSdkManager.payData.getExtInfo());
        mIntent.putExtra("KEY_SERVERID", QYSdkManager.payData.getServerId());
        mIntent.putExtra("KEY_ROLEID", QYSdkManager.payData.getRoleId());
        mIntent.putExtra("KEY_ROLENAME", QYSdkManager.payData.getRoleName());
        aty.startActivity(mIntent);
    }
}
