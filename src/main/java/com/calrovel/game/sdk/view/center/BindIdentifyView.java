/*
 * Shows a name and ID-card form and submits it, together with the user token, for real-name
 * verification. Input is checked locally first: the name must not be empty, and the card number
 * must be 18 characters whose embedded birth date is a real day that is not in the future. The
 * request goes through the shared REST client with parameters built by NewFetchSdkUrlParams. The
 * status in the decoded response decides which value reaches the listener.
 */
package com.calrovel.game.sdk.view.center;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.calrovel.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.Utils;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.util.UtilResources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 实名认证：姓名和身份证号提交到服务器。
 * 服务器有应答（成功或拒绝）时交给 bindIdentifyClick（1 成功，0 拒绝）；网络失败时只提示，弹窗留着重试。
 */
public class BindIdentifyView extends FrameLayout {

    private static final String TAG = "BindIdentifyView";

    private Activity mActivity;
    private String mUserToken;
    /**
     * Called without a null check inside onSuccess, so it must be non-null.
     */
    private OnBindIdentifyListener mOnBindIdentifyListener;
    private EditText mNameEdit;
    private EditText mIdCardEdit;

    public interface OnBindIdentifyListener {
        void bindIdentifyClick(int value);
    }

    public BindIdentifyView(Activity activity, String userToken, OnBindIdentifyListener listener) {
        super(activity);
        this.mActivity = activity;
        this.mUserToken = userToken;
        this.mOnBindIdentifyListener = listener;
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added, so its root's layout attributes
        // from XML are not applied; addView uses FrameLayout's defaults instead.
        View view = View.inflate(mActivity, UtilResources.getLayoutId("qy_bind_identify"), null);
        addView(view);
        mNameEdit = (EditText) view.findViewById(UtilResources.getId("qy_bind_name"));
        mIdCardEdit = (EditText) view.findViewById(UtilResources.getId("qy_bind_idcard"));
        view.findViewById(UtilResources.getId("qy_bind_submit")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = mNameEdit.getText().toString().trim();
        String idCard = mIdCardEdit.getText().toString().trim();
        // Stops before any network call. One toast covers both an empty name and a bad card
        // number.
        if (TextUtils.isEmpty(name) || !isIdCard(idCard)) {
            Utils.getInstance().toast(mActivity, "请输入正确的姓名和身份证号");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("realName", name);
        params.put("idCard", idCard);
        params.put("userToken", mUserToken);
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/realname"), new NewFetchSdkUrlParams(mActivity).fetchParams(params),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        Log.d(TAG, "实名认证JSON结果 -> " + json);
                        Map map = new JsonObjectCoder().decode(json, null);
                        // Success needs a decoded map whose status parses to exactly 1. A missing
                        // status, an undecodable body or any other number takes the failure
                        // branch, while a non-numeric status throws from parseInt.
                        if (map != null && map.get("status") != null && Integer.parseInt(map.get("status").toString()) == 1) {
                            Utils.getInstance().toast(mActivity, "实名认证成功");
                            mOnBindIdentifyListener.bindIdentifyClick(1);
                        } else {
                            // Shows the server's msg when there is one, and a generic failure text
                            // otherwise.
                            Utils.getInstance().toast(mActivity, map != null && map.get("msg") != null ? map.get("msg").toString() : "实名认证失败");
                            mOnBindIdentifyListener.bindIdentifyClick(0);
                        }
                    }
                });
    }

    /**
     * 18位身份证号：17位数字 + 数字或X，出生日期有效
     */
    private boolean isIdCard(String idCard) {
        // Requires exactly 17 digits followed by a digit or X in either case.
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates instead of rolling them over, so 19900230 fails
        // rather than becoming a day in March.
        format.setLenient(false);
        try {
            // Indexes 6-13 hold the birth date. A date later than the current time is rejected.
            return format.parse(idCard.substring(6, 14)).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
