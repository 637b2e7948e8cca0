/*
 * Lists call records in a ListView. initViews attaches a CallRecordAdapter and asks the presenter
 * for all records; the presenter answers through setData. The options menu switches the list
 * between all and missed records, each reloaded through the presenter.
 */
package com.brirolor.smartentry.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.brirolor.global.base.BaseActivity;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.adapter.CallRecordAdapter;
import com.brirolor.smartentry.entity.CallRecord;
import com.brirolor.smartentry.presenter.CallRecordPresenter;
import com.brirolor.smartentry.viewinterface.CallRecordInterface;

import java.util.List;

public class CallRecordActivity extends BaseActivity<CallRecordInterface,CallRecordPresenter> implements CallRecordInterface{
    private ListView mListView;
    private CallRecordAdapter mAdapter;

    @Override
    protected boolean isNeedToolbar() {
        return false;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_smartentry_call_record;
    }

    @Override
    public void initViews() {
        initToolBar(true,R.string.call_records);
        mListView = (ListView) $(R.id.list_call_record);
        mAdapter = new CallRecordAdapter(this);
        mListView.setAdapter(mAdapter);
        // The list stays empty until the presenter delivers records to setData.
        mPresenter.getAllRecords();
    }

    @Override
    protected CallRecordPresenter createPresenter() {
        return new CallRecordPresenter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_all){
            mPresenter.getAllRecords();
        } else if ((item.getItemId() == R.id.action_missed)) {
            mPresenter.getMissedRecords();
        }
        // Both filters only trigger a presenter load; the base class still receives every
        // selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setData(List<CallRecord> records) {
        // The presenter's latest result goes straight to the adapter, the list's only data path in
        // this activity.
        mAdapter.setItems(records);
    }
}
