/*
 * Lets the user change how many units a central-air device has, or delete it. The confirm button
 * parses the number in the text field and sends it to AreaNetClient.setCenterAirCount, together
 * with the equipment's area IP, number and password and the device ID. A non-cancellable loading
 * dialog shows until the SDK answers. On success the dialog closes and the edit callback fires; on
 * failure a toast explains why. The delete button first asks for confirmation through the device
 * list page, then calls the inherited deleteDevice.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.centerair;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.SetCenterAirCountCallBack;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.devicemanage.EditDeviceBaseDialog;
import com.brirolor.smarthome.page.machinemanage.devicemanage.IDeviceListPage;
import com.brirolor.util.LoadingUtil;

public class EditCenterAirDeviceCountDialog extends EditDeviceBaseDialog {
    /**
     * In this class this page is used only to host the delete-confirmation tip dialog.
     */
    private final IDeviceListPage DEVICE_LIST_PAGE;
    private EditText edt_count;

    public EditCenterAirDeviceCountDialog(Context context, IDeviceListPage devicePage, Equipment equipment, Device device, EditDeviceCallBack callBack) {
        super(context, equipment, device, callBack);
        this.DEVICE_LIST_PAGE = devicePage;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_centerair_device_count;
    }

    @Override
    protected String setTitle() {
        return "编辑设备数量";
    }

    @Override
    protected void initViews(View contentView) {
        edt_count = (EditText) contentView.findViewById(R.id.edt_count);
    }

    @Override
    protected void initListeners(View contentView) {
        // 删除设备
        contentView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is deleted only from onConfirm; onCancel does nothing, so this dialog
                // stays open.
                DEVICE_LIST_PAGE.showTipDialog("确定删除设备？", true, new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        deleteDevice();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        // 编辑中央空调数量
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editCenterAirCount();
            }
        });
    }

    /**
     * 中央空调数量设置
     */
    private void editCenterAirCount() {
        try {
            // The input is parsed before the loading dialog opens, so empty text, "abc" or a value
            // beyond int range ends in the catch and no loading dialog is left showing; zero and
            // negative counts parse and are sent unchanged.
            int count = Integer.parseInt(edt_count.getText().toString());
            LoadingUtil.showLoadingDialog(getContext(), false);
            AreaNetClient.setCenterAirCount(
                    EQUIPMENT.getAreaIP(),
                    EQUIPMENT.getDevice_num(),
                    EQUIPMENT.getDevice_pwd(),
                    DEVICE.getDevID(),
                    count,
                    new SetCenterAirCountCallBack() {
                        @Override
                        public void onSuccess() {
                            editCenterAirCountSuccess();
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // Error code -17 gets a fixed local message; every other code shows
                            // the error text the SDK passed back.
                            if (code == -17) {// 数量过多
                                editFail("数量过多");
                            } else {
                                editFail(error);
                            }
                        }
                    });
        } catch (NumberFormatException e) {
            Toast.makeText(CONTEXT, "请输入正确的数值", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Stops the loading dialog that editCenterAirCount opened, closes this dialog, then notifies
     * the optional callback so the caller can refresh.
     */
    private void editCenterAirCountSuccess() {
        LoadingUtil.stopLoadingDialog();
        cancel();
        if (CALLBACK != null) {
            CALLBACK.onEdited();
        }
    }

    /**
     * Only stops the loading dialog and shows the error, leaving this dialog open so the user can
     * correct the value and retry.
     */
    private void editFail(String error) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, error, Toast.LENGTH_SHORT).show();
    }
}
