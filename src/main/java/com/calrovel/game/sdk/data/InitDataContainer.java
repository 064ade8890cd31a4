/*
 * Keeps the last /user/init result in one shared instance. initData replaces it, even with null.
 * The getters treat a missing result as "not initialised" and "no bulletin URL".
 */
package com.calrovel.game.sdk.data;

import com.calrovel.game.sdk.data.bean.UserInitRes;

/**
 * 初始化数据
 */
public class InitDataContainer {

    private static InitDataContainer mInstance;
    private UserInitRes mUserInitRes;

    private InitDataContainer() {
    }

    public static InitDataContainer getInstance() {
        if (mInstance == null) {
            synchronized (InitDataContainer.class) {
                if (mInstance == null) {
                    mInstance = new InitDataContainer();
                }
            }
        }
        return mInstance;
    }

    public void initData(UserInitRes userInitRes) {
        this.mUserInitRes = userInitRes;
    }

    public boolean isInitSuc() {
        // A result that was never set, or that parsed to null, counts as failure, as does any
        // status other than 1.
        return mUserInitRes != null && mUserInitRes.isSuccess();
    }

    public String getBulletinUrl() {
        return mUserInitRes == null ? null : mUserInitRes.getBulletinUrl();
    }
}
