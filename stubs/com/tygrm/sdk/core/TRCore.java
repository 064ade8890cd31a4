// Stand-in for the TianYuYou channel SDK's TRCore (its shared splash/orientation state).
package com.tygrm.sdk.core;

public class TRCore {
    public static boolean isLand;
    public static String splash;
}
