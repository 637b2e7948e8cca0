/*
 * One display row holding a device name and the type code that picks its icon and its edit screen.
 */
package com.brirolor.smarthome.page.machinemanage.machinelist;

class MachineItemBean {
    //设备名
    public String name;
    //设备类型
    public int machineType;
}
