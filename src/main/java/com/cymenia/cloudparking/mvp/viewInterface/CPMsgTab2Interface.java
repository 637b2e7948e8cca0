/*
 * Callbacks for the second message tab, with the same three methods as the first tab: data with a
 * first-load flag, load-more failure, and refresh end.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.MsgBean;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

public interface CPMsgTab2Interface extends ViewBaseInterface {

    void setTabData(boolean isFirstLoad, List<MsgBean> data);
    void loadMoreFail();

    void afterRefresh();
}
