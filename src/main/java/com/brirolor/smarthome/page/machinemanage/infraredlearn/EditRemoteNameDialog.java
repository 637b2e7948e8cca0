/*
 * Renames an infrared remote in the same way as the key dialog: prefill, confirm, a non-blank
 * check, then AreaNetClient.editInfrared with the remote renamed in place. Failure restores the
 * old name and shows the returned message, leaving the dialog open. Success closes it and passes
 * the new name to the callback, and an unchanged name just closes it.
 */
package com.brirolor.smarthome.page.machinemanage.infraredlearn;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Remote;
import com.brirolor.areasdk.sdk.callback.EditInfraredCallBack;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.LoadingUtil;

public class EditRemoteNameDialog extends CommonDialog {
    /**
     * Null is allowed; success is then reported to no one.
     */
    private final EditRemoteNameCallBack CALLBACK;
    private EditText edt_name;
    private Remote REMOTE;
    private Equipment equipment;

    public EditRemoteNameDialog(Context context, Remote remote, Equipment equipment, EditRemoteNameCallBack callBack) {
        super(context);
        this.CALLBACK = callBack;
        this.REMOTE = remote;
        this.equipment = equipment;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_remote_name_edit;
    }

    @Override
    protected void initViews(View rootView) {
        edt_name = ((EditText) rootView.findViewById(R.id.edt_name));
        edt_name.setText(REMOTE.getName());
        // The cursor goes to the end of the prefilled name.
        edt_name.setSelection(REMOTE.getName().length());
    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editName();
            }
        });
    }

    private void editName() {
        if (checkForm()) {
            final String name = edt_name.getText().toString();
            // Exact comparison; only an identical string skips the request.
            if (!name.equals(REMOTE.getName())) {
                LoadingUtil.showLoadingDialog(CONTEXT);
                // The old name is kept so a failed request can undo the in-place rename.
                final String oldName = REMOTE.getName();
                // The request sends the whole REMOTE object, so the new name is set on it first.
                REMOTE.setName(name);
                AreaNetClient.editInfrared(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), REMOTE, new EditInfraredCallBack() {
                    @Override
                    public void onSuccess() {
                        LoadingUtil.stopLoadingDialog();
                        cancel();
                        if (CALLBACK != null) {
                            CALLBACK.onEdited(name);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Unlike the key dialog, every failure code shows msg unchanged.
                        LoadingUtil.stopLoadingDialog();
                        REMOTE.setName(oldName);
                        Toast.makeText(CONTEXT, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                cancel();
            }
        }
    }

    private boolean checkForm() {
        //校验Name
        String name = edt_name.getText().toString();

        // A name of only spaces is refused, yet the text sent keeps its spaces.
        if (name.trim().equals("")) {
            Toast.makeText(CONTEXT, "遥控器名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected String setTitle() {
        return "编辑遥控器名称";
    }

    public interface EditRemoteNameCallBack {
        void onEdited(String name);
    }
}
