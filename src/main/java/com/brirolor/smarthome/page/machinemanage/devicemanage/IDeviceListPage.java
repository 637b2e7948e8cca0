package com.brirolor.smarthome.page.machinemanage.devicemanage;

import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.code.ui.dialog.TipDialog;

/**
 * Implemented by the V1 device list page. Its adapter calls editDevice when a row's edit button is
 * tapped; the edit dialogs ask it for the delete confirmation.
 */
public interface IDeviceListPage {

    void editDevice(Device device, int index);

    void showTipDialog(String msg, boolean cancelable, TipDialog.TipClickCallBack callBack);
}
