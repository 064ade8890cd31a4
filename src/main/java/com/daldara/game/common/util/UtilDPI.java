/*
 * Converts a dp value to pixels with the display density, rounding to the nearest pixel.
 */
package com.daldara.game.common.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class UtilDPI {

    public static int getInt(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
        return (int) (dp * density + 0.5f);
    }
}
