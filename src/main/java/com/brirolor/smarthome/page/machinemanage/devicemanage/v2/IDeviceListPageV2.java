/*
 * Lets a device row's edit tap reach the page that owns the list.
 */
package com.brirolor.smarthome.page.machinemanage.devicemanage.v2;

import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.code.mvp.view.viewimpl.ViewBaseInterface;

public interface IDeviceListPageV2 extends ViewBaseInterface {

    void editDevice(Device device, int index);

}
