// Stand-in for the TianYuYou channel SDK's TYRSDKListener (init, login, account, pay and logout results).
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

public interface TYRSDKListener {
    void onInitChange(int code, String msg);

    void onLoginChange(int code, TYRLoginBean bean);

    void onSwitchAccount(TYRLoginBean bean);

    void onPayResult(int code, TYRPayBean bean);

    void onLogout();
}
