/*
 * Presenter for the user's profile view. It fills in the logo, name and account from the cached
 * session without a network call.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMyInterface;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.entity.UserInfo;

public class CPMyActivityPresenter extends MvpBasePresenter<CPMyInterface> {
    private static String mToken;

    public CPMyActivityPresenter() {
        mToken = SessionCache.get().getToken();
    }

    public void getUserInfo() {
        // When the session holds no UserInfo the view is left unchanged. The logo address is the
        // getIdnName() prefix followed by the head image path, with no separator added.
        UserInfo userInfo = SessionCache.get().getUserInfo();
        if (userInfo != null) {
            getView().setUserLogo(SessionCache.get().getIdnName() + userInfo.getHeadImage());
            getView().setUserName(userInfo.getNickName());
            getView().setUserAccount(userInfo.getAccount());
        }
    }

    public void getAutoLockState() {

    }

    /**
     *  set Auto lock
     * @param isSet
     */
    public void setAutoLock(boolean isSet) {

    }
}
