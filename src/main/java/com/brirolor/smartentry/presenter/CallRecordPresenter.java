/*
 * Loads the current house's call records from the local database and hands them to the view,
 * either all of them or only the unanswered ones. Both queries filter on uid using the house id
 * from the session and sort by start_time. A null or empty result shows the record_is_null message
 * instead of passing an empty list.
 */
package com.brirolor.smartentry.presenter;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.CallRecord;
import com.brirolor.smartentry.viewinterface.CallRecordInterface;

import java.util.List;

public class CallRecordPresenter extends MvpBasePresenter<CallRecordInterface> {
    public void getAllRecords() {
        String uid;
        // Old accounts expose the house id through getID and newer ones through getId, so the
        // preference decides which getter is read.
        if (SPUtils.get().getBoolean("oldAccount")) {
            uid = SessionCache.get().getHouse().getID();
        } else {
            uid = SessionCache.get().getHouse().getId();
        }
        List<CallRecord> list = SQLiteBasics.get().quary(CallRecord.class)
                .where(Where.b("uid", "=", uid))
                .orderBy("start_time", true).quaryList();
        if (list != null && list.size() > 0) {
            getView().setData(list);
        } else {
            getView().showMsg(R.string.record_is_null);
        }
    }

    public void getMissedRecords() {
        String uid;
        if (SPUtils.get().getBoolean("oldAccount")) {
            uid = SessionCache.get().getHouse().getID();
        } else {
            uid = SessionCache.get().getHouse().getId();
        }
        // isAnswer is compared with the string "0", so only records stored with that value count
        // as missed.
        List<CallRecord> list = SQLiteBasics.get().quary(CallRecord.class)
                .where(Where.b("uid", "=", uid)
                        .and("isAnswer", "=", "0"))
                .orderBy("start_time", true).quaryList();
        if (list != null && list.size() > 0) {
            getView().setData(list);
        } else {
            getView().showMsg(R.string.record_is_null);
        }
    }
}
