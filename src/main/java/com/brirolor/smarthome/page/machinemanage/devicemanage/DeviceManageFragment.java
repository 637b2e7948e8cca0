/*
 * Shows the devices of one host, taken from the Equipment in the arguments, as one tab and one
 * page per room. refresh asks AreaNetClient.searchDeviceAndRoom for all devices and rooms using
 * the host's IP, account and password. On success searchDataSuccess splits the devices by room,
 * rebuilds the tab titles, creates or updates one DeviceManageListPageFragment per room, and
 * restores the earlier tab where it still exists. The toolbar's right button puts the host into
 * add-device mode, listens for newly added devices and shows a tip dialog whose buttons leave that
 * mode. An EventData with action 2 reloads the list.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.AddDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceAndRoomListCallBack;
import com.brirolor.areasdk.sdk.callback.ToAddDeviceStatusCallBack;
import com.brirolor.areasdk.sdk.callback.ToQuitAddDeviceStatusCallBack;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.ui.avloading.AVLoadingUtil;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.scrolltabview.OnTabChangeListener;
import com.brirolor.smarthome.ui.scrolltabview.RcvScrollTabView2;
import com.brirolor.smarthome.ui.scrolltabview.TabViewPager;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre class="zh-CN">
 * 分片描述 : 设备管理
 * </pre>
 */
