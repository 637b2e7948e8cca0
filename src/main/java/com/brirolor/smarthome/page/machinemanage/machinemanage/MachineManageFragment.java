/*
 * Shows the management menu for one host device passed in as an Equipment argument, and first
 * resolves that device's LAN address. onBindView reads the argument, wires the views and click
 * handlers, then getAreaEquipment checks Wi-Fi and looks the device up through MachineCacheV1Util.
 * For V2 devices the result goes to connectV2Machine, which gets or creates a V2Client and
 * connects on port 9887; other devices just take the found IP. Both success paths end in
 * checkHideView, which adjusts the toolbar and rows by dtid, and onClick opens each row's sub-page
 * with areaEquipment.
 */
package com.brirolor.smarthome.page.machinemanage.machinemanage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.libtcp.callback.OnConnectCallBack;
import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.devicelinkage.DeviceLinkageFragment;
import com.brirolor.smarthome.page.machinemanage.devicemanage.DeviceManageFragment;
import com.brirolor.smarthome.page.machinemanage.environmentlinkage.EnvironmentLinkageFragment;
import com.brirolor.smarthome.page.machinemanage.infraredmanager.InfraredManagerFragment;
import com.brirolor.smarthome.page.machinemanage.machineversion.MachineVersionFragment;
import com.brirolor.smarthome.page.machinemanage.roommanage.RoomManageFragment;
import com.brirolor.smarthome.page.machinemanage.scenemode.SceneManageFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.MachineCacheV1Util;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 主机管理
 */

