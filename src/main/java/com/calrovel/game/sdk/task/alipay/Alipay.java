/*
 * Starts an Alipay payment for one order and reports the outcome on the main thread. doAlipay
 * builds a URL-encoded order string and runs the blocking PayTask.payV2 on a new background
 * thread. It then posts the result map to the main looper, where a resultStatus of "9000" becomes
 * code 1 with the "result" text and anything else becomes code 2 with the "memo" text.
 */
package com.calrovel.game.sdk.task.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.calrovel.game.sdk.task.PayPlatformCallBackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付
 */
public class Alipay {

    private static final String TAG = "Alipay";

    private Activity mActivity;

    public Alipay(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 调起支付宝，结果在主线程回调：1 支付成功，2 支付失败或取消
     */
    public void doAlipay(String productName, String money, String orderNum, int type, final PayPlatformCallBackListener listener) {
        // The order number, product name and money are URL-encoded, and type is appended as a
        // plain number. For example, product "Gold Pack" becomes subject=Gold+Pack.
        final String orderInfo = "out_trade_no=" + encode(orderNum) + "&subject=" + encode(productName)
                + "&total_amount=" + encode(money) + "&pay_type=" + type;
        Log.d(TAG, "支付宝订单 -> " + orderInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(mActivity);
                // payV2 blocks until the user finishes, which is why it runs on this worker thread
                // and not on the main thread.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // The listener runs on the main looper, so it can touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "支付宝结果 -> " + result);
                        if ("9000".equals(result.get("resultStatus"))) {
                            listener.callBack(1, result.get("result"));
                        } else {
                            listener.callBack(2, result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Java guarantees UTF-8 support, so the branch that returns the raw value is not expected to
     * run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
