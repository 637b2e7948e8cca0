/*
 * Shows one level of the area, community and room hierarchy as a plain text list, chosen by the
 * 'type' extra that HaiNaBindRoomActivity sends with its request code. initViews reads the extras,
 * sets the matching title and asks the presenter for the first list, passing the parent id for the
 * community and room levels. Lists arrive through setDate, and each tap hands the type and tapped
 * position back to the presenter. gotLastAndGoBack returns id, name and 'pri_url' as RESULT_OK
 * extras and closes the screen.
 */
package com.welmelor.app.page.haina;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirolor.global.base.BaseActivity;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.HaiNaChooseRoomInterface;
import com.welmelor.app.mvp.presenter.HaiNaChooseRoomPresenter;

import java.util.List;

public class HaiNaChooseRoomActivity extends BaseActivity<HaiNaChooseRoomInterface, HaiNaChooseRoomPresenter> implements HaiNaChooseRoomInterface {

    private String mAreaId;
    private String mCommunityId;
    private ListView mListView;
    /**
     * Stays -1 when the extra is missing; no case below matches it, so no title is set and nothing
     * is loaded.
     */
    private int mType = -1;

    /**
     * Only the row index is sent, so it refers to the list most recently passed to setDate.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            mPresenter.getNextLevelDate(mType, position);
        }
    };

    @Override
    public void getIntentExtras() {
        super.getIntentExtras();
        mType = getIntent().getIntExtra("type", -1);
        // Only community and room need a parent id; for the top-level area list the 'id' extra is
        // not read.
        switch (mType) {
            case HaiNaBindRoomActivity.CHOOSE_COMMUNITY:
                mAreaId = getIntent().getStringExtra("id");
                break;
            case HaiNaBindRoomActivity.CHOOSE_ROOM:
                mCommunityId = getIntent().getStringExtra("id");
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Called here so mType and the parent id are set before the switch below reads them.
        getIntentExtras();
        mListView = $(R.id.list_choose_room);
        mListView.setOnItemClickListener(mItemClickListener);
        switch (mType) {
            case HaiNaBindRoomActivity.CHOOSE_AREA:
                initToolBar(true, R.string.your_area);
                getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_cheme_color));
                mPresenter.getAreaList(null);
                break;
            case HaiNaBindRoomActivity.CHOOSE_COMMUNITY:
                initToolBar(true, R.string.your_community);
                getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_cheme_color));
                mPresenter.getCommunityList(mAreaId);
                break;
            case HaiNaBindRoomActivity.CHOOSE_ROOM:
                initToolBar(true, R.string.your_room);
                getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_cheme_color));
                // The second argument is null for this first room request.
                mPresenter.getCommunityStructList(mCommunityId, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected HaiNaChooseRoomPresenter createPresenter() {
        return new HaiNaChooseRoomPresenter();
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_choose_room_haina;
    }

    @Override
    public void setDate(List<String> data) {
        // A new adapter is set on each call, so every list fully replaces the previous one and
        // rows keep the order given.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, data));
    }

    @Override
    public void gotLastAndGoBack(String id, String name, String priUrl) {
        // These keys are the ones HaiNaBindRoomActivity.onActivityResult reads back.
        setResult(RESULT_OK, new Intent().putExtra("id", id).putExtra("name", name).putExtra("pri_url", priUrl));
        finish();
    }
}
