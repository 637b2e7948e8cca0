/*
 * Builds the avatar, display name and authority line for the user's profile view from the session
 * cache, choosing the source by the current account type.
 */
package com.welmelor.app.mvp.presenter;

import android.text.TextUtils;

import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.welmelor.app.mvp.mvpinterface.HaiNaMyInterface;

public class HaiNaMyPresenter extends MvpBasePresenter<HaiNaMyInterface> {

    public void getUserInfo() {
        String name = "";
        String authority = "";
        String icon = "";

        // Account types other than 0 and 1 match no case, so the view receives three empty
        // strings.
        switch (SessionCache.get().getCurAccountType()) {
            case 0:// 住户
                icon = SessionCache.get().getHouse().getHeadImage();
                name = SessionCache.get().getHouse().getNickName();
                // An empty nickname falls back to the login account. The authority line is filled
                // only for residents with a bound room: the community name followed directly by
                // the room address, with no separator.
                if (TextUtils.isEmpty(name)) name = SessionCache.get().getAccount();
                if (SessionCache.get().hasBoundRoom())
                    authority = SessionCache.get().getCurRoom().getCOName() + SessionCache.get().getCurRoom().getAddressR();
                break;
            case 1:// 保安
                icon = SessionCache.get().getSecurity().getHeadImage();
                name = SessionCache.get().getSecurity().getName();
                authority = SessionCache.get().getSecurity().getAccount();
                break;
        }

        getView().showUserInfo(icon, name, authority);
    }
}
