/*
 * View for the call record screen. The presenter passes it the loaded records.
 */
package com.brirolor.smartentry.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;
import com.brirolor.smartentry.entity.CallRecord;

import java.util.List;

/**
 * 通话记录界面接口
 */
public interface CallRecordInterface extends MvpBaseInterface {

    /**
     * Replaces the shown list with the given records.
     */
    void setData(List<CallRecord> records);
}
