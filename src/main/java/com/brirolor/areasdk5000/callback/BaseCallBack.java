/*
 * Failure half of every request callback; CallBackManager sends -1 on timeout and -2 on socket
 * error.
 */
package com.brirolor.areasdk5000.callback;

public interface BaseCallBack {
    //code:-1超时,-2socket错误
    void onFail(int code, String msg);
}
