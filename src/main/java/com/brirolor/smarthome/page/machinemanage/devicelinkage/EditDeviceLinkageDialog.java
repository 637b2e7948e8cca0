/*
 * Shows a dialog that adds, edits or deletes a device linkage, which ties a chosen device's state
 * to a chosen scene. The constructor picks add or edit mode from whether a linkage bean was
 * passed. initViews fills the device, property and scene spinners, preselecting the edited
 * linkage's values, and the device spinner's selection listener rebuilds the condition spinner for
 * that device's type. On confirm the form is checked, a DeviceLinkage is built from spinner
 * positions and the typed value, and it is sent through AreaNetClient with the equipment's
 * address, number and password. Success on any request hides the loading dialog, posts an EventBus
 * event and closes the dialog.
 */
package com.brirolor.smarthome.page.machinemanage.devicelinkage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.Device;
import com.brirolor.areasdk.sdk.bean.DeviceLinkage;
import com.brirolor.areasdk.sdk.bean.Scene;
import com.brirolor.areasdk.sdk.callback.AddDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.DeleteDeviceLinkageCallBack;
import com.brirolor.areasdk.sdk.callback.EditDeviceLinkageCallBack;
import com.brirolor.code.utils.ByteUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.util.ToastUtils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.smarthome.util.DeviceLinkageUtil;
import com.brirolor.smarthome.util.DeviceTypeUtil;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditDeviceLinkageDialog extends CommonDialog implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Mode is fixed in the constructor and decides the title, whether delete is shown, whether the
     * device spinner is locked, and whether confirm adds or edits.
     */
    private static final int MODE_ADD = 0;
    private static final int MODE_EDIT = 1;

    private Button btn_delete;
    private View view_diving;
    private Spinner spinner_device;
    private Spinner spinner_property;
    private ViewGroup vg_propertyName;
    private ViewGroup vg_propertyValue;
    private Spinner spinner_condition;
    private Spinner spinner_scene;
    private EditText edt_propertyValue;

    /**
     * Supplies the address, number and password passed to every AreaNetClient request.
     */
    private Equipment mEquipment;
    /**
     * Null in add mode; in edit mode its DeviceLinkage supplies the preselected values and the
     * linkage ID.
     */
    private DeviceLinkageBean mDeviceLinkageBean;
    private int mode;
    /**
     * Spinner positions are used directly as indexes into these lists, so the adapters are built
     * from them in the same order.
     */
    private List<Device> mDeviceList;
    private List<Scene> mSceneList;

    public EditDeviceLinkageDialog(Context context, Equipment mEquipment,
                                   DeviceLinkageBean mDeviceLinkageBean,
                                   List<Device> deviceList, List<Scene> sceneList) {
        super(context);
        // A null bean means there is no existing linkage, so the dialog adds one.
        mode = mDeviceLinkageBean == null ? MODE_ADD : MODE_EDIT;
        this.mEquipment = mEquipment;
        this.mDeviceLinkageBean = mDeviceLinkageBean;
        this.mDeviceList = deviceList;
        this.mSceneList = sceneList;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_evn_linkage_edit;
    }

    @Override
    protected String setTitle() {
        return mode == MODE_ADD ? "添加设备联动" : "编辑设备联动";
    }

    @Override
    protected void initViews(View view) {
        vg_propertyName = view.findViewById(R.id.vg_propertyName);
        vg_propertyValue = view.findViewById(R.id.vg_propertyValue);
        view_diving = view.findViewById(R.id.view_diving);
        btn_delete = view.findViewById(R.id.btn_delete);
        spinner_device = view.findViewById(R.id.spinner_device);
        spinner_property = view.findViewById(R.id.spinner_property);
        spinner_condition = view.findViewById(R.id.spinner_condition);
        spinner_scene = view.findViewById(R.id.spinner_scene);
        edt_propertyValue = view.findViewById(R.id.edt_propertyValue);

        if (mode == MODE_EDIT) {
            // Only environment devices carry a numeric threshold inside devStatus, so only then is
            // it extracted and shown as text.
            if (DeviceTypeUtil.isEnvironmentDevice(mDeviceLinkageBean.getDeviceType())) {
                edt_propertyValue.setText(String.valueOf(DeviceLinkageUtil.getPropertyValue(mDeviceLinkageBean.getDeviceLinkage().getDevStatus())));
            }
        } else {
            // There is nothing to delete while adding, so the delete button and its divider are
            // hidden.
            btn_delete.setVisibility(View.GONE);
            view_diving.setVisibility(View.GONE);
        }

        // The condition spinner is not filled here; the device spinner's selection listener fills
        // it for the selected device's type.
        initAdapter();
    }

    private void initAdapter() {
        initDeviceAdapter();
        initPropertyNameAdapter();
        initSceneAdapter();
    }

    /**
     * Builds a name list parallel to mDeviceList; if no devID matches in edit mode, position 0
     * stays selected, and a null list leaves the spinner empty.
     */
    private void initDeviceAdapter() {
        List<String> deviceList = new ArrayList<>();
        int selectPosition = 0;
        if (mDeviceList != null) {
            for (int i = 0; i < mDeviceList.size(); i++) {
                Device device = mDeviceList.get(i);
                deviceList.add(device.getName());
                // If several devices share the linkage's devID, the last one wins.
                if (mode == MODE_EDIT &&
                        mDeviceLinkageBean.getDeviceLinkage().getDevID() == device.getDevID()) {
                    selectPosition = i;
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name,
                deviceList);
        spinner_device.setAdapter(adapter);
        spinner_device.setSelection(selectPosition);
        // Locked so an edit keeps the linkage on its original device.
        if (mode == MODE_EDIT) {
            spinner_device.setEnabled(false);
        }
    }

    private void initPropertyNameAdapter() {
        // Order matters: position plus one becomes the property code in the request, so 温度 at
        // position 1 is sent as 2.
        List<String> propertyNameList = new ArrayList<>();
        propertyNameList.add("PM2.5");
        propertyNameList.add("温度");
        propertyNameList.add("湿度");

        int selectPosition = 0;
        if (mode == MODE_EDIT) {
            if (DeviceTypeUtil.isEnvironmentDevice(mDeviceLinkageBean.getDeviceType())) {
                String propertyName = DeviceLinkageUtil.getPropertyName(mDeviceLinkageBean.getDeviceLinkage().getDevStatus());
                if ("PM2.5".equals(propertyName)) {
                    selectPosition = 0;
                } else if ("温度".equals(propertyName)) {
                    selectPosition = 1;
                } else if ("湿度".equals(propertyName)) {
                    selectPosition = 2;
                }
                if (selectPosition > (propertyNameList.size() - 1)) {
                    selectPosition = 0;
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name,
                propertyNameList);
        spinner_property.setAdapter(adapter);
        spinner_property.setSelection(selectPosition);
    }

    /**
     * Rebuilt on every device selection so the conditions fit the device's type; for environment
     * devices the position becomes the condition byte, and for other non-alarm devices 关闭 at 0 and
     * 打开 at 1 make the position equal the status sent.
     */
    private void initConditionAdapter(int deviceType) {
        List<String> conditionList = new ArrayList<>();

        if (DeviceTypeUtil.isEnvironmentDevice(deviceType)) {
            conditionList.add("=");
            conditionList.add(">");
            conditionList.add("<");
        } else if (DeviceTypeUtil.isAlarmDevice(deviceType)) {
            conditionList.add("触发");
        } else {
            conditionList.add("关闭");
            conditionList.add("打开");
        }

        int selectPosition = 0;
        if (mode == MODE_EDIT) {
            if (DeviceTypeUtil.isEnvironmentDevice(deviceType)) {
                String condition =
                        DeviceLinkageUtil.getCondition(mDeviceLinkageBean.getDeviceLinkage().getDevStatus());
                // The three comparisons map to positions 0, 1 and 2 in the order they were added
                // above; an unmatched value keeps 0.
                if ("=".equals(condition)) {
                    selectPosition = 0;
                } else if (">".equals(condition)) {
                    selectPosition = 1;
                } else if ("<".equals(condition)) {
                    selectPosition = 2;
                }
            } else {
                // devStatus 1 selects position 1 and any other value 0; for an alarm device the
                // list has one entry, so position 1 is brought back to 0 by the check below.
                selectPosition = mDeviceLinkageBean.getDeviceLinkage().getDevStatus() == 1 ?
                        1 : 0;
            }
            if (selectPosition > (conditionList.size() - 1)) {
                selectPosition = 0;
            }
        }

        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, conditionList);
        spinner_condition.setAdapter(adapter);
        spinner_condition.setSelection(selectPosition);
    }

    /**
     * An empty or null scene list gives the spinner no selection, which the add and edit requests
     * check for before building anything.
     */
    private void initSceneAdapter() {
        List<String> sceneList = new ArrayList<>();
        int selectPosition = 0;
        if (mSceneList != null) {
            for (int i = 0; i < mSceneList.size(); i++) {
                Scene scene = mSceneList.get(i);
                sceneList.add(scene.getName());
                // If several scenes share the linkage's scene ID, the last one wins.
                if (mode == MODE_EDIT &&
                        mDeviceLinkageBean.getDeviceLinkage().getSceneID() == scene.getSceneID()) {
                    selectPosition = i;
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog, R.id.tv_name, sceneList);
        spinner_scene.setAdapter(adapter);
        spinner_scene.setSelection(selectPosition);
    }

    @Override
    protected void initListeners(View view) {
        btn_delete.setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The value-row visibility set here is what checkForm reads, so it must track the selected
        // device's type.
        spinner_device.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: ");
                // The position indexes mDeviceList directly because the adapter was built from it
                // in the same order.
                Device device = mDeviceList.get(position);
                if (!DeviceTypeUtil.isEnvironmentDevice(device.getDevType())) {
                    vg_propertyName.setVisibility(View.GONE);
                    vg_propertyValue.setVisibility(View.GONE);
                } else {
                    vg_propertyName.setVisibility(View.VISIBLE);
                    vg_propertyValue.setVisibility(View.VISIBLE);
                }
                initConditionAdapter(device.getDevType());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Nothing is sent unless checkForm passes.
            if (checkForm()) {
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

    /**
     * Builds a new linkage from the current spinner positions and the typed value, then sends it;
     * the callback either closes the dialog or leaves it open with the error shown.
     */
    private void requestAdd() {
        try {
            // Checked before the loading dialog appears, so an empty scene list returns without
            // leaving a loading dialog open.
            if (spinner_scene.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                ToastUtils.showShort(getContext(), "请选择场景");
                return;
            }
            LoadingUtil.showLoadingDialog(getContext());
            DeviceLinkage deviceLinkage = new DeviceLinkage();
            deviceLinkage.setDevID(
                    mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevID());
            deviceLinkage.setSceneID(
                    mSceneList.get(spinner_scene.getSelectedItemPosition()).getSceneID());
            // Overwritten in both branches below.
            int status = 2;
            if (DeviceTypeUtil.isEnvironmentDevice(mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevType())) {
                // Throws NumberFormatException for non-integer or out-of-range text; checkForm
                // only rejects blank input, so the catch below handles the rest.
                int value = Integer.parseInt(edt_propertyValue.getText().toString());
                byte[] byte_message = new byte[4];
                // The four bytes are property code, condition position and two value bytes; for 温度
                // with > the first two are 2 and 1.
                byte_message[0] = (byte) (spinner_property.getSelectedItemPosition() + 1);
                byte_message[1] = (byte) spinner_condition.getSelectedItemPosition();
                byte[] valueByte = ByteUtil.intTobyte(value);
                // Only elements 0 and 1 of the converted value fill the last two bytes.
                byte_message[2] = valueByte[0];
                byte_message[3] = valueByte[1];
                // ByteUtil.getInt packs the four bytes into the single int stored as devStatus.
                status = ByteUtil.getInt(byte_message);
            } else {
                boolean isAlarm = DeviceTypeUtil.isAlarmDevice(
                        mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevType());
                // Alarm devices always send 2; others send the condition position, 0 for 关闭 or 1
                // for 打开.
                status = isAlarm ? 2 : spinner_condition.getSelectedItemPosition();
            }
            deviceLinkage.setDevStatus(status);
            AreaNetClient.addDeviceLinkage(
                    mEquipment.getAreaIP(),
                    mEquipment.getDevice_num(),
                    mEquipment.getDevice_pwd(),
                    deviceLinkage,
                    new AddDeviceLinkageCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showShort(getContext(), "添加成功");
                            requestSuccess();
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // The dialog stays open on failure so the form can be corrected and
                            // confirmed again.
                            LoadingUtil.stopLoadingDialog();
                            ToastUtils.showShort(getContext(), error);
                        }
                    }
            );
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // The loading dialog was already shown before parsing, so it must be stopped here or
            // it would stay on screen.
            LoadingUtil.stopLoadingDialog();
            ToastUtils.showShort(getContext(), "属性值必须是整数");
        }
    }

    /**
     * Same encoding as requestAdd, plus the existing linkage ID so the request targets that
     * linkage instead of creating one.
     */
    private void requestEdit() {
        try {
            // Guards an empty scene list before the loading dialog is shown.
            if (spinner_scene.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                ToastUtils.showShort(getContext(), "请选择场景");
                return;
            }
            LoadingUtil.showLoadingDialog(getContext());
            DeviceLinkage deviceLinkage = new DeviceLinkage();
            deviceLinkage.setDevID(
                    mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevID());
            deviceLinkage.setSceneID(
                    mSceneList.get(spinner_scene.getSelectedItemPosition()).getSceneID());
            deviceLinkage.setLinkageID(
                    mDeviceLinkageBean.getDeviceLinkage().getLinkageID());
            int status = 2;
            if (DeviceTypeUtil.isEnvironmentDevice(
                    mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevType())) {
                // Non-integer text lands in the catch at the end of this method.
                int value = Integer.parseInt(edt_propertyValue.getText().toString());
                byte[] byte_message = new byte[4];
                // Same byte layout as in requestAdd: property code, condition position, then two
                // value bytes.
                byte_message[0] = (byte) (spinner_property.getSelectedItemPosition() + 1);
                byte_message[1] = (byte) spinner_condition.getSelectedItemPosition();
                byte[] valueByte = ByteUtil.intTobyte(value);
                byte_message[2] = valueByte[0];
                byte_message[3] = valueByte[1];
                status = ByteUtil.getInt(byte_message);
            } else {
                boolean isAlarm = DeviceTypeUtil.isAlarmDevice(
                        mDeviceList.get(spinner_device.getSelectedItemPosition()).getDevType());
                // Alarm devices always send 2; others send the condition position.
                status = isAlarm ? 2 : spinner_condition.getSelectedItemPosition();
            }
            deviceLinkage.setDevStatus(status);
            AreaNetClient.editDeviceLinkage(
                    mEquipment.getAreaIP(),
                    mEquipment.getDevice_num(),
                    mEquipment.getDevice_pwd(),
                    deviceLinkage,
                    new EditDeviceLinkageCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.showShort(getContext(), "修改成功");
                            requestSuccess();
                        }

                        @Override
                        public void onFail(int code, String error) {
                            // On failure the dialog stays open for another attempt.
                            LoadingUtil.stopLoadingDialog();
                            ToastUtils.showShort(getContext(), error);
                        }
                    }
            );
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Stops the loading dialog that was shown before parsing.
            LoadingUtil.stopLoadingDialog();
            ToastUtils.showShort(getContext(), "属性值必须是整数");
        }
    }

    /**
     * Reachable only in edit mode because the delete button is hidden when adding, so
     * mDeviceLinkageBean is non-null here.
     */
    private void requestDelete() {
        AreaNetClient.deleteDeviceLinkage(
                mEquipment.getAreaIP(),
                mEquipment.getDevice_num(),
                mEquipment.getDevice_pwd(),
                mDeviceLinkageBean.getDeviceLinkage().getLinkageID(),
                new DeleteDeviceLinkageCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort(getContext(), "删除成功");
                        requestSuccess();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // Failure keeps the dialog open and shows the returned error text.
                        LoadingUtil.stopLoadingDialog();
                        ToastUtils.showShort(getContext(), error);
                    }
                }
        );
    }

    /**
     * Shared success path for add, edit and delete: the loading dialog is dismissed, an EventData
     * with code 12 and no payload is posted to the default EventBus, and the dialog is cancelled.
     */
    private void requestSuccess() {
        LoadingUtil.stopLoadingDialog();
        EventBus.getDefault().post(new EventData<>(12, null));
        this.cancel();
    }

    /**
     * A value is required only while the value row is visible, which the device listener sets for
     * environment devices; whether it is an integer is checked later by parseInt in the request
     * methods.
     */
    private boolean checkForm() {
        if (vg_propertyValue.getVisibility() == View.VISIBLE) {
            // Trimmed so input made only of spaces counts as empty.
            if (edt_propertyValue.getText().toString().trim().length() == 0) {
                ToastUtils.showShort(getContext(), "请输入属性值");
                return false;
            }
        }

        return true;
    }
}
