/*
 * Shows a dialog that builds a temporary door-lock password and sends it to the controlling
 * equipment. When the views are built, it fills in a random six-digit code and two spinners, one
 * for the number of uses and one for the valid hours. Tapping the date row opens a date picker and
 * then a time picker, and the chosen start moment is stored in mCalendar. Confirm gathers
 * everything into a SmartDoorTempPwd and sends it through the local area client or the HTTP API,
 * chosen by equipment type and current net mode. Both paths end in addPswSuccess, which closes the
 * dialog and notifies AddPswCallBack, or in addPswFail, which shows a toast.
 */
package com.brirolor.smarthome.page.devicecontrol.doorlock.doorpassword;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.areasdk.sdk.bean.DoorLockPassword;
import com.brirolor.areasdk.sdk.callback.AddDoorLockKeyCallBack;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.SmartDoorTempPwd;
import com.brirolor.smarthome.ui.CommonDialog;
import com.brirolor.smarthome.util.MachineTypeUtil;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;

public class AddDoorPswDialog extends CommonDialog implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Hosts the date and time picker dialogs opened from this dialog.
     */
    private final FragmentManager FRAGMENT_MANAGER;
    private final AddPswCallBack CALLBACK;
    /**
     * Supplies the lock id sent as "opid" over HTTP and, parsed to an int, over the area client.
     */
    private final ControlDevice DOOR_LOCK;//门锁
    private TextView tv_psw;
    private TextView tv_date;
    private Spinner spinner_usableCount;
    private Spinner spinner_usableTime;
    /**
     * Entries are parsed back with Integer.parseInt in getDoorPsw, so each must stay a plain
     * integer string.
     */
    private String[] usableCount = new String[]{1 + "", 2 + "", 3 + "", 4 + "", 5 + "", 6 + "", 7 + "", 8 + "", 9 + ""};
    /**
     * Valid hours per password, parsed with Float.parseFloat; "0.5" means half an hour.
     */
    private String[] usableTime = new String[]{0.5 + "", 1 + "", 1.5 + "", 2 + "", 2.5 + "", 3 + ""};
    /**
     * Written by onDateSet and read by onTimeSet; month is zero-based, as Calendar.set expects.
     */
    private int year, month, day;
    /**
     * Stays null until the time picker reports back; getDoorPsw treats null as "effective now".
     */
    private Calendar mCalendar;

    public AddDoorPswDialog(Context context, FragmentManager fragmentManager, ControlDevice doorLock, AddPswCallBack callBack) {
        super(context);
        this.FRAGMENT_MANAGER = fragmentManager;
        this.CALLBACK = callBack;
        this.DOOR_LOCK = doorLock;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_door_psw_add;
    }

    @Override
    protected void initViews(View rootView) {
        tv_psw = (TextView) rootView.findViewById(R.id.tv_psw);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        spinner_usableCount = (Spinner) rootView.findViewById(R.id.spinner_usableCount);
        spinner_usableTime = (Spinner) rootView.findViewById(R.id.spinner_usableTime);

        // Each build of the views starts with a fresh random code.
        tv_psw.setText(createPsw());
        initSpinner();
    }

    private void initSpinner() {
        ArrayAdapter<String> usableCountAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog2, R.id.tv_name, usableCount);
        spinner_usableCount.setAdapter(usableCountAdapter);
        // Index 2 preselects "3" uses; the index must stay below the array length.
        spinner_usableCount.setSelection(2);

        ArrayAdapter<String> usableTimeAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner_dialog2, R.id.tv_name, usableTime);
        spinner_usableTime.setAdapter(usableTimeAdapter);
        // Index 5 preselects "3" hours, the last entry.
        spinner_usableTime.setSelection(5);
    }

    @Override
    protected void initListeners(View rootView) {
        rootView.findViewById(R.id.btn_changePsw).setOnClickListener(this);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.vg_usableData).setOnClickListener(this);
    }

    @Override
    protected String setTitle() {
        return "添加临时密码";
    }

    /**
     * 生成密码，规则：6位
     */
    private String createPsw() {
        // nextInt(900000) returns 0..899999, so adding 100000 gives 100000..999999, always six
        // digits with no leading zero.
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    /**
     * Saves the picked date, then opens the time picker at the current hour and minute in 24-hour
     * mode; the picked time then arrives in onTimeSet.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        final TimePickerDialog dialog = TimePickerDialog.newInstance(this, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true, false);
        dialog.setVibrate(true);
        dialog.setCloseOnSingleTapMinute(false);
        dialog.show(FRAGMENT_MANAGER, "timePickerDialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        mCalendar = Calendar.getInstance();
        // getInstance fills in the current time, and set replaces only the fields up to minute, so
        // seconds and milliseconds keep their current values.
        mCalendar.set(year, month, day, hourOfDay, minute);

        // This text is read back in getDoorPsw as the effect time, so it must stay in the same
        // yyyy-MM-dd HH:mm form.
        tv_date.setText(TimeUtil.dateToyyyy_MM_dd_HH_mm(mCalendar.getTime()));
    }

    private SmartDoorTempPwd getDoorPsw() {
        String effectTime;
        // Seconds until the password takes effect; -1 is sent when there is no delay.
        long effectDelay = -1;//秒

        // With no picked time, the password is effective now and the delay stays -1.
        if (mCalendar == null) {
            effectTime = TimeUtil.dateToyyyy_MM_dd_HH_mm(new Date());
        } else {
            effectTime = tv_date.getText().toString();
            // For example, a time 10 minutes ahead gives 600000 ms / 1000 = 600 s; a past time
            // gives a negative value, which becomes -1 on the next line.
            effectDelay = (mCalendar.getTimeInMillis() - new Date().getTime()) / 1000;
            effectDelay = effectDelay > 0 ? effectDelay : -1;
        }

        SmartDoorTempPwd doorTempPwd = new SmartDoorTempPwd();
        doorTempPwd.setTempPWD(tv_psw.getText().toString());
        doorTempPwd.setEffectTime(effectTime);//生效时间
        doorTempPwd.setEffectDelay(effectDelay);
        // The selected position indexes the same array the adapter shows; for example, position 2
        // gives "3", which parses to 3.
        doorTempPwd.setEffectiveNum(Integer.parseInt(usableCount[spinner_usableCount.getSelectedItemPosition()]));
        doorTempPwd.setEffectiveTime(Float.parseFloat(usableTime[spinner_usableTime.getSelectedItemPosition()]));

        return doorTempPwd;
    }

    private void requestAddPsw(SmartDoorTempPwd pwd) {
        Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
        // Without a controlling equipment, the dialog closes and nothing is sent.
        if (equipment == null) {
            cancel();
            return;
        }

        // The area client is used only for non-U9 equipment when currentNetMode is not 0; in every
        // other case the request goes over HTTP.
        if (!MachineTypeUtil.isU9machine(equipment.getDtid())
                && SmartHomeAreaUtil.currentNetMode != 0) {
            requestAddPswByArea(equipment, pwd);
        } else {
            requestAddPswByWan(equipment, pwd);
        }

    }

    /**
     * Posts the password to the HTTP API with fixed actionType "0" and state "1"; the delay is
     * sent as text, including -1.
     */
    private void requestAddPswByWan(Equipment equipment, SmartDoorTempPwd pwd) {
        RestClient.builder().loading(getContext(), false)
                .url("/api/app/ctrl/SetTempPassWord")
                .param("account", SessionCache.get().getAccount())
                .param("devId", equipment.getDevice_num())
                .param("opid", DOOR_LOCK.getId())
                .param("actionType", "0")
                .param("tempPWD", pwd.getTempPWD())
                .param("effectDelay", String.valueOf(pwd.getEffectDelay()))
                .param("effectiveTime", pwd.getEffectiveTime())
                .param("effectiveNum", pwd.getEffectiveNum())
                .param("state", "1")
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        addPswSuccess();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        addPswFail(msg);
                    }
                })
                .build().post();
    }

    /**
     * The dialog stays open after a failure, so the user can change the inputs and confirm again.
     */
    private void addPswFail(String msg) {
        LoadingUtil.stopLoadingDialog();
        Toast.makeText(CONTEXT, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This path shows its own loading dialog, which addPswSuccess or addPswFail stops.
     */
    private void requestAddPswByArea(Equipment equipment, SmartDoorTempPwd pwd) {
        LoadingUtil.showLoadingDialog(getContext());

        // The lock id is parsed with Integer.parseInt, so a non-numeric id throws
        // NumberFormatException here.
        AreaNetClient.addDoorLockPassword(equipment.getAreaIP(), equipment.getDevice_num(),
                equipment.getDevice_pwd(), Integer.parseInt(DOOR_LOCK.getId()),
                smartDoorTempPwdToDoorLockPassword(pwd), new AddDoorLockKeyCallBack() {
                    @Override
                    public void onSuccess() {
                        addPswSuccess();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // The toast text comes from SmartHomeAreaUtil.getErrMsg for the error
                        // code; errorMsg is not used.
                        addPswFail(SmartHomeAreaUtil.getErrMsg(errorCode));
                    }
                });
    }

    /**
     * Closes the dialog before notifying the callback, so the caller can refresh its list right
     * after.
     */
    private void addPswSuccess() {
        LoadingUtil.stopLoadingDialog();
        cancel();
        CALLBACK.onAdded();
    }

    /**
     * The area client receives the start time as text (pswData) rather than effectDelay; hours go
     * to pswHour and the use count to pswNum.
     */
    private DoorLockPassword smartDoorTempPwdToDoorLockPassword(SmartDoorTempPwd pwd) {
        if (pwd == null) return null;

        DoorLockPassword doorLockPassword = new DoorLockPassword();
        doorLockPassword.setPswHour(pwd.getEffectiveTime());
        doorLockPassword.setPswData(pwd.getEffectTime());
        doorLockPassword.setPsw(pwd.getTempPWD());
        doorLockPassword.setPswNum(pwd.getEffectiveNum());

        return doorLockPassword;
    }

    /**
     * Dispatches the three clickable views: regenerate the code, pick a start date beginning at
     * today, or confirm and send.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_changePsw) {
            tv_psw.setText(createPsw());
        } else if (id == R.id.vg_usableData) {
            Calendar yearCal = Calendar.getInstance();
            yearCal.setTime(new Date());
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, yearCal.get(Calendar.YEAR), yearCal.get(Calendar.MONTH), yearCal.get(Calendar.DAY_OF_MONTH), true);
            datePickerDialog.setVibrate(true);
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(false);
            datePickerDialog.show(FRAGMENT_MANAGER, "datePickerDialog");
        } else if (id == R.id.btn_confirm) {
            // Reads the current views at confirm time, so a code regenerated just before is the
            // one sent.
            SmartDoorTempPwd tempPwd = getDoorPsw();
            requestAddPsw(tempPwd);
        }
    }

    /**
     * onAdded is called only after a successful submission, through addPswSuccess.
     */
    public interface AddPswCallBack {
        void onAdded();
    }

}
