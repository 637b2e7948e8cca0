/*
 * Defines integer action codes, 101 through 112, that travel in MsgEvent.action to tell EventBus
 * subscribers what to refresh or report. Codes must stay distinct because subscribers switch on
 * them, as H5Fragment does for REFRESH_COMMUNITY.
 */
package com.welmelor.app.event;

/**
 * Holds only static final codes, so the values are fixed at compile time.
 */
public class EventConstant {

    /**
     * 刷新头像
     */
    public static final int REFRESH_HEADIMAGE = 101;

    /**
     * 刷新小区列表
     */
    public static final int REFRESH_COMMUNITY = 102;
    /**
     * 刷新昵称
     */
    public static final int REFRESH_NICKNAME = 103;

    /**
     * 刷新H5MainFragment
     */
    public static final int REFRESH_H5MAIN = 104;

    /**
     * 刷新首页
     */
    public static final int REFRESH_HOME = 105;

    /**
     * 完成订单支付
     */
    public static final int FINISH_ORDER_PAY = 106;

    /**
     * 刷新U米界面
     */
    public static final int REFRESH_UMONEY = 107;

    /**
     * 微信支付成功
     */
    public static final int WX_PAY_SUCCESS = 108;

    /**
     * 微信支付失败
     */
    public static final int WX_PAY_FAILED = 109;

    /**
     * 显示门禁tip弹窗
     */
    public static final int SHOW_TIP_POP = 110;

    /**
     * 隐藏门禁tip弹窗
     */
    public static final int HIDE_TIP_POP = 111;
    /**
     * 首页刷新摇一摇红点
     */
    public static final int REFRESH_SHAKE = 112;
}
