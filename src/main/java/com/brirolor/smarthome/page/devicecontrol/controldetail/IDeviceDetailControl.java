/*
 * Contract for a component that sends a control request for one property.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail;

import com.brirolor.smarthome.bean.Property;

public interface IDeviceDetailControl {
    void controlProperty(Property property);
}
