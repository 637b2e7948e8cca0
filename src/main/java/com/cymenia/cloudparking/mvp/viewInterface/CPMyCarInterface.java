/*
 * View contract for the user's car information screen, which receives a list of CarInfo entries.
 */
package com.cymenia.cloudparking.mvp.viewInterface;

import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

import java.util.List;

/**
 * 我的车辆信息
 */

public interface CPMyCarInterface extends ViewBaseInterface {
    public void setData(List<CarInfo> data);
}
