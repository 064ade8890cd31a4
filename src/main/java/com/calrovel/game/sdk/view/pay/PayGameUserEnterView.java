/*
 * Asks the player for an amount when the game gave none, then replaces the host Activity's content
 * with the payment web page. The amount is written into the shared extras under KEY_MONEY, which
 * PayWebView reads when it builds its URL. The SdkDialog hosting this view is dismissed before the
 * switch.
 */
package com.calrovel.game.sdk.view.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrovel.game.sdk.util.Utils;
import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.util.UtilResources;

/**
 * 游戏未指定金额时，玩家输入充值金额
 */
public class PayGameUserEnterView extends LinearLayout {

    private static final String TAG = "PayGameUserEnterView";

    private Activity mActivity;
    private SdkDialog mSdkDialog;
    private Bundle mExtras;
    private EditText mMoneyEdit;

    public PayGameUserEnterView(Activity activity, SdkDialog sdkDialog, Bundle extras) {
        super(activity);
        this.mActivity = activity;
        this.mSdkDialog = sdkDialog;
        this.mExtras = extras;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout directly, so the findViewById calls below
        // search it.
        View.inflate(mActivity, UtilResources.getLayoutId("qy_pay_enter"), this);
        mMoneyEdit = (EditText) findViewById(UtilResources.getId("qy_pay_money"));
        Button confirmBtn = (Button) findViewById(UtilResources.getId("qy_pay_confirm"));
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting at 0 sends unparsable text to the same rejection as zero or negative
                // amounts. For example, abc and -5 both show the toast, while 12.5 goes through.
                float money = 0;
                try {
                    money = Float.parseFloat(mMoneyEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Log.d(TAG, "金额格式错误：" + mMoneyEdit.getText());
                }
                if (money <= 0) {
                    Utils.getInstance().toast(mActivity, "请输入正确的金额");
                    return;
                }
                // The Bundle received in the constructor is changed in place, so anyone else
                // holding it also sees the amount.
                mExtras.putFloat("KEY_MONEY", money);
                mSdkDialog.dismiss();
                mActivity.setContentView(new PayWebView(mActivity, mExtras));
            }
        });
    }
}
