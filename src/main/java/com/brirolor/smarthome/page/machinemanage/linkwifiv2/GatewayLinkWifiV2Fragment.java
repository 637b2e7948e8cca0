/*
 * Guides a gateway device onto the phone's current Wi-Fi: the screen shows the connected SSID,
 * takes a password, and hands both to an IGatewayAdapter. onBindView reads the Equipment argument,
 * binds views and listeners, creates the adapter, then registers a network receiver; its
 * connect-status callback and the permission grant both rerun checkWifi. startConnect saves the
 * SSID and password in failWifiBackup. If the hot-point error comes back, the user is sent to
 * system Wi-Fi settings. When checkWifi later finds the gateway's own SSID while the backup is
 * marked failed, a dialog offers a retry with the saved credentials.
 */
package com.brirolor.smarthome.page.machinemanage.linkwifiv2;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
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

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.receiver.NetBroadcastReceiver;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.linkwifiv2.wifi.bean.FailWifiBackupBean;
import com.brirolor.smarthome.ui.CustomToolBar;

import java.util.Timer;
import java.util.TimerTask;

public class GatewayLinkWifiV2Fragment extends SwipeBackBaseFragment implements View.OnClickListener {
    private CustomToolBar toolBal;

    private ImageView iv_smart_infrared;
    private ImageView imv_wifi;
    private ViewGroup vg_switchWifi;
    private EditText edtCurrentWifi;//连接的wifi
    private TextView tv_connectStatus;
    private TextView tv_skip;
    private EditText edt_wifiPsw;
    private CheckBox cb_showHidePsw;
    private Button btn_link;
    private ImageView imv_delete;


    /**
     * Read from the arguments in getBundle; initViews uses its getDtid() to pick the illustration,
     * so it must be set before initViews runs.
     */
    private Equipment machine;

    //布局状态
    private boolean isConnecting = false;
    /**
     * Registered in onBindView and unregistered in onDestroyView; only its connect-status callback
     * does anything here.
     */
    private NetBroadcastReceiver mNetBroadcastReceiver;

    /**
     * Stores the equipment as a Serializable under "machine", the same key getBundle reads back.
     */
    public static GatewayLinkWifiV2Fragment newInstance(Equipment machine) {
        Bundle args = new Bundle();
        args.putSerializable("machine", machine);
        GatewayLinkWifiV2Fragment fragment = new GatewayLinkWifiV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    public GatewayLinkWifiV2Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Guards the case where onBindView never ran and the receiver or adapter was never
        // created.
        if (mNetBroadcastReceiver != null) {
            mNetBroadcastReceiver.unRegisterThis(getContext());
        }
        if (gatewayAdapter != null) {
            gatewayAdapter.release();
        }
        // Cancels the animation timer so its task stops posting image updates once the view is
        // gone.
        stopWifiAnimation();
        super.onDestroyView();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_linkwifi;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Order matters: getBundle must fill machine before initViews dereferences it, and
        // initData must create the adapter before any connect attempt uses it.
        getBundle();
        initViews();
        initListeners();
        initData();

        mNetBroadcastReceiver = new NetBroadcastReceiver();
        mNetBroadcastReceiver.registerThis(getContext());
        mNetBroadcastReceiver.setWifiConnectCallBack(new NetBroadcastReceiver.WifiConnectCallBack() {
            @Override
            public void onWifiConnected() {

            }

            @Override
            public void onWifiDisconnected() {

            }

            @Override
            public void onWifiPasswordErr() {

            }

            @Override
            public void onWifiStatusChange() {

            }

            @Override
            public void onWifiConnectStatusChange() {
                checkWifi();
            }
        });
        // A grant triggers the first checkWifi to fill in the SSID; a refusal pops the fragment
        // and leaves the screen.
        checkPermissions(new String[]{
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE},
                new PermissionBaseActivity.OnPermissionResultListener() {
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

    private void initData() {
        gatewayAdapter = new GatewayConnect5000Gateway(AppGlobal.getApplicationContext());

    }


    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            machine = (Equipment) bundle.getSerializable("machine");
        }
    }


    private void initViews() {
        toolBal = findView(R.id.toolBal);
        iv_smart_infrared = findView(R.id.iv_smart_infrared);
        imv_wifi = findView(R.id.imv_wifi);
        vg_switchWifi = findView(R.id.vg_switchWifi);
        edtCurrentWifi = findView(R.id.edtCurrentWifi);
        tv_connectStatus = findView(R.id.tv_connectStatus);
        tv_skip = findView(R.id.tv_skip);
        edt_wifiPsw = findView(R.id.edt_wifiPsw);
        cb_showHidePsw = findView(R.id.cb_showHidePsw);
        btn_link = findView(R.id.btn_link);
        imv_delete = findView(R.id.imv_delete);
        // A device whose getDtid() is 2006 gets a different illustration; any other value keeps
        // the layout's default image.
        if(machine.getDtid()==2006){
            iv_smart_infrared.setImageResource(R.drawable.wifi_connect3);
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
                // The SSID field is editable only when no Wi-Fi was detected (see setWifiName), so
                // typed text replaces ssid and is what startConnect sends.
                ssid=String.valueOf(s);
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
                // The clear icon is shown only while the password field has text.
                if (s.length() > 0) {
                    imv_delete.setVisibility(View.VISIBLE);
                } else {
                    imv_delete.setVisibility(View.GONE);
                }
            }
        });

