/*
 * Lets the user edit one scene on an area gateway: it loads the gateway's devices and rooms, then
 * the scene's saved linkages, and turns them into a flat list of rows grouped by room and by
 * device kind. Loading is chained through callbacks. searchDeviceAndRoom leads to
 * searchSceneLinkage, and then reAppendData rebuilds the shared mSceneEditBeanList in place and
 * notifies the adapter; only after that may the infrared custom-key search start. saveSceneLinkage
 * later reads each row's operation from those same beans to build and send the linkage list.
 * Deleting and renaming the scene call the gateway directly and post event code 3 on EventBus.
 */
package com.brirolor.smarthome.page.machinemanage.sceneedit;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.sdk.callback.DeleteSceneCallBack;
import com.brirolor.areasdk.sdk.callback.SearchDeviceAndRoomListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredKeyCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.SetSceneLinkageCallBack;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ISceneEdit and hands itself to the adapter, so the adapter can ask whether a
 * custom-key search is still running; it also handles the toolbar and button clicks and
 * swipe-to-refresh.
 */
public class SceneEditFragment extends SwipeBackBaseFragment implements ISceneEdit, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys written by newInstance and read by getBundleData; only the scene key is checked
     * for presence.
     */
    private static final String SCENE_KEY = "scene";
    private static final String DEVICE_KEY = "equipment";

    /**
     * Scene being edited. Its ID selects which linkages are loaded, saved or deleted, and its name
     * is kept in step with the toolbar title after a rename.
     */
    private Scene mScene;
    /**
     * Gateway whose area IP, device number and password go into every AreaNetClient call;
     * getBundleData does not check that it was supplied, so it must be passed to newInstance.
     */
    private Equipment equipment;

    private CustomToolBar toolBal;
    private MSwipeRefreshLayout srl_sceneEdit;
    private RecyclerView rcv_sceneEdit;

    private SceneEditAdapter mAdapter;

    /**
     * 所有设备列表
     */
    private List<Device> mAllDeviceList = new ArrayList<>();
    /**
     * 房间列表
     */
    private List<Room> mRoomList;
    /**
     * 情景模式联动列表
     */
    private List<SceneLinkage> mSceneLinkageList;

    /**
     * Rows shown by the adapter. The adapter holds this same list instance, so reAppendData clears
     * and refills it instead of assigning a new list.
     */
    private List<SceneEditBean> mSceneEditBeanList = new ArrayList<>();

    /**
     * True from the start of a custom-key search until its success or failure handler runs;
     * saveSceneLinkage refuses to save while it is set.
     */
    private boolean isSearchingCustom = false;
    /**
     * Set by a failed custom-key search and cleared only by a later successful one; while it is
     * set, saving is refused with a prompt to refresh.
     */
    private boolean isSearchingCustomFail = false;

    /**
     * 房间设备列表
     */
    private List<Device> openAndCloseDeviceList;
    /**
     * Like the open-and-close list above, these per-kind lists are recreated for each room by
     * appendDeviceItems and read only within that call.
     */
    private List<Device> alarmDeviceList;
    private List<Device> percentDeviceList;
    private List<Device> functionDeviceList;
    private List<Device> unknownDeviceList;

    public static SceneEditFragment newInstance(Equipment equipment, Scene scene) {
        Bundle args = new Bundle();
        args.putSerializable(DEVICE_KEY, equipment);
        args.putSerializable(SCENE_KEY, scene);
        SceneEditFragment fragment = new SceneEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_scene_edit;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View contentView) {
        // Arguments are read first because initViews needs the scene name and ID. refresh runs
        // last because its callbacks fill the adapter that initViews creates.
        getBundleData(getArguments());
        initViews();
        initListeners();
        refresh(true);
    }

    /**
     * Throws when the scene argument is missing, so the fragment must be built through
     * newInstance.
     */
    private void getBundleData(Bundle args) {
        if (args == null || !args.containsKey(SCENE_KEY)) {
            throw new RuntimeException("must transmit scene, please use newInstance(Scene scene)");
        }
        mScene = (Scene) args.getSerializable(SCENE_KEY);
        equipment = (Equipment) args.getSerializable(DEVICE_KEY);
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        toolBal.setTitle(mScene.getName());
        // Scenes with IDs 1 to 4 inclusive have the driving view and the delete button hidden, so
        // they cannot be deleted from this page.
        if (mScene.getSceneID() >= 1 && mScene.getSceneID() <= 4) {
            findView(R.id.driving).setVisibility(View.GONE);
            findView(R.id.btn_deleteScene).setVisibility(View.GONE);
        }
        srl_sceneEdit = (MSwipeRefreshLayout) findView(R.id.srl_sceneEdit);
        rcv_sceneEdit = (RecyclerView) findView(R.id.rcv_sceneEdit);

        initAdapter();
    }

    private void initAdapter() {
        rcv_sceneEdit.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SceneEditAdapter(mActivity, this, mSceneEditBeanList);

        rcv_sceneEdit.setAdapter(mAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getTitleIcon().setOnClickListener(this);
        findView(R.id.btn_deleteScene).setOnClickListener(this);
        findView(R.id.btn_saveScene).setOnClickListener(this);
        srl_sceneEdit.setOnRefreshListener(this);
    }

    /**
     * Appends to filterList each device of deviceList that is not type 20 or 34, is not type 5 on
     * an RF-controlled gateway, and is not an alarm device that can't be controlled, though type
     * 104 always passes that last test. A null deviceList adds nothing. Example: on an
     * RF-controlled gateway, devices of types 5, 20 and 104 leave only the type 104 device.
     */
    private void filterDevices(List<Device> filterList, List<Device> deviceList) {
        if (deviceList != null) {
            // The caller receives results only through the non-null list it passes in, as refresh
            // does with mAllDeviceList.
            if (filterList == null) filterList = new ArrayList<>();
            for (Device device : deviceList) {
                int devType = device.getDevType();
                if (devType != 20 &&
                        devType != 34 &&
                        !(MachineTypeUtil.isGatewayControledByRF(equipment.getDtid()) && devType == 5) &&
                        (!DeviceTypeUtil.isCannotControlAlarmDevice(devType) || devType == 104)) filterList.add(device);
            }
        }
    }

    /**
     * 刷新数据
     */
    private void refresh(boolean isShowLoading) {
        // The first load shows the loading dialog. A swipe refresh passes false because the swipe
        // indicator already shows progress.
        if (isShowLoading)
            LoadingUtil.showLoadingDialog(getContext());
        AreaNetClient.searchDeviceAndRoom(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), new SearchDeviceAndRoomListCallBack() {
            @Override
            public void onSuccess(final List<Device> deviceList, List<Room> roomList) {
                // Results can arrive after the fragment has gone; the isAlive check stops this
                // callback from touching views or state.
                if (!isAlive()) return;
                // Cleared before filtering so that a refresh replaces the device list instead of
                // adding to it.
                mAllDeviceList.clear();
                filterDevices(mAllDeviceList, deviceList);

                mRoomList = roomList;
                // Old linkages are dropped before the new query, so a failed query doesn't leave
                // stale statuses for the next rebuild.
                if (mSceneLinkageList != null) mSceneLinkageList.clear();
                // With no rooms there is nothing to group. The row list is rebuilt empty and the
                // linkage query is skipped.
                if (roomList == null || roomList.size() == 0) {
                    showShort("无房间");
                    searchFinish();
                } else {
                    AreaNetClient.searchSceneLinkage(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                            mScene.getSceneID(), new SearchSceneLinkageCallBack() {
                                @Override
                                public void onSuccess(List<SceneLinkage> sceneLinkage) {
                                    if (!isAlive()) return;
                                    mSceneLinkageList = sceneLinkage;
                                    // Rows are built at once from the fresh linkages; the
                                    // custom-key search that follows only updates the adapter
                                    // later.
                                    searchFinish();
                                    // Scans the unfiltered device list. Only the first type 5
                                    // device starts one custom-key search. On an RF-controlled
                                    // gateway the loop stops at once, which matches filterDevices
                                    // dropping type 5 there.
                                    for (Device device : deviceList) {
                                        if (MachineTypeUtil.isGatewayControledByRF(equipment.getDtid())) {
                                            break;
                                        }
                                        if (device.getDevType() == 5) {
                                            searchLearnedInfraredCustomKey(false, new SearchCustomKeyCallBack() {
                                                @Override
                                                public void onSuccess(List<InfraredKey> custom1Keys, List<InfraredKey> custom2Keys) {
                                                    if (mAdapter != null)
                                                        mAdapter.showInfraredCustomKey(custom1Keys, custom2Keys);
                                                }

                                                // Nothing more is needed here, because
                                                // searchCustomKeysFail has already set
                                                // isSearchingCustomFail, which blocks saving.
                                                @Override
                                                public void onFail(int errorCode, String message) {

                                                }
                                            });
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String message) {
                                    if (!isAlive()) return;
                                    searchFail(errorCode, message);
                                }
                            });
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (!isAlive()) return;
                searchFail(errorCode, message);
            }
        });
    }

    /**
     * 搜索已学习的自定义按键
     */
    private void searchLearnedInfraredCustomKey(final boolean isShowLoading, final SearchCustomKeyCallBack searchCustomKeyCallBack) {
        if (isShowLoading)
            LoadingUtil.showLoadingDialog(getContext());
        isSearchingCustom = true;
        // Remote IDs 5 and 6 are queried one after the other. The second query starts only after
        // the first succeeds, and a failure of either goes to searchCustomKeysFail, so the caller
        // gets exactly one onSuccess or onFail.
        AreaNetClient.searchInfraredKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                5, new SearchInfraredKeyCallBack() {
                    @Override
                    public void onSuccess(final List<InfraredKey> custom1Keys) {
                        AreaNetClient.searchInfraredKeyByRemoteID(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                                6, new SearchInfraredKeyCallBack() {
                                    @Override
                                    public void onSuccess(List<InfraredKey> custom2Keys) {
                                        searchCustomKeysSuccess(isShowLoading, custom1Keys, custom2Keys, searchCustomKeyCallBack);
                                    }

                                    @Override
                                    public void onFail(int errorCode, String message) {
                                        searchCustomKeysFail(errorCode, message, isShowLoading, searchCustomKeyCallBack);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        searchCustomKeysFail(errorCode, message, isShowLoading, searchCustomKeyCallBack);
                    }
                });
    }

    /**
     * The flags change after the callback runs, so isSearchingCustom still reads true inside the
     * callback.
     */
    private void searchCustomKeysFail(int errorCode, String message, boolean isShowLoading, SearchCustomKeyCallBack searchCustomKeyCallBack) {
        if (isShowLoading) LoadingUtil.stopLoadingDialog();
        searchCustomKeyCallBack.onFail(errorCode, message);
        isSearchingCustom = false;
        isSearchingCustomFail = true;
    }

    /**
     * Same order as the failure path; success also clears an earlier failure so that saving is
     * allowed again.
     */
    private void searchCustomKeysSuccess(boolean isShowLoading, List<InfraredKey> custom1Keys, List<InfraredKey> custom2Keys, SearchCustomKeyCallBack searchCustomKeyCallBack) {
        if (isShowLoading) LoadingUtil.stopLoadingDialog();
        searchCustomKeyCallBack.onSuccess(custom1Keys, custom2Keys);
        isSearchingCustom = false;
        isSearchingCustomFail = false;
    }

    /**
     * Ends both progress indicators and shows the mapped error message; the rows on screen are
     * left as they were.
     */
    private void searchFail(int errorCode, String msg) {
        LoadingUtil.stopLoadingDialog();
        srl_sceneEdit.setRefreshing(false);
        showShort(SmartHomeAreaUtil.getErrMsg(errorCode));
    }

    /**
     * 刷新完成
     */
    private void searchFinish() {
        // Stops both progress indicators, then rebuilds the rows from mRoomList, mAllDeviceList
        // and mSceneLinkageList.
        LoadingUtil.stopLoadingDialog();
        srl_sceneEdit.setRefreshing(false);
        reAppendData();
    }

    /**
     * For each room, in mRoomList order, appends a title row, that room's device rows and a type 4
     * row. Example: a room with one open-and-close device gives rows 100, 101, 104, 4; a room
     * without devices gives 100, 4.
     */
    private void reAppendData() {
        mSceneEditBeanList.clear();
        if (mRoomList != null) {
            int roomSize = mRoomList.size();
            for (int i = 0; i < roomSize; i++) {
                Room room = mRoomList.get(i);
                appendRoomItem(room);
                appendDeviceItems(room.getRoomID());
                appendDrivingItem();
            }
        }
        // A full refresh is needed because the whole list was rebuilt in place.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 房间标题项
     */
    private void appendRoomItem(Room room) {
        SceneEditBean sceneEditBean = new SceneEditBean();
        // Type 100 is the room title row. It carries only the name and no device, so saving skips
        // it.
        sceneEditBean.setItemType(100);
        sceneEditBean.setItemName(room.getRoomName());
        mSceneEditBeanList.add(sceneEditBean);
    }

    /**
     * 按设备类型分组添加该房间的设备项，并带上已保存的联动状态
     */
    private void appendDeviceItems(int roomID) {
        // Recreated for each room so that devices from earlier rooms don't carry over.
        openAndCloseDeviceList = new ArrayList<>();
        alarmDeviceList = new ArrayList<>();
        percentDeviceList = new ArrayList<>();
        functionDeviceList = new ArrayList<>();
        unknownDeviceList = new ArrayList<>();

        for (Device device : mAllDeviceList) {
            if (device.getRoomID() == roomID) {
                int devType = device.getDevType();
                // Types 104 and 49 are put in the open-and-close group whatever DeviceTypeUtil
                // says. The tests run in this order, so a device that matches several of them
                // lands in the first matching group.
                if (DeviceTypeUtil.isOpenAndCloseDevice(devType) ||
                        devType == 20 ||
                        devType == 34 || device.getDevType() == 104
                        || devType == 49) {
                    openAndCloseDeviceList.add(device);
                } else if (DeviceTypeUtil.isAlarmDevice(devType)) {
                    alarmDeviceList.add(device);
                } else if (DeviceTypeUtil.isPercentDevice(devType)) {
                    percentDeviceList.add(device);
                } else if (DeviceTypeUtil.isFunctionDevice(devType)) {
                    functionDeviceList.add(device);
                } else {
                    unknownDeviceList.add(device);
                }
            }
        }
        // Each non-empty group gets a header row (101, 102 or 103) followed by one row per device.
        if (openAndCloseDeviceList.size() > 0) {
            SceneEditBean header = new SceneEditBean();
            header.setItemType(101);
            mSceneEditBeanList.add(header);
            for (Device device : openAndCloseDeviceList) {
                SceneEditBean deviceItem = new SceneEditBean();
                deviceItem.setItemType(104);
                deviceItem.setDevice(device);
                // -1 means no saved operation. The inner loop does not stop at a match, so when
                // several linkages share a device ID the last one's status wins: linkages (ID 7,
                // status 1) then (ID 7, status 0) give operation 0.
                deviceItem.setOperation(-1);
                // mSceneLinkageList is set by the linkage query, which precedes every rebuild in
                // which rooms exist.
                for (SceneLinkage sceneLinkage : mSceneLinkageList) {
                    if (sceneLinkage.getDeviceID() == device.getDevID()) {
                        deviceItem.setOperation(sceneLinkage.getStatus());
                    }
                }
                mSceneEditBeanList.add(deviceItem);
            }
        }
        if (alarmDeviceList.size() > 0) {
            SceneEditBean header = new SceneEditBean();
            header.setItemType(102);
            mSceneEditBeanList.add(header);
            for (Device device : alarmDeviceList) {
                SceneEditBean deviceItem = new SceneEditBean();
                // Alarm devices use the same row type 104 as open-and-close devices and differ
                // only in their header.
                deviceItem.setItemType(104);
                deviceItem.setDevice(device);
                deviceItem.setOperation(-1);
                for (SceneLinkage sceneLinkage : mSceneLinkageList) {
                    if (sceneLinkage.getDeviceID() == device.getDevID()) {
                        deviceItem.setOperation(sceneLinkage.getStatus());
                    }
                }
                mSceneEditBeanList.add(deviceItem);
            }
        }

        // Percent, function and unknown devices share the single header 103 but keep their own row
        // types: 105, 106 and 108.
        if (percentDeviceList.size() > 0 || functionDeviceList.size() > 0 || unknownDeviceList.size() > 0) {
            SceneEditBean header = new SceneEditBean();
            header.setItemType(103);
            mSceneEditBeanList.add(header);
            for (Device device : percentDeviceList) {
                SceneEditBean deviceItem = new SceneEditBean();
                deviceItem.setItemType(105);
                deviceItem.setDevice(device);
                deviceItem.setOperation(-1);
                for (SceneLinkage sceneLinkage : mSceneLinkageList) {
                    if (sceneLinkage.getDeviceID() == device.getDevID()) {
                        deviceItem.setOperation(sceneLinkage.getStatus());
                    }
                }
                mSceneEditBeanList.add(deviceItem);
            }
            for (Device device : functionDeviceList) {
                SceneEditBean deviceItem = new SceneEditBean();
                deviceItem.setItemType(106);
                deviceItem.setDevice(device);
                deviceItem.setOperation(-1);
                for (SceneLinkage sceneLinkage : mSceneLinkageList) {
                    if (sceneLinkage.getDeviceID() == device.getDevID()) {
                        deviceItem.setOperation(sceneLinkage.getStatus());
                    }
                }
                mSceneEditBeanList.add(deviceItem);
            }
            // Unknown devices get no saved status and stay at -1, so saveSceneLinkage sends them
            // only if their operation has been changed.
            for (Device device : unknownDeviceList) {
                SceneEditBean deviceItem = new SceneEditBean();
                deviceItem.setItemType(108);
                deviceItem.setDevice(device);
                deviceItem.setOperation(-1);
                mSceneEditBeanList.add(deviceItem);
            }
        }
    }

    /**
     * Type 4 rows carry no device, so saveSceneLinkage ignores them.
     */
    private void appendDrivingItem() {
        SceneEditBean sceneEditBean = new SceneEditBean();
        sceneEditBean.setItemType(4);
        mSceneEditBeanList.add(sceneEditBean);
    }

    private void deleteScene() {
        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.deleteScene(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                mScene.getSceneID(), new DeleteSceneCallBack() {
                    @Override
                    public void onSuccess() {
                        LoadingUtil.stopLoadingDialog();
                        showShort("删除成功");
                        // Posts event code 3, the same code posted after a rename, then leaves the
                        // page because the scene no longer exists.
                        EventBus.getDefault().post(new EventData<>(3, null));
                        pop();
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        LoadingUtil.stopLoadingDialog();
                        showShort(SmartHomeAreaUtil.getErrMsg(errorCode));
                    }
                });
    }

    private void saveSceneLinkage() {
        // Three checks in order stop the save with a message: a custom-key search still running, a
        // failed search, or an empty device list.
        if (isSearchingCustom) {
            showShort("正在查找自定义按键，请稍后");
            return;
        }
        if (isSearchingCustomFail) {
            showShort("查找自定义按键失败，请刷新");
            return;
        }
        if (mAllDeviceList == null || mAllDeviceList.size() == 0) {
            showShort("无设备");
            return;
        }
        List<SceneLinkage> sceneLinkageList = new ArrayList<>();
        // Rows without a device (room titles, headers, type 4 rows) are skipped. Device rows are
        // split into two lists that are sent one after the other, and each list keeps the order in
        // which the rows were shown.
        List<SceneEditBean> sceneEditBeanList = new ArrayList<>();
        List<SceneEditBean> sceneEditSpecialBeanList = new ArrayList<>();
        // 类型 27、102 的设备排在最后提交
        for (SceneEditBean sceneEditBean : mSceneEditBeanList) {
            Device device = sceneEditBean.getDevice();
            if (device != null) {
                if (device.getDevType() == 27 || device.getDevType() == 102) {
                    sceneEditSpecialBeanList.add(sceneEditBean);
                } else {
                    sceneEditBeanList.add(sceneEditBean);
                }
            }
        }

        for (SceneEditBean sceneEditBean : sceneEditBeanList) {
            Device device = sceneEditBean.getDevice();
            if (device != null) {
                // Rows still at -1 are not sent. Example: rows light (1), type 27 device (0), fan
                // (-1) produce linkages for the light and then the type 27 device.
                if (sceneEditBean.getOperation() == -1) continue;
                SceneLinkage sceneLinkage = new SceneLinkage();
                sceneLinkage.setDeviceID(device.getDevID());
                // The device ID is sent as both the device ID and the remote ID.
                sceneLinkage.setRemoteID(device.getDevID());
                sceneLinkage.setStatus(sceneEditBean.getOperation());
                sceneLinkage.setSceneID(mScene.getSceneID());
                sceneLinkageList.add(sceneLinkage);
            }
        }
        for (SceneEditBean sceneEditBean : sceneEditSpecialBeanList) {
            Device device = sceneEditBean.getDevice();
            if (device != null) {
                if (sceneEditBean.getOperation() == -1) continue;
                SceneLinkage sceneLinkage = new SceneLinkage();
                sceneLinkage.setDeviceID(device.getDevID());
                sceneLinkage.setRemoteID(device.getDevID());
                sceneLinkage.setStatus(sceneEditBean.getOperation());
                sceneLinkage.setSceneID(mScene.getSceneID());
                sceneLinkageList.add(sceneLinkage);
            }
        }
        LogUtil.d(TAG, "saveSceneLinkage: " + sceneLinkageList);
        LoadingUtil.showLoadingDialog(getContext(), false);
        // Unlike the other gateway calls, this one is given only the area IP and password with the
        // scene ID. The rows are not reloaded after success.
        AreaNetClient.setSceneLinkage(equipment.getAreaIP(), equipment.getDevice_pwd(), mScene.getSceneID(), sceneLinkageList, new SetSceneLinkageCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                showShort("保存成功");
            }

            @Override
            public void onFail(int errorCode, String message) {
                LoadingUtil.stopLoadingDialog();
                showShort(SmartHomeAreaUtil.getErrMsg(errorCode));
            }
        });
    }

    private void editSceneName() {
        // On success the dialog returns the new name. It is stored in mScene, shown as the title,
        // and announced with event code 3.
        new EditSceneNameDialog(getContext(), equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), mScene, new EditSceneNameDialog.EditSceneCallBack() {
            @Override
            public void onChangeSuccess(String afterName) {
                mScene.setName(afterName);
                toolBal.setTitle(afterName);
                EventBus.getDefault().post(new EventData<>(3, null));
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Toolbar views are matched by the IDs they carry at runtime, and the two buttons by their
        // resource IDs.
        final int vid = v.getId();
        if (vid == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (vid == R.id.btn_deleteScene) {
            // Deletion runs only after the user confirms; cancelling does nothing.
            showTipDialog("确定删除该情景吗?", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    deleteScene();
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (vid == R.id.btn_saveScene) {
            saveSceneLinkage();
        } else if (vid == toolBal.getTitleIcon().getId()) {
            editSceneName();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads devices, rooms and linkages without the loading dialog.
        refresh(false);
    }

    @Override
    public boolean isSearchingCustom() {
        return isSearchingCustom;
    }
}
