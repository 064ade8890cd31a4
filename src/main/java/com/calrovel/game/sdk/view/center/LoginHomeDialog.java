/*
 * Shows an account and password dialog and logs in against the SDK user server. When automatic
 * login is allowed and a user is saved, it fills in and submits that account as soon as it is
 * shown. The saved password is encoded with the device id and decoded with that same id. A
 * successful login saves the user through QYPlatformLogin, reports LOGIN_SUCCESS with the returned
 * data to the SDK login listener, and finishes the host Activity. Cancelling reports LOGIN_CANCEL
 * and also finishes it. Other failures leave the dialog open with a toast.
 */
package com.calrovel.game.sdk.view.center;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calrovel.game.sdk.QYSDKStatusCode;
import com.calrovel.game.sdk.QYSdkManager;
import com.calrovel.game.sdk.platform.QYPlatformLogin;
import com.calrovel.game.sdk.task.NewFetchSdkUrlParams;
import com.calrovel.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;
import com.calrovel.game.sdk.util.SdkUrl;
import com.calrovel.game.sdk.util.UserCookies;
import com.calrovel.game.sdk.util.Utils;
import com.calrovel.game.sdk.widget.SdkDialog;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.common.code.impl.MD5Encode;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.SDKCallBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK自有账号登录
 */
public class LoginHomeDialog extends SdkDialog {

    private static final String TAG = "LoginHomeDialog";

    private Activity mActivity;
    /**
     * When true, show() skips automatic login even if a saved user exists.
     */
    private boolean mNotAutoLogin;
    private EditText mAccountEdit;
    private EditText mPwdEdit;

    public LoginHomeDialog(Activity activity, boolean notAutoLogin) {
        super(activity, UtilResources.getStyleId("qy_dialog_login"));
        this.mActivity = activity;
        this.mNotAutoLogin = notAutoLogin;
        View view = View.inflate(activity, UtilResources.getLayoutId("qy_login_home"), null);
        setContentView(view);
        // Touching outside does not close the dialog. Back still cancels it, which runs the cancel
        // listener below.
        setCanceledOnTouchOutside(false);
        mAccountEdit = (EditText) view.findViewById(UtilResources.getId("qy_login_account"));
        mPwdEdit = (EditText) view.findViewById(UtilResources.getId("qy_login_pwd"));
        Button loginBtn = (Button) view.findViewById(UtilResources.getId("qy_login_btn"));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is sent as typed, so spaces in a
                // password are kept.
                login(mAccountEdit.getText().toString().trim(), mPwdEdit.getText().toString());
            }
        });
        // 返回键取消登录
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener is looked up when the cancel happens, so one registered after
                // construction is still used. With no listener, the Activity is still finished.
                SDKCallBackListener listener = QYSdkManager.defaultSDK().getOnLoginListener();
                if (listener != null) {
                    listener.callBack(QYSDKStatusCode.LOGIN_CANCEL, "取消登录");
                }
                mActivity.finish();
            }
        });
    }

    @Override
    public void show() {
        // super.show runs first, so the dialog is visible with its fields filled while the
        // automatic request is running.
        super.show();
        UserCookies userCookies = UserCookies.getInstance(mActivity);
        if (!mNotAutoLogin && userCookies.isLogin()) {
            // 自动登录已保存的用户
            String pwd = new MD5Encode().authDecode(userCookies.getPwd(), Utils.getInstance().getDeviceId(mActivity));
            mAccountEdit.setText(userCookies.getAccount());
            mPwdEdit.setText(pwd);
            Log.d(TAG, "自动登录 account = " + userCookies.getAccount());
            // Uses the saved account directly rather than the field text, then follows the same
            // path as a button tap.
            login(userCookies.getAccount(), pwd);
        }
    }

    private void login(String account, final String pwd) {
        // Empty input stops before any request. The check also covers automatic login, so a saved
        // user whose decoded password is empty only sees this toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            Utils.getInstance().toast(mActivity, "账号或密码不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", pwd);
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/login"), new NewFetchSdkUrlParams(mActivity).fetchParams(params),
                new SdkAsyncHttpProgressBarResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                        String json = new String(responseBody);
                        Log.d(TAG, "登录结果 -> " + json);
                        Map<String, ?> result = new JsonObjectCoder().decode(json, null);
                        // An undecodable body counts as a failure and leaves the dialog open for
                        // another try.
                        if (result == null) {
                            Utils.getInstance().toast(mActivity, "登录失败");
                        } else if (Integer.parseInt(result.get("status").toString()) == 1) {
                            // The plain password is encoded again with the device id before
                            // saving, which matches the decode step in show().
                            String encodedPwd = new MD5Encode().authEncode(pwd, Utils.getInstance().getDeviceId(mActivity));
                            String data = QYPlatformLogin.saveLoginUser(mActivity, result, encodedPwd);
                            // The user is saved and the dialog dismissed before the listener hears
                            // of success. The Activity is finished last.
                            dismiss();
                            SDKCallBackListener listener = QYSdkManager.defaultSDK().getOnLoginListener();
                            if (listener != null) {
                                listener.callBack(QYSDKStatusCode.LOGIN_SUCCESS, data);
                            }
                            mActivity.finish();
                        } else {
                            // String.valueOf turns a missing msg into the text null instead of
                            // throwing.
                            Utils.getInstance().toast(mActivity, String.valueOf(result.get("msg")));
                        }
                    }
                });
    }
}
