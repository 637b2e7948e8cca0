/*
 * Decides from a device number whether a device counts as old, and wraps Equipment and
 * CatEyeMachine objects in the smart-home Machine bean. The wrapped source object stays attached
 * to the new Machine.
 */
package com.brirolor.smarthome.util;

import com.brirolor.global.bean.Equipment;
import com.brirolor.global.enums.MachineType;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.bean.Machine;

import java.util.ArrayList;
import java.util.List;

public class MachineUtil {

    /**
     * 判断设备ID(机身码)是否属于旧设备
     */
    public static boolean isOldMachine(Equipment equipment) {
        // A null equipment counts as old.
        if (equipment == null) {
            return true;
        }
        return isOldMachine(equipment.getDevice_num());
    }

    /**
     * 判断设备ID(机身码)是否属于旧设备
     */
    public static boolean isOldMachine(String machineNum) {
        // machineNum must be non-null. "9123" is old, "1234" is not, and an empty string is not.
        if (machineNum.startsWith("9")) {
            return true;
        }
        return false;
    }

    public static Machine gatewayToMachine(Equipment gatewayBean) {
        if (gatewayBean == null) {
            return null;
        }
        Machine machine = new Machine();
        // dtid from the equipment becomes the machine type, and the Equipment itself is kept on
        // the Machine.
        machine.setMachineType(gatewayBean.getDtid());
        machine.setEquipment(gatewayBean);
        machine.setName(gatewayBean.getDevice_name());
        machine.setNumber(gatewayBean.getDevice_num());
        return machine;
    }


    public static List<Machine> gatewayListToMachine(List<Equipment> equipmentList) {
        // A null list gives null rather than an empty list; null elements become null entries,
        // because gatewayToMachine returns null for them.
        if (equipmentList == null) {
            return null;
        }
        List<Machine> machineList = new ArrayList<>();
        for (Equipment equipment : equipmentList) {
            machineList.add(gatewayToMachine(equipment));
        }
        return machineList;
    }

    public static Machine catEyeToMachine(CatEyeMachine catEyeMachine) {
        if (catEyeMachine == null) {
            return null;
        }
        Machine machine = new Machine();
        // Cat-eye devices always get the fixed cat-eye type, and the device ID becomes the machine
        // number.
        machine.setMachineType(MachineType.MACHINE_TYPE_CAT_EYE);
        machine.setCatEyeMachine(catEyeMachine);
        machine.setName(catEyeMachine.getDeviceName());
        machine.setNumber(catEyeMachine.getDeviceId());
        return machine;
    }

    public static List<Machine> catEyeListToMachine(List<CatEyeMachine> catEyeMachines) {
        // Same null handling as gatewayListToMachine: a null list gives null, and null elements
        // give null entries.
        if (catEyeMachines == null) {
            return null;
        }
        List<Machine> machineList = new ArrayList<>();
        for (CatEyeMachine catEyeMachine : catEyeMachines) {
            machineList.add(catEyeToMachine(catEyeMachine));
        }
        return machineList;
    }
}
