/*
 * Mutable holder for one picker entry: image resource id, label, version string and the devType
 * that selection routes on.
 */
package com.brirolor.smarthome.page.machinemanage.deviceeselect;

class ItemDevice {
    public int devImage;
    public String devName;
    public String devVersion;
    public int devType;
}
