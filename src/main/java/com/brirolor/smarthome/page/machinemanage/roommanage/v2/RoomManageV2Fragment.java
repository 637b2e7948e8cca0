/*
 * Shows the rooms on one device and lets the user add, rename or delete them. The device comes
 * from the fragment arguments, and every request goes to the V2 client for its IP and port. The
 * list loads when the view is bound, on swipe-to-refresh, and after each successful add, edit or
 * delete. Each successful reply replaces the whole list. The list object is shared with the
 * adapter and only changed in place.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage.v2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理界面
 */
public class RoomManageV2Fragment extends SwipeBackBaseFragment implements IRoomManageV2, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 工具栏
     */
    private CustomToolBar toolBal;
    /**
     * 刷新布局
     */
    private SwipeRefreshLayout srl_roomManage;
    /**
     * RecyclerView
     */
    private RecyclerView rcv_roomManage;
    /**
     * 设备
     */
    private Machine machine;
    /**
     * 房间列表适配器
     */
    private RoomManageAdapterV2 mAdapter;
    /**
     * 房间列表
     */
    private List<Room> mRoomList = new ArrayList<>();

    @Override
    protected Object setLayout() {
        return R.layout.fragment_room_manage;
    }

    /**
     * 创建本界面实例
     *
     * @param machine 设备
     * @return 本界面实例
     */
    public static RoomManageV2Fragment newInstance(Machine machine) {
        Bundle args = new Bundle();
        args.putSerializable("machine", machine);
        RoomManageV2Fragment fragment = new RoomManageV2Fragment();
        // onBindView reads the device back under the same "machine" key, so the two keys must stay
        // equal.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        machine = (Machine) getArguments().getSerializable("machine");

        // Views and the adapter must exist before the first refresh, whose success callback writes
        // to mAdapter and srl_roomManage.
        initViews();
        initListeners();

        //刷新房间列表
        refresh(true);
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        srl_roomManage = (SwipeRefreshLayout) findView(R.id.srl_roomManage);
        rcv_roomManage = (RecyclerView) findView(R.id.rcv_roomManage);
        //初始化Adapter相关
        initAdapter();
    }

    /**
     * Passing this as IRoomManageV2 lets edit taps on a row come back to editRoom below.
     */
    private void initAdapter() {
        //设置LayoutManager
        rcv_roomManage.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置ItemDecoration分割线样式（系统自带的分割线）
        rcv_roomManage.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        //实例化Adapter
        mAdapter = new RoomManageAdapterV2(getContext(), this, mRoomList);
        //为RecyclerView绑定Adapter
        rcv_roomManage.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);

        srl_roomManage.setOnRefreshListener(this);
    }

    /**
     * 获取房间列表
     */
    private void refresh(boolean isNeedDialog) {
        // The blocking loading dialog is skipped for swipe refreshes, where the SwipeRefreshLayout
        // already shows its own spinner.
        if (isNeedDialog) {
            LoadingUtil.showLoadingDialog(getContext());
        }

        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).searchRoom(new OnSearchRoomCallBack() {
            @Override
            public void onSuccess(List<Room> roomList) {
                // The reply can arrive after the fragment is gone; returning early avoids touching
                // its views then.
                if (!isAlive()) return;

                LogUtil.d(TAG, "onSuccess: " + roomList.toString());
                // Cleared and refilled rather than reassigned, because the adapter holds this same
                // list. An empty reply leaves an empty list.
                mRoomList.clear();
                mRoomList.addAll(roomList);
                //通知适配器房间列表更新
                mAdapter.notifyDataSetChanged();

                // Both indicators are stopped on each outcome, since either may be showing
                // depending on how refresh was called.
                LoadingUtil.stopLoadingDialog();
                //停止刷新
                srl_roomManage.setRefreshing(false);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (!isAlive()) return;

                LoadingUtil.stopLoadingDialog();
                //停止刷新
                srl_roomManage.setRefreshing(false);
                showShort("获取房间列表失败");
                LogUtil.d(TAG, "onFail: " + errorMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks from both toolbar buttons arrive here and are told apart by view id: left closes
        // the screen, right opens the add dialog.
        int viewId = view.getId();
        if (viewId == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (viewId == toolBal.getRightBtn().getId()) {
            addRoom();
        }
    }

    /**
     * 添加房间
     */
    private void addRoom() {
        new AddRoomV2Dialog(getContext(), machine, new AddRoomV2Dialog.AddRoomCallBack() {
            @Override
            public void onSuccess() {
                // The dialog reports success only after the device accepted the new room, so
                // reloading here picks it up.
                showShort("添加成功");
                //刷新房间列表
                refresh(true);
            }
        }).show();
    }

    /**
     * The dialog edits a copy of the room, so the row changes only through the refresh in either
     * callback.
     */
    @Override
    public void editRoom(Room room, int position) {
        //显示编辑房间对话框
        new EditRoomV2Dialog(getContext(), machine, this, room, new EditRoomV2Dialog.EditRoomCallBack() {
            @Override
            public void onEdited() {
                showShort("编辑成功");
                //刷新房间列表
                refresh(true);
            }

            @Override
            public void onDeleted() {
                showShort("删除成功");
                //刷新房间列表
                refresh(true);
            }
        }).show();
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }
}
