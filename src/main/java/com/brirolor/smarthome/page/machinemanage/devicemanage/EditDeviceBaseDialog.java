/*
 * Base for device edit dialogs that holds the equipment the device belongs to, the device and an
 * optional callback, and supplies the shared delete flow. deleteDevice calls the area SDK with the
 * equipment's address, number and password, then closes the dialog and reports onDeleted on
 * success, or shows a toast with the error text on failure.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage;

import android.content.Context;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceCallBack;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

//设备的编辑对话框的基类
public abstract class EditDeviceBaseDialog extends CommonDialog {

    protected final Equipment EQUIPMENT;
    protected final Device DEVICE;//需编辑的设备
    /**
     * May be null; each use in these dialogs checks it before calling.
     */
    protected final EditDeviceCallBack CALLBACK;//编辑或删除成功后通知调用方

    public EditDeviceBaseDialog(Context context, Equipment equipment, Device device, EditDeviceCallBack callBack) {
        super(context);
        this.CALLBACK = callBack;
        this.DEVICE = device;
        this.EQUIPMENT = equipment;
    }

    /**
     * Runs only when checkControllingEquipment returns true, and stops the loading dialog in both
     * callback branches.
     */
    protected void deleteDevice() {
        if(checkControllingEquipment()) {
            LoadingUtil.showLoadingDialog(CONTEXT, false);
            AreaNetClient.deleteDevice(EQUIPMENT.getAreaIP(), EQUIPMENT.getDevice_num(), EQUIPMENT.getDevice_pwd(), DEVICE, new DeleteDeviceCallBack() {
                @Override
                public void onSuccess() {
                    LoadingUtil.stopLoadingDialog();
                    // Closes the dialog before notifying the caller; on failure the dialog stays
                    // open.
                    cancel();
                    if (CALLBACK != null) {
                        CALLBACK.onDeleted();
                    }
                }

                @Override
                public void onFail(int errCode, String msg) {
                    LoadingUtil.stopLoadingDialog();
                    Toast.makeText(CONTEXT, "删除失败:" + SmartHomeAreaUtil.getErrMsg(errCode), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 编辑或删除设备成功的回调
     */
    public interface EditDeviceCallBack {
        /**
         * In the alarm dialog this fires once, after the last call needed for the edit has
         * succeeded.
         */
        void onEdited();

        void onDeleted();
    }
}
