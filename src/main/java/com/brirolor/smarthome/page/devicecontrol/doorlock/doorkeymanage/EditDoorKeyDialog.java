/*
 * Dialog that edits the label of one door lock key. initViews puts the key's current label in the
 * text field. The confirm button runs editDoorKey, which checks the controlling equipment and
 * requires a non-blank label. It then builds a new SmartDoorKey with the old devId, keyType and
 * pwdId and the new label, and sends it over WAN or LAN by the same rule the key list uses. On
 * success the caller's key gets the new label, the callback fires and the dialog closes; on
 * failure a toast shows the error and the dialog stays open.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.doorkeymanage;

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
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartDoorKey;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

/**
 * 编辑钥匙标签界面
 */

public class EditDoorKeyDialog extends CommonDialog {

    private ControlDevice DOOR_LOCK;
    /**
     * The caller's own key object; it changes only after the lock accepts the new label, so a
     * failed edit leaves the shown row as it was.
     */
    private SmartDoorKey DOOR_KEY;
    private final EditDoorKeyCallBack CALLBACK;

    public EditDoorKeyDialog(Context context, ControlDevice doorLock, SmartDoorKey doorKey, EditDoorKeyCallBack callBack) {
        super(context);
        this.CALLBACK = callBack;
        this.DOOR_LOCK = doorLock;
        this.DOOR_KEY = doorKey;
    }

    private EditText edt_keyLabel;

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_door_key_edit;
    }

    @Override
    protected void initViews(View rootView) {
        edt_keyLabel = rootView.findViewById(R.id.edt_keyLabel);
        edt_keyLabel.setText(DOOR_KEY.getLabel());
        // Puts the cursor after the existing label; getLabel must not be null here, or length()
        // throws.
        edt_keyLabel.setSelection(DOOR_KEY.getLabel().length());
    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDoorKey();
            }
        });
    }

    private void editDoorKey() {
        if (!checkControllingEquipment()) return;
        // Both checks run before anything is sent; checkForm trims the text, so a label made only
        // of spaces is rejected with a toast.
        if (!checkForm()) return;

        // A separate object is sent so DOOR_KEY keeps its old label if the request fails.
        final SmartDoorKey smartDoorKey = new SmartDoorKey();

        // The label sent is untrimmed; trimming is used only for the empty check, so " a " is sent
        // with its spaces.
        final String label = edt_keyLabel.getText().toString();
        smartDoorKey.setDevId(DOOR_KEY.getDevId());
        smartDoorKey.setKeyType(DOOR_KEY.getKeyType());
        smartDoorKey.setPwdId(DOOR_KEY.getPwdId());
        smartDoorKey.setLabel(label);

        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        if (MachineTypeUtil.isU9machine(equipment.getDtid()) || SmartHomeAreaUtil.currentNetMode == 0) {
            //U9机型或广域网模式走广域网通道
            editDoorKeyByWan(equipment, smartDoorKey);
        } else {
            //通过局域网修改智能门锁钥匙
            editDoorKeyByArea(equipment, smartDoorKey);
        }
    }

    private void editDoorKeyByWan(Equipment equipment, final SmartDoorKey smartDoorKey) {
        // Progress here comes only from loading(CONTEXT); this path makes no LoadingUtil calls,
        // unlike the LAN path.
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
                    public void onSuccess(String data) {
                        // The label goes into the caller's key before onEdited because the
                        // fragment redraws that row from this object.
                        DOOR_KEY.setLabel(smartDoorKey.getLabel());
                        CALLBACK.onEdited();
                        cancel();
                    }

                    @Override
                    public void onFail(String code, String errMsg) {
                        // The dialog stays open on failure, so the user can correct the label and
                        // confirm again.
                        Toast.makeText(CONTEXT, errMsg, Toast.LENGTH_SHORT).show();
                    }
                })
                .build()
                .post();
    }

    private void editDoorKeyByArea(Equipment equipment, final SmartDoorKey smartDoorKey) {
        LoadingUtil.showLoadingDialog(getContext());
        // The lock id and pwdId are parsed from strings; a pwdId of "3" reaches the SDK as 3, and
        // text that is not numeric makes parseInt throw.
        AreaNetClient.editDoorLockKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), Integer.parseInt(DOOR_LOCK.getId()), Integer.parseInt(smartDoorKey.getPwdId()), smartDoorKey.getLabel(), new EditDoorLockKeyCallBack() {
            @Override
            public void onSuccess() {
                LoadingUtil.stopLoadingDialog();
                DOOR_KEY.setLabel(smartDoorKey.getLabel());
                CALLBACK.onEdited();
                cancel();
            }

            @Override
            public void onFail(int code, String desc) {
                // Code -16 is shown as a fixed local message about the name length instead of the
                // SDK's description.
                if (code == -16) {
                    editFail("名字长度错误");
                } else {
                    editFail(desc);
                }
            }
        });
    }

    private boolean checkForm() {
        String keyLabel = edt_keyLabel.getText().toString().trim();
        if (keyLabel.equals("")) {
            Toast.makeText(CONTEXT, "标签不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void editFail(String errMsg) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String setTitle() {
        return "编辑标签";
    }

    /**
     * Implemented by whoever opens the dialog; it is called after each successful save, once the
     * key object already holds the new label.
     */
    public interface EditDoorKeyCallBack {
        void onEdited();
    }
}
