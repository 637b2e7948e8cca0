/*
 * A dialog for changing a password: it reads the old password, a new one and a confirmation,
 * checks them locally, then sends AreaNetClient.machineConfig with the IP and NUM given at
 * construction. A loading indicator runs while the request is pending and stops on both outcomes.
 * On success the new password goes to the caller's callback and the dialog closes; on failure a
 * mapped error message is toasted and the dialog stays open for another try.
 */
package com.brirolor.smarthome.page.machinemanage.machineedit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.callback.MachineConfigCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.LoadingUtil;

/**
 * 修改主机控制密码弹窗
 */
public class ChangeAreaPswDialog extends CommonDialog {
    private EditText edt_oldPsw;
    private EditText edt_newPsw;
    private EditText edt_confirmPsw;

    /**
     * Called only after a successful request, with the new password exactly as typed.
     */
    private final ChangePswCallBack CALLBACK;
    private final String IP;
    private final String NUM;

    ChangeAreaPswDialog(Context context, String ip, String num, ChangePswCallBack changePswCallBack) {
        super(context);
        CALLBACK = changePswCallBack;
        IP = ip;
        NUM = num;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_change_psw;
    }

    @Override
    protected void initViews(View view) {
        edt_oldPsw = (EditText) view.findViewById(R.id.edt_oldPsw);
        edt_newPsw = (EditText) view.findViewById(R.id.edt_newPsw);
        edt_confirmPsw = (EditText) view.findViewById(R.id.edt_confirmPsw);
    }

    @Override
    protected void initListeners(View view) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkForm()) {
                    LoadingUtil.showLoadingDialog(CONTEXT);
                    // Captured before the asynchronous call, so the success callback reports the
                    // submitted text even if the field is edited while the request is pending.
                    final String newPassWord = edt_newPsw.getText().toString();
                    AreaNetClient.machineConfig(IP, NUM, edt_oldPsw.getText().toString(), newPassWord, 7800, new MachineConfigCallBack() {
                        @Override
                        public void onSuccess() {
                            LoadingUtil.stopLoadingDialog();
                            CALLBACK.onChangeSuccess(newPassWord);
                            // The callback runs before the dialog is cancelled.
                            ChangeAreaPswDialog.this.cancel();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            LoadingUtil.stopLoadingDialog();
                            Toast.makeText(CONTEXT, SmartHomeAreaUtil.getErrMsg(code), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks run in order, so an empty field is reported before a mismatch: old "", new "a",
     * confirm "b" shows only the empty-field toast.
     */
    private boolean checkForm() {
        String oldPsw = edt_oldPsw.getText().toString();
        String newPsw = edt_newPsw.getText().toString();
        String confirmPsw = edt_confirmPsw.getText().toString();
        // Text is not trimmed, so a field holding only spaces passes this check.
        if (oldPsw.equals("") || newPsw.equals("") || confirmPsw.equals("")) {
            Toast.makeText(CONTEXT, "密码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!newPsw.equals(confirmPsw)) {
            Toast.makeText(CONTEXT, "两次新密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The old password is never compared with the new one, so reusing it passes.
        return true;
    }

    @Override
    protected String setTitle() {
        return "修改主机控制密码";
    }

    public interface ChangePswCallBack {
        void onChangeSuccess(String newPassWord);
    }
}
