/*
 * Implemented by the valet payment screen that CPValetPayPresenter drives. The presenter calls
 * setHistoryPlateId only with a non-empty list, and calls callAliPay only with a non-null string.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.CallOrderInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.ValetGetOrderBean;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

/**
 * 代客缴费
 */

public interface CPValetPayInterface extends ViewBaseInterface {

    void setHistoryPlateId(List<String> data);

    void setOrder(ValetGetOrderBean order);

    void callAliPay(String signInfo);

    void onWxPayReq(CallOrderInfo wxInfo);
}
