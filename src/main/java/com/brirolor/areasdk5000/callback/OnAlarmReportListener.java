/*
 * Receives alarm reports; CallBackManager holds one instance, replaced by each set.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.AlarmInfoBean;

public interface OnAlarmReportListener {
    void onReport(AlarmInfoBean alarmInfoBean);
}
