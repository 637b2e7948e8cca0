/*
 * Shared base for history record fragments. Opening a record's detail posts an EventData with code
 * 15 and the record on the default EventBus, and leaves navigation to whoever subscribes.
 */
package com.brirolor.smarthome.page.historyrecord;

import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.bean.CatEyeHistoryRecord;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseHistoryRecordFragment extends BaseFragment implements IHistoryRecord {


    @Override
    public void toRecordDetail(CatEyeHistoryRecord catEyeHistoryRecord) {
        EventBus.getDefault().post(new EventData<>(15, catEyeHistoryRecord));
    }
}
