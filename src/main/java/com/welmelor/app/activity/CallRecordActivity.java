/*
 * Lists call records from the local SQLite store for the current house, on two tabs: all calls and
 * missed calls. Both queries take the house id from the session house, using getID when the stored
 * "oldAccount" flag is set and getId otherwise. Rows are filtered by uid equal to that id and
 * ordered by start_time as the second orderBy argument selects. The missed query adds isAnswer
 * equal to "0". Switching tabs re-runs the matching query and passes the rows to
 * CallRecordAdapter.
 */
package com.welmelor.app.activity;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.brirolor.db.SQLiteBasics;
import com.brirolor.db.utils.quary.Where;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.entity.CallRecord;
import com.welmelor.app.R;
import com.welmelor.app.adapter.CallRecordAdapter;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.ui.TitleBar;

import java.util.List;

/**
 * 通话记录
 *
 */
public class CallRecordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_record;
    }

    private ListView mListView;
    private CallRecordAdapter mAdapter;
    private List<CallRecord> data;

    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.main_record);
        TabLayout tab = (TabLayout) findViewById(R.id.tab);
        final TabLayout.Tab tab1 = tab.newTab();
        final TabLayout.Tab tab2 = tab.newTab();
        tab.addTab(tab1.setText("全部通话"));
        tab.addTab(tab2.setText("未接来电"));
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are compared by identity with the captured tab1. Every other tab counts as
                // the missed-calls tab.
                if (tab == tab1) {
                    getAllRecords();
                } else {
                    getMissedRecords();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mListView = (ListView) findViewById(R.id.list_call_record);
        mAdapter = new CallRecordAdapter();
        mListView.setAdapter(mAdapter);
        // initData also loads all records, so the first list does not depend on this select firing
        // the listener.
        tab1.select();
    }

    @Override
    protected void initData() {
        getAllRecords();
    }

    private void getAllRecords() {
        String houseId;
        boolean isOldAcc = SPUtils.get().getBoolean("oldAccount");
        if (isOldAcc)
            houseId = SessionCache.get().getHouse().getID();
        else
            houseId = SessionCache.get().getHouse().getId();
        data = SQLiteBasics.get().quary(CallRecord.class).where(Where.b("uid", "=", houseId))
                .orderBy("start_time", true).quaryList();
        // On an empty or null result, only a toast is shown and the adapter keeps the rows it
        // already has.
        if (data != null && data.size() > 0) mAdapter.setItem(data);
        else showToast(R.string.record_is_null);
    }

    private void getMissedRecords() {
        String houseId;
        boolean isOldAcc = SPUtils.get().getBoolean("oldAccount");
        if (isOldAcc)
            houseId = SessionCache.get().getHouse().getID();
        else
            houseId = SessionCache.get().getHouse().getId();
        data = SQLiteBasics.get().quary(CallRecord.class)
                .where(Where.b("uid", "=", houseId).and("isAnswer", "=", "0"))
                .orderBy("start_time", true).quaryList();
        // Unlike getAllRecords, the result is always passed to the adapter, even when it is empty
        // or null.
        if (data == null || data.size() <= 0) showToast(R.string.record_is_null);
        mAdapter.setItem(data);
    }
}
