/*
 * Shows a dialog of wheel pickers for hour and minute, plus year, month and day when isNeedDate is
 * set, preselects the current moment, and reports the choice to an OnSelectTimeListener on
 * confirm. onBindView builds the string arrays, loads them into the wheels and then sets the
 * selected indexes, so the arrays must exist before the wheels are filled. The year and month
 * listeners rebuild the day array for the chosen pair, keeping dayWheelData and the day wheel in
 * step. On confirm, each wheel index is mapped back through its array and parsed to an int.
 */
package com.brirolor.smarthomeglobal.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.qqtheme.framework.widget.WheelView;

import com.brirolor.code.utils.TimeUtil;
import com.brirolor.smarthomeglobal.R;
import com.brirolor.smarthomeglobal.base.BaseTitleDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * The wheel fields are assigned in initViews and must be set before initListeners or onBindView
 * use them.
 */
public class SelectTimeDialog extends BaseTitleDialog implements View.OnClickListener {
    private OnSelectTimeListener mOnSelectTimeListener;
    private WheelView wheelViewYear, wheelViewMonth, wheelViewDay, wheelViewHour, wheelViewMinute;
    /**
     * 是否需要显示日期信息
     */
    private boolean isNeedDate;
    private int currentYearIndex;//当前年份索引
    private String[] yearWheelData;//年份滚轮数据
    private String[] monthWheelData;//月 轮数据
    private String[] dayWheelData;//日 轮数据
    private String[] hourWheelData;//小时 轮数据
    private String[] minuteWheelData;//分钟 轮数据

    /**
     * isNeedDate is fixed for the dialog's life and decides whether date arrays are built; a null
     * listener makes the confirm button do nothing.
     */
    public SelectTimeDialog(Context context, boolean isNeedDate,
                            OnSelectTimeListener onSelectTimeListener) {
        super(context);
        this.isNeedDate = isNeedDate;
        this.mOnSelectTimeListener = onSelectTimeListener;
    }

    @Override
    protected String setTitle() {
        return getContext().getString(R.string.selectTime);
    }

