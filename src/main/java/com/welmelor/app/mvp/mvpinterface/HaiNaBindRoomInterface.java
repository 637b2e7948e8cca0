/*
 * View contract extending MvpBaseInterface with one argument-free callback,
 * bindRoomSuccessfulBackToMainAty.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface HaiNaBindRoomInterface extends MvpBaseInterface{
    void bindRoomSuccessfulBackToMainAty ();
}
