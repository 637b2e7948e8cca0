/*
 * Lists the command numbers of appliance packets, with each request's reply number next to it, and
 * turns a number into the bytes written into a packet.
 */
package com.brirolor.areasdk.enums;

import com.brirolor.areasdk.util.ByteConvert;

/**
 * 电器类(包类型20)数据包的命令号，请求在包体偏移52处，回包在偏移16处。
 * 每个请求的回包命令号紧跟其后；网关一端用同一组编号。
 */
public enum Cmd {
    /** 查询设备/房间列表，回包 RETDEVICE、RETROOM */
    ELEC_GETDEVICE(1),
    ELEC_RETDEVICE(2),
    ELEC_RETROOM(3),
    /** 查询情景列表 */
    ELEC_GETSCENCE(4),
    ELEC_RETSCENCE(5),
    /** 执行情景 */
    ELEC_ACTIVESCENCE(6),
    ELEC_RETACTISCENE(7),
    /** 控制设备 */
    ELEC_CTRLDEVICE(8),
    ELEC_RETSTATUS(9),
    /** 查询单个设备状态 */
    ELEC_SINGLE_DEVICE_STATUS(10),
    ELEC_SINGLE_DEVICE_STATUS_RETURN(11),
    /** 门锁钥匙列表 */
    ELEC_GETDOORKEYS(12),
    ELEC_RETDOORKEYS(13),
    /** 修改门锁钥匙名称 */
    ELEC_EDITKEYLABLE(14),
    ELEC_REKEYLABLE(15),
    /** 门锁密码列表 */
    ELEC_GETPWDS(16),
    ELEC_REPWDS(17),
    /** 添加临时密码 */
    ELEC_ADDTEMPPWD(18),
    ELEC_RETEMPPWD(19),
    /** 删除密码 */
    ELEC_CANCELPWD(20),
    ELEC_REPWD(21),
    /** 开锁联动情景 */
    ELEC_SETSCENE(22),
    ELEC_RESCENE(23),
    /** 门锁报警联动 */
    ELEC_SETALARM(24),
    ELEC_REALARM(25);

    /**
     * The number on the wire, set explicitly per constant and independent of declaration order.
     */
    private final int value;

    Cmd(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 4字节小端，与包里其他int字段同序
     */
    public byte[] getByteValue() {
        // Uses the explicit value, not ordinal(), so reordering the constants never changes the
        // bytes sent; e.g. ELEC_CTRLDEVICE encodes 8.
        return ByteConvert.intTobyte(value);
    }
}
