/*
 * Builds the byte packets a client sends over UDP to a home-automation host, one public method per
 * command, each returning a byte array. Packets are assembled in one of two ways: fixed-size
 * arrays filled by System.arraycopy at hand-counted offsets, or ClassToArray appends followed by
 * setInt(length, 4), which writes the total size into the slot at offset 4. Most packets start
 * with a 4-byte packet ID from the class-wide counter in getId, then a size word and a type word.
 * Most also carry the password digest in a 36-byte slot and a command number. Builders overwrite
 * the instance fields id, packetSend, packetSize, packetType and cmdType, so those fields describe
 * only the latest packet built on that instance.
 */
package com.brirolor.areasdk.udp;

import android.util.Log;

import com.brirolor.areasdk.enums.Cmd;
import com.brirolor.areasdk.sdk.bean.SceneLinkage;
import com.brirolor.areasdk.util.ByteConvert;
import com.brirolor.areasdk.util.ChartSetUtil;
import com.brirolor.areasdk.util.ClassToArray;
import com.brirolor.areasdk.util.LocalIDTool;
import com.brirolor.areasdk.util.MD5Util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UDPProtocol {
    /**
     * Pre-sizes the four header scratch arrays to 4 bytes each, though builders replace them with
     * fresh arrays before use. packetSend stays null until a builder allocates it, which matters
     * for queryTerminal.
     */
    public UDPProtocol() {
        this.packetSend = null;
        this.id = new byte[4];
        this.packetSize = new byte[4];
        this.packetType = new byte[4];
        this.cmdType = new byte[4];
    }

    /**
     * Draws a new value from getId, so each call advances the class-wide counter, and keeps the
     * converted bytes in this.id.
     */
    public byte[] getPacketID() {
        this.id = ByteConvert.intTobyte(getId());
        return this.id;
    }

    /**
     * Uses the caller's value unchanged and does not advance the counter in getId.
     */
    public byte[] getPacketID(int id) {
        this.id = ByteConvert.intTobyte(id);
        return this.id;
    }

    /**
     * Last ID handed out by getId. It is static, so all instances share one increasing sequence,
     * and it is only read and written inside the synchronized static getId.
     */
    private static int lastTag = 0;

    // 取当前毫秒时间戳去掉前4位作为包ID
    public synchronized static int getId() {
        // The epoch millisecond count becomes a decimal string. With a 13-digit string such as
        // "1234567890123", dropping four characters leaves "567890123", parsed as 567890123, and a
        // nine-digit tail fits in an int.
        String string = String.valueOf(new Date().getTime());
        int length = string.length();
        String tail = string.substring(4, length);
        int tag = Integer.parseInt(tail);
        // 同一毫秒内取的ID不能重复，否则对方当作重发包丢掉
        if (tag <= lastTag) {
            tag = lastTag + 1;
        }
        lastTag = tag;
        return tag;
    }

    /**
     * 获取场景列表的主机执行指令
     *
     * @param password
     * @param flag
     * @param reserved
     */
    public byte[] getSceneList(String password, int flag, int reserved) {
        // Fixed 68-byte layout: ID at 0, size at 4, type 20 at 8, reserved at 12, and the password
        // digest at 16 inside a 36-byte slot. The command goes at 52, four zero bytes at 56, the
        // flag at 60, and zeros at 64 to 67. Every later field depends on the index steps below,
        // so changing one slot width means moving all later offsets.
        this.packetSend = new byte[68];
        this.id = this.getPacketID();
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(20);
        // The digest string is converted with the platform default charset. Any bytes it leaves
        // unfilled in its 36-byte slot stay zero from the array allocation.
        byte[] pass_byte = MD5Util.encode(password).getBytes();
        this.cmdType = ByteConvert.intTobyte(Cmd.ELEC_GETSCENCE.getValue());
        byte[] flag_byte = ByteConvert.intTobyte(flag);
        byte[] reserved_byte = ByteConvert.intTobyte(reserved);
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        index += 4;
        System.arraycopy(reserved_byte, 0, this.packetSend, index, reserved_byte.length);
        index += 4;
        System.arraycopy(pass_byte, 0, this.packetSend, index, pass_byte.length);
        // Skips the whole 36-byte slot whatever length the digest produced, which keeps the
        // command at offset 52.
        index += 36;
        System.arraycopy(this.cmdType, 0, this.packetSend, index, this.cmdType.length);
        // Advances by 8, not 4, leaving bytes 56 to 59 as zero before the flag.
        index += 8;
        System.arraycopy(flag_byte, 0, this.packetSend, index, flag_byte.length);
        return this.packetSend;
    }


    /**
     * 开启场景联动
     *
     * @param password
     * @param sceneIndex
     * @param id         包ID，为0时自动生成
     * @param reserved   为0时使用包ID
     */
    public byte[] openScene(String password, int sceneIndex, int id, int reserved) {
        this.packetSend = new byte[60];
        // An id of 0 means generate one. If reserved is also 0, that same value is written both at
        // offset 0 and in the reserved word at offset 12.
        if (id == 0) {
            id = getId();
        }
        this.id = ByteConvert.intTobyte(id);

        byte[] reserved_byte;
        if (reserved == 0) {
            reserved_byte = ByteConvert.intTobyte(id);
        } else {
            reserved_byte = ByteConvert.intTobyte(reserved);
        }

        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(20);
        byte[] pass_byte = MD5Util.encode(password).getBytes();
        // Takes the enum's own byte form and copies exactly 4 bytes of it, so getByteValue must
        // supply at least 4 bytes or arraycopy throws.
        this.cmdType = Cmd.ELEC_ACTIVESCENCE.getByteValue();
        byte[] sceneIndex_byte = ByteConvert.intTobyte(sceneIndex);
        int index = 0;
        // Layout of the 60-byte array: ID at 0, size at 4, type 20 at 8, reserved at 12, and the
        // digest slot from 16 to 51. The command goes at 52 and the scene index at 56 to 59,
        // ending exactly at the array length.
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        index += 4;
        System.arraycopy(reserved_byte, 0, this.packetSend, index, reserved_byte.length);
        index += 4;
        System.arraycopy(pass_byte, 0, this.packetSend, index, pass_byte.length);
        index += 36;
        System.arraycopy(this.cmdType, 0, this.packetSend, index, 4);
        index += 4;
        System.arraycopy(sceneIndex_byte, 0, this.packetSend, index, sceneIndex_byte.length);
        return this.packetSend;
    }

    /**
     * 获取红外报警器列表
     *
     * @param machineNumber 主机ID
     * @param password
     * @return
     */
    public byte[] getAlarmDeviceList(String machineNumber, String password) {
        // The machine number is converted by LocalIDTool and appended last, so its byte length
        // sets the tail of the packet and the size written by setInt.
        byte[] machineNumberBytes = LocalIDTool.hexStringToBytes(machineNumber);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        // Zero placeholder for the packet size. The call setInt(clsToArray.length(), 4) after the
        // last append writes the finished length here, so every field must be appended before that
        // call.
        clsToArray.appendInt(0); //ID
        clsToArray.appendInt(0x9001); //  协议版本
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(10);  //包命令id
        clsToArray.appendBytes(new byte[4]);  //预留1
        clsToArray.appendBytes(new byte[4]);  //预留2
        clsToArray.appendBytes(machineNumberBytes);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }


    /**
     * 获取分包的红外报警器列表
     *
     * @param machineNumber 主机ID
     * @param password
     * @return
     */
    public byte[] getAlarmDeviceListSeparatePack(String machineNumber, String password, int getNum) {
        byte[] machineNumberBytes = LocalIDTool.hexStringToBytes(machineNumber);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(10);  //包命令id
        // Selects which chunk of a split list is requested. It sits between the command and the
        // two reserved words, making this packet 4 bytes longer than the one from
        // getAlarmDeviceList.
        clsToArray.appendInt(getNum);  // 获取第几包数据
        clsToArray.appendBytes(new byte[4]);  //预留1
        clsToArray.appendBytes(new byte[4]);  //预留2
        clsToArray.appendBytes(machineNumberBytes);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 设置红外报警器
     *
     * @param machineNumber 主机ID
     * @param password
     * @return
     */
    public byte[] setAlarmDevice(String machineNumber, String password, int id, int armed, int paResult, int adcMargin) {
        // The packet ID at offset 0 comes from getPacketID into the field this.id. The int
        // parameter id is a separate body field written after command 8, together with armed,
        // paResult and adcMargin.
        this.id = getPacketID();
        byte[] machineNumberBytes = LocalIDTool.hexStringToBytes(machineNumber);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001)); //  协议版本
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendBytes(ByteConvert.intTobyte(8));  //包命令id
        clsToArray.appendInt(id);  //ID
        clsToArray.appendInt(armed);  //armed 是否已布防
        clsToArray.appendInt(paResult);  //PA结果
        clsToArray.appendInt(adcMargin);  //adc裕量
        clsToArray.appendBytes(machineNumberBytes);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 获取设备列表的主机执行指令
     *
     * @param password
     * @param flag     查询的开关类型
     *                 0  查询所有包含窗帘的设备，窗帘和中央空调可控
     *                 1  查询所有的窗帘，包括可控窗帘和中央空调
     *
     *                 2   普通的开关类型（开关类型改进后的分类）
     *                 3   场景面板控制器
     *                 4   空和媒体中心
     * @param reserved 预留
     */
    public byte[] getDeviceList(String password, int flag, int reserved, String macid, Integer id) {

        // A null id draws a new packet ID, and a non-null one is converted and used as given.
        if (id == null) {
            this.id = this.getPacketID();
        } else {
            this.id = this.getPacketID(id);
        }
        byte[] mac = LocalIDTool.hexStringToBytes(macid);

        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        // Type word 20 here, where most other ClassToArray builders write 0x9001.
        clsToArray.appendInt(20);
        // The packet ID is written a second time as the reserved word at offset 12. openScene and
        // controlDevice fill that slot the same way when their reserved argument is 0.
        clsToArray.appendBytes(this.id);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(Cmd.ELEC_GETDEVICE.getValue());
        clsToArray.appendInt(flag);     //  开关类型
        clsToArray.appendInt(reserved); //  备用字段
        clsToArray.appendBytes(new byte[4]); // 备用字段1
        clsToArray.appendBytes(new byte[4]); // 备用字段2
        clsToArray.appendBytes(mac); //mac
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }


    public byte[] getRoomList(String password, int flag, String macid) {

        // Fixes the query type to 1 and passes the caller's flag through as the reserved word, not
        // as the type.
        return this.getDeviceList(password, 1, flag, macid, null);
    }

    /**
     * 读取楼层、房间和设备，注意楼层为0
     *
     * @param password
     * @param flag
     * @param macid
     * @return
     */
    public byte[] getDeviceAndRoomList(String password, int flag, String macid) {
        // Same delegation with query type 0, which the javadoc ties to reading floors, rooms and
        // devices together.
        return this.getDeviceList(password, 0, flag, macid, null);
    }

    /**
     * 获取设备列表（开关类型为2）
     *
     * @param password
     * @param macid
     * @return
     */
    public byte[] getDeviceList(String password, int flag, String macid) {

        // Query type 2. The caller's flag again lands in the reserved word of the five-argument
        // getDeviceList.
        return this.getDeviceList(password, 2, flag, macid, null);
    }

    public byte[] getTimedTask(String password, String macid) {
        // Command 22 with two zero words before the machine ID.
        id = getPacketID();
        byte[] version = ByteConvert.intTobyte(0x9001);
        byte[] mac = LocalIDTool.hexStringToBytes(macid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(version);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendBytes(ByteConvert.intTobyte(22));
        clsToArray.appendBytes(new byte[4]);
        clsToArray.appendBytes(new byte[4]);
        clsToArray.appendBytes(mac); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    public byte[] timeTaskSetting(String password, int deviceID, String deviceName, int invalidTime,
                                  int deviceStatus, int settingValue, int order, int action, byte[] params,
                                  int backgroundId, String machine_number) {
        // Reads the current local date and time in the default time zone. The values are appended
        // as six ints near the end of the packet, after the background ID.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int mouth = calendar.get(Calendar.MONTH);
        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int second = calendar.get(Calendar.SECOND);
        this.id = getPacketID();
        byte[] mac = LocalIDTool.hexStringToBytes(machine_number);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL);
        clsToArray.appendInt(20);//cmd
        clsToArray.appendInt(invalidTime);
        clsToArray.appendInt(deviceID);
        // The device name is encoded in a 36-byte field using the charset ChartSetUtil picks for
        // this machine number, while the password digest uses CHART_SET_NORMAL.
        clsToArray.appendString(deviceName, 36, ChartSetUtil.getChartSet(machine_number));
        clsToArray.appendInt(deviceStatus);
        clsToArray.appendInt(settingValue);
        clsToArray.appendInt(order);
        clsToArray.appendInt(action);
        // params is appended as given, so its length shifts every later field and the final size
        // written by setInt.
        clsToArray.appendBytes(params);
        clsToArray.appendInt(backgroundId);//背景
        clsToArray.appendInt(year); //year
        // Calendar.MONTH counts from 0, so January is sent as 1 after the +1.
        clsToArray.appendInt(mouth + 1); //mouth
        clsToArray.appendInt(day_of_month); //day_of_month
        clsToArray.appendInt(hour); //hour
        clsToArray.appendInt(minute); //minutes
        clsToArray.appendInt(second); //second

        clsToArray.appendBytes(new byte[4]);
        clsToArray.appendBytes(mac); //mac
        clsToArray.setInt(clsToArray.length(), 4);//设置长度
        return clsToArray.getBuffer();
    }

    /**
     * 用来设置传感器、插座、RS485和窗帘的基本属性
     *
     * @param password
     * @param deviceType
     * @param device_name
     * @param setId
     * @param macid
     * @param pageNo
     * @param productId
     * @param deviceIndex
     * @return
     */
    public byte[] deviceSettings(String password, int deviceType, String device_name, int setId,
                                 String macid, int pageNo, int productId, int deviceIndex) {
        this.id = getPacketID();
        byte[] version = ByteConvert.intTobyte(0x9001);
        byte[] mac = LocalIDTool.hexStringToBytes(macid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(version);
        // Command 4 follows. This builder and scenePanelSettings encode the digest string with
        // "UTF-8" instead of CHART_SET_NORMAL.
        clsToArray.appendString(MD5Util.encode(password), 36, "UTF-8"); //md5后的密码
        clsToArray.appendBytes(ByteConvert.intTobyte(4));//调用device_settings

        clsToArray.appendInt(pageNo);//page_no
        clsToArray.appendInt(productId);//PRODUCT_ID
        clsToArray.appendInt(deviceIndex);//deviceIndex
        // A null or empty name sends 16 zero bytes instead of going through appendString, so a
        // null name never reaches the charset conversion.
        if (device_name == null || device_name.equals("")) {
            clsToArray.appendBytes(new byte[16]);
        } else {
            clsToArray.appendString(device_name, 16, ChartSetUtil.getChartSet(macid));
        }
        clsToArray.appendInt(setId);//setid

        clsToArray.appendBytes(new byte[4]);//version
        clsToArray.appendBytes(new byte[4]);//dark542

        clsToArray.appendInt(deviceType);//device_type

        // Sixteen zero bytes separate device_type from the machine ID.
        clsToArray.appendBytes(new byte[16]);

        clsToArray.appendBytes(mac); //mac

        clsToArray.setInt(clsToArray.length(), 4);//设置长度

        return clsToArray.getBuffer();
    }

    /**
     * 仅可用来设置情景面板基本属性
     *
     * @param password
     * @param macid
     * @param scenemodel （情景模式）1~6：情景模式1~6，0：门禁模式
     * @param pageNum    （页序号）1~5：设置第1~5页，0：当前页
     * @return
     */
    public byte[] scenePanelSettings(String password, String macid, int scenemodel, int pageNum) {
        this.id = getPacketID();
        byte[] version = ByteConvert.intTobyte(0x9001);
        byte[] mac = LocalIDTool.hexStringToBytes(macid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(version);
        clsToArray.appendString(MD5Util.encode(password), 36, "UTF-8"); //md5后的密码
        // Command 66. The body is only the scene mode and page number, each as an int, before the
        // machine ID.
        clsToArray.appendBytes(ByteConvert.intTobyte(66));//调用Sp_settings
        clsToArray.appendInt(scenemodel);//scenedata
        clsToArray.appendInt(pageNum);//page_no,仅场景面板使用
        clsToArray.appendBytes(mac); //mac
        clsToArray.setInt(clsToArray.length(), 4);//设置长度

        return clsToArray.getBuffer();
    }

    /**
     * 双向开关设置
     *
     * @param macid
     * @param password
     * @param shortkey1
     * @param shortkey2
     * @return
     */
    public byte[] doubleSet(String macid, String password, int shortkey1, int shortkey2) {
        this.id = getPacketID();
        byte[] mac = LocalIDTool.hexStringToBytes(macid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001));
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 60, with the two key values as consecutive ints.
        clsToArray.appendInt(60);
        clsToArray.appendInt(shortkey1);
        clsToArray.appendInt(shortkey2);
        clsToArray.appendBytes(mac); //mac
        clsToArray.setInt(clsToArray.length(), 4);//设置长度
        return clsToArray.getBuffer();
    }

    /**
     * 设置强电485中央空调、弱电485中央空调、德力西485中央空调数量
     * 返回的包体：frienddeviceallnum，lowfrienddeviceallnum modbusallnum
     */
    public byte[] setCenterAirCount(String macid, String password, int type, int value) {
        this.id = getPacketID();
        byte[] mac = LocalIDTool.hexStringToBytes(macid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001));
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 62. type selects which of the three counts is set, and value is the new count.
        clsToArray.appendInt(62);
        clsToArray.appendInt(type);
        clsToArray.appendInt(value);
        clsToArray.appendBytes(mac); //mac
        clsToArray.setInt(clsToArray.length(), 4);//设置长度
        return clsToArray.getBuffer();
    }

    /**
     * 设置中央空调设备地址
     */
    public byte[] setCenterAirAddress(String macid, String password, int type, short pageIndex, short index) {
        this.id = getPacketID();
        byte[] mac = LocalIDTool.hexStringToBytes(macid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001));
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(64);
        clsToArray.appendInt(type);
        // pageIndex and index take 2 bytes each, so together they fill one 4-byte word after the
        // type.
        clsToArray.appendShort(pageIndex);
        clsToArray.appendShort(index);
        clsToArray.appendBytes(mac); //mac
        clsToArray.setInt(clsToArray.length(), 4);//设置长度
        return clsToArray.getBuffer();
    }

    /**
     * 房间（楼层）设置、设置背景音乐
     *
     * @param password
     * @param pID      楼层为0
     * @param roomName
     * @param type
     * @param flag
     * @param mac
     */
    public byte[] roomSettings(String password, int pID, String roomName, int type,
                               int flag, String mac) {
        this.id = this.getPacketID();//刷新包的id
        byte[] macb = LocalIDTool.hexStringToBytes(mac);

        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(0);       //  开关类型
        // A pID of 0 marks a floor, and floors are sent with type 1 whatever the caller passed.
        // For example, pID 0 with type 5 writes 1, while pID 3 with type 5 writes 5.
        clsToArray.appendInt(pID == 0 ? 1 : type); //type
        clsToArray.appendString(roomName, 16, ChartSetUtil.getChartSet(mac)); //房间名称
        clsToArray.appendInt(flag);   //顺序
        clsToArray.appendInt(pID); //PID 楼层为 0
        // Sixteen zero bytes follow the parent ID before the machine ID.
        clsToArray.appendBytes(new byte[16]);
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 场景设置
     *
     * @param mac
     * @param password
     * @param sceneid    (场景的id)
     * @param sceneorder
     * @param name
     * @return
     */
    public byte[] sceneSetting(String mac, String password, int sceneid, int sceneorder, String name) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL);
        // Command 34. The scene name takes a 16-byte field in the machine's charset.
        clsToArray.appendInt(34);
        clsToArray.appendInt(sceneid);
        clsToArray.appendInt(sceneorder);
        clsToArray.appendString(name, 16, ChartSetUtil.getChartSet(mac));
        clsToArray.appendBytes(new byte[4]);
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 主机执行密码校对指令
     *
     * @param password
     */
    public byte[] checkPassword(String password) {

        ClassToArray clsToArray = new ClassToArray();
        this.packetSend = new byte[48];
        this.id = this.getPacketID();//刷新包的id
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(17);
        // The returned packet comes from the builder: ID, size slot, type 17, a zero word and the
        // 36-byte digest, with no command word or machine ID.
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(17);
        clsToArray.appendInt(0);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL);
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }


    /**
     * 修改主机名
     *
     * @param mac
     * @param password
     * @param editName
     * @return
     */
    public byte[] editMachineName(String mac, String password, String editName) {
        Log.d("TAGTAG", "editMachineName: num = " + mac);
        Log.d("TAGTAG", "editMachineName: name = " + editName);

        byte[] macb = LocalIDTool.hexStringToBytes(mac);

        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(40);
        // The new host name gets a 32-byte field, twice the width of room and scene names.
        clsToArray.appendString(editName, 32, ChartSetUtil.getChartSet(mac));
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 修改密码
     *
     * @param mac
     * @param oldpassword
     * @param newpassword
     * @return
     */
    public byte[] alterPassword(String mac, String oldpassword, String newpassword, int flag) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);

        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        // Type 0x502 instead of 0x9001. The machine ID comes right after the header rather than at
        // the end.
        clsToArray.appendInt(0x502);
        clsToArray.appendBytes(macb); //mac
        clsToArray.appendInt(0);//保留
        clsToArray.appendInt(flag);
        // Both digests use the machine's charset, and 32 zero bytes close the packet.
        clsToArray.appendString(MD5Util.encode(oldpassword), 36, ChartSetUtil.getChartSet(mac));
        clsToArray.appendString(MD5Util.encode(newpassword), 36, ChartSetUtil.getChartSet(mac));
        clsToArray.appendBytes(new byte[32]);
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * getVersion
     *
     * @param machineNumber
     * @param password
     * @return
     */
    public byte[] getVersion(String machineNumber, String password) {
        byte[] machineNumberBytes = LocalIDTool.hexStringToBytes(machineNumber);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 45, followed by two zero reserved words and the machine number.
        clsToArray.appendInt(45);  //包命令id 45
        clsToArray.appendBytes(new byte[4]);  //预留1
        clsToArray.appendBytes(new byte[4]);  //预留2
        clsToArray.appendBytes(machineNumberBytes);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    //--------------------------------一代门禁协议---------------------------------------//

    /**
     * 请求监控视频
     *
     * @param psw
     * @return
     */
    public byte[] requestVideo(String psw) {

        // 52-byte packet of type 18: ID, size and type, then the digest from offset 12. Nothing
        // follows the digest, so the rest of the array up to byte 51 stays zero.
        this.packetSend = new byte[52];
        this.id = this.getPacketID();
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(18);
        byte[] pass_byte = MD5Util.encode(psw).getBytes();
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        index += 4;
        System.arraycopy(pass_byte, 0, this.packetSend, index, pass_byte.length);
        return this.packetSend;
    }


    /**
     * 请求远程超级监控视频
     *
     * @param psw
     * @return
     */
    public byte[] requestRemoteVideo(String psw, String IP, int port) {

        // Same 52 bytes as requestVideo, then wrapped in the 20-byte forwarding header, giving 72
        // bytes.
        this.packetSend = new byte[52];
        this.id = this.getPacketID();
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(18);
        byte[] pass_byte = MD5Util.encode(psw).getBytes();
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        index += 4;
        System.arraycopy(pass_byte, 0, this.packetSend, index, pass_byte.length);
        this.packetSend = this.addForwardHead(IP, port, this.packetSend);
        return this.packetSend;

    }

    /**
     * 结束远程超级监控视频
     *
     * @param IP
     * @param port
     * @return
     */
    public byte[] requestOverVideo(String s, String IP, int port) {

        // Only the 12-byte header with type 19. After addForwardHead the packet is 32 bytes.
        this.packetSend = new byte[12];
        this.id = this.getPacketID();
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(19);
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        // addForwardHead draws a second ID for the outer header. The wrapped packet therefore
        // carries two different IDs, and this.id ends up holding the outer one.
        this.packetSend = this.addForwardHead(IP, port, this.packetSend);
        return this.packetSend;

    }

    //--------------------------------外部协议---------------------------------------//
    //查询风格管理器参数配置包
    public byte[] queryTerminal(String mac) {
        // With a null or empty mac nothing is built, and the method returns whatever packetSend
        // already holds. On a new instance that is null; otherwise it is the previous fixed-layout
        // packet built here.
        if (mac != null && !"".equals(mac)) {
            this.packetSend = new byte[32];
            this.id = this.getPacketID();
            this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
            this.packetType = ByteConvert.intTobyte(16);
            // Converts with this class's reversed-order hexStringToBytes, not LocalIDTool's.
            byte[] mac_byte = hexStringToBytes(mac);
            byte[] info = ByteConvert.intTobyte(1);
            int index = 0;
            System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
            index += 4;
            System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
            index += 4;
            System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);

            // Skipping 8 leaves bytes 12 to 15 zero. The mac goes at 16 and the int 1 at 24, with
            // 28 to 31 zero. More than 16 hex characters yields over 8 bytes and runs into the
            // info field, and more than 32 exceeds the 32-byte array.
            index += 8;
            System.arraycopy(mac_byte, 0, this.packetSend, index, mac_byte.length);
            index += 8;
            System.arraycopy(info, 0, this.packetSend, index, info.length);
        }
        return this.packetSend;
    }

    //添加转发的头信息
    public byte[] addForwardHead(String IP, int port, byte[] buff) {
        // Prepends a 20-byte header: a new ID, the total size, type 0x020D, a 4-byte address and
        // the port, then the original bytes unchanged. For a 52-byte request the result is 72
        // bytes, and the size field holds 72.
        int size = buff.length + 20;//重新分配数据包的大小
        byte[] forwardPacket = new byte[size];
        byte[] mid = this.getPacketID();//产生packetID
        byte[] sizeBytes = ByteConvert.intTobyte(size);
        byte[] type = ByteConvert.intTobyte(0x020D);

        byte[] ip = new byte[4];
        // A name that cannot be resolved is reported on standard output, and the address stays
        // four zero bytes, so the packet is still built. For a host name rather than a literal
        // address, getByName may perform a DNS lookup and block.
        try {
            ip = InetAddress.getByName(IP).getAddress();
        } catch (UnknownHostException e) {
            System.out.println("UDPProtocol: ip地址转换错误!");
        }
        byte[] portBytes = ByteConvert.intTobyte(port);

        int index = 0;
        System.arraycopy(mid, 0, forwardPacket, index, 4);
        index += 4;
        System.arraycopy(sizeBytes, 0, forwardPacket, index, 4);
        index += 4;
        System.arraycopy(type, 0, forwardPacket, index, 4);
        index += 4;
        // The layout has room for four address bytes only, so for an IPv6 result only the first
        // four of its sixteen bytes are copied.
        System.arraycopy(ip, 0, forwardPacket, index, 4);
        index += 4;
        System.arraycopy(portBytes, 0, forwardPacket, index, 4);
        index += 4;
        System.arraycopy(buff, 0, forwardPacket, index, buff.length);

        return forwardPacket;
    }

    // 十六进制字符串转字节数组，低位字符在前（倒序存放）
    public byte[] hexStringToBytes(String hexString) {
        // Characters are read from the start, but bytes are filled from the end, two characters
        // per byte, with the first of each pair in the high nibble. "0A1B2C" gives {0x2C, 0x1B,
        // 0x0A}. For odd length such as "ABC", the length is (3-1)/2+1 = 2, and the last character
        // lands alone in the high nibble of byte 0: {0xC0, 0xAB}.
        hexString = hexString.toUpperCase();
        // Rounds up to whole bytes. An empty string yields one zero byte because (0-1)/2 is 0 in
        // integer division, and a null string throws at toUpperCase.
        int length = (hexString.length() - 1) / 2 + 1;
        byte[] d = new byte[length];
        char[] hexChars = hexString.toCharArray();
        for (int i = 0; i < hexChars.length; i++) {
            int pos = length - 1 - i / 2;
            byte ba = this.charToByte(hexChars[i]);
            if (i % 2 == 0) {
                d[pos] = (byte) (ba << 4);
            } else {
                d[pos] = (byte) (d[pos] | ba);
            }
        }
        return d;
    }

    private byte charToByte(char c) {
        // Returns 0 to 15 for an upper-case hex digit and -1 for any other character. The caller
        // upper-cases first, so a to f work. A non-hex character gives 0xF0 as a high nibble and
        // turns the whole byte into 0xFF as a low nibble.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
    //--------------------------------外部协议---------------------------------------//

    private byte[] id = null;
    /**
     * Scratch arrays for the header words and the fixed-layout packet. Each fixed-size builder
     * allocates a new packetSend before filling it, so a later call replaces the field but leaves
     * any array already returned untouched.
     */
    private byte[] packetSend = null;
    private byte[] packetSize = null;
    private byte[] packetType = null;
    private byte[] cmdType = null;
    /**
     * Charset name used for the password digest in most ClassToArray builders. Names and other
     * text use ChartSetUtil.getChartSet on the machine number instead.
     */
    public static final String CHART_SET_NORMAL = "GBK";
    private static final String TAG = "UDPProtocol";

    public byte[] extensionRegister() {

        // 52-byte packet of type 0x8008 holding only the 12-byte header. The remaining 40 bytes
        // are zeros.
        this.packetSend = new byte[52];
        this.id = this.getPacketID();
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(0X8008);
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        return this.packetSend;
    }

    /**
     * 控制红外指令、开启关闭电视、空调、投影仪等
     */
    public byte[] getInfraredControl(String password, String mac, int deviceid) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 18 with the device ID and a zero flag word before the machine ID.
        clsToArray.appendInt(18);
        clsToArray.appendInt(deviceid);//deviceid
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }


    public byte[] getInfraredGateway(String mac, String ip, int port) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        // Command 57 is sent without a password digest. The machine ID follows the command
        // directly, then a zero word, and the result is wrapped by addForwardHead for the given
        // address and port.
        clsToArray.appendInt(57);//包命令id 57
        clsToArray.appendBytes(macb);//macid
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.setInt(clsToArray.length(), 4);
        return this.addForwardHead(ip, port, clsToArray.getBuffer());
    }

    /**
     * 红外学习设置
     */

    public byte[] setInfraredControl(String mac, String password, int id, int HouseKeyID, int showstyle, String bname) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 16. The int id parameter is a body field, and bname takes 16 bytes in the
        // machine's charset.
        clsToArray.appendInt(16);
        clsToArray.appendInt(id);//id
        clsToArray.appendInt(HouseKeyID);//HouseKeyID
        clsToArray.appendInt(showstyle);//showstyle
        clsToArray.appendString(bname, 16, ChartSetUtil.getChartSet(mac));
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 红外学习信息设置
     */

    public byte[] setInfraredKey(String mac, String password, int firstValue, int secondValue, String keyname,
                                 int thirdValue, int fourthValue, int fifthValue, int gatewayid) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 12. The key name sits between the second and third values in a 16-byte field,
        // and the gateway ID comes last before the flag.
        clsToArray.appendInt(12);
        clsToArray.appendInt(firstValue);
        clsToArray.appendInt(secondValue);
        clsToArray.appendString(keyname, 16, ChartSetUtil.getChartSet(mac));
        clsToArray.appendInt(thirdValue);
        clsToArray.appendInt(fourthValue);
        clsToArray.appendInt(fifthValue);
        clsToArray.appendInt(gatewayid);//gatewayid
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 获取遥控器、开关、按键信息
     * 获取红外学习信息指令INFRARED_KEY_INFO(14)，
     * 可以根据deviein_flag字段是否为0x00000001来判断是否显示学习按钮，
     * 如deviein_flag的值为1则显示学习按钮
     * 已经学习了的遥控器学习指令不再学习
     */
    public byte[] getInfraredKey(String mac, String password, int gatewayid, int house_id) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001));
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendBytes(ByteConvert.intTobyte(14));
        // Command 14 with both gateway and house type IDs. The three-argument overload sends a
        // zero word in place of the house type.
        clsToArray.appendInt(gatewayid); //part_id
        clsToArray.appendInt(house_id); //housetypeid
        clsToArray.appendBytes(new byte[4]); //part_id
        clsToArray.appendBytes(new byte[4]); //part_id
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 配置遥控器、开关、按键信息
     * 获取红外学习信息指令INFRARED_KEY_INFO(14)，
     * 可以根据deviein_flag字段是否为0x00000001来判断是否显示学习按钮，
     * 如deviein_flag的值为1则显示学习按钮
     * 已经学习了的遥控器学习指令不再学习
     */
    public byte[] getInfraredKey(String mac, String password, int gatewayid) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001));
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendBytes(ByteConvert.intTobyte(14));
        clsToArray.appendInt(gatewayid); //part_id
        // Zero house type word, so this packet matches the four-argument form called with house_id
        // 0 only if appendInt(0) also writes four zero bytes.
        clsToArray.appendBytes(new byte[4]); //housetypeid
        clsToArray.appendBytes(new byte[4]); //part_id
        clsToArray.appendBytes(new byte[4]); //part_id
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 获取门锁的所有钥匙信息
     *
     * @param mac
     * @param password
     * @param deviceIndex
     * @param id
     * @return
     */
    public byte[] getDoorLockKeys(String mac, String password, int deviceIndex, int id, int flag) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        // Door lock packets use type 0x14 and put the caller's flag in the word at offset 12,
        // before the digest. The body holds the device index, a zero word, the caller's id and a
        // zero word, then the machine ID.
        clsToArray.appendBytes(ByteConvert.intTobyte(0x14));
        clsToArray.appendInt(flag);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(Cmd.ELEC_GETDOORKEYS.getValue());  //包命令id
        clsToArray.appendInt(deviceIndex);
        clsToArray.appendInt(0);
        clsToArray.appendInt(id);
        clsToArray.appendBytes(new byte[4]);  //预留2
        clsToArray.appendBytes(macb);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 获取门锁密码
     */
    public byte[] getDoorLockPasswords(String mac, String password, int deviceIndex, int id, int flag) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        // Same layout as getDoorLockKeys, but with the ELEC_GETPWDS command.
        clsToArray.appendInt(0x14);
        clsToArray.appendInt(flag);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(Cmd.ELEC_GETPWDS.getValue());  //包命令id
        clsToArray.appendInt(deviceIndex);
        clsToArray.appendInt(0);
        clsToArray.appendInt(id);
        clsToArray.appendBytes(new byte[4]);  //预留2
        clsToArray.appendBytes(macb);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 编辑门锁钥匙
     *
     * @param mac
     * @param password
     * @param deviceIndex
     * @param userId
     * @param name
     * @param flag        帧序号
     * @return
     */
    public byte[] editDoorLockKey(String mac, String password, int deviceIndex, int userId, String name, int flag) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(ByteConvert.intTobyte(0x14));
        clsToArray.appendInt(flag);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(Cmd.ELEC_EDITKEYLABLE.getValue());  //包命令id
        clsToArray.appendInt(deviceIndex);
        clsToArray.appendInt(userId);
        // The key label gets 16 bytes in the machine's charset, and no reserved words come before
        // the machine ID.
        clsToArray.appendString(name, 16, ChartSetUtil.getChartSet(mac));
        clsToArray.appendBytes(macb);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 删除密码
     *
     * @param mac
     * @param password
     * @param deviceIndex
     * @param userId
     * @param flag
     * @return
     */
    public byte[] deleteDoorLockPassword(String mac, String password, int deviceIndex, int userId, int flag) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(ByteConvert.intTobyte(0x14));
        clsToArray.appendInt(flag);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // The body is only the device index and user ID before the machine ID.
        clsToArray.appendInt(Cmd.ELEC_CANCELPWD.getValue()); //包命令id
        clsToArray.appendInt(deviceIndex);
        clsToArray.appendInt(userId);
        clsToArray.appendBytes(macb);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 编辑开锁联动
     *
     * @param mac
     * @param password
     * @param deviceIndex
     * @param unLockLinkage
     * @param userId
     * @param flag
     * @return
     */
    public byte[] editDoorLockOpenLinkage(String mac, String password, int deviceIndex, int unLockLinkage,
                                          int userId, int flag) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(ByteConvert.intTobyte(0x14));
        clsToArray.appendInt(flag);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(Cmd.ELEC_SETSCENE.getValue()); //包命令id
        clsToArray.appendInt(deviceIndex);
        clsToArray.appendInt(userId);
        // The linkage value is narrowed to 16 bits, so anything outside the short range keeps only
        // its low 16 bits: 70000 is sent as 4464.
        clsToArray.appendShort((short) unLockLinkage);
        clsToArray.appendBytes(macb);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 门锁报警联动
     *
     * @param mac
     * @param password
     * @param deviceIndex
     * @param lock
     * @param unLock
     * @param argument
     * @param enable
     * @param flag
     * @return
     */
    public byte[] editDoorLockAlarmLinkage(String mac, String password, int deviceIndex, boolean lock, boolean unLock, boolean argument, boolean enable, int flag) {
        String chartSet = ChartSetUtil.getChartSet(mac);
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(ByteConvert.intTobyte(0x14));
        clsToArray.appendInt(flag);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(Cmd.ELEC_SETALARM.getValue()); //包命令id
        clsToArray.appendInt(deviceIndex);
        // Each switch is written as the text character "1" or "0" in a 1-byte field, not as a
        // numeric 0 or 1.
        clsToArray.appendString(lock?"1":"0", 1, chartSet);
        clsToArray.appendString(unLock?"1":"0", 1, chartSet);
        clsToArray.appendString(argument?"1":"0", 1, chartSet);
        clsToArray.appendString(enable?"1":"0", 1, chartSet);
        clsToArray.appendBytes(macb);
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 添加临时密码
     *
     * @param mac
     * @param password
     * @param index
     * @param startTimeDay
     * @param startTimeNight
     * @param cycle
     * @param name
     * @param flag
     * @return
     */
    public byte[] addDoorLockPassword(String mac, String password, int index, String startTimeDay, String startTimeNight, String cycle, String name, int flag) {
        // Every string here, the password digest included, is encoded in the machine's charset
        // rather than CHART_SET_NORMAL.
        String encode = ChartSetUtil.getChartSet(mac);
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0); //ID
        clsToArray.appendBytes(ByteConvert.intTobyte(0x14));
        clsToArray.appendInt(flag);
        clsToArray.appendString(MD5Util.encode(password), 36, encode); //md5后的密码
        clsToArray.appendInt(Cmd.ELEC_ADDTEMPPWD.getValue()); //包命令id
        clsToArray.appendInt(index);
        // Fixed widths: start day 6 bytes, night time 3, cycle 1 and name 16. The offset of the
        // machine ID depends on appendString filling each width.
        clsToArray.appendString(startTimeDay, 6, encode);
        clsToArray.appendString(startTimeNight, 3, encode);
        clsToArray.appendString(cycle, 1, encode);
        clsToArray.appendString(name, 16, encode);
        clsToArray.appendBytes(macb);
        clsToArray.setInt(clsToArray.length(), 4);

        return clsToArray.getBuffer();
    }

    /**
     * 获取室内机设备列表
     *
     * @return
     */
    public byte[] searchIndoorDevice() {
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        // The ID slot is written as 0, so the generated ID does not appear in the packet, though
        // getPacketID still advances the shared counter. Layout: zero ID, size slot, type 0x0203,
        // a zero word, the value 3, then 20 zero bytes, with no password or machine ID.
        clsToArray.appendInt(0);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x0203));
        clsToArray.appendInt(0);
        clsToArray.appendInt(3);
        clsToArray.appendBytes(new byte[20]);
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 搜索网关
     *
     * @return
     */
    public byte[] searchGateway() {
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendInt(0);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x0203));
        clsToArray.appendInt(0);
        // Same discovery packet as searchIndoorDevice, with 8 instead of 3 in the fifth word.
        clsToArray.appendInt(8);
        clsToArray.appendBytes(new byte[20]);
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 搜索所有主机，包括 CLOUD AREA MINIIP UNICLOUD
     *
     * @return
     */
    public byte[] searchAllMachine() {
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendInt(0);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x0203));
        // Puts the ELEC_GETDEVICE command where the other discovery packets have 0, and -1, all
        // bits set, in the next word.
        clsToArray.appendInt(Cmd.ELEC_GETDEVICE.getValue());
        clsToArray.appendInt(-1);
        clsToArray.appendBytes(new byte[20]);
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 获取场景列表的主机执行指令 UDP
     *
     * @param psw
     * @param reserved
     */
    public byte[] getSceneList(String psw, int reserved) {
        this.packetSend = new byte[68];
        this.id = this.getPacketID();
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(20);
        byte[] pass_byte = MD5Util.encode(psw).getBytes();
        this.cmdType = ByteConvert.intTobyte(Cmd.ELEC_GETSCENCE.getValue());
        byte[] reserved_byte = ByteConvert.intTobyte(reserved);
        // Offset 12 gets a second getId result, drawn after the one in this.id, so it is always
        // larger: within one millisecond an ID of 567890123 is followed by 567890124. The caller's
        // reserved value goes at offset 60, where the other getSceneList overload places flag.
        byte[] flag_byte = ByteConvert.intTobyte(getId());
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        index += 4;
        System.arraycopy(flag_byte, 0, this.packetSend, index, flag_byte.length);
        index += 4;
        System.arraycopy(pass_byte, 0, this.packetSend, index, pass_byte.length);
        index += 36;
        System.arraycopy(this.cmdType, 0, this.packetSend, index, this.cmdType.length);
        index += 8;
        System.arraycopy(reserved_byte, 0, this.packetSend, index, reserved_byte.length);
        return this.packetSend;
    }

    /**
     * 控制电器设备
     */
    public byte[] controlDevice(String psw, int id, int weituType, String serial, int opetateCode,
                                int flag, int reserved) {
        // A flag of 0 is replaced by a fresh ID. The flag then serves as the packet ID at offset 0
        // and, when reserved is 0, as the reserved word at offset 12 too.
        if (flag == 0) {
            flag = getId();
        }
        // 80-byte layout: ID at 0, size at 4, type 20 at 8, reserved at 12 and the digest from 16
        // to 51. Then come the command at 52, device id at 56, weituType at 60 and operate code at
        // 64, zeros at 68 to 71, and the serial at 72 to 79.
        this.packetSend = new byte[80];

        this.id = ByteConvert.intTobyte(flag);
        byte[] reservedArr;
        if (reserved == 0) {
            reservedArr = ByteConvert.intTobyte(flag);
        } else {
            reservedArr = ByteConvert.intTobyte(reserved);
        }

        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(20);
        byte[] pass_byte = MD5Util.encode(psw).getBytes();
        this.cmdType = ByteConvert.intTobyte(Cmd.ELEC_CTRLDEVICE.getValue());
        byte[] id_byte = ByteConvert.intTobyte(id);
        byte[] weituType_byte = ByteConvert.intTobyte(weituType);
        byte[] opetateCode_byte = ByteConvert.intTobyte(opetateCode);
        // serial is converted with the platform default charset, and exactly 8 bytes are copied. A
        // serial shorter than 8 bytes makes arraycopy throw, and any bytes past the eighth are
        // dropped.
        byte[] serial_byte = serial.getBytes();
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        index += 4;
        System.arraycopy(reservedArr, 0, this.packetSend, index, reservedArr.length);
        index += 4;
        System.arraycopy(pass_byte, 0, this.packetSend, index, pass_byte.length);
        index += 36;
        System.arraycopy(this.cmdType, 0, this.packetSend, index, this.cmdType.length);
        index += 4;
        System.arraycopy(id_byte, 0, this.packetSend, index, id_byte.length);
        index += 4;
        System.arraycopy(weituType_byte, 0, this.packetSend, index, weituType_byte.length);
        index += 4;
        System.arraycopy(opetateCode_byte, 0, this.packetSend, index, opetateCode_byte.length);
        index += 8;
        System.arraycopy(serial_byte, 0, this.packetSend, index, 8);
        return this.packetSend;
    }

    /**
     * 单独获取某个设备，如单一弱电窗帘 UDP
     */
    public byte[] getDeviceStatus(String psw, String mid, int id, int weituType,
                                  int flag, int reserved) {
        // As in controlDevice, a zero flag becomes a fresh ID that serves as the packet ID and as
        // the default reserved word.
        if (flag == 0) {
            flag = getId();
        }
        // Same header and digest layout as controlDevice. After the command come id at 56,
        // weituType at 60 and a zero word at 64, filling all 68 bytes.
        this.packetSend = new byte[SIZE_SINGLE_GET_DEVICE_STATUS];
        this.id = ByteConvert.intTobyte(flag);
        byte[] reservedArr;
        if (reserved == 0) {
            reservedArr = ByteConvert.intTobyte(flag);
        } else {
            reservedArr = ByteConvert.intTobyte(reserved);
        }
        this.packetSize = ByteConvert.intTobyte(this.packetSend.length);
        this.packetType = ByteConvert.intTobyte(20);
        byte[] pass_byte = MD5Util.encode(psw).getBytes();
        this.cmdType = ByteConvert.intTobyte(Cmd.ELEC_SINGLE_DEVICE_STATUS.getValue());
        byte[] id_byte = ByteConvert.intTobyte(id);
        byte[] weituType_byte = ByteConvert.intTobyte(weituType);
        byte[] serial_byte = ByteConvert.intTobyte(0);
        int index = 0;
        System.arraycopy(this.id, 0, this.packetSend, index, this.id.length);
        index += 4;
        System.arraycopy(this.packetSize, 0, this.packetSend, index, this.packetSize.length);
        index += 4;
        System.arraycopy(this.packetType, 0, this.packetSend, index, this.packetType.length);
        index += 4;
        System.arraycopy(reservedArr, 0, this.packetSend, index, reservedArr.length);
        index += 4;
        System.arraycopy(pass_byte, 0, this.packetSend, index, pass_byte.length);
        index += 36;
        System.arraycopy(this.cmdType, 0, this.packetSend, index, this.cmdType.length);
        index += 4;
        System.arraycopy(id_byte, 0, this.packetSend, index, id_byte.length);
        index += 4;
        System.arraycopy(weituType_byte, 0, this.packetSend, index, weituType_byte.length);
        index += 4;
        System.arraycopy(serial_byte, 0, this.packetSend, index, serial_byte.length);
        return this.packetSend;

    }

    /**
     * 查询已经学习的遥控器命令
     */
    public byte[] getLearnedKey(String mac, String password) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001));
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 47 with two zero words before the machine ID.
        clsToArray.appendBytes(ByteConvert.intTobyte(47));
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 根据侦码ID、遥控器ID、键码ID删除已学习遥控按钮或清空已经学习的遥控器，该设置对所有用户下发
     * 要清空已经学习的遥控器，remote字段填入网关ID，button_id字段留空
     */
    public byte[] clearInfraredLearnedKey(String mac, String password, int remote, int button_id) {
        Log.d("TAGTAG", "clearInfraredLearnedKey: remoteID = "+remote+"   keyID="+button_id);
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendBytes(ByteConvert.intTobyte(0x9001));
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(53);
        clsToArray.appendInt(remote);
        // A button_id of 0 becomes a zero-filled 4-byte field, and any other value is appended as
        // an int.
        if (button_id == 0) {
            clsToArray.appendBytes(new byte[4]);
        } else {
            clsToArray.appendInt(button_id);
        }
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 获取定时情景
     *
     * @param mac
     * @param password
     * @param sceneOrder
     * @param sceneid
     * @return
     */
    public byte[] getTimeScene(String mac, String password, int sceneOrder, int sceneid) {
        byte[] macb = LocalIDTool.hexStringToBytes(mac);
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(password), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 51 with scene order, scene ID and a zero word.
        clsToArray.appendInt(51);
        clsToArray.appendInt(sceneOrder);
        clsToArray.appendInt(sceneid);
        clsToArray.appendBytes(new byte[4]);
        clsToArray.appendBytes(macb); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * Uses command 49 like setTimeScene, with ID and order fixed at 1 in the two short fields and
     * the caller's sceneOrder in the word setTimeScene uses for sceneOver. Zeros follow, matching
     * invalid_time plus one all-zero 20-byte linkage record of four ints and four spare bytes. No
     * machine ID is appended.
     */
    public byte[] setEmptyTimeScene(String psw, int sceneOrder) {
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(psw), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(49);

        //scene_struc_t  Scene
        clsToArray.appendShort((short) 1);//sceneid
        clsToArray.appendShort((short) 1);//sceneorder
        clsToArray.appendInt(sceneOrder);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0);
        //dark354
        clsToArray.appendBytes(new byte[4]);
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 修改定时情景
     * 和设置设备一样，数据要分包并且下发
     */
    public byte[] setTimeScene(String psw, int sceneid, int sceneOrder, int invalid_time,
                               int sceneOver, List<SceneLinkage> list) {
        this.id = getPacketID();
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(psw), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        clsToArray.appendInt(49);
        //scene_struc_t  Scene
        clsToArray.appendShort((short) sceneid);//sceneid
        clsToArray.appendShort((short) sceneOrder);//sceneorder
        clsToArray.appendInt(sceneOver);
        clsToArray.appendInt(invalid_time);
        // Each linkage adds 20 bytes. If appendString fills its 36 bytes, the fixed part is 64
        // bytes, so three linkages give a 124-byte packet. An empty list sends only the fixed
        // part, and a null list throws here.
        for (SceneLinkage item : list) {
            //PEventControlData pdata;
            clsToArray.appendInt(item.getDeviceID());
            clsToArray.appendInt(item.getRemoteID());
            clsToArray.appendInt(item.getStatus());
            clsToArray.appendInt(item.getTime());
            clsToArray.appendBytes(new byte[4]);//dark540
        }

        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 获取设备面板上某个虚拟开关的情景模式 pageNo  pid   flag
     *
     */
    public byte[] getDeviceLinkage(String psw, String mid) {
        this.id = getPacketID();
        byte[] mid_byte = LocalIDTool.hexStringToBytes(mid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(psw), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 26 with two zero words before the machine ID.
        clsToArray.appendInt(26);
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(mid_byte); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * 设置设备
     *
     * @param psw
     * @param mid
     * @param pageNo
     * @param pid
     * @param flag
     * @param pageID 弱电std窗帘、弱电可控窗帘、中央空调可控、弱电RS485窗帘 页号为 1/286
     *               故如果页号为286表示当前设置设备是弱电RS485窗帘、弱电可控窗帘、中央空调可控
     * @return
     */
    public byte[] setDeviceLinkage(String psw, String mid, int pageNo, int pid, int flag, int pageID, int rsIndex) {
        this.id = getPacketID();
        byte[] mid_byte = LocalIDTool.hexStringToBytes(mid);
        ClassToArray clsToArray = new ClassToArray();
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendString(MD5Util.encode(psw), 36, UDPProtocol.CHART_SET_NORMAL); //md5后的密码
        // Command 24. Five ints follow in the order pageNo, pid, flag, pageID, rsIndex, then a
        // zero word and the machine ID.
        clsToArray.appendInt(24);
        clsToArray.appendInt(pageNo);
        clsToArray.appendInt(pid);
        clsToArray.appendInt(flag); //flag
        clsToArray.appendInt(pageID);//中央空调页号为286
        clsToArray.appendInt(rsIndex);
        clsToArray.appendBytes(new byte[4]); //flag
        clsToArray.appendBytes(mid_byte); //mac
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }

    /**
     * Command 55 is sent without a password digest. After the 16-byte header, length, index and
     * totalCount take 2 bytes each, so any above the short range keep only their low 16 bits. The
     * file chunk follows as given, and its length sets the final size.
     */
    public byte[] setFWUpdate(int length, int index, int totalCount, byte[] fileContent) {
        ClassToArray clsToArray;
        this.id = getPacketID();
        clsToArray = new ClassToArray(1524);
        //package packet header
        clsToArray.appendBytes(this.id);
        clsToArray.appendInt(0);
        clsToArray.appendInt(0x9001);
        clsToArray.appendInt(55);

        //segment data packets
        clsToArray.appendShort((short) length);
        clsToArray.appendShort((short) index);
        clsToArray.appendShort((short) totalCount);

        //package
        clsToArray.appendBytes(fileContent);

        //setting packet size
        clsToArray.setInt(clsToArray.length(), 4);
        return clsToArray.getBuffer();
    }


    /**
     * Byte length of the getDeviceStatus packet, which ends with the zero word at offset 64.
     */
    private static final int SIZE_SINGLE_GET_DEVICE_STATUS = 68;
}
