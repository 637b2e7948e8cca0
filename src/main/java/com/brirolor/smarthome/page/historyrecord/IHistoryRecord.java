/*
 * Contract for a history record page: a supportable fragment that can reload its records and hand
 * one record on for detail display.
 */
package com.brirolor.smarthome.page.historyrecord;

import com.brirolor.smarthome.bean.CatEyeHistoryRecord;

import me.yokeyword.fragmentation.ISupportFragment;

public interface IHistoryRecord  extends ISupportFragment{

    void refresh(boolean isLoading);

    /**
     * 跳转到纪录详情页
     * @param catEyeHistoryRecord
     */
    void toRecordDetail(CatEyeHistoryRecord catEyeHistoryRecord);
}
