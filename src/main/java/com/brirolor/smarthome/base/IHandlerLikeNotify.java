/*
 * Callback contract that carries the four message fields what, arg1, arg2 and obj, and lets an
 * object name the current receiver.
 */
package com.brirolor.smarthome.base;

public interface IHandlerLikeNotify {
    void onNotify(int what, int arg1, int arg2, Object obj);
    void setCurrentNotify(IHandlerLikeNotify notify);
}
