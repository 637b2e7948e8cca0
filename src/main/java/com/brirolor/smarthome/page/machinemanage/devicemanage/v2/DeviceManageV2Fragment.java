/*
 * Device management screen for one machine. It loads rooms and then devices from the machine's
 * V2Client, groups the devices by room, and shows one tab and one DeviceManageListPageV2Fragment
 * page per room. Loading starts on first view binding, on pull-to-refresh, on an EventBus event
 * and after a device registers. Each success runs searchDataSuccess, which regroups the devices,
 * rebuilds the tabs, rebuilds or refreshes the pages and restores the selected tab. The right
 * toolbar button enters device-add mode through operateZigbeeStatus and listens for registered
 * devices until quiteAddStatus leaves that mode.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.v2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnDeviceRegistedListener;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.VpSwipeRefreshLayout;
import com.brirolor.smarthome.ui.scrolltabview.OnTabChangeListener;
import com.brirolor.smarthome.ui.scrolltabview.RcvScrollTabView2;
import com.brirolor.smarthome.ui.scrolltabview.TabViewPager;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManageV2Fragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static DeviceManageV2Fragment newInstance(Machine machine) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("machine", machine);

        DeviceManageV2Fragment fragment = new DeviceManageV2Fragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private VpSwipeRefreshLayout srl_deviceManage;

    private RcvScrollTabView2 mScrollTab;
    private TabViewPager mViewPager;

    private Machine machine;
    private CustomToolBar toolBal;

    private List<Room> mRoomList = new ArrayList<>();
    private List<Device> mDeviceList = new ArrayList<>();//所有设备
    private List<List<Device>> mDeviceListGroupByRoom = new ArrayList<>();//分组
    /**
     * Index i here matches room i in mRoomList and group i in mDeviceListGroupByRoom, and
     * refreshViewPager keeps them aligned.
     */
    private List<DeviceManageListPageV2Fragment> pageFragmentList = new ArrayList<>();

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_manage;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View mainView) {
        machine = (Machine) getArguments().getSerializable("machine");

        initViews();
        initListeners();

        // Data already held in the fields from an earlier load is redrawn without a network call.
        // An empty room list triggers a load with the loading dialog.
        if (mRoomList.size() > 0) {
            searchDataSuccess();
        } else {
            refresh(true);
        }
    }

    private void initViews() {
        srl_deviceManage = (VpSwipeRefreshLayout) findView(R.id.srl_deviceManage);

        mScrollTab = (RcvScrollTabView2) findView(R.id.scrollTab);
        mViewPager = (TabViewPager) findView(R.id.viewPager);

        toolBal = (CustomToolBar) findView(R.id.toolBal);

        initViewPager();
    }

    private void initViewPager() {
        // The pager is given the same pageFragmentList object that refreshViewPager later clears
        // and refills.
        mViewPager.setScrollTabView(mScrollTab)
                .setSwipeRefreshLayout(srl_deviceManage)
                .setFragmentManager(getChildFragmentManager())
                .setFragment(pageFragmentList)
                .build();
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);

        srl_deviceManage.setOnRefreshListener(this);

        mScrollTab.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int oldPosition, int position) {
                // A tab change moves the pager only when that position exists in the pager and
                // differs from the current page.
                if (mViewPager != null && mViewPager.getItemCount() > position
                        && mViewPager.getCurrentItem() != position)
                    mViewPager.setCurrentItem(position);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData event) {
        // Only eventAction 2 triggers a reload, with the loading dialog; other events are ignored.
        if (event.eventAction == 2) {
            refresh(true);
        }
    }

    /**
     * Rooms are fetched first, and devices only after that call succeeds. Both lists are replaced
     * only when both calls succeed, so a failure at either step keeps the previous data on screen.
     * Every path that finishes, success or failure, stops the loading dialog and the swipe
     * indicator.
     */
    private void refresh(boolean withLoading) {
        if (withLoading)
            LoadingUtil.showLoadingDialog(getContext());

        final V2Client v2Client = TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort());

        v2Client.searchRoom(new OnSearchRoomCallBack() {
            @Override
            public void onSuccess(final List<Room> roomList) {
                v2Client.searchDevice(createSearchConfig(), new OnSearchDeviceCallBack() {
                    @Override
                    public void onSuccess(List<Device> deviceList) {
                        // Callbacks can arrive after the fragment is gone, so they return early
                        // and touch no views.
                        if (!isAlive()) return;

                        mRoomList.clear();
                        mRoomList.addAll(roomList);

                        mDeviceList.clear();
                        mDeviceList.addAll(deviceList);

                        searchDataSuccess();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (!isAlive()) return;

                        LoadingUtil.stopLoadingDialog();
                        srl_deviceManage.setRefreshing(false);

                        showShort("获取失败: " + errMsg);
                    }
                });
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (!isAlive()) return;

                LoadingUtil.stopLoadingDialog();
                srl_deviceManage.setRefreshing(false);

                showShort("获取失败: " + errMsg);
            }
        });
    }

    private SearchDeviceConfig createSearchConfig() {
        SearchDeviceConfig config = new SearchDeviceConfig();
        config.setWithFromDevice(true);//放入作为控制方的设备也获取出来
        config.setWithTempDevice(true);//是否包含登记了智能面板但还未完全添加进入主机的临时面板
        config.setWithNeedSetCountDevice(true);//是否包含设置过按键数据但按键没有设置成绑定状态的设备
        return config;
    }

    private void searchDataSuccess() {
        // Read before the tabs are cleared and rebuilt.
        int lastSelectPosition = mScrollTab.getPosition();

        reAppendDevices();

        refreshTopTab();

        refreshViewPager();

        if (mRoomList.size() > 0) {
            // A saved position is restored only if it is above 0 and still a valid room index;
            // otherwise the first tab is selected. Example: with tab 3 selected and rooms dropping
            // from 5 to 3, the check 3 < 3 fails, so tab 0 is chosen.
            if (lastSelectPosition > 0 && mRoomList.size() > lastSelectPosition)
                mScrollTab.setSelectedPosition(lastSelectPosition);
            else
                mScrollTab.setSelectedPosition(0);
        }

        LoadingUtil.stopLoadingDialog();
        srl_deviceManage.setRefreshing(false);
    }

    /**
     * Builds one device list per room, in mRoomList order, by matching each device's room ID to
     * the room's ID. A device whose room ID matches no room lands in no group but stays in
     * mDeviceList.
     */
    private void reAppendDevices() {
        mDeviceListGroupByRoom.clear();

        if (mRoomList != null) {
            for (Room room : mRoomList) {
                List<Device> devices = new ArrayList<>();

                if (mDeviceList != null) {
                    for (Device device : mDeviceList) {
                        if (device.getRoomID() == room.getId())
                            devices.add(device);
                    }
                }

                mDeviceListGroupByRoom.add(devices);
            }
        }
    }

    private void refreshTopTab() {
        mScrollTab.clearTab();

        if (mRoomList != null && mRoomList.size() > 0) {
            for (Room room : mRoomList) {
                mScrollTab.addTab(room.getRoomName());
            }
        }

        mScrollTab.notifyDataSetChange();
    }

    private void refreshViewPager() {
        int roomCount = mRoomList.size(); //房间数
        int fragmentCount = pageFragmentList.size(); //房间设备列表对应的Fragment数

        // Pages are rebuilt only when the room count changes. With an equal count, each existing
        // page is refreshed in place with the room now at its index. Example: going from 4 rooms
        // to 5 creates five new pages, while 4 then 4 reuses all four.
        if (roomCount != fragmentCount) {
            pageFragmentList.clear();

            if (mRoomList.size() > 0) {
                int size = mRoomList.size();

                for (int i = 0; i < size; i++) {
                    DeviceManageListPageV2Fragment listFragment = DeviceManageListPageV2Fragment
                            .newInstance(
                                    mRoomList.get(i),
                                    machine,
                                    mRoomList,
                                    mDeviceListGroupByRoom.get(i),
                                    mDeviceList);

                    pageFragmentList.add(listFragment);
                }
            }

            mViewPager.setFragment(pageFragmentList);
            mViewPager.notifyDataSetChanged();
        } else {
            int size = pageFragmentList.size();

            for (int i = 0; i < size; i++) {
                DeviceManageListPageV2Fragment fragment = pageFragmentList.get(i);
                // refreshData handles pages whose view has not been created yet by rewriting their
                // arguments.
                fragment.refreshData(mRoomList.get(i), mRoomList, mDeviceListGroupByRoom.get(i), mDeviceList);
            }

            mViewPager.notifyDataSetChanged();
        }
    }

    private void toAddStatus(){
        // Room ID 0 is sent when there are no rooms; otherwise the room of the page now shown is
        // used.
        long roomID = 0;

        if (mRoomList.size() > 0) {
            roomID = mRoomList.get(mViewPager.getCurrentItem()).getId();
        }

        LoadingUtil.showLoadingDialog(getContext());

        final V2Client v2Client = TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort());

        v2Client.operateZigbeeStatus(1, roomID, new OnControlCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();

                // The registration listener is installed only after the mode change succeeds. Each
                // registered device shows a toast, jumps to the first tab and reloads without the
                // loading dialog. The listener stays installed until quiteAddStatus clears it.
                v2Client.setDeviceRegistedListener(new OnDeviceRegistedListener() {
                    @Override
                    public void onDeviceRegisted(Device device) {
                        if (isAlive()) {
                            showShort("添加" + (device == null ? "" : device.getDevName()) + "成功");
                            mScrollTab.setSelectedPosition(0);
                            refresh(false);
                        }
                    }
                });

                // Confirming leaves the mode and reloads from the first tab; cancelling only
                // leaves the mode.
                showTipDialog("主机已进入添加设备状态，请操作设备进行添加",
                        false,
                        "退出",
                        "完成",
                        new TipDialog.TipClickCallBack() {
                            @Override
                            public void onConfirm() {
                                if (isAlive()) {
                                    quiteAddStatus();
                                    mScrollTab.setSelectedPosition(0);
                                    refresh(false);
                                }
                            }

                            @Override
                            public void onCancel() {
                                quiteAddStatus();
                            }
                        });
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showShort("进入添加设备状态失败:" + errMsg);
                LoadingUtil.stopLoadingDialog();
            }
        });
    }

    private void quiteAddStatus() {
        long roomID = 0;

        if (mRoomList.size() > 0) {
            roomID = mRoomList.get(mViewPager.getCurrentItem()).getId();
        }

        final V2Client v2Client = TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort());
        // Clearing the listener first means the screen stops handling registrations whether or not
        // the leave request then succeeds.
        v2Client.setDeviceRegistedListener(null);
        // Uses the same room choice as toAddStatus, but with status 2 instead of 1.
        v2Client.operateZigbeeStatus(2, roomID, new OnControlCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showShort("退出添加设备状态失败:" + errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The left toolbar button closes this screen, and the right one starts add mode.
        int id = v.getId();
        if (id == toolBal.getLeftBtn().getId()) {

            pop();

        } else if (id == toolBal.getRightBtn().getId()) {

            toAddStatus();

        }
    }

    @Override
    public void onRefresh() {
        refresh(false);
    }

}
