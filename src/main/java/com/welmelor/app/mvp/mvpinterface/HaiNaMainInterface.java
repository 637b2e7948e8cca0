/*
 * View contract extending MvpBaseInterface with one argument-free callback, jumpToBindRoomAty.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface HaiNaMainInterface extends MvpBaseInterface{
    void jumpToBindRoomAty();
}
