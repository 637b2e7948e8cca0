/*
 * Shows a gateway's detail screen with three parts: a horizontal row of scenes, one tab and pager
 * page per room listing that room's devices, and a camera panel that a camera tab switches to.
 * refresh is called on lazy init, on two bus event actions and after a scene starts. It sends
 * three independent requests for the gateway held by ControllingMachineHolder: devices with rooms,
 * scenes, and cameras. The device reply fills mRoomList and mDeviceList, which are grouped by room
 * id into mDeviceListGroupByRoom; that grouping then drives the tabs and pager pages in the same
 * index order. currentPageType records which of the two panels is visible.
 */
package com.brirolor.smarthome.page.machinedetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.global.bean.Camera;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.resultcallback.MQTTResultListCallBack;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.BaseGatewayDetailFragment;
import com.brirolor.smarthome.bean.ControlRoom;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.DeviceSchemaList;
import com.brirolor.smarthome.bean.IotScene;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.page.camerapage.CameraPageFragment;
import com.brirolor.smarthome.page.devicecontrol.ISceneControl;
import com.brirolor.smarthome.page.devicecontrol.V2DeviceControlPageFragment;
import com.brirolor.smarthome.page.main.SceneAdapterV2;
import com.brirolor.smarthome.ui.scrolltabview.OnTabChangeListener;
import com.brirolor.smarthome.ui.scrolltabview.RcvScrollTabView;
import com.brirolor.smarthome.ui.scrolltabview.TabViewPager;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主机页面（可以展示网关下的设备列表）
 */
public class V2MachineDetailFragment extends BaseGatewayDetailFragment implements ISceneControl,View.OnClickListener {

    private RecyclerView rcv_scene;
    private RcvScrollTabView mScrollTab;
    private TabViewPager mViewPager;
    private FrameLayout frame_camera;
    private TextView tv_cameraTab;
    private View cameraTabBottomView,cameraTabRightView;

    private SceneAdapterV2 mSceneAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private CameraPageFragment cameraPageFragment;

    /**
     * Rooms from the last device reply; index i here lines up with tab i, group i in
     * mDeviceListGroupByRoom and page i in pageFragmentList.
     */
    private List<ControlRoom> mRoomList = new ArrayList<>();
    private List<DeviceSchema> mDeviceList = new ArrayList<>();
    /**
     * SceneAdapterV2 was built with this exact list, so it is cleared and refilled in place rather
     * than reassigned, or the adapter would keep showing the old list.
     */
    private List<IotScene> mSceneList = new ArrayList<>();
    /**
     * Reassigned wholesale on each camera reply; the camera fragment gets the new list only
     * through refreshData.
     */
    private List<Camera> mCameraList = new ArrayList<>();

    /**
     * One inner list per room, built by reAppendDevices, in the same order as mRoomList.
     */
    private List<List<DeviceSchema>> mDeviceListGroupByRoom = new ArrayList<>();

    /**
     * The same list object goes to mViewPager at build time and again after each rebuild in
     * refreshViewPager.
     */
    private List<V2DeviceControlPageFragment> pageFragmentList = new ArrayList<>();

