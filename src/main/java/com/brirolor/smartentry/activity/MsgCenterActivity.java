/*
 * Displays the message-center list of bulletin summaries. initViews sets up the themed toolbar,
 * attaches an empty BulletinSummaryAdapter and asks the presenter for summaries. The presenter
 * delivers them through setData, which hands the list to the adapter. The title is set on the
 * toolbar_tittle view, while initToolBar receives an empty string.
 */
package com.brirolor.smartentry.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.global.base.BaseActivity;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.adapter.BulletinSummaryAdapter;
import com.brirolor.smartentry.presenter.MsgCenterPresenter;
import com.brirolor.smartentry.viewinterface.MsgCenterInterface;
import com.brirolor.smartentryapi.entity.AfficheReleaseView;

import java.util.List;

public class MsgCenterActivity extends BaseActivity<MsgCenterInterface, MsgCenterPresenter> implements MsgCenterInterface {

    private ListView mListView;
    private BulletinSummaryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_msg_center;

    }

    @Override
    public void initViews() {
        initToolBar(true, "");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_theme_color));
        ((TextView) $(R.id.toolbar_tittle)).setText(R.string.message_center);
        mListView = (ListView) $(R.id.list_msg_center);
        mAdapter = new BulletinSummaryAdapter(this);
        mListView.setAdapter(mAdapter);
        mPresenter.getBulletinSummary();
    }

    @Override
    protected MsgCenterPresenter createPresenter() {
        return new MsgCenterPresenter();
    }

    @Override
    public void setData(List<AfficheReleaseView> data) {
        // Replaces the adapter's items with the presenter's list. mAdapter is created in
        // initViews, so this must not run before initViews.
        mAdapter.setItems(data);
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return true;
    }
}