public class DeviceManageFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomToolBar toolBal;
    private SwipeRefreshLayout srl_deviceManage;        // 设备列表刷新
    private RcvScrollTabView2 mScrollTab;               // 设备位置类型 Scroll Tab
    private TabViewPager mViewPager;                    // 分页显示
    /**
     * mRoomList, mDeviceListGroupByRoom and pageFragmentList are parallel: index i in each refers
     * to the same room, which is also tab i.
     */
    private List<Room> mRoomList = new ArrayList<>();   // 设备位置类型
    private List<Device> mDeviceList = new ArrayList<>();   // 设备列表(所有)
    /**
     * Holds one inner list per room, including empty ones, so indexes stay aligned with mRoomList.
     */
    private List<List<Device>> mDeviceListGroupByRoom = new ArrayList<>();  // 按区域分组的设备列表

    /**
     * Passed to the view pager while it is still empty and filled later by refreshViewPager.
     */
    private List<DeviceManageListPageFragment> pageFragmentList = new ArrayList<>();

    /**
     * Must be set from the arguments before refresh or the add-mode calls run, because they read
     * its IP, account and password.
     */
    private Equipment equipment;

    /**
     * 构造一个DeviceManageFragment实例
     *
     * @param equipment 设备信息
     * @return 实例
     */
    public static DeviceManageFragment newInstance(Equipment equipment) {
        Bundle args = new Bundle();
        // The key must match the one getBundleData reads.
        args.putSerializable("equipment", equipment);
        DeviceManageFragment fragment = new DeviceManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void getBundleData(Bundle bundle) {
        equipment = (Equipment) bundle.getSerializable("equipment");
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_manage;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // Reads the arguments first, because refresh needs equipment.
        getBundleData(getArguments());

        initViews();
        initListeners();

        // If this instance already holds rooms from an earlier load, they are shown again without
        // a request. Otherwise data is fetched with the loading dialog.
        if (mRoomList.size() > 0) {
            searchDataSuccess();
        } else {
            refresh(true);
        }
    }


    /**
     * 初始化View
     */
    private void initViews() {
        srl_deviceManage = (SwipeRefreshLayout) findView(R.id.srl_deviceManage);
        mScrollTab = (RcvScrollTabView2) findView(R.id.scrollTab);
        mViewPager = (TabViewPager) findView(R.id.viewPager);
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        // Needs the views found above, so it must run after the findView calls.
        initViewPager();
    }

    /**
     * 初始化View Pager
     */
    private void initViewPager() {
        // 准备Fragment
        mViewPager
                .setScrollTabView(mScrollTab)
                .setSwipeRefreshLayout(srl_deviceManage)
                .setFragmentManager(getChildFragmentManager())
                .setFragment(pageFragmentList)
                .build();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        toolBal.getLeftBtn()                        // 返回按钮的点击事件
                .setOnClickListener(this);
        toolBal.getRightBtn()                   // 添加设备按钮的点击事件
                .setOnClickListener(this);
        srl_deviceManage.setOnRefreshListener(this);
        mScrollTab.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int oldPosition, int newPosition) {
                // Ignores tab positions that have no page yet, and skips setCurrentItem when the
                // pager is already on that page.
                if (null == mViewPager) return;
                if (mViewPager.getItemCount() <= newPosition) return;
                if (mViewPager.getCurrentItem() != newPosition) mViewPager.setCurrentItem(newPosition);
            }
        });
    }

    /**
     * 查询该设备下的设备列表
     */
    private void refresh(boolean showDialog) {
        // Only the first load and reloads after an edit pass true. Swipe refreshes and reloads
        // after adding a device pass false.
        if (showDialog) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        AreaNetClient.searchDeviceAndRoom(
                equipment.getAreaIP()               // 服务器对设备通讯的IP地址
                , equipment.getDevice_num()         // 主机账号
                , equipment.getDevice_pwd()         // 账号密码
                , new SearchDeviceAndRoomListCallBack() {
                    @Override
                    public void onSuccess(List<Device> devices, List<Room> rooms) {
                        if (!isAlive()) return;         // Fragment 已经销毁
                        // Clears and refills the existing lists instead of assigning new ones, so
                        // the fields keep the same list objects.
                        mRoomList.clear();
                        mRoomList.addAll(rooms);
                        mDeviceList.clear();
                        mDeviceList.addAll(devices);
                        // This path also hides the loading dialog and the swipe spinner.
                        searchDataSuccess();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (!isAlive()) return;         // Fragment 已经销毁
                        // The failure path must hide both indicators itself.
                        LoadingUtil.stopLoadingDialog();
                        srl_deviceManage.setRefreshing(false);
                        showShort("获取失败: " + msg);
                    }
                });
    }

    /**
     * 数据获取成功
     */
    private void searchDataSuccess() {
        // Read before the tabs are cleared and rebuilt, so the earlier selection can be restored.
        // Example: if tab 2 was selected and 4 rooms come back, tab 2 stays selected. If only 2
        // rooms come back, or tab 0 was selected, tab 0 is selected.
        int lastPosition = mScrollTab.getPosition(); // 上一次展示的页面
        // Runs before refreshViewPager, which reads mDeviceListGroupByRoom by room index.
        reAppendDevices();                  // 整理设备列表
        refreshTopTab();                    // 刷新顶部TabTitle
        refreshViewPager();                 // 刷新ViewPager
        if (mRoomList.size() > 0) {
            if (lastPosition > 0 && mRoomList.size() > lastPosition) {
                mScrollTab.setSelectedPosition(lastPosition);
            } else {
                mScrollTab.setSelectedPosition(0);
            }
        }                      // 设置默认选中第一个
        // Both indicators are turned off whichever one was showing.
        LoadingUtil.stopLoadingDialog();
        srl_deviceManage.setRefreshing(false);
    }

    /**
     * 刷新设备二级列表
     */
    private void reAppendDevices() {
        // Rebuilt from scratch on each load, which costs rooms × devices comparisons. A device
        // whose room ID matches no room ends up in no group and appears on no page.
        this.mDeviceListGroupByRoom.clear();
        // 筛选属于该设备位置类型的所有设备
        for (int j = 0; mRoomList != null && j < mRoomList.size(); j++) {
            Room room = mRoomList.get(j);
            List<Device> currentRoomDeviceList = new ArrayList<>();
            for (int m = 0; mDeviceList != null && m < mDeviceList.size(); m++) {
                Device device = mDeviceList.get(m);
                if (device.getRoomID() == room.getRoomID()) {
                    // The check uses the host's dtid, so on such a host every device of type 5 is
                    // left out of every room.
                    if (MachineTypeUtil.isGatewayControledByRF(equipment.getDtid()) && device.getDevType() == 5) {
                        // RF控制的网关不显示类型为5的设备
                        continue;
                    }
                    currentRoomDeviceList.add(device);
                }
            }
            this.mDeviceListGroupByRoom.add(currentRoomDeviceList);
        }
    }

    /**
     * 刷新顶部Tab
     */
    private void refreshTopTab() {
        // Tabs are added in room order, so tab index i matches room index i and page index i.
        this.mScrollTab.clearTab();
        // 增加Tab
        if (mRoomList != null && mRoomList.size() > 0) {
            for (Room room : mRoomList) {
                this.mScrollTab.addTab(room.getRoomName());
            }
        }
        this.mScrollTab.notifyDataSetChange();
    }

    /**
     * 刷新ViewPager
     */
    private void refreshViewPager() {
        // The pages are recreated only when the room count changes. Example: 3 rooms become 4, so
        // four new fragments are built. If the count stays at 3, even with different rooms, each
        // existing fragment receives the new data for its index through refreshData.
        if (this.mRoomList.size() != pageFragmentList.size()) {
            pageFragmentList.clear();
            if (mRoomList != null && mRoomList.size() > 0) {
                for (int i = 0, len = mRoomList.size(); i < len; i++) {         // 遍历房间列表
                    // 创建Fragment并添加到缓存中
                    DeviceManageListPageFragment fragment
                            = DeviceManageListPageFragment.newInstance(
                            equipment,
                            mRoomList.get(i),
                            mRoomList,
                            mDeviceListGroupByRoom.get(i),
                            mDeviceList);
                    pageFragmentList.add(fragment);
                }
            }
            // Passes the list again and notifies, so the pager picks up the new fragments.
            mViewPager.setFragment(pageFragmentList);
            mViewPager.notifyDataSetChanged();
        } else {
            for (int i = 0, len = pageFragmentList.size(); i < len; i++) {     // 遍历房间列表
                pageFragmentList.get(i).refreshData(
                        equipment,
                        mRoomList.get(i),
                        mRoomList,
                        mDeviceListGroupByRoom.get(i),
                        mDeviceList);
            }
            mViewPager.notifyDataSetChanged();
        }
    }

    /**
     * 发送进入添加设备模式指令
     */
    private void toAddStatus() {
        // The dialog stays up until the host answers the request to enter add mode.
        LoadingUtil.showLoadingDialog(getContext());
        AreaNetClient.toAddDeviceStatus(
                equipment.getAreaIP()               // 服务器对设备通讯的IP地址
                , equipment.getDevice_num()         // 主机账号
                , equipment.getDevice_pwd()         // 账号密码
                , new ToAddDeviceStatusCallBack() {
                    @Override
                    public void onSuccess() {
                        // Once the host is in add mode, listening for new devices starts before
                        // the tip dialog is shown.
                        LoadingUtil.stopLoadingDialog();
                        // 监听添加设备
                        AreaNetClient.startListenAddDevice(new AddDeviceCallBack() {
                            @Override
                            public void onSuccess(Device device) {
                                if (!isAlive()) return;         // Fragment 已经销毁
                                showShort("添加" + (device == null ? "" : device.getName()) + "成功");
                                // After a device is added, the first tab is selected and the data
                                // is reloaded without a dialog.
                                mScrollTab.setSelectedPosition(0);
                                refresh(false);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                showShort("添加失败:" + SmartHomeAreaUtil.getErrMsg(code));
                            }
                        });

                        // 弹出提示框，进入添加设备状态后告知用户操作，并提供退出按钮
                        showTipDialog("主机已进入添加设备状态，请操作设备进行添加", false, "退出", "完成",
                                new TipDialog.TipClickCallBack() {
                                    @Override
                                    public void onConfirm() {
                                        // onConfirm leaves add mode, selects the first tab and
                                        // reloads. onCancel only leaves add mode.
                                        if (!isAlive()) return;         // Fragment 已经销毁
                                        quiteAddStatus(equipment);
                                        mScrollTab.setSelectedPosition(0);
                                        refresh(false);
                                    }

                                    @Override
                                    public void onCancel() {
                                        quiteAddStatus(equipment);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        showShort("进入添加设备状态失败:" + SmartHomeAreaUtil.getErrMsg(errorCode));
                        LoadingUtil.stopLoadingDialog();
                    }
                });
    }

    /**
     * Stops the local add-device listener before asking the host to leave add mode. Success needs
     * no action, and failure only shows a toast.
     */
    private void quiteAddStatus(Equipment equipment) {
        AreaNetClient.stopListenAddDevice();
        AreaNetClient.toQuitAddDeviceStatus(
                equipment.getAreaIP()               // 服务器对设备通讯的IP地址
                , equipment.getDevice_num()         // 主机账号
                , equipment.getDevice_pwd()         // 账号密码
                , new ToQuitAddDeviceStatusCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        showShort("退出添加设备状态失败:" + SmartHomeAreaUtil.getErrMsg(errorCode));
                    }
                });
    }

    /***-----------------------------  事件响应区   -----------------------------***/

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matches the clicked view against the toolbar buttons by id. The left button pops this
        // fragment and the right one starts add mode.
        if (id == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {
            toAddStatus();
        }
    }

    @Override
    public void onRefresh() {
        // Passes false because the swipe spinner already shows progress.
        refresh(false);
    }

    /***-----------------------------  EventBus 监听区   -----------------------------***/

    @Override
    protected boolean useEventBus() {
        // Returning true asks for EventBus delivery to onEventMainThread below.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData event) {
        // Action 2 is posted by the page fragments after an edit dialog reports an edit. Other
        // actions are ignored. Delivery is on the main thread, so the UI can be touched directly.
        switch (event.eventAction) {
            case 2: // 编辑设备成功
                refresh(true);        // 刷新列表
                break;
        }
    }

}
