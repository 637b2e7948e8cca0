/*
 * Receives a whole SocketEventList per report; CallBackManager holds a single instance.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.SocketEventList;

public interface OnDeviceEventReportListener {
    void onReport(SocketEventList eventList);
}
