/*
 * Callback through which the attribute list reports the device attribute the user tapped.
 */
package com.brirolor.smarthome.scene.page.selectdeviceproperty;

import com.brirolor.areasdk5000.bean.DevAttribute;

public interface ISelectDeviceProperty {
    void selectProperty(DevAttribute property);
}
