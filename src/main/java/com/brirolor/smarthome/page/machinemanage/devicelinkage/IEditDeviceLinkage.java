/*
 * Declares a single-method callback, onEdit, receiving an integer enable value.
 */
package com.brirolor.smarthome.page.machinemanage.devicelinkage;

public interface IEditDeviceLinkage {
    void onEdit(int enable);
}
