/*
 * Shows a device picker whose grids depend on the machineType argument. onBindView reads that
 * argument, fills the in-memory ItemDevice lists, then finds the views and binds each list to a
 * three-column grid through DeviceSelectAdapter. Type 0 fills the gateway and both indoor-unit
 * grids and hides the camera group. Type 1 fills the camera and cat-eye grids and hides the indoor
 * group. The adapters get this fragment as their ISelectDevice callback, and selectMachine routes
 * the tapped item on its devType to an edit page or to the Wi-Fi link dialog.
 */
package com.brirolor.smarthome.page.machinemanage.deviceeselect;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.enums.MachineVersion;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.cameraedit.CameraEditFragment;
import com.brirolor.smarthome.page.machinemanage.cateyeedit.CatEyeEditFragment;
import com.brirolor.smarthome.page.machinemanage.linkwifi.SelectLinkWifiModeDialog;
import com.brirolor.smarthome.page.machinemanage.machineedit.MachineEditFragment;
import com.brirolor.smarthome.util.MachineTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceSelectFragment extends BaseFragment implements View.OnClickListener, ISelectDevice {

    /**
     * Grid views for each device group; only those in the branch matching machineType receive a
     * layout manager and adapter, the others stay unbound.
     */
    private RecyclerView rcv_homenet;

    private RecyclerView rcv_indoor5000;

    private RecyclerView rcv_indoorU9;

    private RecyclerView rcv_homeMonitor;

    private RecyclerView rcv_catEye;

    /**
     * Adapters are created in initAdapter only for the active group and stay null otherwise, so
     * code touching them must respect machineType.
     */
    private DeviceSelectAdapter homeNetAdapter;

    private DeviceSelectAdapter indoor5000Adapter;

    private DeviceSelectAdapter indoorU9Adapter;

    private DeviceSelectAdapter homeMonitorAdapter;

    private DeviceSelectAdapter catEyeAdapter;

    /**
     * Gateway entries, filled only when machineType is MACHINE_TYPE_MACHINE.
     */
    private List<ItemDevice> homenetList = new ArrayList<>();

    /**
     * 5000系室内机列表
     */
    private List<ItemDevice> indoorDeviceList_5000 = new ArrayList<>();

    /**
     * u9系室内机列表
     */
    private List<ItemDevice> indoorDeviceList_U9 = new ArrayList<>();

    /**
     * 家居监控列表
     */
    private List<ItemDevice> homeMonitorList = new ArrayList<>();


    /**
     * 智能ai猫眼列表
     */
    private List<ItemDevice> catEyeList = new ArrayList<>();
    /**
     * Set from the arguments in getBundleData; when the argument is absent it keeps the int
     * default 0, which equals MACHINE_TYPE_MACHINE.
     */
    private int machineType;

    /**
     * Supplies the layout id that must hold every grid and both group containers looked up in
     * initViews.
     */
    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_subdevice;
    }

    /**
     * Values for the machineType argument; any other value fills no list, binds no grid and hides
     * neither group.
     */
    public static final int MACHINE_TYPE_MACHINE = 0;//家居设备
    public static final int MACHINE_TYPE_CAMERA = 1;//家居监控

    /**
     * 获取实例
     *
     * @param machineType 设备type
     */
    public static DeviceSelectFragment newInstance(int machineType) {
        // Stores the type under the key "machineType", the same key getBundleData reads back, so
        // the value travels with the fragment's arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("machineType", machineType);
        DeviceSelectFragment fragment = new DeviceSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View containerView) {
        // Order matters: machineType must be set before initData and initViews branch on it, and
        // initViews must assign the grids before its closing initAdapter call binds them.
        getBundleData(getArguments());
        initData();
        initViews();
        initListeners();
    }

    private void getBundleData(Bundle bundle) {
        // A missing bundle or key leaves machineType at 0, so the fragment then behaves as the
        // device picker rather than the camera picker.
        if (bundle == null || bundle.get("machineType") == null)
            return;
        machineType = bundle.getInt("machineType");
    }

    /**
     * Containers for the indoor and camera groups; initViews hides the one that does not match
     * machineType.
     */
    private LinearLayout vg_indoordevice;
    private LinearLayout vg_cameradevice;

    private void initViews() {
        rcv_homenet = findView(R.id.rcv_homenet);
        rcv_indoor5000 = findView(R.id.rcv_indoor5000);
        rcv_indoorU9 = findView(R.id.rcv_indoorU9);
        rcv_homeMonitor = findView(R.id.rcv_homemonitor);
        rcv_catEye = findView(R.id.rcv_cat_eye);
        vg_indoordevice = findView(R.id.vg_indoordevice);
        vg_cameradevice = findView(R.id.vg_cameradevice);
        if (this.machineType == MACHINE_TYPE_MACHINE) {
            vg_cameradevice.setVisibility(View.GONE);
        }
        if (this.machineType == MACHINE_TYPE_CAMERA) {
            vg_indoordevice.setVisibility(View.GONE);
        }

        // Runs last because it needs the RecyclerView fields assigned above.
        initAdapter();
    }

    private void initData() {

        // Each entry pairs an image, a label, a devType and a MachineVersion. The devType is what
        // selectMachine routes on, so a new entry whose type no branch there handles does nothing
        // when tapped.
        if (this.machineType == MACHINE_TYPE_MACHINE) {
            //网关
            //Mini网关
            ItemDevice miniMachine = new ItemDevice();
            miniMachine.devImage = R.drawable.mini_equi;
            miniMachine.devName = "Mini网关";
            miniMachine.devType = 1;
            miniMachine.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            homenetList.add(miniMachine);
            //红外主机
            ItemDevice infMachine = new ItemDevice();
            infMachine.devImage = R.drawable.infr_equi;
            infMachine.devName = "红外主机";
            infMachine.devType = 2;
            infMachine.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            homenetList.add(infMachine);
            // 总线网关
            ItemDevice busMachine = new ItemDevice();
            busMachine.devImage = R.drawable.bus_equi;
            busMachine.devName = "总线网关";
            // Listed with the gateways, yet selectMachine sends type 4 to MachineEditFragment
            // rather than to the Wi-Fi link dialog used for types 1, 2, 6 and 7.
            busMachine.devType = 4;
            busMachine.devVersion = MachineVersion.MACHINEVERSION_485;
            homenetList.add(busMachine);
            //mini网关
            ItemDevice rfMiniMachine = new ItemDevice();
            rfMiniMachine.devImage = R.drawable.mini_equi;
            rfMiniMachine.devName = "Mini网关";
            // Same label and image as the first Mini gateway; only devType 6 and the RF version
            // set it apart from type 1.
            rfMiniMachine.devType = 6;
            rfMiniMachine.devVersion = MachineVersion.MACHINEVERSION_RF;
            homenetList.add(rfMiniMachine);
            //红外主机
            ItemDevice infeMachine = new ItemDevice();
            infeMachine.devImage = R.drawable.infr_equi;
            infeMachine.devName = "红外主机";
            infeMachine.devType = 7;
            infeMachine.devVersion = MachineVersion.MACHINEVERSION_RF;
            homenetList.add(infeMachine);
            //c款
            ItemDevice cEquipment = new ItemDevice();
            cEquipment.devImage = R.drawable.equi_v2_u9_c;
            cEquipment.devName = "C款网关";
            // Not among the gateway types that open the Wi-Fi dialog, so type 2006 leads anywhere
            // only if one of the MachineTypeUtil checks in selectMachine accepts it.
            cEquipment.devType = 2006;
            cEquipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            homenetList.add(cEquipment);

            //5000系室内机
            //18B
            ItemDevice u5000b_equipment = new ItemDevice();
            u5000b_equipment.devImage = R.drawable.equi_18b;
            u5000b_equipment.devName = "18B款";
            // The 5000-series units use the consecutive types 2000 to 2005, while the U9 units
            // below use 1000 to 1004; models with the same name in both series differ only in type
            // and image.
            u5000b_equipment.devType = 2000;
            u5000b_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_5000.add(u5000b_equipment);
            //18F
            ItemDevice u5000f_equipment = new ItemDevice();
            u5000f_equipment.devImage = R.drawable.equi_18f;
            u5000f_equipment.devName = "18F款";
            u5000f_equipment.devType = 2001;
            u5000f_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_5000.add(u5000f_equipment);
            //Q1
            ItemDevice u5000q_equipment = new ItemDevice();
            u5000q_equipment.devImage = R.drawable.q1_equi;
            u5000q_equipment.devName = "Q1款";
            u5000q_equipment.devType = 2002;
            u5000q_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_5000.add(u5000q_equipment);
            //Z1
            ItemDevice u5000z_equipment = new ItemDevice();
            u5000z_equipment.devImage = R.drawable.z1_equi;
            u5000z_equipment.devName = "Z1款";
            u5000z_equipment.devType = 2003;
            u5000z_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_5000.add(u5000z_equipment);
            //W1
            ItemDevice u5000w_equipment = new ItemDevice();
            u5000w_equipment.devImage = R.drawable.w1_equi;
            u5000w_equipment.devName = "W1款";
            u5000w_equipment.devType = 2004;
            u5000w_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_5000.add(u5000w_equipment);
            //W2
            ItemDevice u5000w2_equipment = new ItemDevice();
            u5000w2_equipment.devImage = R.drawable.w2_equi;
            u5000w2_equipment.devName = "W2款";
            u5000w2_equipment.devType = 2005;
            u5000w2_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_5000.add(u5000w2_equipment);

            //u9系室内机
            //C款
            ItemDevice u9c_equipment = new ItemDevice();
            u9c_equipment.devImage = R.drawable.c_equi;
            u9c_equipment.devName = "C款";
            // All five U9 entries share the ZIGBEE version, so devType is the only field
            // selectMachine can use to tell them apart.
            u9c_equipment.devType = 1000;
            u9c_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_U9.add(u9c_equipment);
            //Q1
            ItemDevice u9q_equipment = new ItemDevice();
            u9q_equipment.devImage = R.drawable.q1_equi;
            u9q_equipment.devName = "Q1款";
            u9q_equipment.devType = 1001;
            u9q_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_U9.add(u9q_equipment);
            //Z1
            ItemDevice u9z_equipment = new ItemDevice();
            u9z_equipment.devImage = R.drawable.z1_equi;
            u9z_equipment.devName = "Z1款";
            u9z_equipment.devType = 1002;
            u9z_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_U9.add(u9z_equipment);
            //W1
            ItemDevice u9w_equipment = new ItemDevice();
            u9w_equipment.devImage = R.drawable.w1_equi;
            u9w_equipment.devName = "W1款";
            u9w_equipment.devType = 1003;
            u9w_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_U9.add(u9w_equipment);
            //W2
            ItemDevice u9w2_equipment = new ItemDevice();
            u9w2_equipment.devImage = R.drawable.w2_equi;
            u9w2_equipment.devName = "W2款";
            u9w2_equipment.devType = 1004;
            u9w2_equipment.devVersion = MachineVersion.MACHINEVERSION_ZIGBEE;
            indoorDeviceList_U9.add(u9w2_equipment);

        } else if (this.machineType == MACHINE_TYPE_CAMERA) {
            //720p摄像机
            ItemDevice camera720 = new ItemDevice();
            camera720.devImage = R.drawable.came_720p;
            camera720.devName = "720P摄像机";
            // Camera types 4000, 4001, 5000, 5001 and 5002 all open CameraEditFragment in add
            // mode; the last two carry the BANQIU version instead of YUNTAI.
            camera720.devType = 4000;
            camera720.devVersion = MachineVersion.MACHINEVERSION_YUNTAI;
            homeMonitorList.add(camera720);
            //1080P摄像机
            ItemDevice camera1080 = new ItemDevice();
            camera1080.devImage = R.drawable.came_1080p;
            camera1080.devName = "1080P摄像机";
            camera1080.devType = 4001;
            camera1080.devVersion = MachineVersion.MACHINEVERSION_YUNTAI;
            homeMonitorList.add(camera1080);
            //1080P摄像机
            ItemDevice camera10801 = new ItemDevice();
            camera10801.devImage = R.drawable.came_1080p1;
            camera10801.devName = "1080P摄像机";
            camera10801.devType = 5000;
            camera10801.devVersion = MachineVersion.MACHINEVERSION_YUNTAI;
            homeMonitorList.add(camera10801);

            //h1版球机
            ItemDevice camera1080H1 = new ItemDevice();
            camera1080H1.devImage = R.drawable.came_1080p_h1;
            camera1080H1.devName = "1080P摄像机";
            camera1080H1.devType = 5001;
            camera1080H1.devVersion = MachineVersion.MACHINEVERSION_BANQIU;
            homeMonitorList.add(camera1080H1);

            //h2版的球机
            ItemDevice camera1080H2 = new ItemDevice();
            camera1080H2.devImage = R.drawable.came_1080p_h2;
            camera1080H2.devName = "1080P摄像机";
            camera1080H2.devType = 5002;
            camera1080H2.devVersion = MachineVersion.MACHINEVERSION_BANQIU;
            homeMonitorList.add(camera1080H2);

            // 猫眼设备必须要有房屋信息
            if (SessionCache.get().getHouse() != null) {
                //智能AI猫眼
                ItemDevice cateye = new ItemDevice();
                // Added only when SessionCache holds a house; otherwise the cat-eye list stays
                // empty and its grid shows no items.
                cateye.devImage = R.drawable.ai_cateye;
                cateye.devName = "智能AI猫眼";
                cateye.devType = 3000;
                cateye.devVersion = MachineVersion.MACHINEVERSION_WIFI;
                catEyeList.add(cateye);
            }
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // Each grid gets a three-column GridLayoutManager, and its adapter gets the matching list
        // plus this fragment as the selection callback.
        if (this.machineType == MACHINE_TYPE_MACHINE) {
            //网关
            homeNetAdapter = new DeviceSelectAdapter(this.homenetList, this);
            rcv_homenet.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rcv_homenet.setAdapter(homeNetAdapter);
            //5000系列室内机
            indoor5000Adapter = new DeviceSelectAdapter(this.indoorDeviceList_5000, this);
            rcv_indoor5000.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rcv_indoor5000.setAdapter(indoor5000Adapter);
            //u9系列室内机
            indoorU9Adapter = new DeviceSelectAdapter(this.indoorDeviceList_U9, this);
            rcv_indoorU9.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rcv_indoorU9.setAdapter(indoorU9Adapter);

        } else if (this.machineType == MACHINE_TYPE_CAMERA) {
            //家居摄像监控
            homeMonitorAdapter = new DeviceSelectAdapter(this.homeMonitorList, this);
            rcv_homeMonitor.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rcv_homeMonitor.setAdapter(homeMonitorAdapter);
            //智能AI猫眼
            catEyeAdapter = new DeviceSelectAdapter(this.catEyeList, this);
            rcv_catEye.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rcv_catEye.setAdapter(catEyeAdapter);
        }

    }


    private void initListeners() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void selectMachine(ItemDevice item) {
        // Routes on devType alone. Types accepted by MachineTypeUtil, plus bus gateway type 4, get
        // a new Equipment with only dtid set and open MachineEditFragment in add mode. Any type
        // matched by no branch, for example 2006 if MachineTypeUtil rejects it, is ignored
        // silently.
        int type = item.devType;
        // Checked first, so a type matched here never reaches the camera, gateway or cat-eye
        // branches below.
        if (MachineTypeUtil.isV2Machine(type) || MachineTypeUtil.isU9machine(type) || type == 4) {
            Equipment equipment = new Equipment();
            equipment.setDtid(type);
            //跳到编辑绑定页面
            getParentDelegate().start(MachineEditFragment.newInstance(MachineEditFragment.TYPE_ADD, equipment));
        } else if (type == 4000 || type == 4001) {
            // Both camera branches make the same call, passing the tapped type and null as the
            // third argument.
            getParentDelegate().start(CameraEditFragment.newInstance(CameraEditFragment.TYPE_ADD, type, null));
        } else if (type == 5000 || type == 5001 || type == 5002) {
            getParentDelegate().start(CameraEditFragment.newInstance(CameraEditFragment.TYPE_ADD, type, null));
        } else if (type == 1 || type == 2 || type == 6
                || type == 7) {
            //网关 跳转到网络配置页面
            Equipment equipment = new Equipment();
            // Gateways 1, 2, 6 and 7 go through SelectLinkWifiModeDialog instead of a page; the
            // dialog gets the context, the parent delegate and the Equipment carrying the type.
            equipment.setDtid(type);
            new SelectLinkWifiModeDialog(getContext(), getParentDelegate(), equipment).show();

        } else if (type == 3000) {
            //猫眼
            getParentDelegate().start(CatEyeEditFragment.newInstance(CatEyeEditFragment.TYPE_ADD, null));
        }
    }
}
