/*
 * Dialog that creates a temporary door-lock password. It generates a random six-digit code and
 * lets the user choose a number of uses and a valid duration from spinners. A start time can also
 * be picked by chaining a date picker into a time picker. On confirm, getDoorPsw packs these
 * choices into a SmartDoorTempPwd. The object is converted to control content and sent as a PATCH
 * to the V2 device-control endpoint through an MQTT auth interceptor. Success closes the dialog
 * and then notifies the callback; failure shows a toast and keeps the dialog open.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.doorlockv2.doorpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.base.BaseDialog;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.SmartDoorTempPwd;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.util.DeviceControlUtil;
import com.brirolor.smarthome.util.DoorLockTempPswUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;

public class AddDoorPswDialogV2 extends BaseDialog implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private Context context;
    private final FragmentManager FRAGMENT_MANAGER;
    private final AddPswCallBack CALLBACK;
    private final DeviceSchema DOOR_LOCK;
    /**
     * usableTime and usableTimeName must stay index-aligned: the spinner shows the names, but
     * getDoorPsw parses usableTime at the same selected position.
     */
    private String[] usableCount = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private String[] usableTime = new String[]{"0.5", "1", "1.5", "2", "2.5", "3"};
    private String[] usableTimeName = new String[]{"0.5小时", "1小时", "1.5小时", "2小时", "2.5小时", "3小时"};

    private RelativeLayout imv_close;
    private Spinner spinner_usableCount, spinner_usableTime;
    private TextView tv_psw, tv_date;
    /**
     * The date picker's choice is held here until the time picker completes it.
     */
    private int year, month, day;
    /**
     * This stays null until a time has been chosen, and getDoorPsw treats null as "start now".
     */
    private Calendar mCalendar;

    public AddDoorPswDialogV2(Context context, final FragmentManager fragmentManager, final DeviceSchema doorLock, final AddPswCallBack callBack) {
        super(context);
        this.context = context;
        this.FRAGMENT_MANAGER = fragmentManager;
        this.CALLBACK = callBack;
        this.DOOR_LOCK = doorLock;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_door_psw_add;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        tv_psw = (TextView) findViewById(R.id.tv_psw);
        tv_date = (TextView) findViewById(R.id.tv_date);
        spinner_usableCount = (Spinner) findViewById(R.id.spinner_usableCount);
        spinner_usableTime = (Spinner) findViewById(R.id.spinner_usableTime);
        imv_close = (RelativeLayout) findViewById(R.id.imv_close);
        tv_psw.setText(createPsw());
        initSpinner();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_changePsw).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.vg_usableData).setOnClickListener(this);
        findViewById(R.id.imv_close).setOnClickListener(this);
    }

    private void initSpinner() {
        ArrayAdapter<String> usableCountAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog2, R.id.tv_name, usableCount);
        spinner_usableCount.setAdapter(usableCountAdapter);
        // Index 2 of usableCount is "3", so three uses is the default.
        spinner_usableCount.setSelection(2);
        ArrayAdapter<String> usableTimeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog2, R.id.tv_name, usableTimeName);
        spinner_usableTime.setAdapter(usableTimeAdapter);
        // Index 5 is the "3" hours entry, the longest duration.
        spinner_usableTime.setSelection(5);
    }

    //自动生成密码
    private String createPsw() {
        // nextInt(900000) gives 0 to 899999, and adding 100000 gives 100000 to 999999, which is
        // always six digits.
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // This local calendar shadows the field, so the field stays null until onTimeSet runs.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true, false);
        timePickerDialog.setVibrate(true);
        timePickerDialog.setCloseOnSingleTapMinute(false);
        timePickerDialog.show(FRAGMENT_MANAGER, "timePickerDialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        mCalendar = Calendar.getInstance();
        // The month is used as the picker gave it. The picker was opened from Calendar.MONTH, so
        // it follows the same zero-based rule that Calendar.set expects.
        mCalendar.set(year, month, day, hourOfDay, minute);
        tv_date.setText(TimeUtil.dateToyyyy_MM_dd_HH_mm(mCalendar.getTime()));
    }

    private SmartDoorTempPwd getDoorPsw() {
        // -1 means no delay. It stays -1 when no start was picked, or when the picked time is not
        // in the future.
        long effectDelay = -1;
        String beginTime;
        if (mCalendar == null) {
            beginTime = TimeUtil.dateToyyyy_MM_dd_HH_mm(new Date());
        } else {
            beginTime = tv_date.getText().toString();
            // The delay is in whole seconds: a start 90 seconds ahead gives 90000 ms / 1000 = 90,
            // while a past start gives a negative value and keeps -1.
            long effectTime = (mCalendar.getTimeInMillis() - new Date().getTime()) / 1000;
            if (effectTime > 0) {
                effectDelay = effectTime;
            }
        }
        SmartDoorTempPwd smartDoorTempPwd = new SmartDoorTempPwd();
        smartDoorTempPwd.setTempPWD(tv_psw.getText().toString());
        smartDoorTempPwd.setEffectTime(beginTime);
        smartDoorTempPwd.setEffectDelay(effectDelay);
        smartDoorTempPwd.setEffectiveNum(Integer.parseInt(usableCount[spinner_usableCount.getSelectedItemPosition()]));
        // Hours are turned into minutes: the "2.5" entry gives 60 × 2.5 = 150.
        int effectiveTime = (int) (60 * Float.parseFloat(usableTime[spinner_usableTime.getSelectedItemPosition()]));
        smartDoorTempPwd.setEffectiveTime(effectiveTime);
        return smartDoorTempPwd;
    }

    //发送增加密码请求
    private void requestAddPsw(final SmartDoorTempPwd smartDoorTempPwd) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // Without controlling equipment the dialog just closes, and nothing is sent.
        if (equipment == null) {
            cancel();
            return;
        }
        requestAddPsw(equipment, "temporaryPassword", DoorLockTempPswUtil.tempPswBeanToContent(smartDoorTempPwd));

    }
    private void requestAddPsw(Equipment equipment,String smartapi, Object control) {
        String body = DeviceControlUtil.getV2ControlBody(smartapi, control);
        // The device number and lock id go in the query string with Timeout=10, and the control
        // body is sent raw as the PATCH content.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(Utils.getApiUrl() + "v2/CtrlMachine/CtrlDevice?num=" + equipment.getDevice_num() + "&id=" + DOOR_LOCK.getId() + "&Timeout=10")
                .patchRaw(body)
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean data) {
                        addPswSuccess();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        addPswFail(message);
                    }
                }).build().patch();

    }

    private void addPswFail(String message) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog closes before onAdded runs, so the caller acts after it is gone.
     */
    private void addPswSuccess() {
        LoadingUtil.stopLoadingDialog();
        this.cancel();
        CALLBACK.onAdded();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.btn_confirm) {
            requestAddPsw(getDoorPsw());
        } else if (resId == R.id.btn_changePsw) {
            tv_psw.setText(createPsw());
        } else if (resId == R.id.vg_usableData) {
            // The date picker opens on today's date.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date());
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), true);
            datePickerDialog.setVibrate(true);
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(FRAGMENT_MANAGER, "datePickerDialog");
        } else if (resId == R.id.imv_close) {
            this.cancel();

        }

    }

    public interface AddPswCallBack {
        void onAdded();
    }
}
