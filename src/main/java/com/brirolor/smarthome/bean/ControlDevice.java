package com.brirolor.smarthome.bean;

import java.io.Serializable;

/**
 * A V1 gateway device as the pages show and control it. The cloud's ctrl/GetDeviceList answers
 * with these fields by name; LAN devices are converted into the same shape.
 */
public class ControlDevice implements Serializable {
    private String id;              //设备ID
    private String name;            //设备名称
    private int type;               //设备类型
    private int roomId;             //房间ID
    private int switchState;        //开关状态
    private int coreParamType;      //核心参数类型
    private int coreParamvalue;     //核心参数值
    private int unitCode;           //单元码
    private String control_url;     //外网控制地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public int getCoreParamType() {
        return coreParamType;
    }

    public void setCoreParamType(int coreParamType) {
        this.coreParamType = coreParamType;
    }

    public int getCoreParamvalue() {
        return coreParamvalue;
    }

    public void setCoreParamvalue(int coreParamvalue) {
        this.coreParamvalue = coreParamvalue;
    }

    public int getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(int unitCode) {
        this.unitCode = unitCode;
    }

    public String getControl_url() {
        return control_url;
    }

    public void setControl_url(String control_url) {
        this.control_url = control_url;
    }
}
