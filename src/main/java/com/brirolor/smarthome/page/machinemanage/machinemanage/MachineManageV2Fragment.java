/*
 * Shows a reduced management menu for a V2 host, given as a Machine plus a dtid, and keeps a LAN
 * socket to that host open while the page is attached. onBindView raises a loading dialog, reads
 * both arguments, wires the toolbar and three rows, and starts getAreaEquipment. That method
 * checks Wi-Fi, finds the host through MachineCacheV2Util and copies the found IP and port into
 * the held machine; connectV2Machine then gets or creates a V2Client for that address and
 * connects. onDetach later finds the same client by that address and disconnects it, and onClick
 * opens the room, device or scene pages with the machine.
 */
package com.brirolor.smarthome.page.machinemanage.machinemanage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.client.V2Client;
import com.brirolor.areasdk5000.config.V2MachineConfig;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.libtcp.callback.OnConnectCallBack;
import com.brirolor.libtcp.callback.TcpClientStatusListener;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.devicemanage.v2.DeviceManageV2Fragment;
import com.brirolor.smarthome.page.machinemanage.roommanage.v2.RoomManageV2Fragment;
import com.brirolor.smarthome.scene.page.scenelist.SceneListFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.MachineCacheV2Util;
import com.brirolor.util.LoadingUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 主机管理
 */

