/*
 * Shows a gateway's detail page: a horizontal strip of scenes, room tabs paired with a pager of
 * per-room device pages, and a camera list that takes the pager's place when its tab is tapped. A
 * refresh runs as a chain of async steps: cameras are fetched over HTTP, then the network mode is
 * settled, then rooms and devices are fetched from the local network or the remote server by
 * machine type and mode, then scenes the same way. Each step writes into shared lists that the tab
 * view, pager fragments and scene adapter read. The static SmartHomeAreaUtil.currentNetMode set
 * during the chain also decides how a tapped scene is sent.
 */
package com.brirolor.smarthome.page.machinedetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.ControlSceneCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceAndRoomListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.global.bean.Camera;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.BaseGatewayDetailFragment;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.ControlDeviceBean;
import com.brirolor.smarthome.bean.ControlRoom;
import com.brirolor.smarthome.bean.ControlScene;
import com.brirolor.smarthome.page.camerapage.CameraPageFragment;
import com.brirolor.smarthome.page.devicecontrol.DeviceControlPageFragment;
import com.brirolor.smarthome.page.devicecontrol.ISceneControl;
import com.brirolor.smarthome.page.main.SceneAdapter;
import com.brirolor.smarthome.ui.scrolltabview.OnTabChangeListener;
import com.brirolor.smarthome.ui.scrolltabview.RcvScrollTabView;
import com.brirolor.smarthome.ui.scrolltabview.TabViewPager;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 普通机型详情页
 * 展示内容：场景、房间tab、设备、视频列表
 */
public class NormalMachineDetailFragment extends BaseGatewayDetailFragment implements ISceneControl, View.OnClickListener {
    private RecyclerView rcv_scene;
    private RcvScrollTabView mScrollTab;
    private TabViewPager mViewPager;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rooms in display order; once refreshRoomAndDeviceUI has run, index i here matches tab i,
     * pager page i and entry i of mDeviceListGroupByRoom.
     */
    private List<ControlRoom> mRoomList = new ArrayList<>();
    private List<ControlDevice> mDeviceList = new ArrayList<>();
    /**
     * Given to SceneAdapter at construction and afterwards only cleared and refilled in place,
     * never reassigned, each time followed by notifyDataSetChanged.
     */
    private List<ControlScene> mSceneList = new ArrayList<>();
    /**
     * Reassigned on each camera search; the camera page gets the new list through refreshData, not
     * through the instance passed to newInstance.
     */
    private List<Camera> mCameraList = new ArrayList<>();
    /**
     * One device list per room, built by reAppendDevices and handed to the matching page fragment.
     */
    private List<List<ControlDevice>> mDeviceListGroupByRoom = new ArrayList<>();
    /**
     * Passed to the pager in initViewPager; its fragments are rebuilt only when the room count
     * changes.
     */
    private List<DeviceControlPageFragment> pageFragmentList = new ArrayList<>();

    private SceneAdapter mSceneAdapter;
    private FrameLayout frame_camera;
    private TextView tv_cameraTab;
    private View cameraTabBottomView;
    private View cameraTabRightView;
    private CameraPageFragment cameraPageFragment;

    private final int PAGE_TYPE_DEVICE = 0;
    private final int PAGE_TYPE_CAMERA = 1;

    private int currentPageType = PAGE_TYPE_DEVICE;
    /**
     * Stays 0 until a scene search or a successful scene control sets it.
     */
    private int mCurrentSceneID = 0;//当前激活的情景id

    @Override
    protected Object setLayout() {
        return R.layout.fragment_machine_detail;
    }

