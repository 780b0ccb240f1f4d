package com.privolin.game.utils;

/**
 * Values repeat across groups (Login, Cancel and WECHAT are all 1), so a code has meaning only
 * together with its event.
 */
public class SDKStatusCode {
    // 通用
    public static final int SUCCESS = 0; // 成功
    public static final int FAIL = -1; // 失败

    // 登录相关
    public static final int Login = 1; // 登录
    /**
     * Equal to Login, so it is not distinguishable from Login by value alone.
     */
    public static final int Cancel = 1; // 取消
    public static final int Logout = 2; // 注销
    public static final int WECHAT = 1; // 微信
    public static final int QQ = 2; //QQ
    public static final int BindPhone = 7; // 绑定手机
    public static final int RealName = 9; // 实名认证
    public static final int BackToGame = 10; // 返回游戏

    // 分享相关
    public static final int SHARE_REQUEST_CODE = 10001; // 分享请求码
    public static final int LocalShare = 8; // 本地分享

    // 权限相关
    public static final int PERMISSION_GRANTED = 1001; // 权限被允许
}
