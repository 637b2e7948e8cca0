/*
 * Shows a dialog where the user types a room name and, on confirm, asks the area SDK to create
 * that room on the equipment's area host, using the equipment's area IP, device number and
 * password. The name is checked for blank input first, and a loading dialog covers the network
 * call. On success the caller's AddRoomCallBack is told and the dialog closes; on failure the
 * dialog stays open and shows a toast.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.LoadingUtil;

/**
 * 添加房间
 */
public class AddRoomDialog extends CommonDialog {

    /**
     * Supplies the area IP, device number and password for the add request, so it must be non-null
     * when confirm is pressed.
     */
    private Equipment mEquipment;//当前正在操作的设备

    private EditText edt_roomName;//房间名

    /**
     * Invoked without a null check on success, so callers must pass a non-null callback.
     */
    private final AddRoomCallBack CALLBACK;//回调

    public AddRoomDialog(Context context, Equipment mEquipment, AddRoomCallBack CALLBACK) {
        super(context);
        this.mEquipment = mEquipment;
        this.CALLBACK = CALLBACK;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_room_add;
    }

    @Override
    protected void initViews(View view) {
        edt_roomName = view.findViewById(R.id.edt_roomName);
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before anything is sent; checkControllingEquipment is
                // inherited from the base dialog. The name is sent untrimmed: "  " is rejected,
                // but " Den " goes out with its spaces.
                if (checkControllingEquipment() && checkForm()) {
                    LoadingUtil.showLoadingDialog(CONTEXT);
                    Room room = new Room();
                    room.setRoomName(edt_roomName.getText().toString());
                    AreaNetClient.addRoom(mEquipment.getAreaIP(), mEquipment.getDevice_num(), mEquipment.getDevice_pwd(), room, new com.brirolor.areasdk.sdk.callback.AddRoomCallBack() {
                        @Override
                        public void onSuccess() {
                            LoadingUtil.stopLoadingDialog();
                            CALLBACK.onSuccess();
                            cancel();
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            // Error code -16 is shown as a fixed name-length message, and any
                            // other code shows the SDK's own message. The dialog is not cancelled,
                            // so the user can correct the name and retry.
                            if (errorCode == -16) {
                                editFail("名字长度错误");
                            } else {
                                editFail(message);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 添加失败
     */
    private void editFail(String message) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 输入的表单校验
     */
    private boolean checkForm() {
        if (edt_roomName.getText().toString().trim().equals("")) {
            Toast.makeText(CONTEXT,"房间名不能为空",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected String setTitle() {
        return "添加房间";
    }

    public interface AddRoomCallBack {
        void onSuccess();
    }
}
