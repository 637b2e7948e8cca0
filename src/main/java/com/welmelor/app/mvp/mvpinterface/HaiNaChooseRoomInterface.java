/*
 * View contract with two callbacks: one receives a list of strings, the other building, unit and
 * floor identifier strings.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.mvp.MvpBaseInterface;

import java.util.List;

public interface HaiNaChooseRoomInterface extends MvpBaseInterface{
    void setDate(List<String> dateList);

    void gotLastAndGoBack(String buildingId,String unitNum,String floorId);
}
