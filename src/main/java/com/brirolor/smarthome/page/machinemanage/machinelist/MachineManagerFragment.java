/*
 * Shows the account's devices in three sections (host devices, cameras and cat eyes), each backed
 * by its own MachineListAdapter over a MachineItemBean list. onBindView creates the views and
 * adapters first, then starts the requests whose callbacks fill those lists, and finally starts
 * the V2 UDP client. Each request finishes on its own. Each success rebuilds only its own list,
 * notifies its adapter and reruns hideOrShowUI to recompute the empty state and the section
 * headers. The raw server objects are kept beside the item lists in the same order, so a tapped
 * row's position selects the object handed to the edit screens.
 */
package com.brirolor.smarthome.page.machinemanage.machinelist;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.areasdk5000.callback.LinkNotifyListener;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.udp.V2UdpClient;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Camera;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.cameraedit.CameraEditFragment;
import com.brirolor.smarthome.page.machinemanage.cateyeedit.CatEyeEditFragment;
import com.brirolor.smarthome.page.machinemanage.deviceadd.AddDeviceFragment;
import com.brirolor.smarthome.page.machinemanage.machineedit.MachineEditFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.smarthome.util.MachineCacheV1Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Des:我的设备
 */
public class MachineManagerFragment extends SwipeBackBaseFragment implements IMachineList, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomToolBar toolBal;
    private RecyclerView rcv_machineList, rcv_cameraList;

    //列表数据
    private List<Equipment> mMachineList;
    private MachineListAdapter mMachineListAdapter;
    private List<Camera> mCameraList;
    private MachineListAdapter mCameraListAdapter;

    /**
     * These lists are given to the three adapters by reference; they are cleared and refilled,
     * never reassigned, so the adapters keep seeing the current rows.
     */
    private List<MachineItemBean> cameraItemList = new ArrayList<>();
    private List<MachineItemBean> machineItemList = new ArrayList<>();
    private List<MachineItemBean> catEyeItemList = new ArrayList<>();

    private List<CatEyeMachine> mCatEyeList;
    private MachineListAdapter mCatEyeListAdapter;

    private MSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rcvCatEyeList;
    private TextView tv_indoor_machine;
    private TextView tv_security;
    private LinearLayout ll_no_equi;
    private NestedScrollView mScrollView;
    private LinearLayout ll_equi_list;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_machine_manager;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View root) {
        // initViews must run before refresh, because the request callbacks call
        // notifyDataSetChanged on the adapters that initViews creates.
        initViews();
        initListeners();
        refresh(true);
        openV2UdpClient();
    }

    private void initViews() {
        toolBal = findView(R.id.toolBal);
        swipeRefreshLayout = findView(R.id.srl_machineList);
        rcv_machineList = findView(R.id.rcv_machineList);
        rcv_cameraList = findView(R.id.rcv_cameraList);
        rcvCatEyeList = findView(R.id.rcvCatEyeList);
        tv_indoor_machine = findView(R.id.tv_indoor_machine);
        tv_security = findView(R.id.tv_security);
        ll_no_equi = findView(R.id.ll_no_equi);
        ll_equi_list = findView(R.id.ll_equi_list);
        mScrollView = findView(R.id.scrollView);


        // The empty-state view starts out visible; hideOrShowUI switches it off once a result with
        // any rows arrives.
        ll_no_equi.setVisibility(View.VISIBLE);
        initAdapter();
    }

    private void initAdapter() {
        mMachineListAdapter = new MachineListAdapter(getContext(), this, machineItemList);
        rcv_machineList.setLayoutManager(new LinearLayoutManager(mActivity));
        // The three lists sit inside a NestedScrollView, so nested scrolling is turned off and the
        // outer scroll view scrolls all sections together.
        rcv_machineList.setNestedScrollingEnabled(false);
        rcv_machineList.setAdapter(mMachineListAdapter);

        mCameraListAdapter = new MachineListAdapter(getContext(), this, cameraItemList);
        rcv_cameraList.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv_cameraList.setNestedScrollingEnabled(false);
        rcv_cameraList.setAdapter(mCameraListAdapter);

        mCatEyeListAdapter = new MachineListAdapter(getContext(), this, catEyeItemList);
        rcvCatEyeList.setLayoutManager(new LinearLayoutManager(mActivity));
        rcvCatEyeList.setNestedScrollingEnabled(false);
        rcvCatEyeList.setAdapter(mCatEyeListAdapter);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    private void openV2UdpClient() {
        // An existing client from the manager is reused; otherwise one is created whose connect
        // listener ignores notifications. In both cases start is called with this screen's config.
        V2UdpClient v2UdpClient = TcV2Manager.getInstance().getV2UdpClient();
        if (v2UdpClient == null) {
            v2UdpClient = TcV2Manager.getInstance().createV2UdpClient(AppGlobal.getApplicationContext(), new LinkNotifyListener() {
                @Override
                public void onReceivedConnectNotify(String ip, int port) {

                }
            });
        }
        v2UdpClient.start(new V2MachineConfig.SocketConfigBuilder()
                .isExtensionScreen(true)
                .vendor("示例厂商")
                .model("U家云社区")
                .number("").build());
    }

    /**
     * The three requests run in parallel and may complete in any order; isLoading is passed to the
     * host and cat-eye requests as their loading flag.
     */
    private void refresh(boolean isLoading) {
        searchMachineList(isLoading);
        searchCameraList(isLoading);
        // Cat eyes are looked up per room, so they are skipped when the session has no house;
        // catEyeItemList then keeps its previous contents.
        if (com.brirolor.mobileapi.utils.SessionCache.get().getHouse() != null) {
            searchCatEye(isLoading);

        }
    }

    /**
     * Example: with 0 host devices, 2 cameras and 0 cat eyes, the empty view is hidden, the scroll
     * view is shown, the indoor header is hidden, and the security header is shown because cameras
     * and cat eyes share it.
     */
    private void hideOrShowUI() {
        if (machineItemList.size() == 0 && cameraItemList.size() == 0 && catEyeItemList.size() == 0) {
            ll_no_equi.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        } else {
            ll_no_equi.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (machineItemList.size() == 0) {
                tv_indoor_machine.setVisibility(View.GONE);
            } else {
                tv_indoor_machine.setVisibility(View.VISIBLE);
            }
            if (cameraItemList.size() == 0 && catEyeItemList.size() == 0) {
                tv_security.setVisibility(View.GONE);
            } else {
                tv_security.setVisibility(View.VISIBLE);
            }
        }
    }

    private void searchMachineList(boolean isLoading) {
        RestClient.builder()
                .loading(isLoading, getContext())
                .url("/api/app/smarthome/getHostDeviceList")
                .param("account", com.brirolor.global.entity.SessionCache.get().getAccount())
                .exitPageAutoCancel(this)
                .callback(new ResultListCallBack<Equipment>(Equipment.class) {
                    @Override
                    public void onSuccess(List<Equipment> equipmentList) {
                        // A null body is treated as an empty list, so machines added through V1
                        // can still be appended and shown.
                        if (null == equipmentList) {
                            equipmentList = new ArrayList<>();
                        }
                        //获取V1添加过来的主机
                        List<Equipment> added = MachineCacheV1Util.getAddedMachine();
                        if (added != null) {
                            equipmentList.addAll(added);
                        }
                        searchMachineSuccess(equipmentList);
                    }

                    @Override
                    public void onFail(String errCode, String errDesc) {
                        LogUtil.w(TAG, "onFail:  code = " + errCode + "   err = " + errDesc);
                        // On failure, a non-empty cached gateway list is shown in place of an
                        // error. With no cache, the current rows stay unchanged and only a toast
                        // appears.
                        List<Equipment> cache = MachineCacheV1Util.getCacheGatewayList();
                        if (cache != null && cache.size() > 0) {
                            searchMachineSuccess(cache);
                        } else {
                            showShort("请求失败:" + errDesc);
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Only the camera callbacks stop the swipe-refresh animation, on both success and failure.
     */
    private void searchCameraList(boolean isLoading) {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url("/api/app/smarthome/getCameraGunList")
                .param("account", com.brirolor.global.entity.SessionCache.get().getAccount())
                .callback(new ResultListCallBack<Camera>(Camera.class) {
                    @Override
                    public void onSuccess(List<Camera> cameraList) {
                        if (null == cameraList) {
                            cameraList = new ArrayList<>();
                        }
                        // mCameraList and cameraItemList are rebuilt together in the same order,
                        // which toCameraEdit relies on when it indexes by row position.
                        mCameraList = cameraList;
                        cameraItemList.clear();
                        for (Camera camera : cameraList) {
                            cameraItemList.add(cameraToItemBean(camera));
                        }
                        mCameraListAdapter.notifyDataSetChanged();
                        hideOrShowUI();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String errCode, String errDesc) {
                        showShort(errDesc);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                })
                .build()
                .post();
    }

    private void searchCatEye(boolean isLoading) {
        if (com.brirolor.mobileapi.utils.SessionCache.get().getHouse() != null) {
            // The house check guards the getDefaultRoomId call against a null house. Only page 1
            // of up to 1000 cat eyes is requested, so any beyond that are not listed.
            RestClient.builder()
                    .loading(isLoading, getContext())
                    .url("/api/app/cateye/findCatEyeListByRoomId")
                    .exitPageAutoCancel(this)
                    .param("roomId", com.brirolor.mobileapi.utils.SessionCache.get().getHouse().getDefaultRoomId())
                    .param("pageNo", "1")
                    .param("pageSize", "1000")
                    .callback(new ResultListCallBack<CatEyeMachine>(CatEyeMachine.class) {
                        @Override
                        public void onSuccess(List<CatEyeMachine> catEyeMachineSubList) {
                            if (null == catEyeMachineSubList) {
                                catEyeMachineSubList = new ArrayList<>();
                            }
                            mCatEyeList = catEyeMachineSubList;
                            catEyeItemList.clear();
                            for (CatEyeMachine equipment : catEyeMachineSubList) {
                                catEyeItemList.add(catEyeToItemBean(equipment));
                            }
                            hideOrShowUI();
                            mCatEyeListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String errCode, String errDesc) {
                            showShort(errDesc);
                        }
                    })
                    .build()
                    .get();
        }
    }

    private MachineItemBean catEyeToItemBean(CatEyeMachine data) {
        MachineItemBean item = new MachineItemBean();
        // Every cat eye is given type 3000 whatever its data holds, so the adapter sends its taps
        // to toCatEyeEdit.
        item.machineType = 3000;
        item.name = data.getDeviceName();
        return item;
    }

    private MachineItemBean cameraToItemBean(Camera data) {
        MachineItemBean item = new MachineItemBean();
        // The camera's own type code is kept, and the adapter compares it against the camera codes
        // to route taps to toCameraEdit.
        item.machineType = data.getType();
        LogUtil.d("TAG", "type:" + data.getType());
        item.name = data.getName();
        return item;
    }

    private MachineItemBean equipmentToItemBean(Equipment data) {
        MachineItemBean item = new MachineItemBean();
        // dtid serves as the type code and picks the row icon. Unless it equals a camera or
        // cat-eye code, it also sends taps to toMachineEdit.
        item.machineType = data.getDtid();
        item.name = data.getDevice_name();
        return item;
    }

    /**
     * Shared by the success path and the cache fallback. It stores the list for toMachineEdit,
     * rebuilds the rows in the same order, and writes the list through cacheGateways. Then it
     * refreshes the adapter and the section visibility.
     */
    private void searchMachineSuccess(List<Equipment> equipmentList) {
        this.mMachineList = equipmentList;
        machineItemList.clear();
        for (Equipment equipment : mMachineList) {
            machineItemList.add(equipmentToItemBean(equipment));
        }
        MachineCacheV1Util.cacheGateways(equipmentList);
        mMachineListAdapter.notifyDataSetChanged();
        hideOrShowUI();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Buttons are told apart by comparing the clicked view's id with the ids of the toolbar's
        // own left and right buttons.
        if (id == toolBal.getLeftBtn().getId()) {//返回按钮
            pop();
        } else if (id == toolBal.getRightBtn().getId()) {//添加按钮
            start(new AddDeviceFragment());
        }
    }

    @Override
    public void onRefresh() {
        // Passes false, so the loading flag is off and the swipe indicator alone shows progress.
        refresh(false);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Runs on the main thread because a refresh touches views. Actions 1 and 10 both trigger a
     * full refresh with the loading flag set, and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData eventData) {
        LogUtil.d(TAG, "onEventMainThread: ");
        if (eventData.eventAction == 1) {
            refresh(true);
        } else if (eventData.eventAction == 10) {
            refresh(true);
        }
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    public void toMachineEdit(int position) {
        // position indexes machineItemList, which matches mMachineList one to one, including any
        // V1 machines appended after the server list.
        start(MachineEditFragment.newInstance(MachineEditFragment.TYPE_EDIT, mMachineList.get(position)));
    }

    @Override
    public void toCameraEdit(int position) {
        // The camera's type is passed separately, alongside the camera object itself.
        start(CameraEditFragment.newInstance(CameraEditFragment.TYPE_EDIT, mCameraList.get(position).getType(), mCameraList.get(position)));
    }

    @Override
    public void toCatEyeEdit(int position) {
        // position indexes catEyeItemList, which is built in the same order as mCatEyeList.
        start(CatEyeEditFragment.newInstance(CatEyeEditFragment.TYPE_EDIT, mCatEyeList.get(position)));
    }
}
