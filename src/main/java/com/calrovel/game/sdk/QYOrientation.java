package com.calrovel.game.sdk;

/**
 * 横竖版枚举
 */

public class QYOrientation {

    /**
     * 横竖版 - 横版
     */
    public static final int LANDSCAPE = 0;
    /**
     * 横竖版 - 竖版
     */
    public static final int PORTRAIT = 1;
}
