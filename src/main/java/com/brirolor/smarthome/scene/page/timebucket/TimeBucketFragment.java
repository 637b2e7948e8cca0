/*
 * Lets the user pick a begin and end time plus a set of week days, then packs them into an ExpData
 * and opens SceneDetailFragment with it as a new condition. onBindViews runs initViews before
 * initListeners, so the default state of all seven day boxes checked and both times set to now is
 * put in place without reaching onCheckedChanged. Tapping either time field opens a
 * SelectTimeDialog that writes "HH:mm" back into that field. onCheckedChanged keeps the work-day
 * box and the single-day boxes exclusive of each other, and the save button reads the state back
 * through createTimeDate.
 */
package com.brirolor.smarthome.scene.page.timebucket;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brirolor.areasdk5000.bean.scene.ExpData;
import com.brirolor.smarthome.scene.R;
import com.brirolor.smarthome.scene.page.scenedetail.SceneDetailFragment;
import com.brirolor.smarthomeglobal.base.BaseToolbarFragment;
import com.brirolor.smarthomeglobal.ui.OnSelectTimeListener;
import com.brirolor.smarthomeglobal.ui.SelectTimeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeBucketFragment extends BaseToolbarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tvBeginTime;
    private TextView tvEndTime;
    /**
     * When checked, stands for days 1 to 5 in createTimeDate and overrides the seven single-day
     * boxes.
     */
    private CheckBox cbWorkDay;
    /**
     * cb_1 through cb_7 add the numbers 1 through 7 to the week array when cbWorkDay is unchecked.
     */
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private CheckBox cb_4;
    private CheckBox cb_5;
    private CheckBox cb_6;
    private CheckBox cb_7;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_time_bucket;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.selectTime);
    }

    @Override
    protected void onBindViews(Bundle savedInstanceState, View contentView) {
        initViews();
        initListeners();
    }

    private void initViews() {
        tvBeginTime = findView(R.id.tvBeginTime);
        tvEndTime = findView(R.id.tvEndTime);
        cbWorkDay = findView(R.id.cbWorkDay);
        cb_1 = findView(R.id.cb_1);
        cb_2 = findView(R.id.cb_2);
        cb_3 = findView(R.id.cb_3);
        cb_4 = findView(R.id.cb_4);
        cb_5 = findView(R.id.cb_5);
        cb_6 = findView(R.id.cb_6);
        cb_7 = findView(R.id.cb_7);

        // Starts with every single day selected, so saving at once gives the week array
        // {1,2,3,4,5,6,7}.
        cb_1.setChecked(true);
        cb_2.setChecked(true);
        cb_3.setChecked(true);
        cb_4.setChecked(true);
        cb_5.setChecked(true);
        cb_6.setChecked(true);
        cb_7.setChecked(true);

        selectCurrentTime();
    }

    private void initListeners() {
        findView(R.id.btnSave).setOnClickListener(this);
        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        cbWorkDay.setOnCheckedChangeListener(this);
        cb_1.setOnCheckedChangeListener(this);
        cb_2.setOnCheckedChangeListener(this);
        cb_3.setOnCheckedChangeListener(this);
        cb_4.setOnCheckedChangeListener(this);
        cb_5.setOnCheckedChangeListener(this);
        cb_6.setOnCheckedChangeListener(this);
        cb_7.setOnCheckedChangeListener(this);
    }

    /**
     * Uses the device's current local time in 24-hour form, zero-padded, so at 9:05 both fields
     * read "09:05" and begin equals end.
     */
    private void selectCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // 获取当前的时和分
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
        tvBeginTime.setText(hourText + ":" + minuteText);
        tvEndTime.setText(hourText + ":" + minuteText);
    }

    /**
     * The week array is {1,2,3,4,5} when cbWorkDay is checked, else the numbers of the checked day
     * boxes in ascending order, e.g. cb_2 and cb_7 give {2,7}. Begin and end are taken as the
     * shown text.
     */
    private ExpData createTimeDate() {
        List<Integer> weekList = new ArrayList<>();
        if (cbWorkDay.isChecked()) {
            weekList.add(1);
            weekList.add(2);
            weekList.add(3);
            weekList.add(4);
            weekList.add(5);
        } else {
            if (cb_1.isChecked())
                weekList.add(1);
            if (cb_2.isChecked())
                weekList.add(2);
            if (cb_3.isChecked())
                weekList.add(3);
            if (cb_4.isChecked())
                weekList.add(4);
            if (cb_5.isChecked())
                weekList.add(5);
            if (cb_6.isChecked())
                weekList.add(6);
            if (cb_7.isChecked())
                weekList.add(7);
        }
        int[] weekArr = new int[weekList.size()];
        for (int i = 0; i < weekList.size(); i++) {
            weekArr[i] = weekList.get(i);
        }
        ExpData expData = new ExpData();
        expData.setWeek(weekArr);
        expData.setBeginTime(tvBeginTime.getText().toString());
        expData.setEndTime(tvEndTime.getText().toString());
        return expData;
    }

    /**
     * Each change still reaches onCheckedChanged, which the work-day branch relies on.
     */
    private void checkDay(boolean checked) {
        cb_1.setChecked(checked);
        cb_2.setChecked(checked);
        cb_3.setChecked(checked);
        cb_4.setChecked(checked);
        cb_5.setChecked(checked);
        cb_6.setChecked(checked);
        cb_7.setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSave) {
            // The ExpData goes to SceneDetailFragment's add-condition factory, started with the
            // SINGLETASK constant.
            start(SceneDetailFragment.newInstanceToAddAndCondition(createTimeDate()), SINGLETASK);
        } else if (id == R.id.tvBeginTime) {
            // Only hour and minute of the selection are used, zero-padded as in selectCurrentTime:
            // 14 and 7 become "14:07".
            new SelectTimeDialog(getContext(), false, new OnSelectTimeListener() {
                @Override
                public void onSelected(int year, int month, int day, int hour, int minute) {
                    String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
                    String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
                    tvBeginTime.setText(hourText + ":" + minuteText);
                }
            }).show();
        } else if (id == R.id.tvEndTime) {
            new SelectTimeDialog(getContext(), false, new OnSelectTimeListener() {
                @Override
                public void onSelected(int year, int month, int day, int hour, int minute) {
                    String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
                    String minuteText = minute < 10 ? "0" + minute : String.valueOf(minute);
                    tvEndTime.setText(hourText + ":" + minuteText);
                }
            }).show();
        }
    }

    /**
     * Guards the selection rules so the user can never clear the last checked box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cbWorkDay) {
            // Checking cbWorkDay clears all seven days; each of those uncheck callbacks sees
            // cbWorkDay already checked and leaves the day off. Unchecking cbWorkDay while no day
            // is checked checks it again.
            if (isChecked)
                checkDay(false);
            else if (!cb_1.isChecked() && !cb_2.isChecked() && !cb_3.isChecked() && !cb_4.isChecked()
                    && !cb_5.isChecked() && !cb_6.isChecked() && !cb_7.isChecked())
                cbWorkDay.setChecked(true);
        } else if (buttonView == cb_1 || buttonView == cb_2 || buttonView == cb_3 || buttonView == cb_4
                || buttonView == cb_5 || buttonView == cb_6 || buttonView == cb_7) {
            // Checking a day unchecks cbWorkDay, whose nested callback finds this day checked and
            // does nothing. Unchecking the last checked day, with cbWorkDay off, re-checks that
            // same box.
            if (isChecked)
                cbWorkDay.setChecked(false);
            else if (!cbWorkDay.isChecked() && !cb_1.isChecked() && !cb_2.isChecked() && !cb_3.isChecked()
                    && !cb_4.isChecked() && !cb_5.isChecked() && !cb_6.isChecked() && !cb_7.isChecked())
                buttonView.setChecked(true);
        }
    }


}
