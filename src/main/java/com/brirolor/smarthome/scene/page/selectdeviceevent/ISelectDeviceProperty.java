/*
 * Callback through which the event list reports the device event the user tapped.
 */
package com.brirolor.smarthome.scene.page.selectdeviceevent;

import com.brirolor.areasdk5000.bean.DeviceEvent;

public interface ISelectDeviceProperty {
    void selectEvent(DeviceEvent deviceEvent);
}
