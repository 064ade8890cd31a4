/*
 * Integer result codes the SDK reports, grouped by range: 10x for init, 21x for login and account
 * changes, 22x for payment, 23x for role data, 24x for exit and 25x for adult certification.
 */
package com.calrovel.game.sdk;

/**
 * SDK 状态码
 */
public class QYSDKStatusCode {

    /**
     * 初始化成功
     */
    public static final int INIT_SUCC = 101;
    /**
     * 初始化失败
     */
    public static final int INIT_FAIL = 103;
    /**
     * 登入成功
     */
    public static final int LOGIN_SUCCESS = 210;
    /**
     * 登入失败
     */
    public static final int LOGIN_ERROR = 211;
    /**
     * 登入取消登入
     */
    public static final int LOGIN_CANCEL = 212;
    /**
     * 登出
     */
    public static final int LOGOUT = 215;
    /**
     * 切换帐号
     */
    public static final int LOG_SWITCH = 216;
    /**
     * 支付 - 支付取消
     */
    public static final int PAY_CANCEL = 221;
    /**
     * 支付 - 支付错误
     */
    public static final int PAY_ERROR = 222;
    /**
     * 支付 - 支付成功
     */
    public static final int PAY_SUCCESS = 223;
    /**
     * 传递游戏角色相关
     */
    public static final int GAME_ROLE_SUCCESS = 231;
    /**
     * Failure counterpart of GAME_ROLE_SUCCESS, one above it in the 23x range.
     */
    public static final int GAME_ROLE_FAIL = 232;
    /**
     * 游戏退出结果
     */
    public static final int GAME_EXIT_SUCCESS = 241;
    /**
     * The three exit outcomes are consecutive, running from 241 to 243.
     */
    public static final int GAME_EXIT_CANCEL = 242;
    public static final int GAME_EXIT_UNTREATED = 243;
    /**
     * 成人认证
     */
    public static final int ADULT_CERTIFICATION_SUCCESS = 250;
    /**
     * Failure counterpart of ADULT_CERTIFICATION_SUCCESS.
     */
    public static final int ADULT_CERTIFICATION_ERROR = 251;
}
