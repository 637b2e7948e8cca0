/*
 * Edits one device of an equipment in a dialog: its name, its room, the scene a scene-control
 * device triggers, a double-set partner for double-set devices, and a test switch for some device
 * types. initViews wires the views and starts an asynchronous scene search, then initSpinner fills
 * the room and double-set spinners from the lists passed in. Confirm validates the name and runs
 * editDevice, which sends the scene binding first when scenes have loaded and then calls doEdit.
 * doEdit sends the device edit and, when a double-set choice was made, a double-set request,
 * ending in editSuccess or editFail. DEVICE, EQUIPMENT, CONTEXT and CALLBACK are inherited from
 * EditDeviceBaseDialog.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.ControlDeviceCallBack;
import com.brirolor.areasdk.sdk.callback.DoubleSetCallBack;
import com.brirolor.areasdk.sdk.callback.EditScenePanelCallBack;
import com.brirolor.areasdk.sdk.callback.SearchSceneCallBack;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.MachineUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class EditDeviceDialog extends EditDeviceBaseDialog {

    /**
     * Evaluated during field initialization, after the base constructor has run, so getContext()
     * is usable; it holds the context's class name, not this dialog's.
     */
    private String TAG = getContext().getClass().getName();

    private final List<Room> ROOM_LIST;
    private final List<Device> DEVICE_LIST;
    private final IDeviceListPage DEVICE_LIST_PAGE;

    /**
     * Scenes from the last successful search; sceneNameList holds their names at the same indices
     * and is the list spinner_adapter shows, so one spinner position indexes both lists.
     */
    private List<Scene> mSceneList = new ArrayList<>();
    private List<String> sceneNameList = new ArrayList<>();
    /**
     * Set to true only by a successful scene search and cleared when a new search starts;
     * editDevice sends a scene binding only while it is true.
     */
    private boolean isGetScene = false;
    /**
     * device and equipment are the same objects handed to the base constructor; the test button
     * reads and updates device's status.
     */
    private Device device;
    private Equipment equipment;

    //views
    private EditText edt_deviceName;
    private Spinner spinner_room;
    private Spinner spinner_doubleSet;
    private Spinner spinner_scene;
    private ArrayAdapter<String> spinner_adapter;

    private ViewGroup vg_doubleSet;
    private ViewGroup vg_scene;

    private Button btn_test;

    //data
    private List<Device> doubleSetDeviceList;

    public EditDeviceDialog(Context context, IDeviceListPage DEVICE_LIST_PAGE, Equipment param, Device DEVICE, List<Room> ROOM_LIST,
                            List<Device> DEVICE_LIST, EditDeviceBaseDialog.EditDeviceCallBack CALLBACK) {
        super(context, param, DEVICE, CALLBACK);
        this.ROOM_LIST = ROOM_LIST;
        this.DEVICE_LIST = DEVICE_LIST;
        this.DEVICE_LIST_PAGE = DEVICE_LIST_PAGE;
        this.device = DEVICE;
        this.equipment = param;
    }


    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_device_edit;
    }

    @Override
    protected void initViews(View v) {

        edt_deviceName = v.findViewById(R.id.edt_deviceName);
        spinner_room = v.findViewById(R.id.spinner_room);
        spinner_doubleSet = v.findViewById(R.id.spinner_doubleSet);
        vg_doubleSet = v.findViewById(R.id.vg_doubleSet);
        vg_scene = v.findViewById(R.id.vg_scene);
        btn_test = v.findViewById(R.id.btn_test);

        btn_test.setVisibility(View.GONE);
        // The test button is shown only for these device types; all others keep it GONE.
        if (device.getDevType() == 6
                || device.getDevType() == 9
                || device.getDevType() == 10
                || device.getDevType() == 47
                || device.getDevType() == 48) {
            btn_test.setVisibility(View.VISIBLE);
        }

        edt_deviceName.setText(DEVICE.getName());
        edt_deviceName.setSelection(DEVICE.getName().length());

        // The double-set section is hidden for non-double-set devices, old machines, dtid 4 and
        // RF-controlled gateways; initSpinner may still fill the spinner, but its selection stays
        // at 0, which doEdit treats as no double-set action.
        if (!DeviceTypeUtil.isDoubleSetDevice(DEVICE.getDevType())
                || MachineUtil.isOldMachine(EQUIPMENT)
                || EQUIPMENT.getDtid() == 4
                || MachineTypeUtil.isGatewayControledByRF(EQUIPMENT.getDtid())) {
            vg_doubleSet.setVisibility(View.GONE);
        }

        // spinner_scene and spinner_adapter are created only on this branch, so any later use of
        // them must repeat this condition, as editDevice does.
        if (DeviceTypeUtil.isSceneControlDevice(DEVICE.getDevType()) && !MachineTypeUtil.isGatewayControledByRF(EQUIPMENT.getDtid())) {
            spinner_scene = v.findViewById(R.id.spinner_scene);
            spinner_adapter = new ArrayAdapter<>(getContext(),
                    R.layout.item_spinner_dialog, R.id.tv_name, sceneNameList);
            spinner_scene.setAdapter(spinner_adapter);
            getScene(true);
        } else {
            vg_scene.setVisibility(View.GONE);
        }

        initSpinner();
    }

    private void getScene(boolean isFirst) {
        // editDevice ignores the scene spinner until this search succeeds.
        isGetScene = false;
        AreaNetClient.searchScene(EQUIPMENT.getAreaIP(), EQUIPMENT.getDevice_num(), EQUIPMENT.getDevice_pwd(),
                new SearchSceneCallBack() {
                    @Override
                    public void onSuccess(List<Scene> sceneList, int totalCount) {
                        // The callback arrives asynchronously; the update is skipped when
                        // isAlive() is false so a closed dialog's views are not touched.
                        if (isAlive()) {
                            LogUtil.d("EditDeviceDialog", "onSuccess: " + sceneList.toString());
                            mSceneList.clear();
                            mSceneList.addAll(sceneList);
                            sceneNameList.clear();
                            // The device's status is compared with each scene ID; the last match
                            // gives the preselected position, else 0. Example: scene IDs 3, 7, 9
                            // and status 7 give position 1.
                            int sceneIdItemPosition = 0;
                            for (int i = 0; i < mSceneList.size(); i++) {
                                Scene scene = mSceneList.get(i);
                                if (DEVICE.getStatus() == scene.getSceneID()) {
                                    sceneIdItemPosition = i;
                                }
                                sceneNameList.add(scene.getName());
                            }
                            spinner_adapter.notifyDataSetChanged();
                            isGetScene = true;
                            // On an empty result both the position and the size are 0, so no
                            // selection is made.
                            if (mSceneList.size() > sceneIdItemPosition) {
                                spinner_scene.setSelection(sceneIdItemPosition);
                            }
                        }
                    }

                    @Override
                    public void onFail(int resultStatus, String message) {
                        if (isAlive()) {
                            Toast.makeText(getContext(), "获取情景列表失败", Toast.LENGTH_SHORT).show();
                            LogUtil.d("EditDeviceDialog", "onFail: " + message);
                        }
                    }
                });
    }

    private void initSpinner() {
        List<String> roomNameList = new ArrayList<>();
        int size = ROOM_LIST.size();
        // Preselects the room whose ID equals the device's room ID, the last one if several match,
        // or the first room if none match. Example: room IDs 1, 4, 5 and device room 4 select
        // position 1.
        int roomNameItemPosition = 0;
        for (int i = 0; i < size; i++) {
            Room room = ROOM_LIST.get(i);
            roomNameList.add(room.getRoomName());
            if (DEVICE.getRoomID() == room.getRoomID()) {
                roomNameItemPosition = i;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_spinner_dialog, R.id.tv_name, roomNameList);
        spinner_room.setAdapter(adapter);
        spinner_room.setSelection(roomNameItemPosition);


        // The double-set spinner lists two fixed entries before the candidates: position 0 means
        // no action, 1 means cancel the double set, and any position n of 2 or more maps to
        // doubleSetDeviceList index n − 2.
        if (DeviceTypeUtil.isDoubleSetDevice(DEVICE.getDevType())) {
            doubleSetDeviceList = new ArrayList<>();
            List<String> deviceNameList = new ArrayList<>();
            deviceNameList.add("不操作");
            deviceNameList.add("取消双联设置");
            for (int i = 0; i < DEVICE_LIST.size(); i++) {
                Device device = DEVICE_LIST.get(i);
                if (DeviceTypeUtil.isDoubleSetDevice(device.getDevType())) {
                    // A candidate must have this device's type and a different device ID, which
                    // excludes the device itself.
                    if (device.getDevType() == DEVICE.getDevType() && device.getDevID() != DEVICE.getDevID()) {
                        doubleSetDeviceList.add(device);
                        deviceNameList.add(device.getName());
                    }
                }
            }
            ArrayAdapter<String> deviceAdapter = new ArrayAdapter<>(getContext(),
                    R.layout.item_spinner_dialog, R.id.tv_name, deviceNameList);
            spinner_doubleSet.setAdapter(deviceAdapter);
            spinner_doubleSet.setSelection(0);
        }
    }

    @Override
    protected void initListeners(View v) {
        v.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the tip dialog is confirmed; deleteDevice is inherited.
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

        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingUtil.showLoadingDialog(getContext());
                if (device.getStatus() != 1 && device.getStatus() != 100) { // 未开启，执行开启
                    // Type 10 is switched on with status 100 and other types with 1; both values
                    // count as on in the check above.
                    if (device.getDevType() == 10) {
                        controlDeviceByArea(equipment, device, 100);
                    } else {
                        controlDeviceByArea(equipment, device, 1);
                    }
                } else { // 已开启，执行关闭
                    if (device.getStatus() != 0) {
                        controlDeviceByArea(equipment, device, 0);
                    }
                }
            }
        });

        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkForm()) {
                    editDevice();
                }
            }
        });
    }

    /**
     * 一体机端--控制设备
     */
    private void controlDeviceByArea(Equipment equipment, Device device, int status) {

        // The loading dialog started here is closed in both callbacks.
        LoadingUtil.showLoadingDialog(getContext(), false);
        LogUtil.d(TAG, "controlDevice: status=" + status + "   " + device);
        AreaNetClient.controlDevice(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(),
                device.getDevID(), 0, status, new ControlDeviceCallBack() {
                    @Override
                    public void onSuccess(int resultStatus) {
                        Log.d(TAG, "controlDevice onSuccess: resultStatus = " + resultStatus);
                        // Storing the returned status makes the next test press choose the
                        // opposite action.
                        device.setStatus((short) resultStatus);
                        LoadingUtil.stopLoadingDialog();
                        ToastUtil.showShort(getContext(), "控制成功");
                    }

                    @Override
                    public void onFail(int resultStatus, String errMsg) {
                        LoadingUtil.stopLoadingDialog();
                        ToastUtil.showShort(getContext(), "控制失败");
                    }
                });
    }

    private void editDevice() {
        if (!checkControllingEquipment()) {
            return;
        }
        // Spinner positions match ROOM_LIST indices because initSpinner built the room adapter
        // from that list in order.
        final int selection = spinner_room.getSelectedItemPosition();
        final short roomID = (short) ROOM_LIST.get(selection).getRoomID();
        // The untrimmed text is sent; checkForm only ensured it is not blank after trimming.
        final String deviceName = edt_deviceName.getText().toString();


        /**
         * 编辑设备
         */
        final Device changeDevice = new Device();
        // changeDevice keeps DEVICE's ID, unit code and type and carries the new name and room;
        // DEVICE itself is changed only in editSuccess.
        changeDevice.setDevID(DEVICE.getDevID());
        changeDevice.setUnitCode(DEVICE.getUnitCode());
        changeDevice.setDevType(DEVICE.getDevType());
        changeDevice.setName(deviceName);
        changeDevice.setRoomID(roomID);
        // Same condition that created spinner_scene in initViews, plus isGetScene and a non-empty
        // list, so the selected position indexes a loaded mSceneList.
        if (DeviceTypeUtil.isSceneControlDevice(DEVICE.getDevType()) && isGetScene && !mSceneList.isEmpty() && !MachineTypeUtil.isGatewayControledByRF(EQUIPMENT.getDtid())) {
            // The scene binding goes first; doEdit runs in both callbacks, so a failed binding
            // only shows a toast and the device edit still proceeds.
            LoadingUtil.showLoadingDialog(getContext(), false);
            AreaNetClient.editScenePanel(EQUIPMENT.getAreaIP(), EQUIPMENT.getDevice_num(), EQUIPMENT.getDevice_pwd(),
                    changeDevice.getDevID(), mSceneList.get(spinner_scene.getSelectedItemPosition()).getSceneID(),
                    new EditScenePanelCallBack() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(CONTEXT, "情景设置成功", Toast.LENGTH_LONG).show();
                            doEdit(EQUIPMENT, changeDevice, roomID, deviceName);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            Toast.makeText(CONTEXT, "情景设置失败：" + SmartHomeAreaUtil.getErrMsg(errCode), Toast.LENGTH_LONG).show();
                            doEdit(EQUIPMENT, changeDevice, roomID, deviceName);
                        }
                    });
        } else {
            doEdit(EQUIPMENT, changeDevice, roomID, deviceName);
        }

    }

    /**
     * 编辑设备
     */
    private void doEdit(Equipment EQUIPMENT, final Device changeDevice, final short roomID, final String deviceName) {
        // The EQUIPMENT parameter shadows the inherited field; this loading dialog is closed by
        // editSuccess or editFail.
        LoadingUtil.showLoadingDialog(getContext(), false);
        AreaNetClient.editDevice(EQUIPMENT.getAreaIP(), EQUIPMENT.getDevice_num(), EQUIPMENT.getDevice_pwd(), changeDevice,
                new com.brirolor.areasdk.sdk.callback.EditDeviceCallBack() {
                    @Override
                    public void onSuccess() {
                        //只有双联开关需要处理双联设置
                        int doubleSetIndex = spinner_doubleSet.getSelectedItemPosition();
                        // Goes straight to editSuccess when the device is not a double-set type,
                        // the machine is old, the spinner is at position 0 or the gateway is
                        // RF-controlled.
                        if (!DeviceTypeUtil.isDoubleSetDevice(DEVICE.getDevType()) || MachineUtil.isOldMachine(EQUIPMENT)
                                || doubleSetIndex == 0 || MachineTypeUtil.isGatewayControledByRF(EQUIPMENT.getDtid())) {
                            editSuccess(deviceName, roomID);
                            return;
                        }
                        // Position 1 sends partner ID 0 to cancel the double set; otherwise the
                        // partner is looked up past the two fixed entries. Example: position 3
                        // uses doubleSetDeviceList.get(1).
                        int doubleSetID = 0;
                        if (doubleSetIndex == 1) {
                            doubleSetID = 0;
                        } else {
                            doubleSetID = doubleSetDeviceList.get(doubleSetIndex - 2).getDevID();
                        }
                        AreaNetClient.doubleSet(EQUIPMENT.getAreaIP(), EQUIPMENT.getDevice_num(),
                                EQUIPMENT.getDevice_pwd(), DEVICE.getDevID(), doubleSetID, new DoubleSetCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        editSuccess(deviceName, roomID);
                                    }

                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        // The device edit has already succeeded at this point, so
                                        // a double-set failure is only reported and the dialog
                                        // still finishes through editSuccess.
                                        Toast.makeText(CONTEXT, "设置双联开关失败:" + SmartHomeAreaUtil.getErrMsg(errCode), Toast.LENGTH_LONG).show();
                                        editSuccess(deviceName, roomID);
                                    }
                                });
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Error code -0x10 gets a fixed name-length message; any other failure
                        // shows the SDK's message.
                        if (errCode == -0x10) {
                            editFail("名字长度错误");
                        } else {
                            editFail(errMsg);
                        }
                    }
                });
    }

    private boolean checkForm() {
        // Rejects a name that is empty after trimming, such as three spaces.
        if (edt_deviceName.getText().toString().trim().equals("")) {
            Toast.makeText(CONTEXT, "设备名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void editSuccess(String deviceName, short roomID) {
        LoadingUtil.stopLoadingDialog();
        // DEVICE is updated in place so holders of that object see the new name and room; cancel
        // closes the dialog before the callback fires.
        DEVICE.setName(deviceName);
        DEVICE.setRoomID(roomID);
        cancel();
        if (CALLBACK != null) {
            CALLBACK.onEdited();
        }
    }

    private void editFail(String error) {
        LoadingUtil.stopLoadingDialog();
        // The dialog stays open so the user can correct the input and confirm again.
        Toast.makeText(CONTEXT, error, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected String setTitle() {
        return "编辑设备";
    }


}
