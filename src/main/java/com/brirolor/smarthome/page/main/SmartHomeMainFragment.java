/*
 * Runs the smart-home main screen. It loads the account's gateways and the default room's cat-eye
 * devices, merges them into one machine list, reselects the machine chosen last time and hosts a
 * matching detail fragment under the title bar. Loading runs as a chain of callbacks:
 * searchGateway, then searchCatEye, then searchMachineSuccess, and either request failing goes to
 * searchMachineErr, which falls back to cached lists. selectedMachine is the only method that
 * assigns currentSelectMachine, and it also swaps the detail fragment. Clicks, event-bus messages
 * and detail pages open further pages through startFragment, whose target stack depends on
 * pageMode.
 */
package com.brirolor.smarthome.page.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dratelor.demo.DRATELORCameraActivity;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.ui.popupspinner.CustomPopupWindow;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.p2pcamera.page.cameraview.PuShunDaCameraActivity;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.BaseGatewayDetailFragment;
import com.brirolor.smarthome.base.CheckMachineFragment;
import com.brirolor.smarthome.bean.CatEyeHistoryRecord;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.Machine;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.page.alarminfo.AlarmInfoListActivity;
import com.brirolor.smarthome.page.cateye.cateyesetting.CatEyeSettingFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.AirControlFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.CenterAirControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.DaJinCenterAirControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.HeSFloorControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.RLCenterAirControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.ZhongXingAirControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.ZhongXingFloorControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.air.ZhongXingWindControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.airmonitor.AirMonitorDetailFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.airmonitor.AirMonitorDetailFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.alarm.AlarmDeviceDetailFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.alarm.AlarmDeviceDetailFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.bgmusic.BgMusicControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.bgmusic.BgMusicControlFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket.CalculatedSocketFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.calculatedsocket.CalculatedSocketFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.DoorLockDetailFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.fresh.AiFreshControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.fresh.AirSwitch3ControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.fresh.BLFreshControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.fresh.FreshControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.fresh.FreshControlFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.infrared.InfraredAirControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.infrared.InfraredBgMusicControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.infrared.InfraredCustomControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.infrared.InfraredTopBoxControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.infrared.InfraredTvControlFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.light.LightDetailFragmentV2;
import com.brirolor.smarthome.page.devicecontrol.controldetail.position.ControlPositionDetailFragment;
import com.brirolor.smarthome.page.devicecontrol.controldetail.powerswitch.ControlPowerDetailFragment;
import com.brirolor.smarthome.page.devicecontrol.doorlock.DoorLockDetailFragment;
import com.brirolor.smarthome.page.historyrecord.recorddetail.CatEyeRecordDetailFragment;
import com.brirolor.smarthome.page.machinedetail.CatEyeMachineDetailFragment;
import com.brirolor.smarthome.page.machinedetail.NormalMachineDetailFragment;
import com.brirolor.smarthome.page.machinedetail.V2MachineDetailFragment;
import com.brirolor.smarthome.page.machinemanage.deviceadd.AddDeviceFragment;
import com.brirolor.smarthome.page.machinemanage.machinelist.MachineManagerFragment;
import com.brirolor.smarthome.ui.VpSwipeRefreshLayout;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.MachineCacheV1Util;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *
 * 智慧家居主页
 * 包括设备管理，下边为选择界面，拉取数据选择显示设备界面
 * 选择设备管理时跳转到          {@link com.brirolor.smarthome.page.machinemanage.machinelist.MachineManagerFragment}
 *
 * </pre>
 */
