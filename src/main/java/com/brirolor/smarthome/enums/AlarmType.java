/*
 * Enumerates alarm kinds, each with a fixed numeric key and a display label exposed through the
 * IKeyAndName getters; keys run 1 to 12, one above each constant's ordinal(), which starts at 0.
 */
package com.brirolor.smarthome.enums;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

/**
 * @ClassName AlarmType
 * @description : 报警类型
 */
public enum AlarmType implements IKeyAndName {

    INDUCTION(1, "感应报警"),          //感应报警
    LOW_VOLTAGE(2, "低电报警"),                 //低电报警
    TAMPER(3, "防拆报警"),                  //防拆报警
    OPEN(4, "开门/窗报警"),                      //开门/窗报警
    CLOSE(5, "关门/窗报警"),                 //关门/窗报警
    THE_FAULT(6, "故障报警"),                     //故障报警
    ILLEGAL_OPEN(7, "非法开门报警"),               //非法开门报警
    NOT_CLOSE(8, "门未关报警"),                   //门未关报警

    /**
     * ABNORMAL_POWER and ABNORMAL_POWER_16A share the same label, so only their keys, 9 and 10,
     * tell them apart.
     */
    ABNORMAL_POWER(9, "功率异常报警"),               //功率异常报警
    ABNORMAL_POWER_16A(10, "功率异常报警"),      //功率异常报警 16A

    OUT_ROOM(11, "出室报警"),                     //出室报警
    IN_ROOM(12, "入室报警");                     //入室报警

    private int type;
    private String name;

    AlarmType() {
        type = ordinal();
    }

    AlarmType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getKey() {
        return type;
    }
}
