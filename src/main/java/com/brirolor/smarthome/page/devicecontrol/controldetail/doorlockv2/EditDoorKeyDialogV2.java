/*
 * Dialog that renames the label of one door lock key. It opens with the current label filled in
 * and the cursor at its end. On confirm, it builds a fresh SmartDoorKey that copies the original
 * key's device id, key type and password id and takes the new label. It sends this over the public
 * network when the controlling machine is a U9 type or the net mode is 0, and over the local
 * network otherwise. On success, it writes the new label into the caller's key object, fires
 * onEdited and closes. On failure, it shows a toast and stays open.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.EditDoorLockKeyCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.SmartDoorKey;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

public class EditDoorKeyDialogV2 extends CommonDialog {


    /**
     * The caller's key object is kept so a successful edit can update its label in place.
     */
    private final EditDoorKeyCallBack CALLBACK;
    private DeviceSchema DOOR_LOCK;
    private SmartDoorKey DOOR_KEY;
    private EditText edt_keyLabel;

    public EditDoorKeyDialogV2(Context context, DeviceSchema doorLock, SmartDoorKey doorKey, EditDoorKeyCallBack callBack) {
        super(context);
        this.CALLBACK = callBack;
        this.DOOR_LOCK = doorLock;
        this.DOOR_KEY = doorKey;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_door_key_edit;
    }

    @Override
    protected String setTitle() {
        return "编辑标签";
    }

    @Override
    protected void initViews(View rootView) {
        edt_keyLabel = (EditText) rootView.findViewById(R.id.edt_keyLabel);
        edt_keyLabel.setText(DOOR_KEY.getLabel());
        // Placing the cursor at the label's length lets the user append to or erase the existing
        // text right away.
        edt_keyLabel.setSelection(DOOR_KEY.getLabel().length());
    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDoorKey();
            }
        });
    }

    /**
     * The request is only sent when checkControllingEquipment() and checkForm() both return true;
     * otherwise nothing is sent.
     */
    private void editDoorKey(){
        if(checkControllingEquipment()){
            if(checkForm()){
                // A separate object carries the new label, so DOOR_KEY stays unchanged until the
                // device confirms the edit.
                final SmartDoorKey smartDoorKey = new SmartDoorKey();
                String label = edt_keyLabel.getText().toString();
                smartDoorKey.setDevId(DOOR_KEY.getDevId());
                smartDoorKey.setKeyType(DOOR_KEY.getKeyType());
                smartDoorKey.setPwdId(DOOR_KEY.getPwdId());
                smartDoorKey.setLabel(label);
                Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
                // When either condition holds, the edit goes through the REST API; any other case
                // takes the local-network SDK path.
                if(MachineTypeUtil.isU9machine(equipment.getDtid())||SmartHomeAreaUtil.currentNetMode==0){
                    editDoorKeyByWan(equipment,smartDoorKey);
                }else{
                    editDoorKeyByArea(equipment,smartDoorKey);
                }
            }
        }
    }


    //公网编辑
    private void editDoorKeyByWan(Equipment equipment,final SmartDoorKey smartDoorKey) {

        RestClient.builder()
                .loading(CONTEXT)
                .url("/api/app/ctrl/SetSmartLock")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", DOOR_LOCK.getId())
                .param("actionType", "1")
                .param("pwdId", smartDoorKey.getPwdId())
                .param("keyType", smartDoorKey.getKeyType())
                .param("label", smartDoorKey.getLabel())
                .isUsePublicParams(false)
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String deviceData) {
                        // The label is updated before onEdited so that the caller sees the new
                        // value when it reacts.
                        DOOR_KEY.setLabel(smartDoorKey.getLabel());
                        CALLBACK.onEdited();
                        cancel();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // On failure the dialog stays open with the typed label, so the user can
                        // retry.
                        Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
                    }
                }).build().post();
    }

    //局域网编辑
    private void editDoorKeyByArea(Equipment equipment, final SmartDoorKey smartDoorKey) {
        // The local path shows and stops its own loading dialog, and both of its outcomes stop it.
        LoadingUtil.showLoadingDialog(getContext());
        AreaNetClient.editDoorLockKey(
                equipment.getAreaIP(),
                equipment.getDevice_num(),
                equipment.getDevice_pwd(),
                Integer.parseInt(DOOR_LOCK.getId()),
                Integer.parseInt(smartDoorKey.getPwdId()),
                smartDoorKey.getLabel(),
                new EditDoorLockKeyCallBack() {
                    @Override
                    public void onSuccess() {
                        LoadingUtil.stopLoadingDialog();
                        DOOR_KEY.setLabel(smartDoorKey.getLabel());
                        CALLBACK.onEdited();
                        cancel();
                    }

                    @Override
                    public void onFail(int status, String message) {
                        // -16: label length rejected by the device
                        if (status == -16) {
                            editFail("名字长度错误");
                            return;
                        }
                        editFail(message);
                    }
                });
    }

    private boolean checkForm() {
        // Trimming rejects labels made only of spaces, though the label actually sent is the
        // untrimmed text read in editDoorKey.
        if (edt_keyLabel.getText().toString().trim().equals("")) {
            Toast.makeText(CONTEXT, "标签不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void editFail(String message) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The caller implements this to react after a label has been saved.
     */
    public interface EditDoorKeyCallBack {
        void onEdited();
    }
}