    private final int PAGE_TYPE_DEVICE = 0;
    private final int PAGE_TYPE_CAMERA = 1;
    /**
     * Checked in refreshRoomAndDeviceUI so a device reload does not reselect a room tab while the
     * camera panel is showing.
     */
    private int currentPageType = PAGE_TYPE_DEVICE;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_machine_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // initViews must run first because initListeners uses tv_cameraTab and mScrollTab found
        // there; showDevicePage makes the room pager the starting panel.
        initViews();
        initListeners();
        showDevicePage();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Network loading starts at lazy init, not at view binding, and shows the loading dialog.
        refresh(true);
    }

    private void initViews(){
        rcv_scene = (RecyclerView) findView(R.id.rcv_scene);
        mScrollTab = (RcvScrollTabView) findView(R.id.scrollTab);
        mViewPager = (TabViewPager) findView(R.id.viewPager);
        frame_camera = (FrameLayout) findView(R.id.frame_camera);
        tv_cameraTab = (TextView) findView(R.id.tv_cameraTab);
        cameraTabBottomView = findView(R.id.cameraTabBottomView);
        cameraTabRightView = findView(R.id.cameraTabRightView);

        initViewPager();
        initSceneAdapter();
        initCameraPage();
    }

    private void initListeners(){
        tv_cameraTab.setOnClickListener(this);

        mScrollTab.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int previousPosition, int currentPosition) {
                // The bounds check skips tabs that have no page yet, and the last check avoids
                // re-setting the page already shown; any tab change, including setSelectedPosition
                // calls from code, also brings back the device panel.
                if (mViewPager != null && mViewPager.getItemCount() > currentPosition && mViewPager.getCurrentItem() != currentPosition) {
                    mViewPager.setCurrentItem(currentPosition);
                }
                showDevicePage();
            }
        });
    }

    /**
     * 初始化摄像机页面
     */
    private void initCameraPage() {
        // Built with the camera list as it is now, empty on first bind; later replies reach it
        // through refreshData.
        cameraPageFragment = CameraPageFragment.newInstance(mCameraList);
        loadRootFragment(R.id.frame_camera,cameraPageFragment);
    }

    /**
     * 初始化情景
     */
    private void initSceneAdapter(){
        rcv_scene.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        mSceneAdapter = new SceneAdapterV2(getContext(),this,mSceneList);
        rcv_scene.setAdapter(mSceneAdapter);
    }

    private void initViewPager() {
        // The refresh layout is passed on only if bindRefreshLayout ran before onBindView;
        // otherwise the pager never receives it.
        if (swipeRefreshLayout!=null){
            mViewPager.setSwipeRefreshLayout(swipeRefreshLayout);
        }
        // Hands over pageFragmentList itself, which is still empty here; pages are added once
        // rooms arrive.
        mViewPager.setScrollTabView(mScrollTab).setFragmentManager(getChildFragmentManager())
                .setFragment(pageFragmentList).build();
    }

    /**
     * 显示摄像机页面
     */
    private void showCameraPage(){
        frame_camera.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        currentPageType=PAGE_TYPE_CAMERA;
        tv_cameraTab.setTextColor(Color.parseColor("#FFFFFF"));
        cameraTabBottomView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cameraTabBottomView.setVisibility(View.VISIBLE);
        // Clears the room tab highlight so no room looks selected while cameras are shown.
        mScrollTab.selectNull();
    }

    /**
     * 显示设备页面
     */

    private void showDevicePage(){
        frame_camera.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        currentPageType=PAGE_TYPE_DEVICE;
        // #99FFFFFF is white at alpha 0x99, about 60%, which dims the camera tab against its
        // full-white selected state.
        tv_cameraTab.setTextColor(Color.parseColor("#99FFFFFF"));
        cameraTabBottomView.setVisibility(View.GONE);
    }

    public void refresh(boolean showLoading) {
        // Nothing loads unless checkControllingMachine passes; currentNetMode is set to 0 before
        // any request goes out.
        if (checkControllingMachine()) {
            rcv_scene.setVisibility(View.VISIBLE);
            SmartHomeAreaUtil.currentNetMode = 0;
            Equipment gateway = ControllingMachineHolder.getInstance().getEquipment();
            Log.d("V2MachineDetailFragment", "refreshing");
            // The three requests run independently and may finish in any order; each callback
            // updates only its own list and views.
            searchSubDevicesFromWan(gateway,showLoading);
            searchScenesFromWan(gateway,showLoading);
            searchCameras(showLoading);
        }
    }

    /**
     * 查询摄像机列表
     */
    private void searchCameras(boolean showLoading) {
        RestClientBuilder builder = RestClient.builder();
        if (showLoading) {
            // This dialog is tied to the builder, while the device search opens a LoadingUtil
            // dialog that only the scene or failure callbacks close.
            builder.loading(getContext());
        }
        builder
                .exitPageAutoCancel(this)
                .url("/api/app/smarthome/getCameraGunList")
                .param("account", SessionCache.get().getAccount())
                .callback(new ResultListCallBack<Camera>(Camera.class) {
                    @Override
                    public void onSuccess(List<Camera> list) {
                        // Unlike the device and scene callbacks, this one does not check isAlive
                        // before touching the camera fragment.
                        mCameraList = list;
                        cameraPageFragment.refreshData(mCameraList);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        showShort(message);
                    }
                })
                .build().post();
    }

    //查询设备
    private void searchSubDevicesFromWan(Equipment gateway,boolean showLoading) {
        if (showLoading){
            // The device success path does not close this dialog; it closes in searchSceneSuccess,
            // searchDataFail or searchSubDevicesFail.
            LoadingUtil.showLoadingDialog(getContext());
        }
        // The gateway number and a Timeout of 10 travel in the query string, and
        // MQTTAuthorInterceptor is added to this request.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url(Utils.getApiUrl()+ "v2/CtrlMachine/GetDeviceSchemaList?num="+gateway.getDevice_num()+"&Timeout=10")
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceSchemaList>(DeviceSchemaList.class) {
                    @Override
                    public void onSuccess(DeviceSchemaList response) {
                        List<ControlRoom> roomList = response.getRooms();
                        List<DeviceSchema> deviceList = response.getDevices();
                        searchDevicesAndRoomsSuccess(deviceList,roomList);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        searchSubDevicesFail("搜索设备失败: " + message);
                    }
                }).build().get();
    }

    private void searchDevicesAndRoomsSuccess(List<DeviceSchema> list,List<ControlRoom> rooms) {
        // Replies that arrive after the fragment is no longer alive are dropped before any list or
        // view is touched.
        if (!isAlive()) {
            return;
        }
        mRoomList.clear();
        if (rooms != null) {
            mRoomList.addAll(rooms);
        }

        mDeviceList.clear();
        if (list != null) {
            // Filters by classify; for example, devices with classify 3, 8 and 5 leave two entries
            // in mDeviceList.
            for (DeviceSchema d : list) {
                int classify = d.getClassify();
                //如果是摄像机，不加入设备列表
                if (classify != 8) {
                    mDeviceList.add(d);
                }
            }
        }
        refreshRoomAndDeviceUI();
    }

    /**
     * 搜索情景列表
     */
    private void searchScenesFromWan(Equipment gateway,boolean showLoading) {
        RestClientBuilder builder = RestClient.builder();
        if (showLoading) {
            builder.loading(getContext()) ;
        }
        builder.url(Utils.getApiUrl()+ "v2/CtrlMachine/GetSceneInfoList?num="+gateway.getDevice_num()+"&Timeout=10")
                .exitPageAutoCancel(this)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultListCallBack<IotScene>(IotScene.class) {
                    @Override
                    public void onSuccess(List<IotScene> list) {
                        mSceneList.clear();
                        mSceneList.addAll(list);
                        searchSceneSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        searchSceneFail("搜索情景失败: " + message);
                    }
                })
                .build()
                .get();
    }

    private void searchSceneSuccess() {
        mSceneAdapter.notifyDataSetChanged();
        LoadingUtil.stopLoadingDialog();
    }

    /**
     * refresh top tab view and view pager
     */
    private void refreshRoomAndDeviceUI() {
        // Read before refreshTopTab clears and refills the tabs, so the previous room can be
        // selected again.
        int position = mScrollTab.getPosition();
        reAppendDevices();
        refreshTopTab();
        refreshViewPager();
        if (mRoomList.size() > 0&&currentPageType==PAGE_TYPE_DEVICE) {
            // Example: position 2 with 4 rooms reselects tab 2; if only 2 rooms remain, or the
            // position was 0, tab 0 is selected.
            if (position > 0 && mRoomList.size() > position) {
                mScrollTab.setSelectedPosition(position);
            } else {
                mScrollTab.setSelectedPosition(0);
            }
        }
    }

    /**
     * re-append devices to mDeviceListGroupByRoom
     */
    private void reAppendDevices() {
        mDeviceListGroupByRoom.clear();
        // Compares every device against every room by id; a device whose room id matches no room
        // ends up in no group, and a room with no devices gets an empty list.
        int size = mRoomList.size();
        if (mRoomList != null && size > 0) {
            for (int i = 0; i < size; i++) {
                List<DeviceSchema> list = new ArrayList<>();
                ControlRoom room = mRoomList.get(i);
                String roomId = room.getId();
                if (mDeviceList != null) {
                    for (DeviceSchema d : mDeviceList) {
                        if (d.getRoomId().equals(roomId)) {
                            list.add(d);
                        }
                    }
                }
                mDeviceListGroupByRoom.add(list);
            }
        }
    }

    private void refreshTopTab() {
        // Tabs are rebuilt from scratch each time, in the order of mRoomList.
        mScrollTab.clearTab();
        if (mRoomList != null && mRoomList.size() > 0) {
            for (ControlRoom room : mRoomList) {
                mScrollTab.addTab(room.getName());
            }
        }
        mScrollTab.notifyDataSetChange();
    }

    private void refreshViewPager() {
        int roomSize = mRoomList.size();
        int pageSize = pageFragmentList.size();
        // With an unchanged room count, existing pages are reused by index; with 3 rooms before
        // and 3 after, page i gets room i's new data even if the rooms themselves changed.
        if (roomSize ==pageSize){
            //如果房间数目没有修改，只刷新每个房间下的设备数据
            int count=pageFragmentList.size();
            for (int i=0;i<count;i++){
                pageFragmentList.get(i).refreshData(mRoomList.get(i),mRoomList,mDeviceListGroupByRoom.get(i));
            }
            mViewPager.notifyDataSetChanged();
        }else {
            //如果房间数目已经修改，要把房间的页面重新设置到mViewPager中
            pageFragmentList.clear();
            if (mRoomList!=null&&mRoomList.size()>0){
                int size = mRoomList.size();
                for (int i=0;i<size;i++){
                    V2DeviceControlPageFragment fragment = V2DeviceControlPageFragment.newInstance(mRoomList.get(i), mRoomList, mDeviceListGroupByRoom.get(i));
                    pageFragmentList.add(fragment);
                }
            }
            mViewPager.setFragment(pageFragmentList);
            mViewPager.notifyDataSetChanged();
        }
    }

    /**
     * On failure, the rooms, devices and groups are emptied and the normal UI refresh runs; pages
     * are dropped only if some existed before, because a count of zero against zero takes the
     * reuse branch.
     */
    private void searchSubDevicesFail(String message) {
        if (!isAlive()) {
            return;
        }
        showShort(message);
        LoadingUtil.stopLoadingDialog();
        mRoomList.clear();
        mDeviceList.clear();
        mDeviceListGroupByRoom.clear();
        refreshRoomAndDeviceUI();
    }

    /**
     * Empty messages are not shown, but the loading dialog is closed either way.
     */
    private void searchDataFail(String message) {
        if (!isAlive()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            showShort(message);
        }
        LoadingUtil.stopLoadingDialog();
    }

    private void searchSceneFail(String message) {
        if (!isAlive()) {
            return;
        }
        // Cleared in place so the shared adapter list shows no scenes after a failed search.
        mSceneList.clear();
        mSceneAdapter.notifyDataSetChanged();
        searchDataFail(message);
    }

    /**
     * 广域网——控制情景
     */
    private void controlSceneByWan(int position) {
        // controlScene has already checked that position is within mSceneList.
        IotScene scene = mSceneList.get(position);
        Equipment gateway = ControllingMachineHolder.getInstance().getEquipment();
        // Always shows a loading dialog, unlike refresh, where it is optional.
        RestClient.builder().loading(getContext())
                .exitPageAutoCancel(this)
                .addInterceptor(new MQTTAuthorInterceptor())
                .url(Utils.getApiUrl()+ "v2/CtrlMachine/StartScene?num="+gateway.getDevice_num())
                .param("timeout",10)
                .param("sceneId",scene.getId())
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // A reply of false is treated as a failure and shows a fixed message.
                        if (isSuccess){
                            controlSceneSuccess();
                        }else {
                            controlSceneFail("控制场景失败");
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        controlSceneFail(message);
                    }
                })
                .build().post();
    }

    private void controlSceneSuccess() {
        if (!isAlive()) {
            return;
        }
        showShort("控制成功");
        mSceneAdapter.notifyDataSetChanged();
        // After 2000 ms, reloads everything with the loading dialog; isAlive is checked again
        // because the fragment may have gone during the delay.
        AppGlobal.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    refresh(true);
                }
            }
        }, 2000);
    }

    private void controlSceneFail(String message) {
        if (!isAlive()) {
            return;
        }
        showShort(message);
    }

    @Override
    public void controlScene(int pos) {
        if (checkControllingMachine()) {
            // Ignores positions past the end of the scene list, for example a tap that lands after
            // the list was cleared by a failed search.
            if (mSceneList != null && mSceneList.size() > pos) {
                controlSceneByWan(pos);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.tv_cameraTab){
            showCameraPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData eventData) {
        // Both action 2 and action 10 trigger the same reload without the loading dialog.
        if (eventData.eventAction == 2) {
            this.refresh(false);
        }
        if (eventData.eventAction == 10) {
            this.refresh(false);
        }
    }

    @Override
    public void bindRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        // Only stored here; initViewPager uses it, so it has an effect only if called before
        // onBindView.
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected boolean useEventBus() {
        // Opts this fragment into the event bus so the subscribed handler above can receive
        // EventData.
        return true;
    }
}
