/*
 * Integer kinds of game-role event, numbered 1 to 7 with no 0, so an int field that was never set
 * (0) matches none of them.
 */
package com.calrovel.game.sdk;

public class QYGameRoleType {

    /**
     * 未定义
     */
    public static final int UNDEFINED = 1;
    /**
     * 加入游戏服务器
     */
    public static final int JOIN_SERVER = 2;
    /**
     * 创建角色
     */
    public static final int CREATE_ROLE = 3;
    /**
     * 角色升级
     */
    public static final int UPGRADE = 4;
    /**
     * 派系
     */
    public static final int FACTION = 5;
    /**
     * 退出游戏
     */
    public static final int EXIT = 6;
    /**
     * 其他
     */
    public static final int OTHER = 7;
}
