/*
 * Holds one process-wide current Equipment. getInstance returns the single instance, created by
 * the nested Holder class when it is first used. Callers set, read or clear the equipment. It is
 * null until set and after removeEquipment.
 */
package com.brirolor.util;

import com.brirolor.global.bean.Equipment;

public class ControllingMachineHolder {

    private Equipment mEquipment;

    private ControllingMachineHolder() {

    }


    public static ControllingMachineHolder getInstance() {
        return ControllingMachineHolder.Holder.controllingMachine;
    }

    public void setEquipment(Equipment equipment) {
        this.mEquipment = equipment;
    }

    public void removeEquipment(){
        this.mEquipment = null;
    }

    public Equipment getEquipment() {
        return mEquipment;
    }

    private static class Holder {
        private static final ControllingMachineHolder controllingMachine = new ControllingMachineHolder();
    }
}
