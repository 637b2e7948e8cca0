/*
 * Shows a dialog that takes a scene name, sends it to the gateway described by the given Equipment
 * through AreaNetClient.addScene, and reports success back to the opener. Confirm runs checkForm
 * first, then shows a loading dialog that both SDK callbacks close. On success the caller's
 * AddSceneCallBack fires and the dialog closes; on failure a toast explains the error and the
 * dialog stays open for another attempt.
 */
package com.brirolor.smarthome.page.machinemanage.scenemode;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.global.bean.Equipment;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.LoadingUtil;

public class AddSceneDialog extends CommonDialog {

    /**
     * Listener from the opener, invoked only after the gateway accepts the new scene; it is never
     * called on failure.
     */
    private final AddSceneCallBack CALLBACK;

    /**
     * Supplies the gateway address, device number and device password for the addScene request.
     */
    private Equipment equipment;

    private EditText edt_sceneName;

    public AddSceneDialog(Context context, Equipment equipment, AddSceneCallBack callBack) {
        super(context);
        this.CALLBACK = callBack;
        this.equipment = equipment;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_scene_add;
    }

    @Override
    protected void initViews(View rootView) {
        edt_sceneName = (EditText) rootView.findViewById(R.id.edt_sceneName);
    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank name stops here, so no loading dialog is shown and no request is sent.
                if (checkForm()) {
                    LoadingUtil.showLoadingDialog(CONTEXT);
                    Scene sceneTemp = new Scene();
                    // The text is sent untrimmed: checkForm only uses trim() for its emptiness
                    // test, so "  abc " is sent with its spaces.
                    sceneTemp.setName(edt_sceneName.getText().toString());
                    // The SDK callback is written fully qualified because the nested
                    // AddSceneCallBack interface below takes the simple name inside this class.
                    AreaNetClient.addScene(equipment.getAreaIP(), equipment.getDevice_num(),
                            equipment.getDevice_pwd(), sceneTemp,
                            new com.brirolor.areasdk.sdk.callback.AddSceneCallBack() {

                                @Override
                                public void onSuccess() {
                                    // Loading is stopped before the opener's onSuccess, so a
                                    // refresh started there can show its own loading dialog.
                                    LoadingUtil.stopLoadingDialog();
                                    CALLBACK.onSuccess();
                                    cancel();
                                }

                                // Failure leaves the dialog open so the user can edit the name and
                                // confirm again.
                                @Override
                                public void onFail(int code, String errorMessage) {
                                    // -16: the gateway rejected the scene name length
                                    if (code == -16)
                                        editFail("名字长度错误");
                                    else editFail(errorMessage);
                                }
                            });
                }
            }
        });
    }

    /**
     * Shared failure path: closes the loading dialog opened in the confirm handler, then shows the
     * message as a short toast.
     */
    private void editFail(String errorMessage) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rejects names that are empty after trimming, so "   " fails with the "name cannot be empty"
     * toast and returns false.
     */
    private boolean checkForm() {
        if (edt_sceneName.getText().toString().trim().equals("")) {
            Toast.makeText(CONTEXT, "情景名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected String setTitle() {
        return "添加情景模式";
    }

    /**
     * Narrow callback for the opener; it carries no data, so the opener must reload the list
     * itself to see the new scene.
     */
    public interface AddSceneCallBack {
        void onSuccess();
    }
}
