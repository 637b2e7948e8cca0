/*
 * One picker entry that can hold a gateway Equipment or a CatEyeMachine, with machineType telling
 * which one applies, plus the name, number and selection shown for the row. Nothing here ties the
 * type to the object, so both references may be set or null at once; callers choose which one to
 * read by checking machineType first.
 */
package com.brirolor.smarthome.bean;

import com.brirolor.global.bean.Equipment;
import com.brirolor.smartentryapi.entity.CatEyeMachine;

/**
 * One entry of the main page's machine picker: a gateway (equipment) or a cat eye
 * (catEyeMachine, machineType 3000).
 */
public class Machine {
    /**
     * The only discriminator between the two device references; setting it does not clear or check
     * either of them.
     */
    private int machineType;
    private String name;
    private String number;
    private Equipment equipment;
    private CatEyeMachine catEyeMachine;
    /**
     * Picker highlight state, kept apart from the device data so toggling it changes no other
     * field.
     */
    private boolean selected;

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public CatEyeMachine getCatEyeMachine() {
        return catEyeMachine;
    }

    public void setCatEyeMachine(CatEyeMachine catEyeMachine) {
        this.catEyeMachine = catEyeMachine;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
