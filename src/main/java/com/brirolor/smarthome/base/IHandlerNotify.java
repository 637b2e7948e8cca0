/*
 * Single-method callback that receives the four fields of an Android handler message: what, arg1,
 * arg2 and obj.
 */
package com.brirolor.smarthome.base;

public interface IHandlerNotify {
    void onHandler(int what, int arg1, int arg2, Object obj);
}
