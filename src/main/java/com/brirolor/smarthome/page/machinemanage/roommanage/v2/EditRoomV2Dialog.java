/*
 * Renames or deletes one existing room on the device, working on a copy of the given Room. Confirm
 * validates the name and sends the copy through editRoom with 1. Delete first asks for
 * confirmation through the host screen's tip dialog, then sends the copy with 2. On either success
 * the loading dialog hides, this dialog is cancelled and the optional callback is told. On failure
 * the device's message is shown and the dialog stays open.
 */
package com.brirolor.smarthome.page.machinemanage.roommanage.v2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.v2.TcV2Manager;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.page.machinemanage.dialog.V2CommonAreaDialog;
import com.brirolor.util.LoadingUtil;

/**
 * 编辑房间对话框
 */
public class EditRoomV2Dialog extends V2CommonAreaDialog {

    /**
     * 设备
     */
    private Machine machine;
    /**
     * 房间Model
     */
    private Room ROOM;
    /**
     * 房间EditView
     */
    private EditText edt_roomName;
    /**
     * 房间接口
     */
    private IRoomManageV2 ROOM_MANAGE;
    /**
     * 编辑房间回调接口
     */
    private final EditRoomCallBack CALLBACK;

    public EditRoomV2Dialog(Context context, Machine machine, IRoomManageV2 roomManage, Room room, EditRoomCallBack callBack) {
        super(context);
        CALLBACK = callBack;
        this.machine = machine;
        ROOM_MANAGE = roomManage;
        //通过Json序列化与反序列化深拷贝房间
        String json = GsonUtil.getGson().toJson(room);
        // Because only the copy is edited, a failed rename leaves the caller's Room, and so the
        // list row, with its old name.
        ROOM = GsonUtil.getGson().fromJson(json, Room.class);
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_room_edit;
    }

    @Override
    protected void initViews(View view) {
        edt_roomName = (EditText) view.findViewById(R.id.edt_roomName);
        //设置当前值
        edt_roomName.setText(ROOM.getRoomName());
        //设置光标位置
        edt_roomName.setSelection(ROOM.getRoomName().length());
    }

    @Override
    protected void initListeners(View view) {
        //编辑房间
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editRoom();
            }
        });
        //删除房间
        view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless the user confirms; cancelling the tip dialog does
                // nothing.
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
        // Sends the copy as it stands, so any unsaved text in the name field plays no part in a
        // delete.
        TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editRoom(ROOM, 2, new OnControlCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                cancel();
                // The callback is optional here; with null the dialog just closes.
                if (CALLBACK != null) {
                    CALLBACK.onDeleted();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LoadingUtil.stopLoadingDialog();
                showShort(errorMsg);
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

    /**
     * 编辑房间
     */
    private void editRoom() {
        if (checkForm()) {
            LoadingUtil.showLoadingDialog(CONTEXT);

            final String roomName = edt_roomName.getText().toString();
            // Set before sending because editRoom takes the whole Room. If the request fails the
            // copy keeps this name, and the next confirm overwrites it with the field's text.
            ROOM.setRoomName(roomName);
            TcV2Manager.getInstance().getV2Client(machine.getIp(), machine.getPort()).editRoom(ROOM, 1, new OnControlCallBack() {
                @Override
                public void onSuccess() {
                    LoadingUtil.stopLoadingDialog();
                    cancel();
                    ROOM.setRoomName(roomName);
                    if (CALLBACK != null) {
                        CALLBACK.onEdited();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    editFail(errorMsg);
                }
            });
        }
    }

    private boolean checkForm() {
        // Whitespace-only names fail this check, but the name sent keeps any surrounding spaces.
        if (edt_roomName.getText().toString().trim().equals("")) {
            showShort("房间名不能为空");
            return false;
        }

        return true;
    }

    @Override
    protected String setTitle() {
        return "编辑房间";
    }

    /**
     * Both methods run after this dialog has already been cancelled, so the host can start a list
     * refresh straight away.
     */
    public interface EditRoomCallBack {
        /**
         * 编辑成功
         */
        void onEdited();

        /**
         * 删除成功
         */
        void onDeleted();
    }
}
