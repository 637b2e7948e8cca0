/*
 * Integer result codes for the SDK: CODE_SUCCESS is 0 and each failure has its own negative value,
 * running without gaps from -1 down to -18, with the meaning of each documented beside it. Callers
 * should compare against the named constants rather than raw numbers. A new code needs an unused
 * value, or it becomes indistinguishable from an existing failure.
 */
package com.brirolor.areasdk.sdk.result;

/**
 * Holds only static constants and no instance state, so it never needs to be constructed.
 */
public class ResultCode {
    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 超时
     */
    public static final int CODE_TIME_OUT = -1;
    /**
     * 密码错误
     */
    public static final int CODE_PASSWORD_ERR = -2;
    /**
     * 参数错误
     */
    public static final int CODE_PARAMS_ERR = -3;
    /**
     * 其他失败
     */
    public static final int CODE_FAIL_OTHER = -4;
    /**
     * 要添加的设备已存在 或 已达到最大设备数量
     */
    public static final int CODE_FAIL_EXIST = -5;
    /**
     * 设备不存在
     */
    public static final int CODE_FAIL_NO_DEVICE = -6;
    /**
     * 设备离线
     */
    public static final int CODE_FAIL_DEVICE_OFFLINE = -7;
    /**
     * 情景不存在
     */
    public static final int CODE_FAIL_NO_SCENE = -8;
    /**
     * 设置密码失败或密码丢失，需要重新设置
     */
    public static final int CODE_FAIL_LOST = -9;
    /**
     * 编号错误
     */
    public static final int CODE_NUM_ERR = -10;
    /**
     * 接收方账号长度错误
     */
    public static final int CODE_RECEIVER_LENGTH_ERR = -11;
    /**
     * 文件传输错误
     */
    public static final int CODE_FAIL_FILE_ERR = -12;
    /**
     * 主设备已经是子设别
     */
    public static final int CODE_FAIL_MAIN_DEVICE_IS_FROM_DEVICE = -13;
    /**
     * 子设别已经是子设备
     */
    public static final int CODE_FAIL_FROM_DEVICE_IS_ALREADY_FROM = -14;
    /**
     * 密码保存达到上限
     */
    public static final int CODE_FAIL_PASSWORD_COUNT_LIMIT = -15;
    /**
     * 名称超过上限
     */
    public static final int CODE_FAIL_NAME_LENGTH_ERR = -16;
    /**
     * 数量到达上限
     */
    public static final int CODE_FAIL_COUNT_TO_MUCH = -17;
    /**
     * 红外未学习
     */
    public static final int KEY_NOT_LEARN = -18;
}
