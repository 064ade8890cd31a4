/*
 * Keeps the floating-menu items from the latest login in one shared instance. saveLoginUser
 * replaces the list. The getter hands out the stored list itself, so changes made through it
 * change the shared state.
 */
package com.calrovel.game.sdk.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录数据（悬浮窗菜单项）
 */
public class LoginDataContainer {

    private static LoginDataContainer mInstance;

    /**
     * Starts empty, but the setter accepts any value, including null when a login result has no
     * floatingItems, so readers cannot rely on a non-null list.
     */
    private List<Map<String, Object>> mFloatingItemList = new ArrayList<>();

    private LoginDataContainer() {
    }

    public static LoginDataContainer getInstance() {
        if (mInstance == null) {
            synchronized (LoginDataContainer.class) {
                if (mInstance == null) {
                    mInstance = new LoginDataContainer();
                }
            }
        }
        return mInstance;
    }

    public List<Map<String, Object>> getFloatingItemList() {
        return mFloatingItemList;
    }

    public void setFloatingItemList(List<Map<String, Object>> floatingItemList) {
        mFloatingItemList = floatingItemList;
    }
}
