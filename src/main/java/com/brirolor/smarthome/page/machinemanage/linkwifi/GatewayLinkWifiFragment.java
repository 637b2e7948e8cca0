/*
 * Guides a gateway onto the phone's current Wi-Fi network by SmartLink or SmartApLink, as chosen
 * in the arguments, then passes the found machine's number, name, IP and hard code to the machine
 * edit screen. onBindView reads the arguments, binds the views and asks for permissions; once they
 * are granted, checkWifi fills the network name and any saved password. The link button toggles
 * between startConnect and stopConnect, and the SDK callbacks for each mode end in connectFail or
 * connectSuccess. These methods share isConnecting, the animation timer and the ssid field. In
 * SmartApLink mode a successful link is followed by up to three LAN searches before a gateway is
 * accepted.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifi;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Machine;
import com.brirolor.areasdk.sdk.bean.ModuleInfo;
import com.brirolor.areasdk.sdk.callback.SearchMachineCallBack;
import com.brirolor.areasdk.sdk.callback.WifiConnectCallBack;
import com.brirolor.areasdk.smartaplink.LinkedModule;
import com.brirolor.areasdk.smartaplink.LinkingError;
import com.brirolor.areasdk.smartaplink.LinkingProgress;
import com.brirolor.areasdk.smartaplink.OnLinkListener;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.receiver.NetBroadcastReceiver;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.enums.WifiLinkMode;
import com.brirolor.smarthome.page.machinemanage.machineedit.MachineEditFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.smarthome.util.MachineTypeUtil;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GatewayLinkWifiFragment extends SwipeBackBaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments and dereferenced in initViews, so the arguments must carry it;
     * connectSuccess fills in the device fields before it is handed to the edit screen.
     */
    private Equipment equipment;
    /**
     * startConnect tests for SMART_LINK and stopConnect tests for SMART_AP_LINK, so each picks the
     * other SDK path for every other value.
     */
    private WifiLinkMode wifiLinkMode;

    private CustomToolBar toolBal;
    private ImageView iv_smart_infrared;

    /**
     * 当前连接的Wifi
     */
    private EditText edtCurrentWifi;
    private ViewGroup vg_switchWifi;

    private TextView tv_connectStatus;
    /**
     * 跳过
     */
    private TextView tv_skip;

    private TextView tvLinkMode;
    //输入wifi密码
    private EditText edt_wifiPsw;

    //显示或隐藏wifi密码
    private CheckBox cb_showHidePsw;

    //开始连接
    private Button btn_link;

    private ImageView imv_wifi, imv_delete;


    /**
     * 当前连接的wifi名称
     */
    private String ssid;

    /**
     * A new Timer is made on each startWifiAnimation; stopWifiAnimation cancels it and clears this
     * field.
     */
    private Timer timer;
    /**
     * Created only in SmartLink mode, so it stays null otherwise, which is why onDestroyView
     * checks it.
     */
    private NetBroadcastReceiver mNetBroadcastReceiver;

    /**
     * Both values go in as Serializable under the same keys that getBundle reads back.
     */
    public static GatewayLinkWifiFragment newInstance(Equipment machine, WifiLinkMode wifiLinkMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("equipment", machine);
        bundle.putSerializable("wifiLinkMode", wifiLinkMode);
        GatewayLinkWifiFragment fragment = new GatewayLinkWifiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_linkwifi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver and stops any running link before the views go away.
        if(mNetBroadcastReceiver!=null) {
            mNetBroadcastReceiver.unRegisterThis(getContext());
        }
        if (isConnecting) {
            stopConnect();
        }
        super.onDestroyView();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View root) {
        // Order matters: initViews reads equipment and wifiLinkMode, and initListeners attaches to
        // the views that initViews finds.
        getBundle();
        initViews();
        initListeners();

        /**
         * SmartLink模式下的处理
         */
        if (wifiLinkMode == WifiLinkMode.SMART_LINK) {
            // Only onWifiStatusChange does anything here, refreshing the network name and password
            // whenever the phone's Wi-Fi changes.
            mNetBroadcastReceiver = new NetBroadcastReceiver();
            mNetBroadcastReceiver.registerThis(getContext());
            mNetBroadcastReceiver.setWifiConnectCallBack(new NetBroadcastReceiver.WifiConnectCallBack() {
                @Override
                public void onWifiPasswordErr() {

                }

                @Override
                public void onWifiConnectStatusChange() {

                }

                @Override
                public void onWifiConnected() {

                }

                @Override
                public void onWifiDisconnected() {

                }

                @Override
                public void onWifiStatusChange() {
                    checkWifi();
                }
            });
        }

        String[] permissions = new String[]{
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WAKE_LOCK
        };
        // Granting every permission fills the Wi-Fi fields; refusing closes this screen through
        // pop.
        checkPermissions(permissions, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                checkWifi();
            }

            @Override
            public void onReject() {
                pop();
            }
        });

    }

    private void getBundle() {
        Bundle bundle = getArguments();
        // Without arguments both fields stay null.
        if (bundle != null) {
            equipment = (Equipment) bundle.getSerializable("equipment");
            wifiLinkMode = (WifiLinkMode) bundle.getSerializable("wifiLinkMode");
        }
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        iv_smart_infrared = (ImageView) findView(R.id.iv_smart_infrared);
        imv_wifi = (ImageView) findView(R.id.imv_wifi);
        vg_switchWifi = (ViewGroup) findView(R.id.vg_switchWifi);
        edtCurrentWifi = (EditText) findView(R.id.edtCurrentWifi);
        tv_connectStatus = (TextView) findView(R.id.tv_connectStatus);
        tv_skip = (TextView) findView(R.id.tv_skip);
        tvLinkMode = (TextView) findView(R.id.tvLinkMode);
        edt_wifiPsw = (EditText) findView(R.id.edt_wifiPsw);
        cb_showHidePsw = (CheckBox) findView(R.id.cb_showHidePsw);
        btn_link = (Button) findView(R.id.btn_link);
        imv_delete = (ImageView) findView(R.id.imv_delete);

        // The dtid picks the illustration; any other value keeps the image set by the layout.
        if (equipment.getDtid() == 2 || equipment.getDtid() == 7) {
            iv_smart_infrared.setImageResource(R.drawable.wifi_connect2);
        } else if (equipment.getDtid() == 1 || equipment.getDtid() == 6) {
            iv_smart_infrared.setImageResource(R.drawable.wifi_connect1);
        }else if(equipment.getDtid()==2006){
            iv_smart_infrared.setImageResource(R.drawable.wifi_connect3);
        }

        if (wifiLinkMode == WifiLinkMode.SMART_LINK) {
            tvLinkMode.setText("SmartLink");
        } else if (wifiLinkMode == WifiLinkMode.SMART_AP_LINK) {
            tvLinkMode.setText("SmartApLink");
        }
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        btn_link.setOnClickListener(this);
        vg_switchWifi.setOnClickListener(this);
        imv_delete.setOnClickListener(this);
        tv_skip.setOnClickListener(this);

        edtCurrentWifi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracks every change to the field, including setText from checkWifi, so
                // setWifiName("无") also sets ssid to "无", and text typed into the enabled field
                // becomes the SSID used for linking.
                ssid = s + "";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_wifiPsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the password is not empty.
                imv_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });


        cb_showHidePsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; in both cases
                // the cursor is put back at the end of the text.
                if (isChecked) {
                    edt_wifiPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_wifiPsw.setSelection(edt_wifiPsw.getText().length());
                } else {
                    edt_wifiPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_wifiPsw.setSelection(edt_wifiPsw.getText().length());
                }
            }
        });

    }

    // 判断设备的可用网络情况  是否为WIFI连接
    private void checkWifi() {
        // Cleared first. A missing or unreadable connection then shows "无", and the text watcher
        // copies that marker into ssid; onClick treats it like null.
        ssid = null;

        // Android reports a quoted name such as "\"Home\"", which the two trims turn into Home,
        // and reports "<unknown ssid>" when the name can't be read, which is treated as no
        // network.
        WifiInfo wifiInfo = NetWorkUtil.getWifiInfo(mActivity);
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID(); // 得到连接的名字
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length());
            }
            if (ssid.endsWith("\"")) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }

            if (ssid.contains("unknown ssid")) {
                ssid = null;
            }
        }

        if (ssid == null) {
            setWifiName("无");
            edt_wifiPsw.setText("");
        } else {
            setWifiName(ssid);

            // Passwords are stored per network under "SSID_" plus the name, for example
            // "SSID_Home", and are saved only after a successful link; with no stored value the
            // field is cleared.
            String psw = SharedPreUtils.getString("SSID_" + ssid);
            if (psw != null) {
                edt_wifiPsw.setText(psw);
            } else {
                edt_wifiPsw.setText("");
            }
        }


    }


    private void setWifiName(String name) {
        // The field is editable only when no network name is known, so the user can type an SSID
        // by hand.
        if (name.equals("无")) {
            edtCurrentWifi.setEnabled(true);
        } else {
            edtCurrentWifi.setEnabled(false);
        }
        edtCurrentWifi.setText(name);
    }

    private void startWifiAnimation() {
        // The tag holds the next frame number, from 1 to 3, and starts at 1.
        imv_wifi.setTag(1);
        timer = new Timer();
        // Ticks start at once and repeat every 1000 ms on the Timer thread; each tick posts the
        // image change to AppGlobal's handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (imv_wifi.getTag() != null) {
                    AppGlobal.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            int type = (int) imv_wifi.getTag();

                            switch (type) {
                                case 1:
                                    imv_wifi.setImageResource(R.drawable.wifi1);
                                    break;
                                case 2:
                                    imv_wifi.setImageResource(R.drawable.wifi2);
                                    break;
                                case 3:
                                    imv_wifi.setImageResource(R.drawable.wifi3);
                                    break;
                                default:
                                    break;


                            }

                            // Steps the frame: 1 shows wifi1 and stores 2, 2 shows wifi2 and
                            // stores 3, and 3 shows wifi3, reaches 4 and wraps to 1.
                            type++;

                            if (type == 4) {
                                type = 1;
                            }

                            imv_wifi.setTag(type);

                        }
                    });
                }

            }
        }, 0, 1000);
    }

    private void stopWifiAnimation() {
        // With no timer running this only clears the field.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private boolean isConnecting = false;


    private void startConnect() {
        // The UI switches to the connecting state before the SDK call, and a failure path resets
        // it.
        isConnecting = true;
        startWifiAnimation();
        btn_link.setText("停止连接");
        tv_connectStatus.setText("连接中");
        tv_connectStatus.setVisibility(View.VISIBLE);

        Log.d(TAG, "startConnect: ssid = " + ssid);

        // The password is taken once, at the moment of the click, so later edits do not affect
        // this attempt.
        final String psw = edt_wifiPsw.getText().toString();

        if (wifiLinkMode == WifiLinkMode.SMART_LINK) {
            connectBySmartLink(ssid, psw);
        } else {
            connectBySmartApLink(ssid, psw);
        }
    }


    private void connectBySmartLink(String ssid, String password) {
        try {
            // Timeout and success are posted to AppGlobal's handler before touching views;
            // onConnect is ignored, and only onConnectOk ends the attempt successfully.
            AreaNetClient.startConnectWifi(getContext(), ssid, password, new WifiConnectCallBack() {

                @Override
                public void onConnect(ModuleInfo moduleInfo) {
                }

                @Override
                public void onConnectTimeOut() {
                    AppGlobal.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            connectFail("连接失败或密码错误！");
                        }
                    });
                }

                @Override
                public void onConnectOk(final Machine machine) {
                    AppGlobal.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showLong("连接成功");
                            // This ssid is the method parameter, not the field, so the password is
                            // saved under the name the attempt started with.
                            SharedPreUtils.setString("SSID_" + ssid, password);
                            connectSuccess(machine);
                        }
                    });
                }
            });
        } catch (SocketException e) {
            e.printStackTrace();
            // If startConnectWifi throws a SocketException or UnknownHostException, the UI is
            // reset and the SDK is told to stop.
            stopConnect();
            showShort("连接失败");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            stopConnect();
            showShort("连接失败");
        }

    }

    private void connectBySmartApLink(String ssid, String password) {
        try {
            // Besides the home network's SSID and password, the call passes a fixed AP name and
            // password to the SDK.
            AreaNetClient.startSmartApLink(getContext(), ssid, password, "DemoGatewayAp", "12345678", new OnLinkListener() {

                @Override
                public void onWifiConnectivityChangedBeforeLink(boolean isWifi, String ssid, WifiInfo wifiInfo) {
                    Log.d(TAG, "startSmartApLink onWifiConnectivityChangedBeforeLink: ");
                    // A Wi-Fi change reported before linking reruns checkWifi, which can replace
                    // the name and password shown.
                    checkWifi();
                }

                @Override
                public void onLinked(LinkedModule module) {
                    Log.d(TAG, "onLinked: ");
                    // The password is saved before the search so it is kept even if no gateway is
                    // found on the LAN.
                    SharedPreUtils.setString("SSID_" + ssid, password);
                    searchAreaMachine(0);
                }

                @Override
                public void onFinished() {
                    Log.d(TAG, "startSmartApLink onFinished");
                }

                @Override
                public void onTimeOut() {
                    Log.w(TAG, "startSmartApLink onTimeOut");
                    // Unlike the SmartLink callbacks, timeout and error call connectFail directly
                    // rather than posting to the handler.
                    connectFail("超时，请重试");
                }

                @Override
                public void onError(LinkingError linkingError) {
                    Log.w(TAG, "startSmartApLink onError: " + linkingError);
                    // The message is the LinkingError constant's name, followed by a hint to check
                    // the gateway.
                    String erroMsg = linkingError.name();
                    connectFail(erroMsg + "\n请检查网关状态后重试");
                }

                @Override
                public void onProgress(LinkingProgress linkingProgress) {
                    Log.d(TAG, "startSmartApLink onProgress: " + linkingProgress);
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
            stopConnect();
            showShort("连接失败");
        }
    }


    private void searchAreaMachine(final int failCount) {
        Log.d(TAG, "searchAreaMachine: failCount=" + failCount);
        // failCount starts at 0, so searches run with counts 0, 1 and 2; the call with 3 gives 4 >
        // 3 and reports failure, allowing at most three searches.
        if (failCount + 1 > 3) {
            connectFail("连接成功但搜索不到局域网网关，请重试");
            return;
        }
        // The 3000 argument is passed to searchMachine unchanged; a null or empty result and
        // onFail both retry with the count raised by one.
        AreaNetClient.searchMachine(3000, new SearchMachineCallBack() {
            @Override
            public void onSuccess(final List<Machine> list) {
                if (list == null || list.size() == 0) {
                    searchAreaMachine(failCount + 1);
                } else if (list.size() == 1) {
                    // A single gateway is taken without asking.
                    connectSuccess(list.get(0));
                } else {
                    // Device numbers are collected in list order, so the position picked in the
                    // dialog indexes the same machine in list.
                    List<String> nums = new ArrayList<>();
                    for (Machine machine : list) {
                        nums.add(machine.getNum());
                    }

                    SelectStringListDialog dialog = new SelectStringListDialog(getContext(), "选择主机", new OnSelectStringListener() {
                        @Override
                        public void onSelected(int pos) {
                            Machine machine = list.get(pos);
                            connectSuccess(machine);
                        }
                    }, nums);
                    dialog.show();

                }
            }

            @Override
            public void onFail(int code, String msg) {
                searchAreaMachine(failCount + 1);
            }
        });
    }


    private void stopConnect() {
        // Resets to the idle state and stops the SDK process that matches the current mode; it is
        // called by the stop button, onDestroyView and the exception handlers.
        isConnecting = false;
        btn_link.setText("开始连接");
        tv_connectStatus.setVisibility(View.GONE);
        stopWifiAnimation();
        imv_wifi.setImageResource(R.drawable.wifi3);

        if (wifiLinkMode == WifiLinkMode.SMART_AP_LINK) {
            AreaNetClient.stopSmartApLink();
        } else {
            AreaNetClient.stopConnectWifi();
        }
    }

    private void connectFail(String msg) {
        // Leaves the failure image and message visible, unlike stopConnect, which hides the
        // status.
        isConnecting = false;
        stopWifiAnimation();
        imv_wifi.setImageResource(R.drawable.wifi_connection_fails);
        tv_connectStatus.setText(msg);
        tv_connectStatus.setVisibility(View.VISIBLE);
        btn_link.setText("开始连接");
    }

    private void connectSuccess(Machine machine) {
        // The isConnecting guard ignores results that arrive after stopConnect, connectFail or an
        // earlier success, for example a dialog pick made once the attempt has ended.
        if (isConnecting) {
            isConnecting = false;
            btn_link.setText("开始连接");
            tv_connectStatus.setVisibility(View.GONE);
            stopWifiAnimation();
            imv_wifi.setImageResource(R.drawable.wifi3);

            equipment.setDevice_num(machine.getNum());
            equipment.setDevice_name(machine.getName());
            equipment.setAreaIP(machine.getIp());


            // The hard code may be null and is then stored as null; when
            // MachineTypeUtil.isSingleClipGateway accepts the dtid, a code such as "AB12" becomes
            // "ab12".
            String code = machine.getHardCode();

            //单设备网关的条码编号转为小写
            if(code!=null && MachineTypeUtil.isSingleClipGateway(equipment.getDtid())){
                code = code.toLowerCase();
            }
            equipment.setDevice_code(code);
            start(MachineEditFragment.newInstance(MachineEditFragment.TYPE_ADD, equipment));
        }
    }


    @Override
    public void onClick(View v) {
        // The left toolbar button is matched by its id, read from the toolbar at click time.
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (v.getId() == R.id.btn_link) {
            if (isConnecting) {
                stopConnect();
            } else {
                // "无" is the marker setWifiName shows for no network, and the text watcher copies
                // it into ssid.
                if (ssid == null || ssid.equals("无")) {
                    showShort("请先连接wifi");
                    return;
                }
                startConnect();
            }
        } else if (v.getId() == R.id.imv_delete) {
            edt_wifiPsw.setText("");
        } else if (v.getId() == R.id.vg_switchWifi) {
            // Opens the system Wi-Fi settings; returning after a network change refreshes the
            // fields only in SmartLink mode, through the receiver.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_skip) {
            // Skipping opens the edit screen with the equipment as it arrived, without any device
            // fields from a link.
            start(MachineEditFragment.newInstance(MachineEditFragment.TYPE_ADD, equipment));
        }
    }


}
