/*
 * Receives the tapped ItemDevice; DeviceSelectFragment implements it and passes itself to each
 * DeviceSelectAdapter.
 */
package com.brirolor.smarthome.page.machinemanage.deviceeselect;

public interface ISelectDevice {
    void selectMachine(ItemDevice item);
}
