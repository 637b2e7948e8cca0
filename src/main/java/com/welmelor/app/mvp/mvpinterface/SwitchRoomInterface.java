/*
 * View contract with one callback that hands the view a list of PriRoomView items.
 */
package com.welmelor.app.mvp.mvpinterface;

import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;
import com.brirolor.mobileapi.pri.PriRoomView;

import java.util.List;

/**
 * 切换房间
 */
public interface SwitchRoomInterface extends ViewBaseInterface {
    void setData(List<PriRoomView> data);
}
