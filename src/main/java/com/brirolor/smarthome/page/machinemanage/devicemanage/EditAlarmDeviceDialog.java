/*
 * Edits an alarm device: name and room go through one SDK call, and entry delay, alarm delay and
 * alarm type go through a second one. initViews fills the form from the device and the room list,
 * and the confirm handler then validates it and picks the calls needed by comparing form values
 * with the device. When both parts changed, the alarm call is chained from the success of the
 * name/room call. After each successful call the shared AlarmDevice object is updated in place, so
 * later comparisons and the caller see the new values, while deletion reuses the base dialog's
 * flow after a confirmation prompt.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.AlarmDevice;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.EditAlarmDeviceCallBack;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

//报警设备的编辑对话框
public class EditAlarmDeviceDialog extends EditDeviceBaseDialog {

    private EditText edt_deviceName;
    private EditText edt_intoDelay;
    private EditText edt_alarmDelay;
    private CheckBox cb_scene;
    private Spinner spinner_room;

    /**
     * Same object the base class holds as DEVICE, kept with its AlarmDevice type so the delay and
     * alarm type getters and setters can be used.
     */
    private final AlarmDevice DEVICE;
    /**
     * Spinner positions map one-to-one to indexes in this list, so the selected position is used
     * directly as a list index.
     */
    private final List<Room> ROOM_LIST;//房间列表数据
    private final IDeviceListPage DEVICE_LIST_PAGE;//设备列表页面

    public EditAlarmDeviceDialog(Context context, IDeviceListPage deviceListPage, Equipment equipment, AlarmDevice device, List<Room> roomList, EditDeviceCallBack callBack) {
        super(context, equipment, device, callBack);
        this.DEVICE = device;
        this.ROOM_LIST = roomList;
        this.DEVICE_LIST_PAGE = deviceListPage;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_alarmdevice_edit;
    }

    @Override
    protected void initViews(View rootView) {
        edt_deviceName = (EditText) rootView.findViewById(R.id.edt_deviceName);
        edt_intoDelay = (EditText) rootView.findViewById(R.id.edt_intoDelay);
        edt_alarmDelay = (EditText) rootView.findViewById(R.id.edt_alarmDelay);
        cb_scene = (CheckBox) rootView.findViewById(R.id.cb_scene);
        spinner_room = (Spinner) rootView.findViewById(R.id.spinner_room);
        //设置默认显示
        edt_deviceName.setText(DEVICE.getName());
        //光标默认置为最后
        edt_deviceName.setSelection(DEVICE.getName().length());
        // Delays are shown as plain integers so checkForm and checkNeedToEditAlarmInfo can parse
        // them back and compare them with the stored values.
        edt_intoDelay.setText(String.valueOf(DEVICE.getIntoDelay()));
        edt_alarmDelay.setText(String.valueOf(DEVICE.getAlarmDelay()));
        int alarmType = DEVICE.getAlarmType();
        cb_scene.setChecked(alarmType==1);//0防区 1场景
        initSpinner();
    }

    /**
     * Builds one label per room in list order and preselects the device's room; with room IDs [3,
     * 7, 9] and device room 7 the selection is index 1. With no match the first room stays
     * selected, and if IDs repeat the last match wins because the loop does not stop early.
     */
    private void initSpinner() {
        List<String> data = new ArrayList<String>();
        int size = ROOM_LIST.size();
        int select = 0;//默认选择第一项
        for (int i = 0; i < size; i++) {
            Room room = ROOM_LIST.get(i);
            data.add(room.getRoomName());
            if (DEVICE.getRoomID() == room.getRoomID()) {
                //找到对应的
                select = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, data);
        spinner_room.setAdapter(adapter);
        spinner_room.setSelection(select);
    }

    @Override
    protected void initListeners(View rootView) {

        // Deletion only starts from the confirm button of the tip dialog; cancel does nothing and
        // leaves this dialog open.
        rootView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否有修改过数据的地方，如果无改变的话则不调用接口，直接关闭，如果有修改则先根据情况调接口，成功再关闭
                //1、判断表单
                if (!checkForm()) {
                    // Leaves the dialog open so the name or delays can be fixed.
                    return;
                }
                //2、判断设备信息是否发生变化
                String deviceName = edt_deviceName.getText().toString();
                // Name and room are compared first because they need the general device call, and
                // delays and type are checked only when both are unchanged. For example, the same
                // name and room with the entry delay changed from 5 to 10 calls only
                // editAlarmDevice, while a new name plus a new delay goes through editDevice,
                // which then chains editAlarmDevice.
                int selectedItemPosition = spinner_room.getSelectedItemPosition();
                Room room = ROOM_LIST.get(selectedItemPosition);
                int roomID = room.getRoomID();
                if (DEVICE.getName().equals(deviceName) && DEVICE.getRoomID() == roomID) {
                    //3、判断其他设备信息是否发生变化
                    if (checkNeedToEditAlarmInfo()) {
                        editAlarmDevice();
                    } else {
                        //没有发生任何变化
                        cancel();
                    }
                } else {
                    //设备信息发生变化
                    editDevice();
                }
            }
        });
    }

    /**
     * Rejects a blank or whitespace-only name, but accepts blank delays by writing "0" into the
     * fields so later parsing sees 0. Delay text that Integer.valueOf cannot parse, such as "abc",
     * " 5" with a leading space, or a number beyond int range, shows a toast and returns false.
     */
    private boolean checkForm() {
        if (edt_deviceName.getText().toString().trim().equals("")) {
            Toast.makeText(CONTEXT, "设备名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edt_intoDelay.getText().toString().trim().equals("")) {
            edt_intoDelay.setText("0");
        }
        if (edt_alarmDelay.getText().toString().trim().equals("")) {
            edt_alarmDelay.setText("0");
        }
        try {
            Integer.valueOf(edt_intoDelay.getText().toString());
            Integer.valueOf(edt_alarmDelay.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(CONTEXT, "延时数值无效", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*
    * 检测报警延时信息是否发生变化
    * */
    private boolean checkNeedToEditAlarmInfo() {
        // checkForm has already rejected delays that do not parse, so the catch is only a
        // fallback; such text would be treated as no change.
        try {
            int intoDelay = Integer.valueOf(edt_intoDelay.getText().toString());
            int alarmDelay = Integer.valueOf(edt_alarmDelay.getText().toString());
            // Type is rebuilt from the checkbox with the same 0/1 encoding used in initViews so it
            // compares directly with the stored value.
            int alarmType = cb_scene.isChecked() ? 1 : 0;
            return DEVICE.getIntoDelay() != intoDelay || DEVICE.getAlarmDelay() != alarmDelay || DEVICE.getAlarmType() != alarmType;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a Device holding only the ID, unit code, type, the new name and the new room; nothing
     * runs unless checkControllingEquipment returns true.
     */
    private void editDevice() {
        if(checkControllingEquipment()) {
            //修改设备信息
            int selectedItemPosition = spinner_room.getSelectedItemPosition();
            Room room = ROOM_LIST.get(selectedItemPosition);
            final short roomID = (short) room.getRoomID();
            final String deviceName = edt_deviceName.getText().toString();

            Device device = new Device();
            device.setDevID(DEVICE.getDevID());
            device.setUnitCode(DEVICE.getUnitCode());
            device.setDevType(DEVICE.getDevType());
            device.setName(deviceName);
            device.setRoomID(roomID);

            // The loading dialog is stopped in both callback branches, through editFail on
            // failure.
            LoadingUtil.showLoadingDialog(getContext(),false);
            AreaNetClient.editDevice(EQUIPMENT.getAreaIP(), EQUIPMENT.getDevice_num(), EQUIPMENT.getDevice_pwd(), device, new com.brirolor.areasdk.sdk.callback.EditDeviceCallBack() {
                @Override
                public void onSuccess() {
                    LoadingUtil.stopLoadingDialog();
                    // Name and room are written back at once, so if the chained alarm call then
                    // fails, the device already holds the accepted name and room, and the next
                    // confirm only retries the alarm change.
                    DEVICE.setName(deviceName);
                    DEVICE.setRoomID(roomID);
                    if (checkNeedToEditAlarmInfo()) {
                        editAlarmDevice();
                    } else {
                        //修改成功
                        cancel();
                        if (CALLBACK != null) {
                            CALLBACK.onEdited();
                        }
                    }
                }

                @Override
                public void onFail(int errCode, String msg) {
                    // Error code -16 is shown with a fixed name-length message; any other code
                    // shows the message text from the SDK.
                    if (errCode == -16) {
                        editFail("名字长度错误");
                    } else {
                        editFail(msg);
                    }
                }
            });
        }
    }

    /**
     * Stops the loading dialog and shows the message, leaving this dialog open for another try.
     */
    private void editFail(String msg) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends only the ID, alarm type and both delays, addressed to the equipment held by
     * ControllingMachineHolder rather than EQUIPMENT.
     */
    private void editAlarmDevice() {
        if(checkControllingEquipment()) {
            LoadingUtil.showLoadingDialog(getContext(),false);
            Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
            // Parsing repeats what checkForm already validated on this confirm.
            final int newIntoDelay = Integer.valueOf(edt_intoDelay.getText().toString());
            final int newAlarmDelay = Integer.valueOf(edt_alarmDelay.getText().toString());
            final int newAlarmType = cb_scene.isChecked() ? 1 : 0;

            AlarmDevice alarmDevice = new AlarmDevice();
            alarmDevice.setDevID(DEVICE.getDevID());
            alarmDevice.setAlarmType(newAlarmType);
            alarmDevice.setIntoDelay(newIntoDelay);
            alarmDevice.setAlarmDelay(newAlarmDelay);
            AreaNetClient.editAlarmDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), alarmDevice, new EditAlarmDeviceCallBack() {
                @Override
                public void onSuccess() {
                    LoadingUtil.stopLoadingDialog();
                    // Local values change only after success, so a failed call keeps the old
                    // values and the next confirm still detects the change.
                    DEVICE.setAlarmType(newAlarmType);
                    DEVICE.setIntoDelay(newIntoDelay);
                    DEVICE.setAlarmDelay(newAlarmDelay);
                    cancel();
                    if (CALLBACK != null) {
                        CALLBACK.onEdited();
                    }
                }

                @Override
                public void onFail(int errCode, String msg) {
                    // Failure keeps the dialog open, and the toast text comes from
                    // SmartHomeAreaUtil using the error code rather than msg.
                    LoadingUtil.stopLoadingDialog();
                    Toast.makeText(CONTEXT, "编辑报警延时失败:" + SmartHomeAreaUtil.getErrMsg(errCode), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected String setTitle() {
        return "编辑设备";
    }
}
