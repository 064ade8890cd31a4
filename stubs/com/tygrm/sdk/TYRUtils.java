// Stand-in for the TianYuYou channel SDK's TYRUtils (orientation check, opening the game's main activity).
package com.tygrm.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public class TYRUtils {
    public static boolean appisLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void startGameMainActivity(Activity activity, String className) {
        Intent intent = new Intent();
        intent.setClassName(activity, className);
        activity.startActivity(intent);
    }
}
