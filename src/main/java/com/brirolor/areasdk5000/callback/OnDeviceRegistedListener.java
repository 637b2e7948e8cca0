/*
 * Called with a newly registered device; CallBackManager holds at most one such listener.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.Device;

public interface OnDeviceRegistedListener {
    void onDeviceRegisted(Device device);
}
