/*
 * Collects a Wi-Fi name and password and passes them to QRCodeShowFragment. checkWifi fills the
 * name from the connected network and locks the field, or leaves it editable with a placeholder
 * when no network is known. It also prefills any password saved under "SSID_" plus the name. A
 * text watcher keeps the field ssid equal to the name text. A NetBroadcastReceiver re-runs
 * checkWifi on Wi-Fi status changes and is unregistered in onDestroyView. The first checkWifi
 * waits for the Wi-Fi, network and coarse location permissions, and refusing them closes the page.
 */
package com.brirolor.smarthome.page.machinemanage.cameraedit;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.receiver.NetBroadcastReceiver;
import com.brirolor.code.utils.NetWorkUtil;
import com.brirolor.code.utils.SharedPreUtils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CustomToolBar;

public class ZWWifiConnectFragment extends SwipeBackBaseFragment implements View.OnClickListener {


    private EditText edtCurrentWifi;
    private TextView tv_connectStatus;
    private EditText edt_wifiPsw;
    private CheckBox cb_showHidePsw;
    private Button btn_lastPage;
    private Button btn_QRcode;
    private CustomToolBar toolBal;
    private ViewGroup vg_switchWifi;
    private ImageView imv_delete;
    private ImageView imv_wifi;
    private NetBroadcastReceiver mNetBroadcastReceiver;
    /**
     * Both checkWifi and the name field's watcher write this. Because setText fires the watcher,
     * the placeholder text ends up stored here when no network is found.
     */
    private String ssid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // This undoes the registration made in onBindView, so each new view binding registers a
        // fresh receiver.
        if (mNetBroadcastReceiver!=null)
            mNetBroadcastReceiver.unRegisterThis(getContext());
        super.onDestroyView();
    }

    public static ZWWifiConnectFragment newInstance( ) {
        Bundle args = new Bundle();

        ZWWifiConnectFragment fragment = new ZWWifiConnectFragment();
        // The arguments bundle is empty, and getBundle reads it without using any value.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_wifi_connect;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        getBundle();
        initViews();
        initListeners();
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        mNetBroadcastReceiver.registerThis(getContext());
        mNetBroadcastReceiver.setWifiConnectCallBack(new NetBroadcastReceiver.WifiConnectCallBack() {
            @Override
            public void onWifiStatusChange() {
                checkWifi();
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
            public void onWifiPasswordErr() {

            }
        });
        // The first checkWifi runs only after all five permissions are granted. Refusing any of
        // them pops the page, while receiver broadcasts can still call checkWifi before then.
        checkPermissions(new String[]{Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE}, new PermissionBaseActivity.OnPermissionResultListener() {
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
        getArguments();
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        imv_wifi = (ImageView) findView(R.id.imv_wifi);
        vg_switchWifi = (ViewGroup) findView(R.id.vg_switchWifi);
        edtCurrentWifi = (EditText) findView(R.id.edtCurrentWifi);
        tv_connectStatus = (TextView) findView(R.id.tv_connectStatus);
        edt_wifiPsw = (EditText) findView(R.id.edt_wifiPsw);
        cb_showHidePsw = (CheckBox) findView(R.id.cb_showHidePsw);
        btn_lastPage = (Button) findView(R.id.btn_lastPage);
        btn_QRcode = (Button) findView(R.id.btn_generate_qrcode);
        imv_delete = (ImageView) findView(R.id.imv_delete);
    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);
        btn_QRcode.setOnClickListener(this);
        btn_lastPage.setOnClickListener(this);
        vg_switchWifi.setOnClickListener(this);
        imv_delete.setOnClickListener(this);
        edtCurrentWifi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change copies the text into ssid, including setText from checkWifi and
                // manual typing when the field is enabled. For example, typing Home leaves ssid as
                // Home.
                ssid = String.valueOf(s);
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
                // The clear icon is shown only while the password is non-empty.
                imv_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

            }
        });
        cb_showHidePsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_wifiPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation resets the cursor, so it is moved back to the
                    // end of the text.
                    edt_wifiPsw.setSelection(edt_wifiPsw.getText().length());
                } else {
                    edt_wifiPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_wifiPsw.setSelection(edt_wifiPsw.getText().length());
                }
            }
        });

    }

    private void checkWifi() {
        ssid = null;
        WifiInfo wiFiInfo = NetWorkUtil.getWifiInfo(mActivity);
        if (wiFiInfo != null) {
            ssid = wiFiInfo.getSSID();
            // Each quote is stripped on its own, so "\"Home\"" becomes Home and a name with a
            // quote on only one side still loses that quote.
            if ((ssid != null) && (ssid.startsWith("\""))) {
                ssid = ssid.substring(1, ssid.length());
            }
            if ((ssid != null) && (ssid.endsWith("\""))) {
                ssid = ssid.substring(0, ssid.length() - 1);
            }
            // Android reports "<unknown ssid>" when the name is not available, and that case is
            // treated as no network.
            if (ssid.contains("unknown ssid")) {
                ssid = null;
            }
        }
        if (ssid == null) {
            setWifiName("无");
        } else {
            setWifiName(ssid);
            setWifiPsw(ssid);
        }
    }

    private void setWifiName(String ssid) {
        // The placeholder leaves the field editable so a name can be typed by hand. A detected
        // SSID locks the field to that name.
        if(ssid.equals("无")) {
            edtCurrentWifi.setEnabled(true);
        } else {
            edtCurrentWifi.setEnabled(false);
        }
        edtCurrentWifi.setText(ssid);
    }

    private void setWifiPsw(String ssid) {
        if (ssid != null && ssid.length() > 0) {
            String psw = SharedPreUtils.getString("SSID_" + ssid);
            if (psw != null) {
                edt_wifiPsw.setText(psw);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == toolBal.getLeftBtn().getId()) {
            pop();
        } else if (v.getId() == R.id.btn_lastPage) {
            pop();
        } else if (v.getId() == R.id.btn_generate_qrcode) {
            String ssid = edtCurrentWifi.getText().toString();
            String psw = edt_wifiPsw.getText().toString();
            if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(psw)) {
                // The key uses the field ssid, which the watcher keeps equal to the name text, so
                // setWifiPsw finds this password again for the same name.
                SharedPreUtils.setString("SSID_" + this.ssid, psw);
                // The typed name and password, both non-empty, go to the QR code page.
                start(QRCodeShowFragment.newInstance(ssid, psw));
            } else {
                showShort("WiFi名称或密码为空");
            }
        } else if (v.getId() == R.id.imv_delete) {
            edt_wifiPsw.setText("");
        } else if (v.getId() == R.id.vg_switchWifi) {
            // Opens the system Wi-Fi settings. A network change made there reaches checkWifi
            // through the receiver while it is registered.
            Intent intentWifiSettings=new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intentWifiSettings);
        }
    }
}
