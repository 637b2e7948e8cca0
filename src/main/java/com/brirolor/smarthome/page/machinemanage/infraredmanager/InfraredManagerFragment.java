/*
 * Queries a gateway for its rooms and infrared remotes, groups the remotes by room, and shows one
 * tab and one InfraredListPageFragment per room in a TabViewPager with pull-to-refresh. refresh's
 * callbacks fill mRoomList and mDeviceList, then searchDataSuccess regroups the remotes, rebuilds
 * the tabs and updates or recreates the pages. The Equipment read from the arguments in onBindView
 * supplies the getAreaIP, getDevice_num and getDevice_pwd values for every query, so it must be
 * set before refresh runs. EventBus actions drive the rest: action 4 opens a learn page for the
 * chosen remote, and action 6 reloads without a dialog.
 */
package com.brirolor.smarthome.page.machinemanage.infraredmanager;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.SearchDeviceAndRoomListCallBack;
import com.brirolor.areasdk.sdk.callback.SearchInfraredCallBack;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.infraredlearn.InfraredAirLearnFragment;
import com.brirolor.smarthome.page.machinemanage.infraredlearn.InfraredBgMusicLearnFragment;
import com.brirolor.smarthome.page.machinemanage.infraredlearn.InfraredCustomLearnFragment;
import com.brirolor.smarthome.page.machinemanage.infraredlearn.InfraredTopBoxLearnFragment;
import com.brirolor.smarthome.page.machinemanage.infraredlearn.InfraredTvLearnFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.ui.scrolltabview.OnTabChangeListener;
import com.brirolor.smarthome.ui.scrolltabview.RcvScrollTabView2;
import com.brirolor.smarthome.ui.scrolltabview.TabViewPager;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfraredManagerFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout srl_infraredManage;
    private RcvScrollTabView2 mScrollTab;
    private TabViewPager mViewPager;
    private CustomToolBar toolBal;


    /**
     * Rooms from the last successful query. Their order fixes the tab order, the page order and
     * the index into mDeviceListGroupByRoom.
     */
    private List<Room> mRoomList = new ArrayList<>();
    //网关所有设备
    private List<Remote> mDeviceList = new ArrayList<>();
    //按房间分组所有设备
    private List<List<Remote>> mDeviceListGroupByRoom = new ArrayList<>();

    /**
     * One page per room, index-aligned with mRoomList; refreshViewPager keeps these instances
     * while the room count is unchanged.
     */
    private  List<InfraredListPageFragment> pageFragmentList = new ArrayList<>();

    private Equipment equipment;

    public static InfraredManagerFragment newInstance(Equipment equipment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("equipment", equipment);
        InfraredManagerFragment deviceManageFragment = new InfraredManagerFragment();
        deviceManageFragment.setArguments(bundle);
        return deviceManageFragment;
    }

    private void getBundleData(Bundle bundle) {
        equipment = (Equipment) bundle.getSerializable("equipment");
    }

    @Override
    protected Toolbar setToolBar() {
        return toolBal.getToolBar();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_infrared_manage;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        getBundleData(getArguments());
        initViews();
        initListeners();

        // mRoomList is an instance field, so when onBindView runs again on an instance that
        // already loaded rooms, those results are shown without a new gateway query.
        if (mRoomList.size() > 0){
            searchDataSuccess();
        }else {
            refresh(true);
        }

    }

    private void initViews(){
        srl_infraredManage = (SwipeRefreshLayout) findView(R.id.srl_infraredManage);
        mScrollTab = (RcvScrollTabView2) findView(R.id.scrollTab);
        mViewPager = (TabViewPager) findView(R.id.viewPager);
        toolBal = (CustomToolBar) findView(R.id.toolBal);

        initViewPager();
    }

    private void initViewPager(){
        mViewPager
                .setScrollTabView(mScrollTab)
                .setSwipeRefreshLayout(srl_infraredManage)
                .setFragmentManager(getChildFragmentManager())
                .setFragment(pageFragmentList)
                .build();

    }

    private void initListeners(){
        toolBal.getLeftBtn().setOnClickListener(this);
        srl_infraredManage.setOnRefreshListener(this);
        mScrollTab.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int oldPosition, int position) {
                // Ignores tab positions that have no page, and skips setting the page that is
                // already shown.
                if (mViewPager != null && mViewPager.getItemCount() > position && mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
    }

    /**
     * Only the first load from onBindView passes true, so the blocking dialog appears only then;
     * swipe and event reloads pass false.
     */
    private void refresh(boolean isShowLoading){
        if (isShowLoading) {
            LoadingUtil.showLoadingDialog(getContext(), false);
        }
        //查询网关所有房间和设备
        AreaNetClient.searchDeviceAndRoom(
                equipment.getAreaIP(),
                equipment.getDevice_num(),
                equipment.getDevice_pwd(),
                new SearchDeviceAndRoomListCallBack() {
                    @Override
                    public void onSuccess(List<Device> deviceList, final List<Room> roomList) {
                        // Results can arrive after the fragment is gone, so every success path
                        // checks isAlive here and every failure path checks it in searchFail
                        // before touching views or lists.
                        if (isAlive()) {
                            // There are two gateway kinds. For one, the infrared entries are
                            // filtered from this device list; for machines that MachineUtil
                            // reports as old, a second query, searchAllInfrared, supplies the
                            // remotes while the rooms still come from this call.
                            if (!MachineUtil.isOldMachine(equipment)){
                                //过滤红外设备
                                final List<Remote> remoteList = new ArrayList<>();
                                LogUtil.d(TAG, "获取房间onSuccess: " + deviceList);
                                for (Device device : deviceList){
                                    if (DeviceTypeUtil.isInfraredDevice(device.getDevType())){
                                        Remote remote = new Remote();
                                        // The remote ID and the device ID both take the device's
                                        // ID, so remotes built here are keyed by that one value.
                                        remote.setRemoteID(device.getDevID());
                                        remote.setDevID(device.getDevID());
                                        remote.setName(device.getName());
                                        remote.setRoomID(device.getRoomID());
                                        remote.setUnitCode(device.getUnitCode());
                                        remote.setDevType(device.getDevType());
                                        remoteList.add(remote);
                                    }
                                }

                                // Rooms and remotes are replaced only after the filtered list is
                                // fully built, so a failed query leaves the previous data in
                                // place.
                                mRoomList.clear();
                                mRoomList.addAll(roomList);
                                mDeviceList.clear();
                                mDeviceList.addAll(remoteList);
                                searchDataSuccess();
                            }else {
                                //老机器：一个房间,全部模板
                                AreaNetClient.searchAllInfrared(
                                        equipment.getAreaIP(),
                                        equipment.getDevice_num(),
                                        equipment.getDevice_pwd(),
                                        new SearchInfraredCallBack() {
                                            @Override
                                            public void onSuccess(List<Remote> remotes) {
                                                if (isAlive()) {
                                                    LogUtil.d(TAG, "获取遥控器onSuccess: " + remotes);
                                                    mRoomList.clear();
                                                    // roomList is captured from the outer callback, so
                                                    // rooms and remotes are swapped together only when
                                                    // both queries succeed.
                                                    mRoomList.addAll(roomList);
                                                    mDeviceList.clear();
                                                    mDeviceList.addAll(remotes);
                                                    searchDataSuccess();
                                                }
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                searchFail(SmartHomeAreaUtil.getErrMsg(code));
                                            }
                                        }
                                );
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        searchFail(SmartHomeAreaUtil.getErrMsg(code));
                    }
                }
        );
    }

    /**
     * Ends both the loading dialog and the swipe indicator, whichever was showing, then shows the
     * message; the room and remote lists stay as they were.
     */
    private void searchFail(String message){
        if (isAlive()) {
            LoadingUtil.stopLoadingDialog();
            srl_infraredManage.setRefreshing(false);
            showShort(message);
        }
    }

    /**
     * 查询所有设备成功
     */
    private void searchDataSuccess(){
        //记录当前tab选择
        int lastPosition = mScrollTab.getPosition();

        // The old position is read before refreshTopTab clears the tabs. reAppendDevices must run
        // before refreshViewPager, which reads one group per room index.
        reAppendDevices();
        refreshTopTab();
        refreshViewPager();

        //定位到上一次的选择
        if (mRoomList != null && mRoomList.size() > 0){
            // Example: with tab 2 selected and three rooms after the reload, tab 2 is selected
            // again; if only two rooms remain, or the old tab was 0, tab 0 is selected.
            if (lastPosition > 0 && mRoomList.size() > lastPosition){
                mScrollTab.setSelectedPosition(lastPosition);
            }else {
                mScrollTab.setSelectedPosition(0);
            }
        }else {
            showShort("无房间");
        }

        LoadingUtil.stopLoadingDialog();
        srl_infraredManage.setRefreshing(false);
    }

    /**
     * 把设备按房间整理
     */
    private void reAppendDevices(){
        // Cleared first so groups never pile up across reloads; with no rooms the result stays
        // empty.
        mDeviceListGroupByRoom.clear();
        if (mRoomList != null && mRoomList.size() > 0){
            if (!MachineUtil.isOldMachine(equipment)){
                for (Room room : mRoomList){
                    List<Remote> deviceList = new ArrayList<>();
                    if (mDeviceList != null){
                        for (Remote remote : mDeviceList){
                            // A remote joins the group of the room with the same ID; a remote
                            // whose room ID matches none of the rooms lands in no group.
                            if (remote.getRoomID() == room.getRoomID()){
                                //RF智能网关不显示类型为5的设备
                                if (!MachineTypeUtil.isGatewayControledByRF(equipment.getDtid()) || remote.getDevType() != 5){
                                    deviceList.add(remote);
                                }
                            }
                        }
                    }
                    mDeviceListGroupByRoom.add(deviceList);
                }
            }else {
                // Old machines get a single group holding every remote at index 0, whatever number
                // of rooms was returned.
                List<Remote> deviceList = new ArrayList<>();
                if (mDeviceList != null){
                    deviceList.addAll(mDeviceList);
                }
                mDeviceListGroupByRoom.add(deviceList);
            }
        }
    }

    private void refreshTopTab(){
        // Tabs are rebuilt from scratch in mRoomList order, so tab i names room i.
        mScrollTab.clearTab();
        if (mRoomList != null && mRoomList.size() > 0){
            for (Room room : mRoomList){
                mScrollTab.addTab(room.getRoomName());
            }
        }
        mScrollTab.notifyDataSetChange();
    }

    private void refreshViewPager(){
        // Pages are recreated only when the room count changes; with the same count, each existing
        // page gets its group by index through refreshData. Example: three rooms before and after
        // keeps the three fragments, while three becoming four discards them and creates four new
        // ones.
        if (mRoomList.size() != pageFragmentList.size()){
            pageFragmentList.clear();
            if (mRoomList != null && mRoomList.size() > 0){
                for (int i = 0 ,size = mRoomList.size(); i < size; i++){
                    InfraredListPageFragment pageFragment = InfraredListPageFragment.newInstance(mDeviceListGroupByRoom.get(i));
                    pageFragmentList.add(pageFragment);
                }
            }
            mViewPager.setFragment(pageFragmentList);
            // The pager is told to redraw only while the fragment is alive; the page list itself
            // is updated either way.
            if (isAlive()) {
                mViewPager.notifyDataSetChanged();
            }
        } else {
            for (int i = 0, size = pageFragmentList.size(); i < size; i++) {
                pageFragmentList.get(i).refreshData(mDeviceListGroupByRoom.get(i));
            }
            if (isAlive()) {
                mViewPager.notifyDataSetChanged();
            }
        }

    }


    /**
     * 跳转红外学习页
     * @param remote
     */
    private void toInfraredDetail(Remote remote){
        // Each group of case codes opens the same learn page, built from the remote and the
        // current equipment; any other type opens nothing.
        switch (remote.getDevType()){
            case 1:
            case 40:
                InfraredAirLearnFragment pageFragment = InfraredAirLearnFragment.newInstance(remote,equipment);
                start(pageFragment);
                break;
            case 2:
            case 41:
                //TV
                InfraredTvLearnFragment tvLearnFragment = InfraredTvLearnFragment.newInstance(remote,equipment);
                start(tvLearnFragment);
                break;
            case 3:
            case 42:
                //背景音乐
                InfraredBgMusicLearnFragment bgMusicLearnFragment = InfraredBgMusicLearnFragment.newInstance(remote,equipment);
                start(bgMusicLearnFragment);
                break;
            case 4:
            case 43:
                //机顶盒
                InfraredTopBoxLearnFragment topBoxLearnFragment = InfraredTopBoxLearnFragment.newInstance(remote,equipment);
                start(topBoxLearnFragment);
                break;
            case 5:
            case 44:
            case 45:
                //自定义
                InfraredCustomLearnFragment infraredCustomLearnFragment = InfraredCustomLearnFragment.newInstance(remote,equipment);
                start(infraredCustomLearnFragment);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar's left button is handled, and it closes this fragment with pop.
        if (view.getId() == toolBal.getLeftBtn().getId()){
            pop();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reload skips the dialog and keeps the swipe indicator, which searchDataSuccess
        // or searchFail then turns off.
        refresh(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData eventData){
        // Action 4 carries the Remote posted by InfraredListPageFragment.selectRemote, action 6
        // reloads without a dialog, and other actions are ignored.
        if (eventData.eventAction == 4){
            Remote remote = (Remote) eventData.data;
            toInfraredDetail(remote);
        }else if (eventData.eventAction == 6){
            refresh(false);
        }

    }

}
