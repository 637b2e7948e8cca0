/*
 * Several can be registered at once, since CallBackManager keeps these in a list rather than a
 * single slot.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.SocketPropertyList;

public interface OnPropertyChangeReportListener {
    void onReport(SocketPropertyList propertyList);
}
