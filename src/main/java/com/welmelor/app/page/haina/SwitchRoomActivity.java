/*
 * Room switching list: onBindView attaches a SwitchRoomAdapter and requests rooms, which arrive
 * through setData to fill the list. Tapping a room other than the session's default room asks the
 * presenter to make it the default. The "oldAccount" preference, read afresh at each request,
 * chooses between the old and new presenter calls for both loading and setting.
 */
package com.welmelor.app.page.haina;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirolor.code.mvp.view.MvpBaseActivity;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.R;
import com.welmelor.app.adapter.SwitchRoomAdapter;
import com.welmelor.app.mvp.mvpinterface.SwitchRoomInterface;
import com.welmelor.app.mvp.presenter.SwitchRoomPresenter;
import com.welmelor.app.ui.TitleBar;

import java.util.List;

/**
 * 切换房间页面
 */
public class SwitchRoomActivity extends MvpBaseActivity<SwitchRoomInterface, SwitchRoomPresenter>
        implements SwitchRoomInterface {

    private ListView mListView;
    private SwitchRoomAdapter mAdapter;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The tapped room's ID is compared with the session house's default room id; a tap on
            // the current default is ignored, while items that are not PriRoomView go on to the
            // request.
            final Object item = parent.getItemAtPosition(position);
            // 点击当前项不做处理
            if (item instanceof PriRoomView && (((PriRoomView) item).getID()).equals(SessionCache.get().getHouse().getDefaultRoomId()))
                return;

            if(SPUtils.get().getBoolean("oldAccount")){
                mPresenter.setDefRoom(position);
            }else{
                mPresenter.setDefaultRoom(position);
            }

        }
    };

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(R.string.my_switch_room);

        mListView = (ListView) findView(R.id.lv_haina_switch_room);

        mAdapter = new SwitchRoomAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        // Unlike the click handler, loading is decided once at bind time; new accounts pass null
        // to getNewRoomList.
        if(SPUtils.get().getBoolean("oldAccount")){
            mPresenter.getRoomList();
        }else{
            mPresenter.getNewRoomList(null);
        }
    }

    @Override
    protected SwitchRoomPresenter createPresenter() {
        return new SwitchRoomPresenter();
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_switch_room_haina;
    }

    @Override
    public void setData(List<PriRoomView> data) {
        // Replaces the adapter's items with the delivered rooms, and nothing else on the screen
        // changes.
        mAdapter.setItems(data);
    }
}
