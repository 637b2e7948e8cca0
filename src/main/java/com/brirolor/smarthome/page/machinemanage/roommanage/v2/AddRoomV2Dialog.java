/*
 * Collects a room name and asks the device's V2 client to create the room. On confirm the form is
 * checked, a loading dialog appears, and a new Room whose only set field is the typed name is sent
 * through editRoom with 0 as the second argument. On success the loading dialog closes, the
 * caller's callback runs and then the dialog is cancelled. On failure the device's message is
 * shown and the dialog stays open for another try.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage.v2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.dialog.V2CommonAreaDialog;
import com.brirolor.util.LoadingUtil;

/**
 * 添加房间对话框
 */
public class AddRoomV2Dialog extends V2CommonAreaDialog {
    /**
     * 设备
     */
    private Machine machine;
    /**
     * 房间名EditView
     */
    private EditText edt_roomName;
    /**
     * Runs only after the device reports success; it is not null-checked here, so a caller must
     * pass one.
     */
    private final AddRoomCallBack CALLBACK;

    public AddRoomV2Dialog(Context context, Machine machine, AddRoomCallBack callBack) {
        super(context);
        CALLBACK = callBack;
        this.machine = machine;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_room_add;
    }

    @Override
    protected void initViews(View view) {
        edt_roomName = (EditText) view.findViewById(R.id.edt_roomName);
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkForm()) {
                    LoadingUtil.showLoadingDialog(CONTEXT);

                    Room room = new Room();
                    room.setRoomName(edt_roomName.getText().toString());
                    // The client is looked up by the machine's IP and port on each confirm, so the
                    // request goes to the device this dialog was opened for.
                    TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editRoom(room, 0, new OnControlCallBack() {
                        @Override
                        public void onSuccess() {
                            LoadingUtil.stopLoadingDialog();

                            CALLBACK.onSuccess();
                            cancel();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            editFail(errorMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 编辑失败
     *
     * @param errorMsg 失败原因
     */
    private void editFail(String errorMsg) {
        LoadingUtil.stopLoadingDialog();
        showShort(errorMsg);
    }

    private boolean checkForm() {
        // Trimming rejects whitespace-only input: "  " becomes "" and fails. The name that gets
        // sent is still the untrimmed text.
        if (edt_roomName.getText().toString().trim().equals("")) {
            showShort("房间名不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected String setTitle() {
        return "添加房间";
    }

    public interface AddRoomCallBack {
        /**
         * 添加成功
         */
        void onSuccess();
    }
}
