/*
 * Looks up resource ids by name and type through a static context. initResourcesContext must set
 * that context first, and destroy clears it. Each typed getter passes its type string to getResId.
 */
package com.daldara.game.common.util;

import android.content.Context;
import android.util.Log;

/**
 * 按名称查找资源 id
 */
public class UtilResources {

    private static final String TAG = "UtilResources";

    private static Context mContext;

    public static void initResourcesContext(Context context) {
        // The application context is preferred, so the static field does not keep an Activity
        // alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static int getLayoutId(String name) {
        return getResId(name, "layout");
    }

    public static int getId(String name) {
        return getResId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getResId(name, "drawable");
    }

    public static int getStyleId(String name) {
        return getResId(name, "style");
    }

    public static void destroy() {
        mContext = null;
    }

    private static int getResId(String name, String type) {
        if (mContext == null) {
            Log.d(TAG, "资源工具未初始化，无法查找 " + type + "/" + name);
            // 0 is also what getIdentifier returns for an unknown name, so callers see the same
            // value whether the context is missing or the name is.
            return 0;
        }
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
