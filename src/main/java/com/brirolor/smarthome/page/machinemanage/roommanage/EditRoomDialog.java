/*
 * Shows a dialog prefilled with an existing room's name, from which the user can rename the room
 * or delete it on the equipment's area host through the area SDK. Renaming rejects a blank name
 * and sends a new Room carrying the same ID and the typed name. Only after success does it write
 * the name back into the Room object it was given. Deletion first asks for confirmation through
 * the IRoomManage host's tip dialog. Each request shows a loading dialog; on success it closes the
 * dialog and notifies the optional EditRoomCallBack, and on failure it leaves the dialog open with
 * a toast.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Room;
import com.brirolor.areasdk.sdk.callback.DeleteRoomCallBack;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

/**
 * 编辑房间
 */
public class EditRoomDialog extends CommonDialog {

    private static final String TAG = "EditRoomDialog";

    /**
     * The room being edited; its name is updated in place after a successful rename, so a caller
     * holding the same object sees the new name.
     */
    private Room ROOM;
    private EditText edt_roomName;//房间名

    /**
     * Host used only to show the delete confirmation.
     */
    private IRoomManage ROOM_MANAGE;

    private Equipment equipment;

    private final EditRoomCallBack CALLBACK;//回调

    public EditRoomDialog(Context context, IRoomManage IROOM_MANAGE, Equipment equipment, Room ROOM, EditRoomCallBack CALLBACK) {
        super(context);
        this.CALLBACK = CALLBACK;
        ROOM_MANAGE = IROOM_MANAGE;
        this.ROOM = ROOM;
        this.equipment = equipment;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_room_edit;
    }

    @Override
    protected void initViews(View view) {
        edt_roomName = (EditText) view.findViewById(R.id.edt_roomName);

        // Requires the room and its name to be non-null; the cursor is placed after the last
        // character so typing appends.
        edt_roomName.setText(ROOM.getRoomName());
        edt_roomName.setSelection(ROOM.getRoomName().length());
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editRoom();
            }
        });

        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms; cancelling does nothing and leaves this
                // dialog open.
                ROOM_MANAGE.showTipDialog("确定删除房间吗？\n删除房间后房间下的所有设备将被删除", new TipDialog.TipClickCallBack() {
                    @Override
                    public void onConfirm() {
                        deleteRoom();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * 删除房间
     */
    private void deleteRoom() {
        LoadingUtil.showLoadingDialog(CONTEXT);
        AreaNetClient.deleteRoom(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), ROOM.getRoomID(), new DeleteRoomCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                cancel();
                if (CALLBACK != null)
                    CALLBACK.onDeleted();
            }

            @Override
            public void onFail(int errorCode, String message) {
                LoadingUtil.stopLoadingDialog();
                // Delete errors are turned into text by SmartHomeAreaUtil.getErrMsg, unlike rename
                // errors, which show the SDK message.
                Toast.makeText(CONTEXT, SmartHomeAreaUtil.getErrMsg(errorCode), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 编辑失败
     */
    private void editFail(String message) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 编辑房间
     */
    private void editRoom() {
        if (checkForm()) {
            LoadingUtil.showLoadingDialog(CONTEXT);
            Room room = new Room();
            // Held in an effectively final local so the success callback writes back exactly the
            // name that was sent, even if the field changes while the request is pending.
            String roomName = edt_roomName.getText().toString();
            room.setRoomID(ROOM.getRoomID());
            room.setRoomName(roomName);
            AreaNetClient.editRoom(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), room, new com.brirolor.areasdk.sdk.callback.EditRoomCallBack() {
                @Override
                public void onSuccess() {
                    LoadingUtil.stopLoadingDialog();
                    cancel();
                    // Updated only here, after the host accepts the rename, so a failed request
                    // leaves the original name untouched.
                    ROOM.setRoomName(roomName);
                    if (CALLBACK != null)
                        CALLBACK.onEdited();

                }

                @Override
                public void onFail(int errorCode, String message) {
                    // As when adding, -16 shows the fixed name-length message and the dialog stays
                    // open for another try.
                    if (errorCode == -16) {
                        editFail("名字长度错误");
                    } else {
                        editFail(message);
                    }
                }
            });
        }
    }

    /**
     * 检查表单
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
        return "编辑房间";
    }


    public interface EditRoomCallBack {
        void onEdited();

        void onDeleted();
    }
}
