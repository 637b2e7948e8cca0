/*
 * Dialog for renaming a device on a v2 machine, moving it to another room, or deleting it. The
 * constructor keeps a Gson copy of the device, so the caller's object is not changed by the form.
 * initViews fills the name field and room spinner from that copy. Confirm validates the name and
 * sends the copy through the TcV2Manager client with action 1; delete asks for confirmation and
 * sends it with action 2. Either success posts EventData action 2 and closes the dialog, while a
 * failure shows the message and leaves the dialog open for another try.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.v2.editdevice;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.brirolor.areasdk5000.bean.DevAttribute;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.dialog.V2CommonAreaDialog;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：机器v2 设备管理 编辑设备 弹窗
 */
public class EditDeviceV2Dialog extends V2CommonAreaDialog {

    private RecyclerView rcv;
    private Spinner spinner_room;
    private EditText edt_deviceName;

    public EditDeviceV2Dialog(Context context, Machine machine, Device device, List<Room> roomList) {
        super(context);
        //复制对象
        String json = GsonUtil.getGson().toJson(device);

        this.machine = machine;
        // Serializing to JSON and parsing it back yields a separate Device, so name and room
        // changes made in this dialog only touch the copy.
        this.device = GsonUtil.getGson().fromJson(json, Device.class);
        this.roomList = roomList;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_device_edit_v2;
    }

    private List<DevAttribute> settingAttributeList = new ArrayList<>();
    private Machine machine;
    private Device device;
    private List<Room> roomList;

    @Override
    protected void initViews(View view) {
        rcv = (RecyclerView) findViewById(R.id.rcv);
        edt_deviceName = findViewById(R.id.edt_deviceName);
        spinner_room = findViewById(R.id.spinner_room);

        edt_deviceName.setText(device.getDevName());
        // Places the cursor after the last character of the existing name.
        edt_deviceName.setSelection(device.getDevName().length());

        initSpinner();
        initAdapter();
    }

    @Override
    protected void initListeners(View view) {
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                showTipDialog("确定删除设备？", true, new TipDialog.TipClickCallBack() {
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
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                boolean pass = checkForm();
                if (pass) {
                    editDevice();
                }
            }
        });

        // Keeps the copy's room id in step with the spinner as the user picks; editDevice reads
        // the selected position again before sending.
        spinner_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Room room = roomList.get(position);
                // The room id is unboxed to int and then narrowed to short, so ids above 32767
                // wrap, e.g. 32768 becomes -32768.
                short roomId = (short) (int) room.getId();
                device.setRoomID(roomId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected String setTitle() {
        return "编辑设备";
    }

    private DevAttributeAdapter devAttributeAdapter;

    private void initAdapter() {
        devAttributeAdapter = new DevAttributeAdapter(settingAttributeList);

        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(devAttributeAdapter);
    }

    private void initSpinner() {
        List<String> roomNameList = new ArrayList<>();
        // Stays 0, the first room, when no room id equals the device's room id; if several match,
        // the last one wins.
        int position = 0;
        int size = roomList.size();
        for (int i = 0; i < size; i++) {
            Room room = roomList.get(i);
            roomNameList.add(room.getRoomName());

            if (device.getRoomID() == room.getId()) {
                position = i;
            }
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, roomNameList);

        spinner_room.setAdapter(arrayAdapter);
        spinner_room.setSelection(position);
    }

    private boolean checkForm() {
        // Trimmed only for this check, so a name of three spaces is rejected, while editDevice
        // saves the untrimmed text.
        String editStr = edt_deviceName.getText().toString().trim();
        if (editStr.equals("")) {
            showShort("设备名称不能为空");
            return false;
        }
        return true;
    }

    private void editDevice() {
        int position = spinner_room.getSelectedItemPosition();
        Room room = roomList.get(position);
        short roomId = (short) (int) room.getId();
        // The text is sent exactly as typed, including any leading or trailing spaces.
        String deviceName = edt_deviceName.getText().toString();

        device.setDevName(deviceName);
        device.setRoomID(roomId);

        // The loading dialog is closed in both callbacks, through editFail on failure.
        LoadingUtil.showLoadingDialog(getContext(), false);
        // Action 1 on this client call edits the device; deleteDevice uses the same call with
        // action 2.
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editDevice(device, 1, new OnControlCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                // Posted before closing so subscribers to EventData action 2 can react to the
                // change.
                EventBus.getDefault().post(new EventData<>(2, null));
                cancel();
            }

            @Override
            public void onFail(int errorcode, String msg) {
                editFail(msg);
            }
        });
    }

    private void editFail(String msg) {
        LoadingUtil.stopLoadingDialog();
        showShort(msg);
    }

    private void deleteDevice() {
        // checkControllingEquipment, inherited, decides whether deletion may go ahead; on false
        // nothing is sent and no loading dialog appears.
        boolean canControl = checkControllingEquipment();
        if (!canControl) {
            return;
        }

        LoadingUtil.showLoadingDialog(getContext(), false);
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editDevice(device, 2, new OnControlCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                EventBus.getDefault().post(new EventData<>(2, null));
                cancel();
            }

            @Override
            public void onFail(int errorcode, String msg) {
                LoadingUtil.stopLoadingDialog();
                // Failure text is prefixed with 删除失败 and the dialog stays open.
                showShort("删除失败:" + msg);
            }
        });
    }

}