public class SmartHomeMainFragment extends CheckMachineFragment implements ISmartHomeMain, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 当前选中的设备
     */
    private Machine currentSelectMachine;

    /**
     * 当前已绑定主机列表
     */
    private List<Equipment> mGatewayList;

    /**
     * 当前已绑定猫眼列表
     */
    private List<CatEyeMachine> mCatEyeList;

    /**
     * 当前已绑定列表
     */
    private List<Machine> mMachineList;


    /**
     * Detail page currently shown in vgMachineDetailContent. It is reused when the selected
     * machine needs the same fragment class and replaced with startWithPop when the class differs.
     * It is null until the first machine is shown and again after clearMachineDetailFragment.
     */
    private BaseGatewayDetailFragment mMachineDetailFragment;

    /**
     * Pull-to-refresh container. It is also passed to each detail fragment through
     * bindRefreshLayout, so those fragments share this one refresh spinner.
     */
    private VpSwipeRefreshLayout swipeRefreshLayout;

    /**
     * 标题栏
     */
    private SmartHomeTitleBar toolBar;

    /**
     * 下拉菜单选择列表view
     */
    private CustomPopupWindow popupListView;


    /**
     * Assigned nowhere in the shown code.
     */
    private RelativeLayout rl_add;
    /**
     * Shown only when no gateway and no cat-eye is found, so the user can open AddDeviceFragment.
     * It is hidden again once any machine loads.
     */
    private ImageButton imgBtn_add;

    /**
     * 页面启动方式，为0时启动Fragment使用父栈
     * 为1时隐藏左上角返回按钮，启动Fragment需要使用父栈的父栈
     */
    private int pageMode;

    /**
     * Stores the mode under "pageMode". getBundleData reads it back, so the field keeps its
     * default 0 when a fragment is created without this factory.
     */
    public static SmartHomeMainFragment newInstance(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageMode", mode);
        SmartHomeMainFragment fragment = new SmartHomeMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * toolBar is assigned in initViews, so this must not be called before onBindView has run.
     */
    @Override
    protected Toolbar setToolBar() {
        return toolBar.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_smarthome_main;
    }

    /**
     * Order matters here. pageMode has to be read before initViews decides whether to hide the
     * left button, and the views must exist before listeners are attached to them.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    /**
     * The first load shows the loading dialog. Later loads from pull-to-refresh or event action 1
     * skip it.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        refresh(true);
    }

    /**
     * The key is checked before getInt so that a Bundle without "pageMode" leaves the current
     * value in place instead of resetting it to 0.
     */
    private void getBundleData(Bundle arguments) {
        if (arguments != null) {
            if (arguments.get("pageMode") != null) {
                pageMode = arguments.getInt("pageMode");
            }
        }
    }

    /**
     * The right button stays hidden until searchMachineSuccess finds at least one machine, because
     * its action needs a selected machine.
     */
    private void initViews() {
        swipeRefreshLayout = (VpSwipeRefreshLayout) findView(R.id.srl_deviceManage);
        toolBar = (SmartHomeTitleBar) findView(R.id.toolBar);
        toolBar.getRightBtn().setVisibility(View.GONE);
        if (pageMode == SmartHomeFragment.PAGE_MODE_SUB_PAGE) {
            toolBar.getLeftBtn().setVisibility(View.GONE);
        }
        imgBtn_add = (ImageButton) findView(R.id.imgBtn_add);
        imgBtn_add.setOnClickListener(this);
    }

    /**
     * The right button gets its listener here even while hidden. onClick still guards against
     * currentSelectMachine being null.
     */
    private void initListeners() {
        toolBar.getLeftBtn().setOnClickListener(this);
        toolBar.getRightBtn().setOnClickListener(this);
        toolBar.getTitle().setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * In PAGE_MODE_NEW_PAGE, pages are pushed on the parent delegate's stack. In any other mode
     * they go one level higher, on the parent's parent.
     */
    private void startFragment(ISupportFragment fragment, int launchMode) {
        if (pageMode == SmartHomeFragment.PAGE_MODE_NEW_PAGE) {
            getParentDelegate().start(fragment, launchMode);
        } else {
            getParentDelegate().getParentDelegate().start(fragment, launchMode);
        }
    }

    /**
     * Shortcut that opens a page with the STANDARD launch mode.
     */
    private void startFragment(ISupportFragment fragment) {
        startFragment(fragment, ISupportFragment.STANDARD);
    }

    /**
     * 加载设备列表
     */
    private void refresh(boolean shouldLoading) {
        // Pull-to-refresh and most events pass false, because the swipe spinner already shows
        // progress. The dialog is closed in searchMachineSuccess or searchMachineErr.
        if (shouldLoading) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        // Starts the request chain. Both the list and the detail page are updated later, from the
        // callbacks.
        searchGateway();
    }

    /**
     * 获取主机数据
     */
    private void searchGateway() {
        // The request is tied to this page through exitPageAutoCancel, so leaving the page cancels
        // it and its callbacks do not touch views that are gone.
        RestClient.builder()
                .url("/api/app/smarthome/getHostDeviceList")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .callback(new ResultListCallBack<Equipment>(Equipment.class) {
                    @Override
                    public void onSuccess(List<Equipment> data) {
                        // A null response is replaced with an empty list, so the locally added
                        // machines below can still be appended.
                        List<Equipment> gatewayList2Compare = data;
                        if (gatewayList2Compare == null) {
                            gatewayList2Compare = new ArrayList<>();
                        }
                        // Machines kept in the local cache are appended after the server list.
                        // Example: the server returns [A, B] and the cache holds [C], so [A, B, C]
                        // moves on to the cat-eye step.
                        List<Equipment> cacheList = MachineCacheV1Util.getAddedMachine();

                        if (cacheList != null) {
                            gatewayList2Compare.addAll(cacheList);
                        }
                        LogUtil.d(TAG, "searchGateway onSuccess: " + gatewayList2Compare);
                        // The cat-eye step always runs after the gateway step, because it needs
                        // the merged gateway list to hand on to searchMachineSuccess.
                        searchCatEye(gatewayList2Compare);
                    }

                    @Override
                    public void onFail(String code, String errMsg) {
                        // A failure here skips the cat-eye request completely and goes straight to
                        // the cached fallback.
                        searchMachineErr(errMsg);
                    }
                }).build()
                .post();
    }

    /**
     * 获取可视对讲猫眼数据
     */
    private void searchCatEye(List<Equipment> gatewayList2Compare) {
        // The house comes from a different SessionCache than the one that supplies the account in
        // searchGateway. Without a house there is no default room ID to query.
        boolean hasHouse = com.brirolor.mobileapi.utils.SessionCache.get().getHouse() != null;
        if (!hasHouse) {
            // With no house, the gateway list is shown with an empty cat-eye list, and no request
            // is made.
            searchMachineSuccess(gatewayList2Compare, new ArrayList<>());
        } else {
            // Asks only for page 1 with a page size of 1000, so this screen lists at most the
            // first 1000 cat-eyes of the default room.
            RestClient.builder()
                    .exitPageAutoCancel(this)
                    .url("/api/app/cateye/findCatEyeListByRoomId")
                    .exitPageAutoCancel(this)
                    .param("roomId", com.brirolor.mobileapi.utils.SessionCache.get().getHouse().getDefaultRoomId())
                    .param("pageNo", "1")
                    .param("pageSize", "1000")
                    .callback(new ResultListCallBack<CatEyeMachine>(CatEyeMachine.class) {
                        @Override
                        public void onSuccess(List<CatEyeMachine> data) {
                            LogUtil.d(TAG, "searchCatEye onSuccess: " + data);

                            // The gateway list captured from searchGateway is sent on together
                            // with the server's cat-eye list.
                            searchMachineSuccess(gatewayList2Compare, data);
                        }

                        @Override
                        public void onFail(String code, String errMsg) {
                            // A cat-eye failure drops the gateway list that was just fetched, and
                            // searchMachineErr rebuilds both lists from the caches.
                            searchMachineErr(errMsg);
                        }
                    }).build().get();
        }
    }


    /**
     * 没有获取到主机数据加载缓存主机数据
     */
    private void searchMachineErr(String errMsg) {
        // Fallback sources: the gateway list stored by the last searchMachineSuccess, and the
        // cat-eye list in the session cache.
        List<Equipment> cacheGateways = MachineCacheV1Util.getCacheGatewayList();
        List<CatEyeMachine> cacheCatEyes = com.brirolor.mobileapi.utils.SessionCache.get().getCatEyes();


        // Either cache being non-empty is enough to show cached data. Example: no cached gateways
        // but two cached cat-eyes still goes to searchMachineSuccess, and the error message is not
        // shown.
        if ((cacheGateways != null && cacheGateways.size() > 0) || (cacheCatEyes != null && cacheCatEyes.size() > 0)) {
            searchMachineSuccess(cacheGateways, cacheCatEyes);
        } else {
            // With nothing cached, the dialog and the spinner must still be stopped here, because
            // searchMachineSuccess is not reached.
            LoadingUtil.stopLoadingDialog();
            swipeRefreshLayout.setRefreshing(false);
            showShort(errMsg);
        }
    }

    /**
     * Final step of every load. It stores the lists, switches between the "has machines" and "no
     * gateway" layouts, rebuilds mMachineList and reselects a machine. It runs for server data and
     * for cached data alike.
     */
    private void searchMachineSuccess(List<Equipment> gatewayList2Compare, List<CatEyeMachine> catEyes) {

        // The cat-eye list is written back to the session cache before it is used.
        // searchMachineErr later reads that cache as its fallback.
        com.brirolor.mobileapi.utils.SessionCache.get().setCatEyeList(catEyes);

        LoadingUtil.stopLoadingDialog();
        swipeRefreshLayout.setRefreshing(false);
        // The cache fallback can pass a null gateway list. An empty list is used instead, so that
        // the caching and the isListNotNull checks below get a list.
        if (gatewayList2Compare == null) {
            gatewayList2Compare = new ArrayList<>();
        }
        // The detail area and the right button show when at least one gateway or at least one
        // cat-eye exists. Otherwise the title reads "无主机" and only the add button shows.
        if (Utils.isListNotNull(gatewayList2Compare) || Utils.isListNotNull(catEyes)) {

            toolBar.getRightBtn().setVisibility(View.VISIBLE);
            imgBtn_add.setVisibility(View.GONE);
            findView(R.id.vgMachineDetailContent).setVisibility(View.VISIBLE);
        } else {
            // With no machines, a toast also shows "无主机", next to the title text.
            showShort("无主机");
            toolBar.setTitle("无主机");
            toolBar.showGatewayTitle(pageMode != SmartHomeFragment.PAGE_MODE_SUB_PAGE);
            toolBar.getRightBtn().setVisibility(View.GONE);
            imgBtn_add.setVisibility(View.VISIBLE);
            findView(R.id.vgMachineDetailContent).setVisibility(View.GONE);
        }

        // Stores the merged gateway list, including entries added from MachineCacheV1Util in
        // searchGateway.
        MachineCacheV1Util.cacheGateways(gatewayList2Compare);

        swipeRefreshLayout.setRefreshing(false);
        this.mGatewayList = gatewayList2Compare;
        this.mCatEyeList = catEyes;

        // The list is rebuilt from scratch on every load: gateways first, then cat-eyes. Popup
        // positions follow this order.
        mMachineList = new ArrayList<>();

        // -1 means that no machine could be chosen. selectedMachine treats -1 by clearing the
        // selection and the detail page.
        int initPosition = -1;

        if (Utils.isListNotNull(mGatewayList)) {
            List<Machine> listNew = MachineUtil.gatewayListToMachine(mGatewayList);
            mMachineList.addAll(listNew);
        }

        if (Utils.isListNotNull(mCatEyeList)) {
            List<Machine> catEyeNew = MachineUtil.catEyeListToMachine(mCatEyeList);
            mMachineList.addAll(catEyeNew);
        }


        // Only real machines are in the list at this point. The "设备管理" entry is added after
        // selection, so initPosition can never point at it.
        if (Utils.isListNotNull(mMachineList)) {
            String lastSelectMachineNum;
            // The machine selected in memory wins over the persisted number. The persisted number
            // is used only when no machine has been selected yet, such as on the first load.
            if (currentSelectMachine == null) {
                lastSelectMachineNum = MachineCacheV1Util.getLastSelectMachineNum();
            } else {
                lastSelectMachineNum = currentSelectMachine.getNumber();
            }

            // The labelled block lets the loop stop at the first machine whose number matches.
            // With duplicate numbers, the earliest one is chosen.
            tag:
            {
                if (!TextUtils.isEmpty(lastSelectMachineNum)) {
                    int size = mMachineList.size();
                    for (int i = 0; i < size; i++) {
                        Machine machine = mMachineList.get(i);
                        // Example: with the list [gateway A, gateway B, cat-eye C] and the last
                        // number equal to C's number, initPosition becomes 2. An empty number
                        // skips the search, which leaves -1 and then falls back to 0.
                        if (machine.getNumber().equals(lastSelectMachineNum)) {
                            initPosition = i;
                            break tag;
                        }
                    }
                }
            }

            // 找不到上次选中的设备时默认选中第一个
            if (initPosition == -1) {
                initPosition = 0;
            }
        }

        // This must run before the "设备管理" entry is appended below. selectedMachine indexes
        // mMachineList, and a position at that entry would open machine management instead of
        // showing a machine.
        selectedMachine(initPosition);

        // Pseudo-entry with machine type -1, shown as the last popup row. selectedMachine
        // recognises it by this type and opens MachineManagerFragment. Because this entry is added
        // on every load, mMachineList is never empty afterwards, so a title click can always open
        // the popup.
        Machine machine = new Machine();
        machine.setMachineType(-1);
        machine.setName("设备管理");
        mMachineList.add(machine);
    }

    /**
     * Called from searchMachineSuccess and from PopupAdapter. It first closes the popup. The
     * management entry opens its page and returns without changing anything. Any other valid
     * position becomes the current machine, its number is persisted, and its detail page is
     * loaded.
     */
    @Override
    public void selectedMachine(int pos) {
        //关闭popupWindow
        if (popupListView != null && popupListView.isShowing()) {
            popupListView.dismiss();
        }

        // -1 clears the selection. Any other position that is out of range, or any call while
        // mMachineList is null, leaves the previous machine selected and reloads its detail page.
        if (pos == -1) {
            currentSelectMachine = null;
        } else if (mMachineList != null && mMachineList.size() > pos) {
            Machine machine = mMachineList.get(pos);
            // An early return keeps the current machine, title and detail page unchanged when
            // management is opened.
            if (machine.getMachineType() == -1) {
                startFragment(new MachineManagerFragment(), ISupportFragment.SINGLETASK);
                return;
            }
            currentSelectMachine = machine;
        }

        // The machine number is persisted, so the next cold start can reselect it in
        // searchMachineSuccess.
        if (currentSelectMachine != null) {
            toolBar.setTitle(currentSelectMachine.getName());
            MachineCacheV1Util.cacheLastSelectMachineNum(currentSelectMachine.getNumber());
            loadMachineDetailFragment();
        } else {
            // With no machine, the shared controlling-machine holder is emptied and the detail
            // page is popped, so no other page keeps acting on a machine that is gone.
            ControllingMachineHolder.getInstance().removeEquipment();
            clearMachineDetailFragment();
        }
    }

    /**
     * 加载设备主页
     */
    private void loadMachineDetailFragment() {

        // Picks the detail page class from the machine type: 3000 with getCatEyeMachine, V1 and V2
        // as checked by MachineTypeUtil. Each branch uses the same pattern: create into the
        // container if none exists, refresh if the class matches, otherwise replace the old page
        // with startWithPop.
        if (currentSelectMachine != null) {

            int machineType = currentSelectMachine.getMachineType();
            // For type 3000, the controlling-machine holder is not updated, unlike the gateway
            // branch.
            if (machineType == 3000) {
                toolBar.showCatEyeTitle(pageMode != SmartHomeFragment.PAGE_MODE_SUB_PAGE);

                CatEyeMachine catEyeMachine = currentSelectMachine.getCatEyeMachine();

                // The first detail page is placed as the root of the child container. Later
                // switches go through refresh or startWithPop instead.
                if (mMachineDetailFragment == null) {
                    mMachineDetailFragment = CatEyeMachineDetailFragment.newInstance(catEyeMachine);
                    
                    mMachineDetailFragment.bindRefreshLayout(swipeRefreshLayout);
                    loadRootFragment(R.id.vgMachineDetailContent, mMachineDetailFragment);
                } else if (mMachineDetailFragment instanceof CatEyeMachineDetailFragment) {
                    ((CatEyeMachineDetailFragment) (mMachineDetailFragment)).refresh(catEyeMachine, true);
                } else {
                    //退回到第一页
                    CatEyeMachineDetailFragment catEyeFragment = CatEyeMachineDetailFragment.newInstance(catEyeMachine);
                    catEyeFragment.bindRefreshLayout(swipeRefreshLayout);
                    // startWithPop replaces the old page and discards any pages opened above it.
                    // The field is then pointed at the new page, so later calls match it.
                    mMachineDetailFragment.startWithPop(catEyeFragment);
                    mMachineDetailFragment = catEyeFragment;
                }
            } else {
                // Every machine type other than 3000 shows the gateway title and sets the holder.
                // A type that is neither V1 nor V2 leaves the previous detail page in place.
                toolBar.showGatewayTitle(pageMode != SmartHomeFragment.PAGE_MODE_SUB_PAGE);


                // Other pages read the chosen gateway from ControllingMachineHolder, so it is set
                // before any detail fragment is created or refreshed.
                Equipment equipment = currentSelectMachine.getEquipment();
                ControllingMachineHolder.getInstance().setEquipment(equipment);


                // V1 detail pages take no arguments. They are refreshed with refresh(true) and
                // presumably read the machine from the holder set just above.
                if (MachineTypeUtil.isV1Machine(currentSelectMachine.getMachineType())) {
                    if (mMachineDetailFragment == null) {
                        mMachineDetailFragment = new NormalMachineDetailFragment();
                        mMachineDetailFragment.bindRefreshLayout(swipeRefreshLayout);
                        loadRootFragment(R.id.vgMachineDetailContent, mMachineDetailFragment);
                    } else if (mMachineDetailFragment instanceof NormalMachineDetailFragment) {
                        ((NormalMachineDetailFragment) (mMachineDetailFragment)).refresh(true);
                    } else {
                        //退回到第一页
                        NormalMachineDetailFragment newFragment = new NormalMachineDetailFragment();
                        newFragment.bindRefreshLayout(swipeRefreshLayout);
                        mMachineDetailFragment.startWithPop(newFragment);
                        mMachineDetailFragment = newFragment;
                    }
                } else if (MachineTypeUtil.isV2Machine(currentSelectMachine.getMachineType())) {

                    // Tells the server which V2 gateway is now current. The call does not wait:
                    // the detail page below loads whatever the result, and the result is only
                    // logged.
                    requestChangeCurrentMachine(currentSelectMachine);


                    // Same create, refresh or replace pattern as for V1, but with
                    // V2MachineDetailFragment.
                    if (mMachineDetailFragment == null) {
                        mMachineDetailFragment = new V2MachineDetailFragment();
                        mMachineDetailFragment.bindRefreshLayout(swipeRefreshLayout);
                        loadRootFragment(R.id.vgMachineDetailContent, mMachineDetailFragment);
                    } else if (mMachineDetailFragment instanceof V2MachineDetailFragment) {
                        ((V2MachineDetailFragment) (mMachineDetailFragment)).refresh(true);
                    } else {
                        //退回到第一页
                        V2MachineDetailFragment newFragment = new V2MachineDetailFragment();
                        newFragment.bindRefreshLayout(swipeRefreshLayout);
                        mMachineDetailFragment.startWithPop(newFragment);
                        mMachineDetailFragment = newFragment;
                    }
                }
            }
        }

    }

    /**
     * getEquipment() is dereferenced here, so this is only called for machines built from
     * gateways, which the V2 branch ensures.
     */
    private void requestChangeCurrentMachine(Machine currentSelectMachine) {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("api/app/smarthome/changeDevice")
                .param("account", SessionCache.get().getAccount())
                .param("id", currentSelectMachine.getEquipment().getId())
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.d(TAG, "requestChangeCurrentMachine onSuccess ");
                    }

                    @Override
                    public void onFail(String code, String errMsg) {
                        LogUtil.w(TAG, "requestChangeCurrentMachine onFail: " + errMsg);
                    }
                }).build().post();
    }

    /**
     * 清理设备主页
     */
    private void clearMachineDetailFragment() {
        // pop removes the page from the child stack. The field is then cleared, so the next
        // selection loads a fresh root page with loadRootFragment.
        if (mMachineDetailFragment != null) {
            mMachineDetailFragment.pop();
            mMachineDetailFragment = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by view ID, so the title bar's left, right and title views must have
        // distinct IDs.
        if (v.getId() == toolBar.getLeftBtn().getId()) {
            getParentDelegate().pop();
        } else if (v.getId() == toolBar.getRightBtn().getId()) {

            // The right button can be visible while currentSelectMachine is null, for example
            // after a cached load in which no machine matched. This check covers that case.
            if (currentSelectMachine == null) {
                showShort("无主机");
                return;
            }

            // Cat-eye machines open their settings page. Every other type opens the alarm list for
            // the machine number, as a separate activity.
            if (currentSelectMachine.getMachineType() == 3000) {
                startFragment(CatEyeSettingFragment.newInstance(currentSelectMachine.getCatEyeMachine()));
            } else {
                startActivity(AlarmInfoListActivity.newInstance(getContext(), currentSelectMachine.getNumber(), null));
            }
        } else if (v.getId() == toolBar.getTitle().getId()) {
            // The popup opens only once a load has produced mMachineList.
            if (Utils.isListNotNull(mMachineList)) {
                showSpinnerPopupWindow();
            }
        } else if (v.getId() == R.id.imgBtn_add) {
            startFragment(new AddDeviceFragment());
        }
    }

    /**
     * 切换设备选择列表
     */
    private void showSpinnerPopupWindow() {
        // A detached fragment has no activity to attach the popup to, so the click does nothing
        // then.
        if (getActivity() != null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_machine, null, true);

            // A new popup is built on every click. selectedMachine dismisses it through this
            // field.
            popupListView = new CustomPopupWindow.Builder(getActivity(), contentView)
                    .isDim(true)
                    .animationStyle(R.style.anims_top_to_bottom_enter).build();

            // The selected flag is reset on every entry before the current one is marked, so an
            // entry marked earlier is not left highlighted. Matching is by number, so every entry
            // that shares the current number is marked. The management entry is never marked
            // unless its number equals the current one.
            if (mMachineList != null) {
                for (Machine machine : mMachineList) {
                    machine.setSelected(false);
                    if (currentSelectMachine != null) {
                        if (currentSelectMachine.getNumber().equals(machine.getNumber())) {
                            machine.setSelected(true);
                        }
                    }
                }
            }

            // The adapter gets this fragment as its callback, and a row click comes back through
            // selectedMachine with the row's position.
            RecyclerView rv_spinner = (RecyclerView) contentView.findViewById(R.id.lv_spinner);
            rv_spinner.setLayoutManager(new LinearLayoutManager(getContext()));
            PopupAdapter popupAdapter = new PopupAdapter(getContext(), mMachineList, this);
            rv_spinner.setAdapter(popupAdapter);

            // Example: a toolbar 1080 px wide and a popup 600 px wide give an x offset of (1080 -
            // 600) / 2 = 240 px, which centres the popup.
            int popup_width = getResources().getDimensionPixelSize(R.dimen.width_smarthome_popupwindow);
            //弹窗水平居中显示在标题下方
            popupListView.showOnBottom(toolBar.getTitleTv(), (toolBar.getMeasuredWidth() - popup_width) / 2, 0);
        }

    }


    /**
     * Triggered by event action 15. The record opens in the stack chosen by pageMode.
     */
    public void toCatEyeRecordDetail(CatEyeHistoryRecord historyRecord) {
        startFragment(CatEyeRecordDetailFragment.newInstance(historyRecord));
    }

    /**
     * 导航至控制详情页
     */
    public void toDetailControlPage(ControlDevice device) {
        // Routes a V1 control device to its detail page by numeric type, using the first matching
        // branch. Types 51 and 60 both open AirMonitorDetailFragment. Any type without a branch
        // shows "开发中".
        int devType = device.getType();

        // Title strings passed to the generic position, power and alarm pages name the value that
        // the page controls.
        if (devType == 10) {
            startFragment(ControlPositionDetailFragment.newInstance(device, "窗帘打开位置"));
        } else if (devType == 7) {//单灯
            startFragment(ControlPositionDetailFragment.newInstance(device, "灯光亮度"));
        } else if (devType == 6    //单联开关
                || devType == 9    //双联开关
                || devType == 37) {//三联开关
            startFragment(ControlPowerDetailFragment.newInstance(device, "电源开关"));
        } else if (DeviceTypeUtil.isAlarmDevice(devType) || devType == 104) {
            // 报警设备
            // 喇叭
            startFragment(AlarmDeviceDetailFragment.newInstance(device, "安防状态"));
        } else if (devType == 33 || devType == 18) {//门锁
            startFragment(DoorLockDetailFragment.newInstance(device));
        } else if (devType == 47 || devType == 48) {//计量插座  计量开关
            startFragment(CalculatedSocketFragment.newInstance(device, "电源开关"));
        } else if (devType == 52) { //背景音乐
            startFragment(BgMusicControlFragment.newInstance(device));
        } else if (devType == 49) { //中心空调
            startFragment(CenterAirControlFragment.newInstance(device));
        } else if (devType == 53) { //旭睿控制
            startFragment(RLCenterAirControlFragment.newInstance(device));
        } else if (devType == 35) { //大金空调
            startFragment(DaJinCenterAirControlFragment.newInstance(device));
        } else if (devType == 39) { //中兴空调
            startFragment(ZhongXingAirControlFragment.newInstance(device));
        } else if (devType == 38) { //中兴新风
            startFragment(ZhongXingWindControlFragment.newInstance(device));
        } else if (devType == 46) { //中兴地暖
            startFragment(ZhongXingFloorControlFragment.newInstance(device));
        } else if (devType == 25 || devType == 50) {        //新风       经典新风
            startFragment(FreshControlFragment.newInstance(device));
        } else if (devType == 54) {        //AI健康新风
            startFragment(AiFreshControlFragment.newInstance(device));
        } else if (devType == 36) {        //新风2.0
            startFragment(AirSwitch3ControlFragment.newInstance(device));
        } else if (devType == 55) {        //采彤
            startFragment(HeSFloorControlFragment.newInstance(device));
        } else if (devType == 31) {        //百灵新风
            startFragment(BLFreshControlFragment.newInstance(device));
        } else if (devType == 51) {                 //空气检测仪
            startFragment(AirMonitorDetailFragment.newInstance(device));
        } else if (devType == 60) {                 //空气检测仪
            startFragment(AirMonitorDetailFragment.newInstance(device));
        } else if (devType == 1 || devType == 40) {                  //红外空调
            startFragment(InfraredAirControlFragment.newInstance(device));
        } else if (devType == 2 || devType == 41) {                  //红外电视
            startFragment(InfraredTvControlFragment.newInstance(device));
        } else if (devType == 3 || devType == 42) {                  //红外音响
            startFragment(InfraredBgMusicControlFragment.newInstance(device));
        } else if (devType == 4 || devType == 43) {              //红外机顶盒
            startFragment(InfraredTopBoxControlFragment.newInstance(device));
        } else if (devType == 5 || devType == 44 || devType == 45) {           //自定义红外
            startFragment(InfraredCustomControlFragment.newInstance(device));
        }
        else if (devType == 20 || devType == 34 || devType == 57) {           //感应窗帘
        }
        else {
            // Reached only by types with no branch above. The branch just before it is matched and
            // does nothing, so those types show neither a page nor this toast.
            showShort("开发中");
        }
    }

    /**
     * Routes a V2 device by its classify value. Most classes map to one fragment, opened at the
     * end. Class 8 returns early, and class 14 starts a camera activity directly instead of a
     * fragment.
     */
    public void toDetailControlPageV2(DeviceSchema device) {

        // Stays null for classes without a page, and for class 14. That lets the final check
        // decide between opening a page and showing the toast.
        ISupportFragment fragment = null;

        int classify = device.getClassify();
        if (classify == 1 || classify == 6 || classify == 4) {//单灯、双灯
            //单灯
            fragment = LightDetailFragmentV2.newInstance(device);
        } else if (classify == 3 || classify == 11) {
            fragment = AirControlFragmentV2.newInstance(device);
        } else if (classify == 2) {
            fragment = FreshControlFragmentV2.newInstance(device);
        } else if (classify == 12) {
            fragment = AirMonitorDetailFragmentV2.newInstance(device);
        } else if (classify == 10) {
            fragment = BgMusicControlFragmentV2.newInstance(device);
        } else if (classify == 9 || classify == 13) {
            fragment = AlarmDeviceDetailFragmentV2.newInstance(device);
        } else if (classify == 7) {
            fragment = DoorLockDetailFragmentV2.newInstance(device);
        } else if (classify == 5) {
            fragment = CalculatedSocketFragmentV2.newInstance(device);
        } else if (classify == 16) {
        } else if (classify == 8) {
            // 安防
            return;
        } else if (classify == 14) {//猫眼
            String UID = null, account = null, password = null;
            // Connection values are read from the device properties by name, and null values are
            // skipped. If a name repeats, the last non-null value wins. Any missing value is
            // passed on as null.
            for (Property property : device.getProperties()) {
                if (property.getName().equals("UID")) {
                    if (property.getValue() != null) {
                        UID = property.getValue().toString();
                    }
                } else if (property.getName().equals("account")) {
                    if (property.getValue() != null) {
                        account = property.getValue().toString();
                    }
                } else if (property.getName().equals("password")) {
                    if (property.getValue() != null) {
                        password = property.getValue().toString();
                    }
                }
            }

            // Device type 77 needs the microphone, so RECORD_AUDIO is requested first. The
            // activity starts only in onAllow, and the final* copies let the callback capture the
            // values.
            if (device.getDevType() == 77) {//麦克猫眼
                final String finalDevNum = UID;
                final String finalDevUser = account;
                final String finalPassword = password;

                checkPermissions(new String[]{"android.permission.RECORD_AUDIO"}, new PermissionBaseActivity.OnPermissionResultListener() {
                    @Override
                    public void onAllow() {
                        DRATELORCameraActivity.start(getContext(),device.getName(), finalDevNum, finalDevUser, finalPassword, "1", "1");
                    }

                    @Override
                    public void onReject() {
                        showShort("开启麦克风失败，请允许录音权限");
                    }
                });
            } else if (device.getDevType() == 64) {//浦顺达猫眼
                // Device type 64 starts its camera activity without a permission check. Any other
                // device type in class 14 opens nothing.
                PuShunDaCameraActivity.start(getContext(), device.getName(), UID, account, password);
            }
        }

        // Class 14 is excluded from the toast: its page, if any, was already started as an
        // activity, and an unknown device type there stays silent.
        if (fragment != null) {
            startFragment(fragment);
        } else if (classify != 14) {
            showShort("开发中");
        }
    }

    /**
     * Returns true so that the base class registers this fragment for the EventData handler below.
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner already shows progress, so no loading dialog is added.
        refresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData data) {
        // Action 1 reloads quietly. Action 7 reloads with the dialog.
        if (data.eventAction == 1) {
            refresh(false);
        } else if (data.eventAction == 7) {
            //网络状态变化
            Log.d(TAG, "onEventMainThread: 网络状态变化，进行刷新");
            refresh(true);
        } else if (data.eventAction == 5) {
            // Navigation events are acted on only while this page is visible, so a hidden instance
            // does not open pages in the background.
            if (isFragmentVisible()) {
                if (data.data instanceof ControlDevice) {
                    toDetailControlPage((ControlDevice) data.data);
                } else if (data.data instanceof DeviceSchema) {
                    toDetailControlPageV2((DeviceSchema) data.data);
                }
            }
        } else if (data.eventAction == 15) {
            // The payload is cast without a check, so action 15 must always carry a
            // CatEyeHistoryRecord.
            if (isFragmentVisible()) {
                toCatEyeRecordDetail((CatEyeHistoryRecord) data.data);
            }
        } else if (data.eventAction == 11) {
            // For action 11, the current gateway is written back into the holder once
            // checkControllingMachine confirms it. This restores it after other code has changed
            // the holder.
            if (isAlive()) {
                if (checkControllingMachine()) {
                    ControllingMachineHolder.getInstance().setEquipment(currentSelectMachine.getEquipment());
                }
            }
        }
    }
}
