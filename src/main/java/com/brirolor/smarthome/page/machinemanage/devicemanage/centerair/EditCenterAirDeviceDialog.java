/*
 * Edits a central-air device: rename it, move it to another room, delete it, or open the address
 * dialog. initViews fills the name field and picks between the count row and the address button by
 * the device's unit code. It also fills the room spinner in ROOM_LIST order, so a spinner position
 * is also an index into ROOM_LIST. Confirm rejects a blank name. If the name and room are
 * unchanged, the dialog closes and reports an edit without any network call. Otherwise editDevice
 * sends a new Device through AreaNetClient.editDevice, and after success it writes the new name
 * and room into the shared DEVICE object.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.centerair;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.ByteUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.devicemanage.EditDeviceBaseDialog;
import com.brirolor.smarthome.page.machinemanage.devicemanage.IDeviceListPage;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑中央空调设备
 */
public class EditCenterAirDeviceDialog extends EditDeviceBaseDialog {
    /**
     * The confirm path looks up this list by spinner position, so it needs at least one room and
     * must keep the order used by initSpinner.
     */
    private final List<Room> ROOM_LIST;
    private final IDeviceListPage DEVICE_LIST_PAGE;
    private EditText edt_deviceName;
    private Spinner spinner_room;
    private ViewGroup vg_count;

    public EditCenterAirDeviceDialog(Context context, IDeviceListPage devicePage, Equipment equipment, Device device, List<Room> roomList, EditDeviceCallBack callBack) {
        super(context, equipment, device, callBack);
        this.ROOM_LIST = roomList;
        this.DEVICE_LIST_PAGE = devicePage;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_centerair_device_edit;
    }

    @Override
    protected String setTitle() {
        return "编辑设备";
    }

    @Override
    protected void initViews(View contentView) {
        edt_deviceName = (EditText) contentView.findViewById(R.id.edt_deviceName);
        spinner_room = (Spinner) contentView.findViewById(R.id.spinner_room);
        vg_count = (ViewGroup) contentView.findViewById(R.id.vg_count);
        edt_deviceName.setText(DEVICE.getName());
        // Puts the cursor after the last character of the prefilled name.
        edt_deviceName.setSelection(DEVICE.getName().length());
        checkShowSetCountAndAddress();
        initSpinner();
    }

    /**
     * 检查显示设备数量项还是设置地址按钮
     */
    private void checkShowSetCountAndAddress() {
        int unitCode = DEVICE.getUnitCode();
        // If both the byte-3 and byte-4 values that ByteUtil takes from unitCode are zero, the
        // count row stays and the address button is hidden; otherwise the count row is hidden and
        // the address button stays.
        if (ByteUtil.getInt3Byte(unitCode) == 0 && ByteUtil.getInt4Byte(unitCode) == 0) {
            findViewById(R.id.btn_setAddress).setVisibility(View.GONE);
        } else {
            vg_count.setVisibility(View.GONE);
        }
    }

    private void initSpinner() {
        List<String> roomNameList = new ArrayList<>();
        Room room;
        int selectedIndex = 0;
        for (int i = 0, size = ROOM_LIST.size(); i < size; i++) {
            room = ROOM_LIST.get(i);
            roomNameList.add(room.getRoomName());
            // If no room matches the device's room ID, the first room is preselected; if several
            // match, the last match wins.
            if (DEVICE.getRoomID() == room.getRoomID()) {
                selectedIndex = i;
            }
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, roomNameList);
        spinner_room.setAdapter(spinnerAdapter);
        spinner_room.setSelection(selectedIndex);
    }

    @Override
    protected void initListeners(View contentView) {
        // 删除设备
        contentView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // 编辑设备
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForm()) {
                    String deviceName = edt_deviceName.getText().toString();
                    int selectedIndex = spinner_room.getSelectedItemPosition();
                    int roomID = ROOM_LIST.get(selectedIndex).getRoomID();
                    // This compares the untrimmed text while checkForm trims only for its blank
                    // test, so "Lamp " versus "Lamp" counts as a change and is sent with the
                    // space.
                    if (DEVICE.getName().equals(deviceName) && DEVICE.getRoomID() == roomID) {// 如果跟原来的一模一样
                        cancel();
                        if (CALLBACK != null) {
                            CALLBACK.onEdited();
                        }
                    } else {// 修改设备
                        editDevice();
                    }
                }
            }
        });
        // 编辑中央空调地址
        contentView.findViewById(R.id.btn_setAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the device ID is passed; the address dialog reads the equipment from
                // ControllingMachineHolder itself rather than using this dialog's EQUIPMENT.
                new SetCenterAirAddressDialog(CONTEXT, DEVICE.getDevID()).show();
            }
        });
    }

    /**
     * 修改设备
     */
    private void editDevice() {
        // If the inherited checkControllingEquipment returns false, nothing is sent and no loading
        // dialog opens.
        if (checkControllingEquipment()) {
            int selectedIndex = spinner_room.getSelectedItemPosition();
            // The room ID is narrowed to short, so an ID above 32767 wraps; for example 40000
            // becomes -25536.
            final short roomID = (short) ROOM_LIST.get(selectedIndex).getRoomID();
            final String deviceName = edt_deviceName.getText().toString();
            // A fresh Device copies the ID, unit code and type, so the shared DEVICE keeps its old
            // name and room until the server confirms.
            Device device = new Device();
            device.setDevID(DEVICE.getDevID());
            device.setUnitCode(DEVICE.getUnitCode());
            device.setDevType(DEVICE.getDevType());
            device.setName(deviceName);
            device.setRoomID(roomID);
            LoadingUtil.showLoadingDialog(getContext(), false);
            AreaNetClient.editDevice(
                    EQUIPMENT.getAreaIP(),
                    EQUIPMENT.getDevice_num(),
                    EQUIPMENT.getDevice_pwd(),
                    device,
                    new com.brirolor.areasdk.sdk.callback.EditDeviceCallBack() {
                        @Override
                        public void onSuccess() {
                            // The loading dialog is stopped and DEVICE is updated before the
                            // callback, so the list sees the new name and room when it refreshes.
                            editDeviceSuccess(deviceName, roomID);
                            cancel();
                            if (CALLBACK != null) {
                                CALLBACK.onEdited();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // Code -16 gets a fixed message about name length; other codes show
                            // the SDK's message.
                            if (code == -16) {// 名字长度错误
                                editFail("名字长度错误");
                            } else {
                                editFail(msg);
                            }
                        }
                    });
        }
    }

    private boolean checkForm() {
        // Whitespace-only names count as empty here, but the untrimmed text is what gets compared
        // and sent.
        String deviceName = edt_deviceName.getText().toString().trim();
        if (deviceName.equals("")) {
            Toast.makeText(CONTEXT, "设备名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void editDeviceSuccess(String deviceName, short roomID) {
        LoadingUtil.stopLoadingDialog();
        DEVICE.setName(deviceName);
        DEVICE.setRoomID(roomID);
    }

    private void editCenterAirCountSuccess() {
        LoadingUtil.stopLoadingDialog();
        cancel();
        if (CALLBACK != null) {
            CALLBACK.onEdited();
        }
    }

    /**
     * Stops the loading dialog and shows the error; the dialog stays open for another try.
     */
    private void editFail(String error) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, error, Toast.LENGTH_SHORT).show();
    }
}