public class MachineManageV2Fragment extends SwipeBackBaseFragment implements View.OnClickListener
    {
    private CustomToolBar toolBal;

    private Machine machine;//主机数据
    /**
     * Defaults to -1, both here and in onBindView when the argument is absent. It is only passed
     * on to the lookup.
     */
    private int dtid=-1;

    /**
     * Packs the Machine as a Serializable under "machine" and dtid as an int. onBindView requires
     * the "machine" key but falls back to -1 for dtid.
     */
    public static MachineManageV2Fragment newInstance(Machine machine,int dtid)
        {
        Bundle args = new Bundle();
        args.putSerializable("machine", machine);
        args.putInt("dtid",dtid);
        MachineManageV2Fragment fragment = new MachineManageV2Fragment();
        fragment.setArguments(args);
        return fragment;
        }

    @Override
    protected Object setLayout()
        {
        return R.layout.fragment_machine_manage_v2;
        }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView)
        {
        // The loading dialog is stopped on connect, connect success, connect failure, socket
        // error, a failed search, and when Wi-Fi is not connected.
        LoadingUtil.showLoadingDialog(getContext(),false);
        Bundle bundle = getArguments();
        // initViews must run before initListeners, because it assigns toolBal.
        if (bundle != null && bundle.containsKey("machine"))
            {
            machine = (Machine) bundle.getSerializable("machine");
            dtid=bundle.getInt("dtid",-1);
            initViews();
            initListeners();
            getAreaEquipment();
            }
        else
            {
            showShort("machine is null");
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
        // The right button is hidden here, and nothing in this class makes it visible again.
        toolBal.getRightBtn().setVisibility(View.GONE);
        }

    private void initListeners()
        {
        toolBal.getLeftBtn().setOnClickListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        findView(R.id.vg_roomManage).setOnClickListener(this);
        findView(R.id.vg_deviceManage).setOnClickListener(this);
        findView(R.id.vg_scene).setOnClickListener(this);
        }

    /**
     * 获取主机信息
     */
    private void getAreaEquipment()
        {
        if (!NetWorkUtil.isConnectWifi(getContext()))
            {
            LoadingUtil.stopLoadingDialog();
            showTipDialog("非局域网不能使用主机管理功能",true);
            return;
            }

        if (machine != null)
            {
            // The callback's parameter shadows the field, so the field is reached through
            // MachineManageV2Fragment.this. The found address is copied onto the field before
            // connecting because onDetach looks up the client by the field's IP and port.
            MachineCacheV2Util.getAreaGatewayByNum(getContext(), machine.getNumber(),dtid, false, new MachineCacheV2Util.GetAreaMachineCallBack()
                {
                @Override
                public void onSuccess(Machine machine)
                    {
                    if (!isAlive())
                        {
                        return;
                        }
                    MachineManageV2Fragment.this.machine.setIp(machine.getIp());
                    MachineManageV2Fragment.this.machine.setPort(machine.getPort());
                    //连接V2设备
                    connectV2Machine(machine);
                    }

                @Override
                public void onFail(String message)
                    {
                    searchAreaMachineFail();
                    }
                });


            }
        }

    /**
     * 连接V2 设备
     *
     * @param machine
     */
    private void connectV2Machine(final Machine machine)
        {
        // Cached clients are keyed by IP and port, both taken from the found machine. A newly
        // created client gets its address only from the connect call below.
        V2Client v2Client = TcV2Manager.getInstance().getV2Client(machine.getIp(),machine.getPort());//从缓存池获取实例
        if (v2Client == null)
            {
            v2Client = TcV2Manager.getInstance().createV2Client(getContext(), createMachineConfig());
            }
        // Setting the listener replaces any listener an earlier page put on a cached client. A
        // socket error while the page is alive shows a dialog whose buttons both post EventData
        // code 16 with no payload and pop back toward the previous fragment's class.
        v2Client.setConnectStatusChangeListener(new TcpClientStatusListener()
            {

            @Override
            public void onConnected(String host, int port, int connectedCount)
                {
                LoadingUtil.stopLoadingDialog();
                }

            @Override
            public void onSocketClientErr()
                {
                if (isAlive())
                    {
                    LoadingUtil.stopLoadingDialog();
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

            });

        // Success only clears the loading dialog, because the rows are already wired. Failure
        // clears it before the isAlive check, then shows a dialog whose buttons both close the
        // page.
        v2Client.connect(machine.getIp(), machine.getPort(), new OnConnectCallBack()
            {
            @Override
            public void onSuccess(String targetIp, int targetPort)
                {
                LoadingUtil.stopLoadingDialog();
                }

            @Override
            public void onFail(String msg)
                {
                LoadingUtil.stopLoadingDialog();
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
    /**
     * If the lookup never succeeded, the field still holds the address from the argument, and a
     * client is closed only if one is cached under it. The listener is cleared before
     * disconnect(true) so that no further status callbacks reach this fragment.
     */
    @Override
    public void onDetach()
        {
        super.onDetach();
        if (machine == null)
            {
            return;
            }
        V2Client v2Client = TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort());
        if (v2Client != null)
            {
            v2Client.setConnectStatusChangeListener(null);
            v2Client.disconnect(true);
            }
        }

    private V2MachineConfig createMachineConfig()
        {
        // Builds a new config for each created client. The model string is read from resources, so
        // the fragment must be attached.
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
        // A failed search on a fragment that is no longer alive returns without touching dialogs
        // or views.
        if (!isAlive())
            {
            return;
            }
        LoadingUtil.stopLoadingDialog();
        showTipDialog("局域网搜索不到该主机，请确认处于同一局域网", true);

        }


    @Override
    public void onClick(View view)
        {
        int id = view.getId();
        // Back works without a machine. Every other row passes the same Machine instance to the
        // next page, carrying the found IP and port once the lookup has succeeded. The right
        // button only shows a toast.
        if (id == toolBal.getLeftBtn().getId())
            {
            pop();
            }
        else if (machine == null)
            {
            showShort("请稍后...");
            return;
            }
        else if (id == toolBal.getRightBtn().getId())
            {
            showShort("设备信息,开发中...");
            }
        else if (id == R.id.vg_roomManage)
            {
            start(RoomManageV2Fragment.newInstance(machine));
            }
        else if (id == R.id.vg_deviceManage)
            {
            start(DeviceManageV2Fragment.newInstance(machine));
            }
        else if (id == R.id.vg_scene)
            {
            start(SceneListFragment.newInstance(machine));
            }
        }
    }