        cb_showHidePsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the transformation method moves the cursor, so setSelection puts it
                // back at the end in both branches.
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

    /**
     * Rebuilds ssid from the current connection. Android reports the SSID in quotes, so the
     * surrounding quotes are stripped, turning "\"Home\"" into "Home". A name containing "unknown
     * ssid" is treated as no connection.
     */
    private void checkWifi() {
        ssid = null;
        WifiInfo wifiInfo = NetWorkUtil.getWifiInfo(mActivity);
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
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
            // "无" is the no-network placeholder; setWifiName enables manual entry for it, and
            // onClick refuses to connect with it.
            setWifiName("无");
            edt_wifiPsw.setText("");//没有wifi，清空密码输入框
        } else {
            setWifiName(ssid);
            //输入wifi密码功能，如果曾经输入过，则显示出现有密码，无需再次输入
            String pwd = SharedPreUtils.getString("SSID_" + ssid);
            if (pwd != null) {
                edt_wifiPsw.setText(pwd);
            } else {
                edt_wifiPsw.setText("");
            }

            // Only when the phone is on the gateway's own hotspot and the previous attempt was
            // flagged as failed does the retry dialog appear.
            if (ssid.equals(IGatewayAdapter.GATEWAY_WIFI_NAME)&&failWifiBackup.isFail()) {
                //连接到MINI热点时，弹出提醒框
                showAlreadyConnectMiniHotPointProcessDialog();
            }
        }
    }

    /**
     * Created in initData; used by startGuideWifi and stopConnect and released in onDestroyView.
     */
    private IGatewayAdapter gatewayAdapter;

    /**
     * Only the placeholder leaves the field editable; a real SSID is shown read-only.
     */
    private void setWifiName(String name) {
        if (name.equals("无")) {
            edtCurrentWifi.setEnabled(true);
        } else {
            edtCurrentWifi.setEnabled(false);
        }
        edtCurrentWifi.setText(name);
    }

    private Timer timer = null;

    /**
     * The view's tag holds the frame index 1 to 3. Every 1000 ms, starting at once, a frame is
     * shown and the index advanced, so the frames run 1→wifi1, 2→wifi2, 3→wifi3, then 4 wraps back
     * to 1.
     */
    private void startWifiAnimation() {
        imv_wifi.setTag(1);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (imv_wifi.getTag() == null) return;
                // TimerTask runs on the timer's own thread, so the image change is posted to the
                // main-thread handler.
                AppGlobal.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int index = (int) imv_wifi.getTag();
                        switch (index) {
                            case 1:
                                imv_wifi.setImageResource(R.drawable.wifi1);
                                break;
                            case 2:
                                imv_wifi.setImageResource(R.drawable.wifi2);
                                break;
                            case 3:
                                imv_wifi.setImageResource(R.drawable.wifi3);
                                break;
                        }
                        ++index;
                        if (index == 4) {
                            index = 1;
                        }
                        imv_wifi.setTag(index);
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Only cancels the timer and leaves the last frame; each caller then sets the final image.
     */
    private void stopWifiAnimation() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Set by checkWifi or by typing in the SSID field; null means no usable network.
     */
    private String ssid;

    private void startConnect() {
        isConnecting = true;
        startWifiAnimation();
        btn_link.setText("停止连接");
        tv_connectStatus.setText("连接中");
        tv_connectStatus.setVisibility(View.VISIBLE);

        // The attempt's SSID and password go into failWifiBackup before guiding starts, so the
        // retry dialog can reuse them after the user leaves for system settings.
        String pwd = edt_wifiPsw.getText().toString();
        failWifiBackup.setSsid(ssid);
        failWifiBackup.setPsk(pwd);
        Log.d(TAG, "startConnect: ssid = " + ssid);
        startGuideWifi(ssid, pwd, false);
    }

    /**
     * Result arrives through the adapter callback. Success saves the password for this SSID and
     * restores the idle UI; failure goes to connectFail with the adapter's code and message.
     */
    private void startGuideWifi(String ssid, String pwd, boolean isFailRetry) {
        gatewayAdapter.startGuideWifi(ssid, pwd, isFailRetry, new IGatewayAdapter.IGuideGatewayCallback() {
            @Override
            public void onGuideSuccess(Machine machine) {
                Log.d(TAG, "onConnectOk()");
                showLong("连接成功");
                // Keyed by the ssid parameter rather than the field, so a retry saves the password
                // under the backup SSID.
                SharedPreUtils.setString("SSID_" + ssid, pwd);
                connectSuccess();
            }

            @Override
            public void onGuideFailed(int errorCode, String errorMessage) {
                Log.e(TAG, "onConnectFailed:" + errorMessage);
                connectFail(errorMessage, errorCode);
            }
        });
    }

    /**
     * Restores the idle UI and tells the adapter to stop guiding.
     */
    private void stopConnect() {
        isConnecting = false;
        stopWifiAnimation();
        imv_wifi.setImageResource(R.drawable.wifi3);
        tv_connectStatus.setVisibility(View.GONE);
        gatewayAdapter.stopGuide();

        btn_link.setText("开始连接");
    }

    private void connectFail(String errorMsg, int errorCode) {
        isConnecting = false;
        stopWifiAnimation();
        imv_wifi.setImageResource(R.drawable.wifi_connection_fails);
        tv_connectStatus.setText(errorMsg);
        tv_connectStatus.setVisibility(View.VISIBLE);
        btn_link.setText("开始连接");

        // Only the hot-point error leads to the manual-connection dialog; other codes just show
        // their message.
        if (errorCode == IGatewayAdapter.ERROR_CONNECT_MINI_HOT_POINT) {
            showMiniHotPointFailTipsDialog();
        }
    }

    private void connectSuccess() {
        isConnecting = false;
        btn_link.setText("开始连接");
        tv_connectStatus.setVisibility(View.GONE);
        stopWifiAnimation();
        imv_wifi.setImageResource(R.drawable.wifi3);
    }

    /**
     * Copies the gateway hotspot password to the clipboard and explains it. "去连接" sets the fail
     * flag before opening system Wi-Fi settings, so checkWifi can offer the retry when the phone
     * joins that hotspot.
     */
    private void showMiniHotPointFailTipsDialog() {
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            ClipData data = ClipData.newPlainText("pw" + System.currentTimeMillis(), IGatewayAdapter.GATEWAY_WIFI_PASSWORD);
            manager.setPrimaryClip(data);
        }
        new AlertDialog.Builder(mActivity)
                .setTitle("配网失败，请手动连接MINI热点")
                .setMessage("MINI热点密码：12345678 已复制到剪切板")
                .setPositiveButton("去连接", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        failWifiBackup.setFail(true);
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (v.getId() == R.id.btn_link) {
            // The same button toggles between starting and stopping, driven by isConnecting.
            if (isConnecting) {
                stopConnect();
            } else {
                if (ssid == null || ssid.equals("无")) {
                    showShort("请先连接wifi");
                } else {
                    startConnect();
                }
            }
        } else if (v.getId() == R.id.imv_delete) {
            edt_wifiPsw.setText("");
        } else if (v.getId() == R.id.vg_switchWifi) {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (v.getId() == R.id.tv_skip) {
            pop();
        }
    }

    /**
     * Built once and reused; later calls only reshow it when hidden.
     */
    private AlertDialog failConnectGideDialog = null;

    private void showAlreadyConnectMiniHotPointProcessDialog() {
        // Ends any running attempt first so the retry starts from the idle state.
        stopConnect();
        if (failConnectGideDialog == null) {
            failConnectGideDialog = new AlertDialog.Builder(mActivity)
                    .setTitle("已成功连接MINI热点，请继续")
                    .setPositiveButton("继续配网", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Repeats startConnect's UI steps but guides with the backed-up
                            // credentials and isFailRetry set to true.
                            isConnecting = true;
                            startWifiAnimation();
                            btn_link.setText("停止连接");
                            tv_connectStatus.setText("连接中");
                            tv_connectStatus.setVisibility(View.VISIBLE);

                            Log.d(TAG, "失败后，重新 startConnect: ssid = " + failWifiBackup.getSsid());
                            startGuideWifi(failWifiBackup.getSsid(), failWifiBackup.getPsk(), true);
                            dialog.dismiss();

                        }
                    })
                    .setNegativeButton("取消", null)
                    .setCancelable(false)
                    .create();
            // Any dismissal, continue or cancel, clears the fail flag, so one failure leads to at
            // most one offer. The dialog is non-cancelable, so only its buttons dismiss it.
            failConnectGideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    failWifiBackup.setFail(false);
                }
            });
            failConnectGideDialog.setCanceledOnTouchOutside(false);
            failConnectGideDialog.show();
        } else {
            if (!failConnectGideDialog.isShowing()) {
                failConnectGideDialog.show();
            }
        }
    }

    /**
     * Holds the SSID, password and fail flag across the trip to system settings and back.
     */
    private FailWifiBackupBean failWifiBackup = new FailWifiBackupBean();
}
