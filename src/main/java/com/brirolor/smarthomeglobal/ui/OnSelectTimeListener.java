package com.brirolor.smarthomeglobal.ui;

/**
 * A dialog built without dates reports year, month and day all as 0.
 */
public interface OnSelectTimeListener {
    /**
     * 监听已选择时间
     * @param year 年(为0，表示只选择时间不选择日期)
     * @param month 月(为0，表示只选择时间不选择日期)
     * @param day 日(为0，表示只选择时间不选择日期)
     * @param hour 选中的小时
     * @param minute 选中的分钟
     */
    void onSelected(int year, int month, int day,int hour,int minute);
}