public class MachineManageFragment extends SwipeBackBaseFragment implements View.OnClickListener
    {
    private CustomToolBar toolBal;

    private Equipment areaEquipment;//主机数据

    /**
     * Set only on the V2 path by connectV2Machine, and kept so onDestroy can detach this
     * fragment's listener from it.
     */
    private V2Client v2Client;

    /**
     * Static do-nothing status listener shared by every instance; onDestroy installs it on the
     * client so later callbacks no longer reach this fragment's dialogs or navigation.
     */
    private static final TcpClientStatusListener IDLE_LISTENER = new TcpClientStatusListener()
        {
        @Override
        public void onSocketClientErr()
            {
            }

        @Override
        public void onConnected(String host, int port, int connectedCount)
            {
            }
        };

    /**
     * Stores the Equipment as a Serializable under the "equipment" key, which onBindView reads
     * back, so the two keys must match.
     */
    public static MachineManageFragment newInstance(Equipment areaEquipment)
        {
        Bundle args = new Bundle();
        args.putSerializable("equipment",areaEquipment);
        MachineManageFragment fragment = new MachineManageFragment();
        fragment.setArguments(args);
        return fragment;
        }

    @Override
    protected Object setLayout()
        {
        return R.layout.fragment_machine_manage;
        }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView)
        {

        Bundle bundle = getArguments();
        // Without the argument nothing is wired up and the page pops at once. The order below
        // matters: initViews assigns toolBal, and both initListeners and the later checkHideView
        // dereference it.
        if (bundle != null && bundle.containsKey("equipment"))
            {
            areaEquipment = (Equipment) bundle.getSerializable("equipment");
            initViews();
            initListeners();
            getAreaEquipment();
            }
        else
            {
            showShort("equipment is null");
            pop();
            }
        }

    @Override
    protected Toolbar setToolBar()
        {
        return toolBal.getToolBar();
        }

    private void initViews()
        {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        toolBal.getRightBtn().setVisibility(View.GONE);

        // V2 devices lose two rows and a divider up front; checkHideView may hide some of the same
        // views again for dtid 4.
        if (MachineTypeUtil.isV2Machine(areaEquipment.getDtid()))
            {
            findView(R.id.vgLine3).setVisibility(View.GONE);
            findView(R.id.vgLine2).setVisibility(View.GONE);
            findView(R.id.divingLine2).setVisibility(View.GONE);
            }

        }

    private void initListeners()
        {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);

        findView(R.id.vg_environmentLinkage).setOnClickListener(this);
        findView(R.id.vg_roomManage).setOnClickListener(this);
        findView(R.id.vg_deviceManage).setOnClickListener(this);
        findView(R.id.vg_scene).setOnClickListener(this);
        findView(R.id.vg_deviceLinkage).setOnClickListener(this);
        findView(R.id.vg_timedTask).setOnClickListener(this);
        findView(R.id.vg_infrared).setOnClickListener(this);
        }

    /**
     * 获取主机信息
     */
    private void getAreaEquipment()
        {
        // The lookup runs only on Wi-Fi. Otherwise a tip dialog is shown, no client is created and
        // v2Client stays null.
        if (!NetWorkUtil.isConnectWifi(getContext()))
            {
            showTipDialog("非局域网不能使用主机管理功能",true);
            return;
            }

        if (areaEquipment != null)
            {
            MachineCacheV1Util.getAreaGatewayByNum(getContext(),areaEquipment.getDevice_num(), areaEquipment.getDtid(),
                    true,new MachineCacheV1Util.GetAreaMachineCallBack()
                            {
                                @Override
                                public void onSuccess(Equipment equipment)
                                    {
                                    // The lookup is asynchronous, so the fragment may be gone by
                                    // now; in that case the result is dropped rather than touching
                                    // views.
                                    if (!isAlive())
                                        {
                                        return;
                                        }
                                    //连接V2设备
                                    if (MachineTypeUtil.isV2Machine(areaEquipment.getDtid()))
                                        {
                                        // The V2 test uses the dtid of the held areaEquipment, not
                                        // that of the equipment returned by the lookup.
                                        connectV2Machine(equipment);
                                        }
                                    else
                                        {
                                        // Non-V2 devices need no socket here. The found IP is
                                        // copied onto the held Equipment so later pages receive
                                        // it, and the view adjustment runs at once.
                                        areaEquipment.setAreaIP(equipment.getAreaIP());
                                        checkHideView();
                                        }

                                    }

                                @Override
                                public void onFail(String message)
                                    {
                                    // searchAreaMachineFail makes its own isAlive check before
                                    // showing anything.
                                    searchAreaMachineFail();
                                    }
                            });
            }
        }

    /**
     * 连接V2 设备
     *
     * @param equipment
     */
    private void connectV2Machine(final Equipment equipment)
        {
        // Clients are looked up by the found IP and the fixed port 9887, and the same pair is
        // passed to connect below, so a reused client and a new one target the same address.
        v2Client = TcV2Manager.getInstance().getV2Client(equipment.getAreaIP(),9887);//从缓存池获取实例
        if (v2Client == null)
            {
            v2Client = TcV2Manager.getInstance().createV2Client(getContext(), createMachineConfig());
            }
        // The listener is replaced on every call, so a cached client reports only to the latest
        // fragment. On a socket error while the page is alive, either dialog button posts an
        // EventData with code 16 and no payload, then pops back toward the previous fragment's
        // class.
        v2Client.setConnectStatusChangeListener(new TcpClientStatusListener()
            {

            @Override
            public void onSocketClientErr()
                {
                if (isAlive())
                    {
                    Log.d(TAG, "onDisconnected: ");
                    showTipDialog("局域网连接已断开，请检查网络后重试", new TipDialog.TipClickCallBack()
                        {
                        @Override
                        public void onConfirm()
                            {
                            EventBus.getDefault().post(new EventData<Object>(16, null));
                            popTo(getPreFragment().getClass(), false);
                            }

                        @Override
                        public void onCancel()
                            {
                            EventBus.getDefault().post(new EventData<Object>(16, null));
                            popTo(getPreFragment().getClass(), false);
                            }
                        });
                    }

                }

            @Override
            public void onConnected(String host, int port, int connectedCount)
                {

                }

            });

        // The IP is written to areaEquipment only on success, so checkHideView and the version
        // button wait for a working connection. On failure the dialog closes the page whichever
        // button is pressed.
        v2Client.connect(equipment.getAreaIP(), 9887, new OnConnectCallBack()
            {
            @Override
            public void onSuccess(String targetIp, int targetPort)
                {
                if (!isAlive())
                    {
                    return;
                    }
                areaEquipment.setAreaIP(equipment.getAreaIP());
                checkHideView();
                }

            @Override
            public void onFail(String msg)
                {
                Log.w(TAG, "v2Client.connect onFail" + msg);
                if (!isAlive())
                    {
                    return;
                    }
                showTipDialog("connect Fail " + msg, new TipDialog.TipClickCallBack()
                    {
                    @Override
                    public void onConfirm()
                        {
                        pop();
                        }

                    @Override
                    public void onCancel()
                        {
                        pop();
                        }
                    });
                }
            });

        }

    @Override
    public void onDestroy()
        {
        // v2Client is null when Wi-Fi was off, the lookup failed or the device is not V2. The
        // client is only silenced here, not disconnected.
        if (v2Client != null)
            {
            v2Client.setConnectStatusChangeListener(IDLE_LISTENER);
            }
        super.onDestroy();
        }

    private V2MachineConfig createMachineConfig()
        {
        // Builds a new config for each created client. The model string comes from the app name
        // resource, so this needs the fragment attached to a context.
        return new V2MachineConfig.SocketConfigBuilder()
                .isDisconnectAutoConnect(true, 30000L)
                .isExtensionScreen(true)
                .vendor("examplevendor")
                .model(getString(R.string.app_name))
                .number("")
                .build();
        }

    private void searchAreaMachineFail()
        {
        if (!isAlive())
            {
            return;
            }

        showTipDialog("局域网搜索不到该主机，请确认处于同一局域网", true);

        }

    /**
     * 隐藏控件
     */
    private void checkHideView()
        {
        // Example: dtid 4 passes the first test, so the version button appears, and the second
        // test then hides vgLine3 and divingLine2. dtid 3 passes neither test, so the button stays
        // hidden from initViews and all rows stay.
        if (areaEquipment.getDtid() == 1 ||
                areaEquipment.getDtid() == 2||
                areaEquipment.getDtid()==6||
                areaEquipment.getDtid()==7||
                areaEquipment.getDtid()==4)
            {
            toolBal.getRightBtn().setVisibility(View.VISIBLE);
            }

        if (areaEquipment.getDtid() == 4)
            {
            findView(R.id.vgLine3).setVisibility(View.GONE);
            findView(R.id.divingLine2).setVisibility(View.GONE);
            }
        }

    @Override
    public void onClick(View view)
        {
        int id = view.getId();
        // The back button is checked first so it works even without equipment. Every other target
        // needs areaEquipment and receives it through newInstance.
        if (id == toolBal.getLeftBtn().getId())
            {
            pop();
            }
        else if (areaEquipment == null)
            {
            showShort("请稍后...");
            return;
            }
        else if (id == toolBal.getRightBtn().getId())
            {
            start(MachineVersionFragment.newInstance(areaEquipment));
            }
        else if (id == R.id.vg_roomManage)
            {
            start(RoomManageFragment.newInstance(areaEquipment));
            }
        else if (id == R.id.vg_deviceManage)
            {
            start(DeviceManageFragment.newInstance(areaEquipment));
            }
        else if (id == R.id.vg_scene)
            {
            //场景模式
            if (MachineUtil.isOldMachine(areaEquipment))
                {
                // Scene, device linkage and environment linkage all follow this pattern: when
                // isOldMachine is true only a toast appears and no page opens.
                showShort("情景模式,开发中...");
                }
            else
                {
                start(SceneManageFragment.newInstance(areaEquipment));
                }

            }
        else if (id == R.id.vg_deviceLinkage)
            {
            if (MachineUtil.isOldMachine(areaEquipment))
                {
                showShort("旧机型，设备联动不支持");
                }
            else
                {
                start(DeviceLinkageFragment.newInstance(areaEquipment));
                }

            }
        else if (id == R.id.vg_environmentLinkage)
            {
            if (MachineUtil.isOldMachine(areaEquipment))
                {
                showShort("旧机型，环境联动不支持");
                }
            else
                {
                start(EnvironmentLinkageFragment.newInstance(areaEquipment));
                }

            }
        else if (id == R.id.vg_timedTask)
            {
            //定时任务无操作
            }
        else if (id ==R.id.vg_infrared)
            {
            // Infrared opens for any device, with no old-machine check, like room and device
            // management.
            start(InfraredManagerFragment.newInstance(areaEquipment));
            }
        }
    }