    /**
     * Views are found before listeners are attached, and the device page is the default view; no
     * data is loaded here, the first load waits for onLazyInitView.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
        initListeners();
        showDevicePage();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // First load of the page, with the loading dialog shown.
        refresh(true);
    }

    //初始化控件
    private void initViews() {
        rcv_scene = (RecyclerView) findView(R.id.rcv_scene);
        mScrollTab = (RcvScrollTabView) findView(R.id.scrollTab);
        mViewPager = (TabViewPager) findView(R.id.viewPager);
        frame_camera = (FrameLayout) findView(R.id.frame_camera);
        tv_cameraTab = (TextView) findView(R.id.tv_cameraTab);
        cameraTabBottomView = findView(R.id.cameraTabBottomView);
        cameraTabRightView = findView(R.id.cameraTabRightView);

        // Must run after the findView calls above, since the pager setup reads mScrollTab and
        // mViewPager.
        initViewPager();
        initSceneAdapter();
        initCameraPage();
    }

    private void initListeners() {
        tv_cameraTab.setOnClickListener(this);
        // Switching room tabs moves the pager to the same index and always returns to the device
        // page, so tapping a room while the camera list is shown leaves the camera view.
        mScrollTab.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int oldPosition, int newPosition) {
                if (mViewPager != null) {
                    int itemCount = mViewPager.getItemCount();
                    int currentItem = mViewPager.getCurrentItem();
                    // Moves only to an existing, different page; for example with 3 pages a
                    // newPosition of 3 is ignored instead of being passed on out of range.
                    if (itemCount > newPosition && currentItem != newPosition) {
                        mViewPager.setCurrentItem(newPosition);
                    }
                }
                showDevicePage();
            }
        });
    }

    private void initCameraPage() {
        // Created with the current, initially empty, camera list; later results arrive through
        // refreshData in searchCameras.
        cameraPageFragment = CameraPageFragment.newInstance(mCameraList);
        loadRootFragment(R.id.frame_camera, cameraPageFragment);
    }

    private void initSceneAdapter() {
        rcv_scene.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSceneAdapter = new SceneAdapter(getContext(), this, mSceneList);
        rcv_scene.setAdapter(mSceneAdapter);
    }

    private void initViewPager() {
        // swipeRefreshLayout is set only if bindRefreshLayout ran before onBindView; this is the
        // single place the pager receives it.
        if (swipeRefreshLayout != null) {
            mViewPager.setSwipeRefreshLayout(swipeRefreshLayout);
        }
        mViewPager.setScrollTabView(mScrollTab)
                .setFragmentManager(getChildFragmentManager())
                .setFragment(pageFragmentList)
                .build();
    }

    /**
     * 展示视频列表
     */
    private void showCameraPage() {
        // Hides the pager, shows the camera tab in opaque white with its underline, and selectNull
        // clears the room tab selection so no room appears chosen.
        frame_camera.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        currentPageType = PAGE_TYPE_CAMERA;
        tv_cameraTab.setTextColor(Color.parseColor("#FFFFFF"));
        cameraTabBottomView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cameraTabBottomView.setVisibility(View.VISIBLE);
        mScrollTab.selectNull();
    }

    /**
     * 展示房间设备
     */
    private void showDevicePage() {
        // Dims the camera tab to semi-transparent white and hides its underline; the room tab
        // selection itself is restored by refreshRoomAndDeviceUI or by the tab listener.
        frame_camera.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        currentPageType = PAGE_TYPE_DEVICE;
        tv_cameraTab.setTextColor(Color.parseColor("#99FFFFFF"));
        cameraTabBottomView.setVisibility(View.GONE);
    }
    //================================刷新=================================

    public void refresh(boolean isShowLoading) {
        // Does nothing when checkControllingMachine fails, or when the views are not bound yet
        // (rcv_scene is still null before onBindView).
        if (!checkControllingMachine()) {
            return;
        }
        if (rcv_scene == null) {
            return;
        }
        Equipment controllingMachine = ControllingMachineHolder.getInstance().getEquipment();
        // Old machines have no scene function, so the scene strip is hidden for them.
        if (MachineUtil.isOldMachine(controllingMachine)) {
            rcv_scene.setVisibility(View.GONE);
        } else {
            rcv_scene.setVisibility(View.VISIBLE);
        }

        //获取摄像机列表
        searchCameras(isShowLoading);
    }

    //==================================摄像机==========================
    private void searchCameras(final boolean isShowLoading) {
        // The loading dialog is attached only when asked for, and exitPageAutoCancel ties the
        // request to this fragment.
        RestClientBuilder builder = RestClient.builder();
        if (isShowLoading) {
            builder.loading(getContext());
        }
        builder.exitPageAutoCancel(this)
                .url("/api/app/smarthome/getCameraGunList")
                .param("account", SessionCache.get().getAccount())
                .callback(new ResultListCallBack<Camera>(Camera.class) {
                    @Override
                    public void onSuccess(List<Camera> data) {
                        mCameraList = data;
                        cameraPageFragment.refreshData(mCameraList);
                        checkNetMode(isShowLoading);
                    }

                    @Override
                    public void onFail(String msgCode, String msgInfo) {
                        checkNetMode(isShowLoading);
                    }
                }).build().post();
    }

