/*
 * View contract through which the message-center screen receives the announcement records it
 * displays.
 */
package com.brirolor.smartentry.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.smartentryapi.entity.AfficheReleaseView;

import java.util.List;

/**
 * 消息中心接口
 */
public interface MsgCenterInterface extends MvpBaseInterface {
    void setData(List<AfficheReleaseView> data);
}
