/*
 * Dialog that adds, edits or deletes an environment linkage on an area machine, made of a device,
 * a property (PM2.5, temperature or humidity), a comparison (≥ or ≤), an integer value and a
 * scene. A null EnvLinkageBean passed to the constructor selects add mode; otherwise edit mode
 * pre-selects each spinner and fills the value from the bean's linkage. On confirm the form is
 * checked, an EnvironmentLinkage is built from the spinner positions, and it is sent through
 * AreaNetClient with the equipment's area IP, device number and password. Every success shows a
 * toast, posts EventData action 12 and closes the dialog, while a failure stops the loading
 * dialog, shows the message and leaves the form open.
 */
package com.brirolor.smarthome.page.machinemanage.environmentlinkage;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.EnvironmentLinkage;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.AddEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteEnvironmentLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.EditEnvironmentLinkageCallBack;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.util.ToastUtils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：根据模式进行新增或编辑
 */
public class EditEvnLinkageDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Chosen once in the constructor and never changed; mEnvLinkageBean is non-null exactly in
     * edit mode.
     */
    private static final int MODE_ADD = 0;
    private static final int MODE_EDIT = 1;

    private Equipment mEquipment;
    private EnvLinkageBean mEnvLinkageBean;
    private int mode;
    /**
     * Either list may be null, in which case its spinner is left empty and checkForm blocks
     * saving.
     */
    private List<Device> mDeviceList;
    private List<Scene> mSceneList;


    private Spinner spinner_device;
    private Spinner spinner_property;
    private Spinner spinner_condition;
    private Spinner spinner_scene;

    private ArrayAdapter<String> mAdapterDevice;
    private ArrayAdapter<String> mAdapterPropertyName;
    private ArrayAdapter<String> mAdapterCondition;
    private ArrayAdapter<String> mAdapterScene;

    private EditText edt_propertyValue;

    private View view_diving;
    private Button btn_delete;

    public EditEvnLinkageDialog(Context context, Equipment equipment,
                                EnvLinkageBean envLinkageBean,
                                List<Device> deviceList, List<Scene> sceneList) {
        super(context);
        mode = envLinkageBean == null ? MODE_ADD : MODE_EDIT;
        mEquipment = equipment;
        mEnvLinkageBean = envLinkageBean;
        mDeviceList = deviceList;
        mSceneList = sceneList;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_evn_linkage_edit;
    }

    @Override
    protected String setTitle() {
        return mode == MODE_ADD ? "添加环境联动" : "编辑环境联动";
    }

    @Override
    protected void initViews(View view) {
        view_diving = view.findViewById(R.id.view_diving);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);

        spinner_device = (Spinner) view.findViewById(R.id.spinner_device);
        spinner_property = (Spinner) view.findViewById(R.id.spinner_property);
        spinner_condition = (Spinner) view.findViewById(R.id.spinner_condition);
        spinner_scene = (Spinner) view.findViewById(R.id.spinner_scene);

        edt_propertyValue = (EditText) view.findViewById(R.id.edt_propertyValue);

        if (mode == MODE_EDIT) {
            // Edit mode pre-fills the value; add mode starts with an empty field.
            edt_propertyValue.setText(String.valueOf(mEnvLinkageBean.getEnvironmentLinkage().getPropertyValue()));
        } else {
            // Hiding the delete button in add mode means requestDelete, which reads
            // mEnvLinkageBean, is reached only in edit mode.
            btn_delete.setVisibility(View.GONE);
            view_diving.setVisibility(View.GONE);
        }

        initAdapter();
    }

    private void initAdapter() {
        initDeviceAdapter();
        initPropertyNameAdapter();
        initConditionAdapter();
        initSceneAdapter();
    }

    private void initDeviceAdapter() {
        List<String> deviceNameList = new ArrayList<>();
        // Stays 0, the first device, when no device's id equals the linkage's devID; if several
        // match, the last one wins.
        int select = 0;
        if (mDeviceList != null) {
            for (int i = 0; i < mDeviceList.size(); i++) {
                Device device = mDeviceList.get(i);
                deviceNameList.add(device.getName());
                if (mode == MODE_EDIT) {
                    if (mEnvLinkageBean.getEnvironmentLinkage().getDevID() == device.getDevID()) {
                        select = i;
                    }
                }
            }
        }

        mAdapterDevice = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, deviceNameList);
        spinner_device.setAdapter(mAdapterDevice);
        spinner_device.setSelection(select);
    }

    /**
     * Spinner index i stands for stored property code i + 1 (PM2.5 = 1, 温度 = 2, 湿度 = 3), matching
     * the +1 applied when saving.
     */
    private void initPropertyNameAdapter() {
        List<String> propertyNameList = new ArrayList<>();
        propertyNameList.add("PM2.5");
        propertyNameList.add("温度");
        propertyNameList.add("湿度");

        int select = 0;
        if (mode == MODE_EDIT) {
            // A stored code of 0 maps to index 0, and a code past the list falls back to index 0:
            // code 3 selects index 2, but code 5 gives position 4, which exceeds 2, so the first
            // entry is used.
            int position = 0;
            if (mEnvLinkageBean.getEnvironmentLinkage().getPropertyName() != 0) {
                position = mEnvLinkageBean.getEnvironmentLinkage().getPropertyName() - 1;
            }
            if (position <= propertyNameList.size() - 1) {
                select = position;
            }
        }

        mAdapterPropertyName = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, propertyNameList);
        spinner_property.setAdapter(mAdapterPropertyName);
        spinner_property.setSelection(select);
    }

    /**
     * Same 1-based mapping as the property spinner: stored operator 1 is ≥ and 2 is ≤, and an
     * out-of-range code falls back to index 0.
     */
    private void initConditionAdapter() {
        List<String> conditionList = new ArrayList<>();
        conditionList.add("≥");
        conditionList.add("≤");

        int select = 0;
        if (mode == MODE_EDIT) {
            int position = 0;
            if (mEnvLinkageBean.getEnvironmentLinkage().getOperator() != 0) {
                position = mEnvLinkageBean.getEnvironmentLinkage().getOperator() - 1;
            }
            if (position <= conditionList.size() - 1) {
                select = position;
            }
        }

        mAdapterCondition = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, conditionList);
        spinner_condition.setAdapter(mAdapterCondition);
        spinner_condition.setSelection(select);
    }

    private void initSceneAdapter() {
        List<String> sceneNameList = new ArrayList<>();
        // Stays 0, the first scene, when no scene's id equals the linkage's sceneID; if several
        // match, the last one wins.
        int select = 0;
        if (mSceneList != null) {
            for (int i = 0; i < mSceneList.size(); i++) {
                Scene scene = mSceneList.get(i);
                sceneNameList.add(scene.getName());
                if (mode == MODE_EDIT) {
                    if (mEnvLinkageBean.getEnvironmentLinkage().getSceneID() == scene.getSceneID()) {
                        select = i;
                    }
                }
            }
        }

        mAdapterScene = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, sceneNameList);
        spinner_scene.setAdapter(mAdapterScene);
        spinner_scene.setSelection(select);
    }

    @Override
    protected void initListeners(View view) {
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        btn_delete.setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // checkForm rejects empty input and an empty device or scene selection. Whether the
            // value is an integer is checked when it is parsed in requestAdd/requestEdit.
            boolean pass = checkForm();
            if (pass) {
                if (mode == MODE_ADD) {
                    requestAdd();
                } else {
                    requestEdit();
                }
            }
        } else if (id == R.id.btn_delete) {
            requestDelete();
        }
    }

    private void requestAdd() {
        try {
            // Parsed from the untrimmed text before the loading dialog appears, so input such as
            // "abc", " 5" or 3000000000, which is beyond int range, reaches the catch without
            // leaving a loading dialog open.
            int propertyValue = Integer.parseInt(edt_propertyValue.getText().toString());

            LoadingUtil.showLoadingDialog(getContext());

            EnvironmentLinkage environmentLinkage = new EnvironmentLinkage();
            // Spinner positions index the same lists the spinners were built from. checkForm has
            // already rejected a -1 position, which would throw outside the
            // NumberFormatException catch.
            environmentLinkage.setDevID(mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevID());
            // Spinner indexes 0 to 2 are stored as codes 1 to 3, and the operator index likewise
            // becomes 1 or 2, the inverse of the mapping used when the spinners were filled.
            environmentLinkage.setPropertyName(spinner_property.getSelectedItemPosition() + 1);
            environmentLinkage.setOperator(spinner_condition.getSelectedItemPosition() + 1);
            environmentLinkage.setPropertyValue(propertyValue);
            environmentLinkage.setSceneID(mSceneList.get(spinner_scene.getSelectedItemPosition()).getSceneID());

            // The equipment's area IP, device number and password identify the target machine; the
            // same three values are used by the edit and delete requests.
            AreaNetClient.addEnvironmentLinkage(mEquipment.getAreaIP(), mEquipment.getDevice_num(),
                    mEquipment.getDevice_pwd(), environmentLinkage, new AddEnvironmentLinkageCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showShort(getContext(), "添加成功");
                            requestSuccess();
                        }

                        @Override
                        public void onFail(int errorcode, String msg) {
                            // Only the loading dialog is stopped, so the form keeps its input for
                            // another try.
                            LoadingUtil.stopLoadingDialog();
                            ToastUtils.showShort(getContext(), msg);
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showShort(getContext(), "属性值必须是整数");
        }
    }

    private void requestEdit() {
        try {
            // Parsed before the loading dialog is shown, for the same reason as in requestAdd.
            int propertyValue = Integer.parseInt(edt_propertyValue.getText().toString());

            LoadingUtil.showLoadingDialog(getContext());

            EnvironmentLinkage environmentLinkage = new EnvironmentLinkage();
            environmentLinkage.setDevID(mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevID());
            environmentLinkage.setPropertyName(spinner_property.getSelectedItemPosition() + 1);
            environmentLinkage.setOperator(spinner_condition.getSelectedItemPosition() + 1);
            environmentLinkage.setPropertyValue(propertyValue);
            environmentLinkage.setSceneID(mSceneList.get(spinner_scene.getSelectedItemPosition()).getSceneID());

            // The id of the linkage being edited is copied onto the freshly built object, which
            // otherwise holds only the form's values.
            environmentLinkage.setLinkageID(mEnvLinkageBean.getEnvironmentLinkage().getLinkageID());
            AreaNetClient.editEnvironmentLinkage(mEquipment.getAreaIP(), mEquipment.getDevice_num(),
                    mEquipment.getDevice_pwd(), environmentLinkage, new EditEnvironmentLinkageCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showShort(getContext(), "修改成功");
                            requestSuccess();
                        }

                        @Override
                        public void onFail(int errorcode, String msg) {
                            LoadingUtil.stopLoadingDialog();
                            ToastUtils.showShort(getContext(), msg);
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtils.showShort(getContext(), "属性值必须是整数");
        }
    }

    private void requestDelete() {
        // Sends only the id of the linkage being edited; the spinners and the value field play no
        // part in deletion.
        AreaNetClient.deleteEnvironmentLinkage(mEquipment.getAreaIP(), mEquipment.getDevice_num(),
                mEquipment.getDevice_pwd(), mEnvLinkageBean.getEnvironmentLinkage().getLinkageID(),
                new DeleteEnvironmentLinkageCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort(getContext(), "删除成功");
                        requestSuccess();
                    }

                    @Override
                    public void onFail(int errorcode, String msg) {
                        LoadingUtil.stopLoadingDialog();
                        ToastUtils.showShort(getContext(), msg);
                    }
                });
    }

    private void requestSuccess() {
        LoadingUtil.stopLoadingDialog();
        // Posted after every successful add, edit or delete, just before the dialog closes, so
        // subscribers to action 12 can react.
        EventBus.getDefault().post(new EventData<>(12, null));
        cancel();
    }

    private boolean checkForm() {
        String propertyValue = edt_propertyValue.getText().toString().trim();
        // The value is checked only for emptiness; a value of only spaces is rejected as empty.
        // A device and a scene must also be selected.
        if (propertyValue.length() == 0) {
            ToastUtils.showShort(getContext(), "请输入属性值");
            return false;
        }
        if (spinner_device.getSelectedItemPosition() < 0 || spinner_scene.getSelectedItemPosition() < 0) {
            ToastUtils.showShort(getContext(), "请选择设备和场景");
            return false;
        }
        return true;
    }

}
