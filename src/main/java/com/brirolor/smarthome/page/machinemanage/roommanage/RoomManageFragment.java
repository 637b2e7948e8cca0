/*
 * Lists the rooms of one equipment, taken from the fragment arguments, and lets the user add,
 * rename or delete them. Rooms are fetched from the area SDK into mRoomList, the same list the
 * adapter displays. Fetches happen on start, on swipe-to-refresh and after an add. Edit clicks
 * from the adapter come back through IRoomManage.editRoom, which opens EditRoomDialog and updates
 * just the affected row on success.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.SearchRoomCallBack;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理
 */
public class RoomManageFragment extends SwipeBackBaseFragment implements IRoomManage, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomToolBar toolBal;
    private SwipeRefreshLayout srl_roomManage;
    private RecyclerView rcv_roomManage;

    private Equipment equipment;
    private RoomManageAdapter mAdapter;
    private List<Room> mRoomList = new ArrayList<>();


    /**
     * The "equipment" key must match the one read in getBundleData; the equipment is required,
     * since refresh closes the page without it.
     */
    public static RoomManageFragment newInstance(Equipment equipment) {
        Bundle args = new Bundle();
        args.putSerializable("equipment", equipment);
        RoomManageFragment fragment = new RoomManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取参数
     */
    private void getBundleData(Bundle args) {
        equipment = (Equipment) args.getSerializable("equipment");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_room_manage;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Order matters: arguments are read and the adapter and refresh layout are created before
        // refresh runs, because its callbacks touch both.
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        srl_roomManage = (SwipeRefreshLayout) findView(R.id.srl_roomManage);
        rcv_roomManage = (RecyclerView) findView(R.id.rcv_roomManage);

        initAdapter();
    }

    private void initAdapter() {
        rcv_roomManage.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_roomManage.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter keeps this list instance, so later refreshes clear and refill it rather than
        // replacing the field.
        mAdapter = new RoomManageAdapter(getContext(), this, mRoomList);
        rcv_roomManage.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        srl_roomManage.setOnRefreshListener(this);
    }

    /**
     * 刷新数据
     *
     * @param isShowLoading 是否显示LoadingDialog
     */
    private void refresh(boolean isShowLoading) {
        if (isShowLoading) LoadingUtil.showLoadingDialog(getContext());
        // Without equipment there is nothing to query, so the page is popped.
        if (equipment == null) {
            pop();
        } else {
            AreaNetClient.searchRoom(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchRoomCallBack() {
                @Override
                public void onSuccess(List<Room> roomList) {
                    // The reply is dropped if the fragment is no longer alive, so its views are
                    // never touched after teardown.
                    if (!isAlive())
                        return;

                    LogUtil.d(TAG, "onSuccess: " + roomList.toString());
                    // Replaces the whole list with the server's; for example, 3 local rooms and a
                    // reply of 2 leave exactly those 2.
                    mRoomList.clear();
                    mRoomList.addAll(roomList);
                    mAdapter.notifyDataSetChanged();
                    LoadingUtil.stopLoadingDialog();
                    // Stops both indicators, whichever one this refresh used.
                    srl_roomManage.setRefreshing(false);

                }

                @Override
                public void onFail(int code, String msg) {

                    if (!isAlive())
                        return;

                    LoadingUtil.stopLoadingDialog();
                    srl_roomManage.setRefreshing(false);
                    showShort("获取房间列表失败");
                    LogUtil.d(TAG, "onFail: " + msg);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The left toolbar button goes back, and the right one opens the add dialog.
        if (vId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (vId == toolBal.getRightBtn().getId()) {
            addRoom();
        }
    }

    /**
     * 弹出添加房间的Dialog
     */
    private void addRoom() {
        new AddRoomDialog(getContext(), equipment, new AddRoomDialog.AddRoomCallBack() {
            @Override
            public void onSuccess() {
                showShort("添加成功");
                // The whole list is reloaded from the host instead of inserting the new room
                // locally.
                refresh(true);
            }
        }).show();
    }

    @Override
    public void editRoom(Room room, final int position) {
        // Passing this as IRoomManage lets the dialog ask for delete confirmation.
        new EditRoomDialog(getContext(), this, equipment, room, new EditRoomDialog.EditRoomCallBack() {
            @Override
            public void onEdited() {
                showShort("编辑成功");
                // Only this row is rebound; EditRoomDialog has already written the new name into
                // the same Room object the list holds, because the adapter passed the list's own
                // element.
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onDeleted() {
                showShort("删除成功");
                mAdapter.notifyItemRemovedAndRangeChanged(position);
            }
        }).show();
    }

    @Override
    public void onRefresh() {
        // A swipe already shows the refresh spinner, so no loading dialog is added.
        refresh(false);
    }
}