    //==================================设备==========================

    /**
     * 检查内外网模式并去搜索下级数据
     */
    private void checkNetMode(final boolean isShowLoading) {
        if (!checkControllingMachine()) {
            return;
        }
        final Equipment currentMachine = ControllingMachineHolder.getInstance().getEquipment();
        int type = currentMachine.getDtid();

        // U9 machines are forced to external mode (0) without probing; every other machine asks
        // reJudgeNetMode, whose result becomes the shared currentNetMode before the device search.
        if (MachineTypeUtil.isU9machine(currentMachine.getDtid())) {//u9机型
            SmartHomeAreaUtil.currentNetMode = 0;//设置为外网模式
            checkToSearchSubDevices(isShowLoading);
        } else {
            if (isShowLoading) {
                LoadingUtil.showLoadingDialog(getContext());
            }
            SmartHomeAreaUtil.reJudgeNetMode(getContext(), currentMachine, new SmartHomeAreaUtil.SelectNetModeCallBack() {
                @Override
                public void onFinish(Equipment equipment, int netMode) {
                    // The dialog is stopped here whatever isShowLoading was;
                    // checkToSearchSubDevices shows it again when isShowLoading is true.
                    LoadingUtil.stopLoadingDialog();
                    SmartHomeAreaUtil.currentNetMode = netMode;
                    checkToSearchSubDevices(isShowLoading);
                }
            });
        }
    }

    //检查并加载数据
    private void checkToSearchSubDevices(final boolean isShowLoading) {
        if (!checkControllingMachine()) {
            return;
        }
        final Equipment currentMachine = ControllingMachineHolder.getInstance().getEquipment();
        int type = currentMachine.getDtid();

        // Decision: old machine searches the local network only in mode 1 and otherwise fails with
        // a message; single-clip gateway uses the local network in mode 1 and the server
        // otherwise; every other machine uses the server. For example a single-clip gateway in
        // mode 0 goes to searchSubDevicesFromWan.
        if (MachineUtil.isOldMachine(currentMachine)) {//旧机型，只能局域网查询
            if (SmartHomeAreaUtil.currentNetMode == 1) {//局域网模式
                searchSubDevicesFromArea(currentMachine, isShowLoading);
            } else {
                // This failure path clears rooms and devices, so the page shows no tabs.
                searchSubDevicesFail("请检查是否跟主机处于同一局域网");
            }
        } else if (MachineTypeUtil.isSingleClipGateway(type)) {//单路网关分为两种，优先级局域网>外网
            if (SmartHomeAreaUtil.currentNetMode == 1) {//局域网模式
                searchSubDevicesFromArea(currentMachine, isShowLoading);
            } else {
                searchSubDevicesFromWan(currentMachine, isShowLoading);
            }
        } else {//普通机型：从外网节点获取数据
            searchSubDevicesFromWan(currentMachine, isShowLoading);
        }
    }

