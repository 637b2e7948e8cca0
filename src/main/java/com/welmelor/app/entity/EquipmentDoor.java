/*
 * One door unit: the three strings are set only in the constructor and are read through getters
 * afterwards.
 */
package com.welmelor.app.entity;

/**
 * 住户可呼叫的门口机：对讲账号 talkName、设备编号 equipmentNum、设备名称 equipmentName。
 */
public class EquipmentDoor {
    private String talkName;
    private String equipmentNum;
    private String equipmentName;

    public EquipmentDoor(String talkName, String equipmentNum, String equipmentName) {
        this.talkName = talkName;
        this.equipmentNum = equipmentNum;
        this.equipmentName = equipmentName;
    }

    public String getTalkName() {
        return talkName;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public String getEquipmentName() {
        return equipmentName;
    }
}
