/*
 * Lets the user rename a scene, starting from its current name with the cursor placed after the
 * text. On confirm, the form is checked first. An empty name only shows a toast, and an unchanged
 * name just closes the dialog. Otherwise a loading dialog is shown and a new Scene carrying only
 * the old scene ID and the new name is sent through AreaNetClient.editScene. On success the
 * loading dialog stops, the caller's EditSceneCallBack receives the new name and the dialog
 * closes. On failure the loading dialog stops and a toast shows the error.
 */
package com.brirolor.smarthome.page.machinemanage.sceneedit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.LoadingUtil;

public class EditSceneNameDialog extends CommonDialog {
    /**
     * Receives the new name only after the remote edit succeeds; it is never called on failure or
     * when the name is unchanged.
     */
    private final EditSceneCallBack CALLBACK;
    private final String IP;
    private final String NUM;
    private final String PASSWORD;
    private final Scene SCENE;
    private EditText edt_sceneName;

    /**
     * IP, NUM and PASSWORD are passed unchanged to AreaNetClient.editScene. The scene supplies the
     * ID and the starting name, so it must be non-null with a non-null name.
     */
    EditSceneNameDialog(Context context, final String ip, final String num,
                        final String password, final Scene scene, EditSceneCallBack callBack) {
        super(context);
        CALLBACK = callBack;
        IP = ip;
        NUM = num;
        PASSWORD = password;
        SCENE = scene;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_scene_name_change;
    }

    @Override
    protected void initViews(View mRootView) {
        edt_sceneName = (EditText) mRootView.findViewById(R.id.edt_sceneName);
        edt_sceneName.setText(SCENE.getName());
        //光标在文字末尾
        edt_sceneName.setSelection(SCENE.getName().length());
    }

    @Override
    protected void initListeners(View mRootView) {
        mRootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkForm may close the dialog itself and return false, so nothing below runs
                // for an empty or unchanged name.
                if (checkForm()) {
                    LoadingUtil.showLoadingDialog(CONTEXT);
                    final String newSceneName = edt_sceneName.getText().toString();
                    // Only the ID and the new name are set on the request object, so the passed-in
                    // SCENE is never modified here.
                    Scene scene = new Scene();
                    scene.setSceneID(SCENE.getSceneID());
                    scene.setName(newSceneName);
                    AreaNetClient.editScene(IP, NUM, PASSWORD,
                            scene, new com.brirolor.areasdk.sdk.callback.EditSceneCallBack() {
                                @Override
                                public void onSuccess() {
                                    LoadingUtil.stopLoadingDialog();
                                    CALLBACK.onChangeSuccess(newSceneName);
                                    cancel();
                                }

                                @Override
                                public void onFail(int error, String msg) {
                                    // Error code -16 gets a fixed name-length message; every other
                                    // code shows the message text supplied with the failure.
                                    if (error == -16) {
                                        editFail("名字长度错误");
                                    } else {
                                        editFail(msg);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Stops the loading dialog before the toast. On failure the dialog stays open, so the user can
     * edit the name and try again.
     */
    private void editFail(String errorMsg) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检验表单
     *
     * @return true:表单填写正确
     */
    private boolean checkForm() {
        final String sceneName = edt_sceneName.getText().toString();
        if (sceneName.equals("")) {
            Toast.makeText(CONTEXT, "情景名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // An unchanged name is not an error: the dialog just closes, and no request is sent
            // and no callback fires.
            if (SCENE.getName().equals(sceneName)) {
                cancel();
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected String setTitle() {
        return "修改情景名称";
    }

    /**
     * Implemented by the caller so it can update its own copy of the name after a successful
     * rename.
     */
    public interface EditSceneCallBack {

        void onChangeSuccess(String newName);
    }
}
