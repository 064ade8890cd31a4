package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.DaldaRaProgress;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.view.pay.PayWebView;

import java.util.HashMap;
import java.util.Map;

public class PlatformPay {

    private static PlatformPay mInstance;

    private Activity mActivity;

    private PayWebView mPayWebView;

    private IPlatformSdk mPlatformSdk;

    private DaldaRaSdkSetting mBoRanSdkSetting = SdkManager.defaultSDK().getBoRanSdkSetting();

    private String mPayWayCode;

    private PlatformPay() {
    }

    public PlatformPay setPlatformSdk(IPlatformSdk mPlatformSdk) {
        this.mPlatformSdk = mPlatformSdk;
        return this;
    }

    public static PlatformPay getInstance() {
        if (mInstance == null) {
            synchronized (PlatformPay.class) {
                if (mInstance == null) {
                    mInstance = new PlatformPay();
                }
            }
        }
        return mInstance;
    }

    private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {

        @Override
        public void callBack(int code, String msg, boolean isPlatformCallBack) {

            Log.d("PlatformPay", "code:" + code + "--msg:" + msg);

            if (mPayWebView != null) {
                switch (code) {
                    case 6:

                        SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
                        mPayWebView.close();
                        break;
                    case 9:

                        SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
                        mPayWebView.close();
                        break;
                    default:

                        break;
                }
                return;
            }

            switch (code) {
                case 6:
                    SdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
                    break;
                case 7:
                    SdkManager.defaultSDK().getOnPayListener().callBack(221, "支付已取消");
                    break;
                case 9:
                    SdkManager.defaultSDK().getOnPayListener().callBack(223, "支付完成，等待结果");
                    break;
                default:
                    SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败");
                    break;
            }
        }
    };

    private void initPayChannel(final Activity aty) {
        Log.d(SdkManager.DaldaRaSdkTag, "调用方法 -> 初始化支付数据信息 initPayChannel()");
        Map<String, String> params = new HashMap<String, String>();
        if (mPlatformSdk != null) {
            mPayWayCode = mPlatformSdk.getPayWayCode(aty);
        } else {
            mPayWayCode = "boRan";
        }
        params.put("money", String.valueOf(SdkManager.payData.getMoney()));
        params.put("serverId", SdkManager.payData.getServerId());
        params.put("roleId", SdkManager.payData.getRoleId());
        // Only the fields added so far are covered by the signature
        params.put("sign", SdkUrl.getSign(params, "YOUR_PAY_SIGN_KEY"));
        params.put("extInfo", SdkManager.payData.getExtInfo());
        params.put("roleName", SdkManager.payData.getRoleName());
        params.put("payWayCode", mPayWayCode);
        params.put("product", SdkManager.payData.getProductName());
        TwitterRestClient.post(SdkUrl.getNewPayUrl("/game/init"), new NewFetchSdkUrlParams(aty).fetchParams(params),
                new SdkAsyncHttpStandardResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseData) {
                        String json = new String(responseData);
                        Log.d(SdkManager.DaldaRaSdkTag, "初始化支付数据信息JSON结果 -> " + json);
                        if (statusCode == 200) {
                            JsonObjectCoder jsonObjectCoder = new JsonObjectCoder();
                            Map initPayChannelMap = (Map) jsonObjectCoder.decode(json, null);
                            if (Integer.parseInt(initPayChannelMap.get("status").toString()) == 1) {

                                if (Integer.parseInt(initPayChannelMap.get("payMode").toString()) != 1 && !SdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")) {

                                    final Map orderDataMap = (Map) initPayChannelMap.get("orderInfo");
                                    aty.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            platFormSdkPay(aty, orderDataMap.get("orderNum").toString(), orderDataMap.get("orderMoney").toString(), null);
                                        }
                                    });
                                } else {

                                    boRanPay(aty);
                                }
                            } else {
                                String msg = initPayChannelMap.get("msg").toString();
                                Utils.getInstance().toast(mActivity, msg);
                            }
                        } else {
                            SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 3（statusCode=" + statusCode + "）");
                        }
                    }

                    @Override
                    public void onFailure(final int statusCode, final Map<String, String> headers, byte[] responseData, final Throwable error) {
                        SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败 pay mode 1（statusCode=" + statusCode + "_error=" + (error != null ? error.toString() : "") + "）");
                        Log.d(SdkManager.DaldaRaSdkTag, "初始化支付数据信息失败 -> " + (error != null ? error.getMessage() : ""));
                    }

                    @Override
                    public void onFinish() {

                        DaldaRaProgress.getInstance(aty).dissmissProgress();
                    }
                }
        );
    }

    public void platFormSdkPay(Activity aty, String BoRanOrderNum, String paymoney, PayWebView view) {
        mPayWebView = view;
        mActivity = aty;
        SdkManager.payData.setBoRanOrderNum(BoRanOrderNum);
        SdkManager.payData.setMoney(Float.valueOf(paymoney));
        if (this.mPlatformSdk != null) {
            this.mPlatformSdk.payPlatformSdk(aty, SdkManager.payData, mBoRanSdkSetting, mPlatformCallBackListener);
        }
    }

    public void platformPay(Activity aty) {
        mActivity = aty;
        this.initPayChannel(aty);
    }

    private void boRanPay(Activity aty) {
        Intent mIntent = new Intent(aty, SDKActivity.class);
        mIntent.putExtra("KEY_POSITION", 2);
        mIntent.putExtra("KEY_MONEY", SdkManager.payData.getMoney());
        mIntent.putExtra("KEY_PRDUCTNAME", SdkManager.payData.getProductName());
        mIntent.putExtra("KEY_EXTINFO", SdkManager.payData.getExtInfo());
        mIntent.putExtra("KEY_SERVERID", SdkManager.payData.getServerId());
        mIntent.putExtra("KEY_ROLEID", SdkManager.payData.getRoleId());
        mIntent.putExtra("KEY_ROLENAME", SdkManager.payData.getRoleName());
        aty.startActivity(mIntent);
    }
}
