/*
 * Shared result codes: negative for timeout, socket and server errors, and positive 1 for a failed
 * request.
 */
package com.brirolor.areasdk5000.enums;

public class ErrCode {
    /**
     * 超时
     */
    public static final int TIME_OUT = -1;
    /**
     * 出现任何socket异常
     */
    public static final int SOCKET_ERR = -2;
    /**
     * 一般性的服务端错误
     */
    public static final int SERVER_ERR = -3;
    /**
     * 请求失败
     */
    public static final int REQUEST_FAIL = 1;
}
