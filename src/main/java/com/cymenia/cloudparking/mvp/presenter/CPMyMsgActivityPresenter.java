/*
 * Presenter for the user's message screen; refreshAll requests payment messages first, then
 * notification messages, each through its own method.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMyMsgInterface;

public class CPMyMsgActivityPresenter extends MvpBasePresenter<CPMyMsgInterface> {

    public void refreshAll() {
        getPayMsg();
        getNotifyMsg();
    }

    public void getNotifyMsg() {

    }

    public void getPayMsg() {

    }
}
