/*
 * Collects an extension address and a main address for one central-air device and sends them
 * through AreaNetClient.setCenterAirAddress. The equipment's IP, number and password are read from
 * ControllingMachineHolder when confirm is pressed, so only the device ID is passed in. Both
 * fields must parse as shorts before the loading dialog opens and the request goes out. Success
 * shows a toast and closes the dialog; failure shows the error and keeps it open.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.centerair;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.SetCenterAirAddressCallBack;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

public class SetCenterAirAddressDialog extends CommonDialog {
    /**
     * The device ID is the only device data this dialog holds; it is sent with each address
     * request.
     */
    private final int DEVICE_ID;

    private EditText edt_extensionAddress, edt_mainAddress;

    public SetCenterAirAddressDialog(Context context, int devID) {
        super(context);
        this.DEVICE_ID = devID;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_centerair_address_edit;
    }

    @Override
    protected String setTitle() {
        return "设置地址";
    }

    @Override
    protected void initViews(View contentView) {
        edt_extensionAddress = (EditText) contentView.findViewById(R.id.edt_extensionAddress);
        edt_mainAddress = (EditText) contentView.findViewById(R.id.edt_mainAddress);
    }

    @Override
    protected void initListeners(View contentView) {
        // 编辑中央空调地址
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editCenterAirCount();
            }
        });
    }

    /**
     * 中央空调地址设置
     */
    private void editCenterAirCount() {
        // Fetched on every confirm, so the request goes to whichever equipment the holder returns
        // at that moment.
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        short extensionAddress, mainAddress;
        try {
            // Empty, non-numeric, or out-of-range input (outside -32768..32767) shows a warning,
            // and no request is sent. Negative values pass through.
            extensionAddress = Short.parseShort(edt_extensionAddress.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "地址格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Same handling as above: anything unparsable shows a warning and nothing is sent.
            mainAddress = Short.parseShort(edt_mainAddress.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "地址格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog opens only after both parses succeed, so an early return never leaves
        // it showing.
        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.setCenterAirAddress(
                equipment.getAreaIP(),
                equipment.getDevice_num(),
                equipment.getDevice_pwd(),
                DEVICE_ID,
                extensionAddress,
                mainAddress,
                new SetCenterAirAddressCallBack() {
                    @Override
                    public void onSuccess() {
                        LoadingUtil.stopLoadingDialog();
                        Toast.makeText(CONTEXT, "设置成功", Toast.LENGTH_SHORT).show();
                        // The loading dialog is stopped before the toast and the close, so nothing
                        // keeps blocking the screen once this dialog is gone.
                        cancel();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // The dialog is not cancelled here, so the user can edit both addresses
                        // and confirm again.
                        LoadingUtil.stopLoadingDialog();
                        Toast.makeText(CONTEXT, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
