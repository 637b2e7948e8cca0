/*
 * Renames an infrared key: the field is prefilled with the key's current name, and confirm sends
 * the edited key through AreaNetClient.editInfraredKey. The shared key object is renamed before
 * the request and reset to its old name on failure. Success closes the dialog and passes the new
 * name to the callback, while an unchanged name just closes it.
 */
package com.brirolor.smarthome.page.machinemanage.infraredlearn;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.InfraredKey;
import com.brirolor.areasdk.sdk.callback.EditKeyCallBack;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.LoadingUtil;

public class EditKeyNameDialog extends CommonDialog {
    private final static String TAG = "EditKeyNameDialog";
    /**
     * May be null, in which case success is not reported.
     */
    private final EditKeyNameCallBack CALLBACK;
    private EditText edt_name;
    private InfraredKey KEY;
    private Equipment equipment;

    public EditKeyNameDialog(Context context, InfraredKey key, Equipment equipment, EditKeyNameCallBack callBack) {
        super(context);
        this.CALLBACK = callBack;
        this.KEY = key;
        this.equipment = equipment;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_remote_name_edit;
    }

    @Override
    protected void initViews(View rootView) {
        edt_name = ((EditText) rootView.findViewById(R.id.edt_name));
        edt_name.setText(KEY.getKeyName());
        // Puts the cursor after the prefilled name.
        edt_name.setSelection(KEY.getKeyName().length());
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
        // The request goes out only when checkControllingEquipment and checkForm both return true.
        if (checkControllingEquipment()) {
            if (checkForm()) {
                final String oldName = KEY.getKeyName();
                final String name = edt_name.getText().toString();
                // Exact comparison, so "TV " against "TV" still sends a request.
                if (!name.equals(KEY.getKeyName())) {
                    LoadingUtil.showLoadingDialog(CONTEXT);
                    // Set before sending because the whole KEY object is what the request carries.
                    KEY.setKeyName(name);
                    LogUtil.d(TAG, "editName: " + KEY);
                    AreaNetClient.editInfraredKey(equipment.getAreaIP(), equipment.getDevice_num(), equipment.getDevice_pwd(), KEY, new EditKeyCallBack() {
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
                            // Restores the name so the caller's key object is left as it was.
                            KEY.setKeyName(oldName);
                            // Code -16 gets a name-length message; any other code shows the
                            // returned msg.
                            if (code == -16) {
                                editFail("名字长度错误");
                            } else {
                                editFail(msg);
                            }

                        }
                    });
                } else {
                    cancel();
                }
            }
        }
    }

    /**
     * The dialog stays open after a failure, so the user can correct the name and confirm again.
     */
    private void editFail(final String msg) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, msg, Toast.LENGTH_SHORT).show();
    }

    private boolean checkForm() {
        //校验Name
        String name = edt_name.getText().toString();

        // Whitespace-only input is rejected, though the untrimmed text is what gets sent.
        if (name.trim().equals("")) {
            Toast.makeText(CONTEXT, "按键名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    @Override
    protected String setTitle() {
        return "编辑按键名称";
    }

    public interface EditKeyNameCallBack {
        void onEdited(String name);
    }
}
