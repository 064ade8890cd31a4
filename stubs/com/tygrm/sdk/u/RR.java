// Stand-in for the TianYuYou channel SDK's RR (resource ids by name).
package com.tygrm.sdk.u;

import android.content.Context;

public class RR {
    public static int getId(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
