/*
 * View contract whose single callback receives name, tel and email strings.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface HaiNaMyInterface extends MvpBaseInterface{
    void showUserInfo(String name,String tel,String email);
}
