/*
 * Setters that fill the My page's user header and auto-lock switch.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.base.MvpBaseInterface;

/**
 * 我的页面
 */
public interface CPMyInterface extends MvpBaseInterface {
    void setUserLogo(String path);

    void setUserName(String userName);

    void setUserAccount(String userAccount);

    void setAutoLockState(boolean on);
}
