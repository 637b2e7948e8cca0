/*
 * Callbacks for the first payment record tab, which shows OwnerPayRecordBean rows with a
 * first-load flag, load failure and refresh end.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.OwnerPayRecordBean;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

public interface CPPayRecordTab1Interface extends ViewBaseInterface {
    void setTabData(boolean isFirstLoad, List<OwnerPayRecordBean> data);
    void loadMoreFail();
    void afterRefresh();
}
