/*
 * Lets the user set a heating device's on/off state and a temperature from 5 to 15 ℃, preselected
 * from the ControlDevice passed in. initViews checks the box when the switch state is 1 and fills
 * the spinner through initSpinner; confirm reports the choice to EditHesDeviceCallBack and closes,
 * while cancel closes without reporting. The dialog sends nothing itself; applying the values is
 * left to the callback.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.ui.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class EditHesHeatingDialog extends CommonDialog {

    protected ControlDevice DEVICE;
    protected final EditHesDeviceCallBack CALLBACK;

    //views
    private CheckBox cb_open;
    private Spinner spinner_temperature;
    private Button btn_cancel;
    private Button btn_confirm;

    private int position;

    public EditHesHeatingDialog(Context context, ControlDevice DEVICE, EditHesDeviceCallBack CALLBACK) {
        super(context);
        this.CALLBACK = CALLBACK;
        this.DEVICE = DEVICE;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_hes_heating_edit;
    }

    @Override
    protected void initViews(View v) {
        cb_open = v.findViewById(R.id.cb_open);
        spinner_temperature = v.findViewById(R.id.spinner_temperature);
        btn_confirm = v.findViewById(R.id.btn_confirm);
        btn_cancel = v.findViewById(R.id.btn_cancel);

        // The box is only ever set to checked here; any other state keeps the layout's initial
        // value.
        if (DEVICE.getSwitchState() == 1) {
            cb_open.setChecked(true);
        }
        initSpinner();
    }

    private void initSpinner() {
        // Spinner index is temperature minus 5, clamped to 0..10. Example: 8 gives index 3, 3
        // gives 0 and 20 gives 10.
        position = DEVICE.getCoreParamType() < 5 ? 0 : Math.min(DEVICE.getCoreParamType() - 5, 10);
        List<String> heatingSpinnerList = new ArrayList<>();
        // Eleven entries, 5℃ to 15℃, so index i stands for i + 5 degrees.
        for (int i = 0; i < 11; i++) {
            heatingSpinnerList.add((i + 5) + "℃");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_spinner_dialog, R.id.tv_name, heatingSpinnerList);
        spinner_temperature.setAdapter(adapter);
        spinner_temperature.setSelection(position);
    }

    @Override
    protected void initListeners(View v) {
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        v.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding 5 reverses the mapping in initSpinner, so index 3 reports 8; the switch
                // state is sent as 1 or 0.
                CALLBACK.onEdited(cb_open.isChecked() ? 1 : 0,
                        spinner_temperature.getSelectedItemPosition() + 5);
                cancel();
            }
        });
    }

    @Override
    protected String setTitle() {
        return "防冻设置";
    }

    /**
     * 对外部通知回调接口
     */
    public interface EditHesDeviceCallBack {
        /**
         * switchState is 1 or 0 and temperature lies in 5..15, as produced by the confirm button.
         */
        void onEdited(int switchState, int temperature);
    }


}