    @Override
    protected void initViews() {
        wheelViewYear = findViewById(R.id.wheelViewYear);
        wheelViewMonth = findViewById(R.id.wheelViewMonth);
        wheelViewDay = findViewById(R.id.wheelViewDay);
        wheelViewHour = findViewById(R.id.wheelViewHour);
        wheelViewMinute = findViewById(R.id.wheelViewMinute);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        // Only the date wheels get change listeners; in time-only mode yearWheelData and
        // monthWheelData stay null and must not be read.
        if (isNeedDate){
            wheelViewMonth.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int selectedIndex) {
                    // Both wheels' current indexes are read instead of selectedIndex because the
                    // day count depends on year and month together.
                    int selectedYear = Integer.parseInt(yearWheelData[wheelViewYear.getSelectedIndex()]);
                    int selectMonth = Integer.parseInt(monthWheelData[wheelViewMonth.getSelectedIndex()]);
                    // The new array must exist before initDayWheelView, which hands the current
                    // dayWheelData to the wheel.
                    initDayWheelData(selectedYear,selectMonth);
                    initDayWheelView();
                }
            });

            wheelViewYear.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int selectedIndex) {
                    // Same steps as the month listener, so changing the year also refreshes the
                    // day list, for example when the month is 2.
                    int selectedYear = Integer.parseInt(yearWheelData[wheelViewYear.getSelectedIndex()]);
                    int selectMonth = Integer.parseInt(monthWheelData[wheelViewMonth.getSelectedIndex()]);
                    initDayWheelData(selectedYear,selectMonth);
                    initDayWheelView();
                }
            });
        }
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_select_time;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // In time-only mode the date group is hidden and no date arrays are created.
        if (isNeedDate){
            initDateWheelData();
        }else{
            findViewById(R.id.vgDate).setVisibility(View.GONE);
        }
        initTimeWheelData();
        initWheelView();
        // Runs after initWheelView so each wheel already holds its items when an index is chosen.
        selectCurrentTime();
    }

    /**
     * 初始化日期滚轮数据
     */
    private void initDateWheelData() {
        int curYear = Integer.valueOf(TimeUtil.dateToyyyy(new Date()));
        //获取过去的一百年到现在的一百年
        yearWheelData = new String[201];
        // The 201 entries span 100 years either side: with current year Y, index 0 holds Y-100 and
        // index 100 holds Y, so currentYearIndex ends up 100.
        for (int i = 0; i < yearWheelData.length; i++) {
            int year = curYear - 100 + i;
            yearWheelData[i] = String.valueOf(year);
            if (year == curYear) {
                currentYearIndex = i;
            }
        }

        monthWheelData = new String[12];
        for (int i = 0; i < monthWheelData.length; i++) {
            monthWheelData[i] = String.valueOf(i + 1);
        }

        int curMonth = Integer.valueOf(TimeUtil.dateToMM(new Date()));
        // Days are first built for the current month so the day wheel matches the preselected
        // month.
        initDayWheelData(curYear, curMonth);
    }

    /**
     * 初始化 日 滚轮数据
     *
     * @param year  为2017等
     * @param month 为1到12
     */
    private void initDayWheelData(int year, int month) {
        // The array length follows TimeUtil.getDayCount; a count of 30 yields labels "1" to "30",
        // so day index i means day i+1.
        int dayCount = TimeUtil.getDayCount(year, month);
        dayWheelData = new String[dayCount];
        for (int i = 0; i < dayCount; i++) {
            dayWheelData[i] = String.valueOf(i + 1);
        }
    }

    /**
     * 初始化时间滚轮数据
     */
    private void initTimeWheelData() {
        //首先需要制定所有的显示数据
        hourWheelData = new String[24];
        // Hours below 10 get a leading zero, so labels run "00" to "23" and each index equals its
        // hour, which selectCurrentTime and onClick rely on.
        for (int i = 0; i < hourWheelData.length; i++) {
            if (i < 10) {
                hourWheelData[i] = "0" + String.valueOf(i);
            } else {
                hourWheelData[i] = String.valueOf(i);
            }
        }

        minuteWheelData = new String[60];
        // Minutes are padded the same way, giving "00" to "59" with index equal to minute.
        for (int i = 0; i < minuteWheelData.length; i++) {
            if (i < 10) {
                minuteWheelData[i] = "0" + String.valueOf(i);
            } else {
                minuteWheelData[i] = String.valueOf(i);
            }
        }
    }

    /**
     * 初始化滚轮
     */
    private void initWheelView() {
        if (isNeedDate){
            //年份滚轮
            wheelViewYear.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.textSize_wheelView));   //设置文字大小
            wheelViewYear.setVisibleItemCount(7);//设置可见条目数
            wheelViewYear.invalidate();  //刷新滚轮
            // The year wheel alone has cycling turned off after its items are set, so it stops at
            // the ends of the 201-year range.
            wheelViewYear.setItems(yearWheelData);
            //设置是否不可循环滚动
            wheelViewYear.setCycleDisable(true);

            //月份滚轮
            wheelViewMonth.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.textSize_wheelView));   //设置文字大小
            wheelViewMonth.setVisibleItemCount(7);//设置可见条目数
            wheelViewMonth.invalidate();  //刷新滚轮
            wheelViewMonth.setItems(monthWheelData);

            //天数滚轮
            initDayWheelView();
        }

        //小时滚轮
        wheelViewHour.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.textSize_wheelView));   //设置文字大小
        wheelViewHour.setVisibleItemCount(7);//设置可见条目数
        wheelViewHour.invalidate();  //刷新滚轮
        wheelViewHour.setItems(hourWheelData);


        //分钟滚轮
        wheelViewMinute.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.textSize_wheelView));   //设置文字大小
        wheelViewMinute.setVisibleItemCount(7);//设置可见条目数
        wheelViewMinute.invalidate();  //刷新滚轮
        wheelViewMinute.setItems(minuteWheelData);
    }

    /**
     * 初始化 日 滚轮
     */
    private void initDayWheelView() {
        wheelViewDay.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.textSize_wheelView));   //设置文字大小
        wheelViewDay.setVisibleItemCount(7);//设置可见条目数
        wheelViewDay.invalidate();  //刷新滚轮
        wheelViewDay.setItems(dayWheelData);
    }

    /**
     * 选中当前时间
     */
    private void selectCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Hour and minute values serve directly as indexes because both arrays start at 00.
        wheelViewHour.setSelectedIndex(hour);
        wheelViewMinute.setSelectedIndex(minute);
        if (isNeedDate){
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            wheelViewYear.setSelectedIndex(currentYearIndex);
            wheelViewMonth.setSelectedIndex(month);//因为是从0开始，所以不用减一
            // Day labels start at 1, so day d sits at index d-1; for example the 15th is index 14.
            wheelViewDay.setSelectedIndex(day - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // Padded labels such as "07" parse back to 7 with Integer.parseInt.
                String hourStr = hourWheelData[wheelViewHour.getSelectedIndex()];
                String minuteStr = minuteWheelData[wheelViewMinute.getSelectedIndex()];

                if (mOnSelectTimeListener != null) {
                    // Year, month and day stay 0 in time-only mode, which OnSelectTimeListener
                    // documents as meaning no date was chosen.
                    int selectedYear = 0;
                    int selectMonth = 0;
                    int selectDay = 0;
                    if (isNeedDate){
                        selectedYear = Integer.parseInt(yearWheelData[wheelViewYear.getSelectedIndex()]);
                        selectMonth = Integer.parseInt(monthWheelData[wheelViewMonth.getSelectedIndex()]);
                        selectDay = Integer.parseInt(dayWheelData[wheelViewDay.getSelectedIndex()]);
                    }

                    mOnSelectTimeListener.onSelected(selectedYear,selectMonth,selectDay, Integer.parseInt(hourStr), Integer.parseInt(minuteStr));

                    // The dialog is cancelled only after a listener has been called; with no
                    // listener the click leaves it open.
                    cancel();
                }
        }
    }
}