    //从局域网获取数据
    private void searchSubDevicesFromArea(final Equipment equipment, final boolean isShowLoading) {
        if (isShowLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }

        // Rooms and devices come back from one local call; for any dtid other than 4 a second call
        // fetches learned infrared remotes first, and only that path passes isInfraredSearch as
        // true.
        AreaNetClient.searchDeviceAndRoom(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchDeviceAndRoomListCallBack() {
            @Override
            public void onSuccess(List<Device> devices, List<Room> rooms) {
                //dtid为4的机型不需要搜索已学习的红外设备
                if (equipment.getDtid() == 4) {
                    searchDevicesAndRoomsSuccess(equipment, DeviceTypeUtil.deviceToControlDevice(devices), roomToControlRoom(rooms), null, false, isShowLoading);
                } else {
                    AreaNetClient.searchLearnedInfrared(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchInfraredCallBack() {
                        @Override
                        public void onSuccess(List<Remote> infraredList) {
                            searchDevicesAndRoomsSuccess(equipment, DeviceTypeUtil.deviceToControlDevice(devices), roomToControlRoom(rooms), infraredList, true, isShowLoading);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // A failed infrared search is handled as a device failure and clears
                            // the lists.
                            searchSubDevicesFail("搜索设备失败: " + SmartHomeAreaUtil.getErrMsg(errCode));
                        }
                    });
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Unlike the infrared failure, this only shows the mapped message and stops
                // loading, leaving the previously shown rooms and devices in place.
                searchDataFail(SmartHomeAreaUtil.getErrMsg(errCode));
            }
        });
    }

    //从外网获取数据
    private void searchSubDevicesFromWan(final Equipment equipment, final boolean isShowLoading) {
        if (isShowLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        // One POST returns both rooms and devices; no remotes are passed and isInfraredSearch is
        // false.
        RestClient.builder().exitPageAutoCancel(this)
                .url("/api/app/ctrl/GetDeviceList")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .callback(new ResultDataCallBack<ControlDeviceBean>(ControlDeviceBean.class) {
                    @Override
                    public void onSuccess(ControlDeviceBean data) {
                        List<ControlRoom> roomList = data.getRooms();
                        List<ControlDevice> deviceList = data.getDevices();
                        searchDevicesAndRoomsSuccess(equipment, deviceList, roomList, null, false, isShowLoading);
                    }

                    @Override
                    public void onFail(String msgCode, String msgInfo) {
                        searchSubDevicesFail("搜索设备失败: " + msgInfo);
                    }
                }).build().post();
    }

    /**
     * 设备和房间搜索成功
     *
     * @param isInfraredSearch 是否属于红外遥控搜索
     */
    private void searchDevicesAndRoomsSuccess(Equipment currentMachine, List<ControlDevice> deviceList, List<ControlRoom> roomList, List<Remote> remotes, boolean isInfraredSearch, boolean isShowLoading) {
        // Callbacks can arrive after the fragment is gone; nothing is touched then.
        if (!isAlive()) {
            return;
        }

        // Rooms are replaced outright; a null room list leaves the page with no rooms.
        mRoomList.clear();
        if (roomList != null) {
            mRoomList.addAll(roomList);
        }
        mDeviceList.clear();

        // New machines filter the devices: infrared devices are all kept when no infrared search
        // ran; after one, a device is kept only if some remote's ID equals its id parsed as an
        // integer, e.g. id "7" needs a remote with getRemoteID() of 7.
        if (!MachineUtil.isOldMachine(currentMachine)) {
            for (ControlDevice device : deviceList) {
                if (DeviceTypeUtil.isInfraredDevice(device.getType())) {//红外遥控设备
                    if (!isInfraredSearch) {
                        mDeviceList.add(device);
                        continue;
                    }
                    if (remotes != null) {
                        for (Remote remote : remotes) {
                            if (remote.getRemoteID() == Integer.valueOf(device.getId())) {
                                mDeviceList.add(device);
                                break;
                            }
                        }
                    }
                } else {//非红外遥控设备
                    // Devices of types 56, 20 and 34 never reach the device list.
                    if (device.getType() == 56
                            || device.getType() == 20
                            || device.getType() == 34) {//这几种类型的设备不在设备列表中展示
                        continue;
                    }
                    mDeviceList.add(device);
                }
            }

            // Rooms and devices are shown before the scene search starts, so the device pages fill
            // in while scenes still load.
            refreshRoomAndDeviceUI();

            //搜索情景
            checkToSearchScenes(isShowLoading);
        } else {//旧机型
            // Old machines keep every device unfiltered and append any remotes converted into
            // devices.
            mDeviceList.addAll(deviceList);
            if (remotes != null) {
                List<ControlDevice> infraredDevices = remoteToControlDevice(remotes);
                mDeviceList.addAll(infraredDevices);
            }
            refreshRoomAndDeviceUI();
            //搜索情景
            checkToSearchScenes(isShowLoading);
        }
    }

    //搜索情景
    private void checkToSearchScenes(final boolean isShowLoading) {
        if (!checkControllingMachine()) {
            return;
        }
        final Equipment currentMachine = ControllingMachineHolder.getInstance().getEquipment();
        int type = currentMachine.getDtid();

        // Old machines end the chain here; the scene list is left as it is.
        if (MachineUtil.isOldMachine(currentMachine)) {//旧机型：没有情景功能
            LoadingUtil.stopLoadingDialog();
        } else if (MachineTypeUtil.isSingleClipGateway(type)) {//单路网关分为两种，优先级局域网>外网
            if (SmartHomeAreaUtil.currentNetMode == 1) {//局域网模式
                searchSceneFromArea(currentMachine, isShowLoading);
            } else {
                searchScenesFromWan(currentMachine, isShowLoading);
            }
        } else {//其余：从外网获取
            searchScenesFromWan(currentMachine, isShowLoading);
        }
    }

    /**
     * The gateway reports the current scene id; each converted scene is marked active only when
     * its id string equals it, e.g. currSceneID 3 makes the scene with id "3" active and all
     * others inactive.
     */
    private void searchSceneFromArea(Equipment equipment, final boolean isShowLoading) {
        if (isShowLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }

        AreaNetClient.searchScene(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchSceneCallBack() {
            @Override
            public void onSuccess(List<Scene> sceneList, int currSceneID) {
                mCurrentSceneID = currSceneID;
                mSceneList.clear();
                mSceneList.addAll(sceneToControlScene(sceneList));
                for (ControlScene scene : mSceneList) {
                    if (scene.getId().equals(String.valueOf(mCurrentSceneID))) {
                        scene.setActive(true);
                    } else {
                        scene.setActive(false);
                    }
                }
                searchSceneSuccess();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                searchSceneFail("搜索情景失败: " + errMsg);
            }
        });
    }

    /**
     * The server supplies each scene's active flag; mCurrentSceneID takes the id of the first
     * active scene and keeps its old value when none is active.
     */
    private void searchScenesFromWan(Equipment equipment, final boolean isShowLoading) {
        RestClientBuilder builder = RestClient.builder();
        if (isShowLoading) {
            builder.loading(getContext());
        }
        builder.url("/api/app/ctrl/GetSceneList")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .exitPageAutoCancel(this)
                .callback(new ResultListCallBack<ControlScene>(ControlScene.class) {
                    @Override
                    public void onSuccess(List<ControlScene> data) {
                        mSceneList.clear();
                        mSceneList.addAll(data);
                        for (ControlScene scene : data) {
                            if (scene.isActive()) {
                                mCurrentSceneID = Integer.parseInt(scene.getId());
                                break;
                            }
                        }
                        searchSceneSuccess();
                    }

                    @Override
                    public void onFail(String msgCode, String msgInfo) {
                        searchSceneFail("搜索情景失败: " + msgInfo);
                    }
                })
                .build().post();
    }

    /**
     * Last step of the refresh chain: redraws the scene strip and closes the loading dialog.
     */
    private void searchSceneSuccess() {
        mSceneAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
    }

    //将得到的分区和设备列表展示到视图中
    private void refreshRoomAndDeviceUI() {
        // The selected tab is read before the tabs are rebuilt so it can be restored. It is kept
        // only if it is above 0 and still within the new room count, otherwise tab 0 is chosen;
        // e.g. tab 2 with now 2 rooms falls back to 0. On the camera page no tab is selected,
        // keeping the cleared state.
        int currentSelectedTab = mScrollTab.getPosition();
        reAppendDevices();
        refreshTopTab();
        refreshViewPager();
        if (mRoomList.size() > 0 && currentPageType == PAGE_TYPE_DEVICE) {
            if (currentSelectedTab > 0 && mRoomList.size() > currentSelectedTab) {
                mScrollTab.setSelectedPosition(currentSelectedTab);
            } else {
                mScrollTab.setSelectedPosition(0);
            }
        }
    }

    //重组成新的设备数组，每一个房间对应一个设备数组
    private void reAppendDevices() {
        // Groups devices by room: a device joins the room whose id, parsed as an integer, equals
        // its roomId. On old machines every device also joins the first room, so room 0 lists all
        // devices. With no rooms the groups stay empty.
        mDeviceListGroupByRoom.clear();
        int roomSize = mRoomList.size();
        if (mRoomList == null || roomSize <= 0) {
            return;
        }

        Equipment currentMachine = ControllingMachineHolder.getInstance().getEquipment();
        for (int i = 0; i < roomSize; i++) {
            ControlRoom room = mRoomList.get(i);
            List<ControlDevice> roomDeviceList = new ArrayList<>();
            if (mDeviceList != null) {
                for (ControlDevice device : mDeviceList) {
                    if (device.getRoomId() == Integer.parseInt(room.getId()) || (i == 0 && MachineUtil.isOldMachine(currentMachine))) {
                        roomDeviceList.add(device);
                    }
                }
            }
            mDeviceListGroupByRoom.add(roomDeviceList);
        }
    }

    //刷新tab数据
    private void refreshTopTab() {
        // Tabs are cleared and re-added in room order, keeping tab indexes aligned with room
        // indexes.
        mScrollTab.clearTab();
        if (mRoomList != null && mRoomList.size() > 0) {
            for (ControlRoom room : mRoomList) {
                mScrollTab.addTab(room.getName());
            }
        }
        mScrollTab.notifyDataSetChange();
    }

    //刷新设备页面数据
    private void refreshViewPager() {
        int roomSize = mRoomList.size();
        int pageFragmentListSize = pageFragmentList.size();

        // A changed room count rebuilds every page fragment; an equal count refreshes the existing
        // fragments in place. For example going from 3 to 3 rooms refreshes three pages even if
        // the rooms differ, while 3 to 4 builds four new pages.
        if (roomSize != pageFragmentListSize) {
            pageFragmentList.clear();
            if (mRoomList != null && mRoomList.size() > 0) {
                int size = mRoomList.size();
                for (int i = 0; i < size; i++) {
                    DeviceControlPageFragment deviceControlPageFragment = DeviceControlPageFragment.newInstance(mRoomList.get(i), mRoomList, mDeviceListGroupByRoom.get(i));
                    pageFragmentList.add(deviceControlPageFragment);
                }
            }
            mViewPager.setFragment(pageFragmentList);
            mViewPager.notifyDataSetChanged();
        } else {
            int size = pageFragmentList.size();
            for (int i = 0; i < size; i++) {
                pageFragmentList.get(i).refreshData(mRoomList.get(i), mRoomList, mDeviceListGroupByRoom.get(i));
            }
            mViewPager.notifyDataSetChanged();
        }
    }

    /**
     * 搜索房间和设备失败
     */
    private void searchSubDevicesFail(String errMsg) {
        // Shows the message, closes loading, and empties rooms, devices and groups, then redraws
        // so tabs and pages disappear.
        if (!isAlive()) {
            return;
        }
        showShort(errMsg);
        LoadingUtil.stopLoadingDialog();

        mRoomList.clear();
        mDeviceList.clear();
        mDeviceListGroupByRoom.clear();
        refreshRoomAndDeviceUI();
    }

    /**
     * Shows the message only when it is non-empty and closes loading; the current data is kept.
     */
    private void searchDataFail(String errMsg) {
        if (!isAlive()) {
            return;
        }
        if (!TextUtils.isEmpty(errMsg)) {
            showShort(errMsg);
        }
        LoadingUtil.stopLoadingDialog();
    }

    //将局域网的房间数组转换成外网的房间数组
    private List<ControlRoom> roomToControlRoom(List<Room> rooms) {
        // Null in gives null out; local room ids are turned into strings to match the server's
        // room model.
        if (rooms == null) {
            return null;
        }
        List<ControlRoom> controlRooms = new ArrayList<>();

        for (Room room : rooms) {
            ControlRoom controlRoom = new ControlRoom();
            controlRoom.setId(String.valueOf(room.getRoomID()));
            controlRoom.setName(room.getRoomName());
            controlRooms.add(controlRoom);
        }
        return controlRooms;
    }

    //将局域网的红外遥控数组转换成外网的设备数组
    private List<ControlDevice> remoteToControlDevice(List<Remote> remotes) {
        // Null in gives null out; each remote becomes a device with its id, room, name, unit code,
        // type and switch state.
        if (remotes == null) {
            return null;
        }

        List<ControlDevice> controlDevices = new ArrayList<>();
        for (Remote remote : remotes) {
            ControlDevice controlDevice = new ControlDevice();
            controlDevice.setId(String.valueOf(remote.getDevID()));
            controlDevice.setRoomId(remote.getRoomID());
            controlDevice.setName(remote.getName());
            controlDevice.setUnitCode(remote.getUnitCode());
            controlDevice.setType(remote.getDevType());
            controlDevice.setSwitchState(remote.getStatus());
            controlDevices.add(controlDevice);
        }

        return controlDevices;
    }

    //将局域网的情景数组转换成外网的情景数组
    private List<ControlScene> sceneToControlScene(List<Scene> sceneList) {
        if (sceneList == null) {
            return null;
        }
        List<ControlScene> controlSceneList = new ArrayList<>();

        for (Scene scene : sceneList) {
            ControlScene controlScene = new ControlScene();
            controlScene.setId(String.valueOf(scene.getSceneID()));
            controlScene.setName(scene.getName());
            controlSceneList.add(controlScene);
        }

        return controlSceneList;
    }

    /**
     * Empties the scene strip before reporting the failure.
     */
    private void searchSceneFail(String errMsg) {
        if (!isAlive()) {
            return;
        }
        mSceneList.clear();
        mSceneAdapter.notifyDataSetChanged();
        searchDataFail(errMsg);
    }

    /**
     * 局域网模式下控制情景
     */
    private void controlSceneByArea(final int position) {
        // The loading dialog is always shown here, and the scene id is sent as an integer parsed
        // from its string id.
        LoadingUtil.showLoadingDialog(getContext());
        ControlScene scene = mSceneList.get(position);

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        AreaNetClient.controlScene(equipment.getAreaIP(), equipment.getDevice_pwd(), Integer.parseInt(scene.getId()), new ControlSceneCallBack() {
            @Override
            public void onSuccess() {
                controlSceneSuccess(position);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                controlSceneFail(SmartHomeAreaUtil.getErrMsg(errCode));
            }
        });
    }

    /**
     * 外网模式下控制情景
     */
    private void controlSceneByWan(final int position) {
        ControlScene scene = mSceneList.get(position);
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();

        // Loading is always shown for a scene tap, unlike searches where isShowLoading decides.
        RestClient.builder().loading(getContext())
                .exitPageAutoCancel(this)
                .url("/api/app/ctrl/StartScene")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("sceneId", scene.getId())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        controlSceneSuccess(position);
                    }

                    @Override
                    public void onFail(String msgCode, String msgInfo) {
                        controlSceneFail(msgInfo);
                    }
                }).build().post();
    }

    /**
     * Marks the tapped scene active and every other scene inactive, then after 2000 ms re-runs the
     * device search, which goes on to the scene search, without a loading dialog.
     */
    private void controlSceneSuccess(int position) {
        if (!isAlive()) {
            return;
        }
        LoadingUtil.stopLoadingDialog();
        showShort("控制成功");
        mCurrentSceneID = Integer.parseInt(mSceneList.get(position).getId());
        for (ControlScene scene : mSceneList) {
            if (scene.getId().equals(String.valueOf(mCurrentSceneID))) {
                scene.setActive(true);
            } else {
                scene.setActive(false);
            }
        }
        mSceneAdapter.notifyDataSetChanged();

        //刷新所有设备
        AppGlobal.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task may run after the fragment is gone, so the search is skipped
                // then.
                if (isAlive()) {
                    checkToSearchSubDevices(false);
                }
            }
        }, 2000);
    }

    private void controlSceneFail(String errMsg) {
        if (!isAlive()) {
            return;
        }
        LoadingUtil.stopLoadingDialog();
        showShort(errMsg);
    }

    /**
     * Entry for a scene tap through ISceneControl; a position at or beyond the list size is
     * ignored.
     */
    @Override
    public void controlScene(int position) {
        if (!checkControllingMachine()) {
            return;
        }
        if (mSceneList == null || mSceneList.size() <= position) {
            return;
        }

        // Order matters: old machines always use the local network and U9 machines always the
        // server before the shared mode is checked; any other machine uses the local network in
        // mode 1 and the server otherwise.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        if (MachineUtil.isOldMachine(equipment)) {//旧机型：局域网
            controlSceneByArea(position);
        } else if (MachineTypeUtil.isU9machine(equipment.getDtid())) {//u9机型，外网
            controlSceneByWan(position);
        } else if (SmartHomeAreaUtil.currentNetMode == 1) {//局域网模式
            controlSceneByArea(position);
        } else {//其余非局域网模式：外网
            controlSceneByWan(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the camera tab is registered with this listener.
        if (v.getId() == R.id.tv_cameraTab) {
            showCameraPage();
        }
    }

    @Override
    public void bindRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.swipeRefreshLayout = refreshLayout;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread. Action 2 re-runs the device and scene search without loading
     * and without re-probing mode or cameras; action 10 runs the whole refresh chain without
     * loading; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData data) {
        if (data.eventAction == 2) {
            checkToSearchSubDevices(false);
        } else if (data.eventAction == 10) {
            refresh(false);
        }
    }

}
