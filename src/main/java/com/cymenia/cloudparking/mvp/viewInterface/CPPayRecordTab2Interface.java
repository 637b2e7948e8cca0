/*
 * Callbacks for the second payment record tab, which shows ValetPayRecordBean rows with the same
 * first-load, failure and refresh methods.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.ValetPayRecordBean;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

public interface CPPayRecordTab2Interface extends ViewBaseInterface {
    void setTabData(boolean isFirstLoad, List<ValetPayRecordBean> data);
    void loadMoreFail();
    void afterRefresh();
}
