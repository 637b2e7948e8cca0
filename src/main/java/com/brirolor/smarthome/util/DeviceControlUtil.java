/*
 * Builds payloads for device control. It makes parameter maps whose keys depend on the device type
 * and one-item v2 patch bodies. It also packs int statuses for some air-conditioning and fan
 * devices. Each packing method writes one value into byte 0 and another into byte 1 of a four-byte
 * array, leaves bytes 2 and 3 zero, and combines them with ByteUtil.getInt.
 */
package com.brirolor.smarthome.util;

import com.alibaba.fastjson.JSONObject;
import com.brirolor.code.utils.ByteUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.smarthome.bean.ControlDevice;
import com.brirolor.smarthome.bean.V2ControlBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceControlUtil {

    public static Map<String, Object> getControlParams(Equipment equipment, ControlDevice device, int status) {
        Map<String, Object> map = new HashMap<>();
        // Types 47 and 48 are sent with the keys num, id, outletSwitch and subType; all other
        // types use devId, opid, type and status. Numeric values are sent as strings in both
        // forms.
        if (device.getType() == 47 || device.getType() == 48) {
            //插座或者插座USB
            map.put("account", SessionCache.get().getAccount());
            map.put("num", equipment.getDevice_num());
            map.put("id", device.getId());
            map.put("outletSwitch", status + "");
            map.put("subType", device.getType() + "");

        } else {
            map.put("account", SessionCache.get().getAccount());
            map.put("devId", equipment.getDevice_num());
            map.put("opid", device.getId());
            map.put("type", device.getType() + "");
            map.put("status", status + "");
        }
        return map;
    }

    public static String getV2ControlBody(String path, Object value) {
        List<V2ControlBean> beans = new ArrayList<>();
        V2ControlBean bean = new V2ControlBean();
        bean.setOp("replace");
        // A leading slash is added to the path, so "switch" becomes "/switch" in the op/path/value
        // entry.
        bean.setPath("/" + path);
        bean.setValue(value);
        beans.add(bean);
        return JSONObject.toJSONString(beans);
    }

    /**
     * 中兴中央空调给状态add参数，以便控制
     */
    public static int appendCenterAirStatus(int status, int mode, int speedStatus) {
        byte[] data = new byte[4];
        data[0] = (byte) status;
        //data[1]的高四位表示mode, 低四位表示风速状态
        data[1] = (byte) (((byte) (mode << 4)) + ((byte) speedStatus));

        return ByteUtil.getInt(data);
    }

    /**
     * 中兴中央空调给状态add参数，以便控制
     */
    public static int appendCenterAirStatusToControl(int oldStatus, int mode, int speedStatus) {
        //状态为0时直接返回0
        if (oldStatus == 0) return 0;

        // After the zero check, the packing is the same as in appendCenterAirStatus, so an off
        // status is never combined with a mode or speed.
        byte[] data = new byte[4];
        data[0] = (byte) oldStatus;
        data[1] = (byte) (((byte) (mode << 4)) + ((byte) speedStatus));

        return ByteUtil.getInt(data);
    }

    /**
     * 中兴风机盘管追加status
     */
    public static int appendZhongXingWindStatus(int oldStatus, int newStatus) {
        byte[] data = new byte[4];
        data[0] = (byte) oldStatus;
        // Unlike the air-conditioning packing, the whole new status fills byte 1, and only its low
        // eight bits are kept.
        data[1] = (byte) newStatus;

        return ByteUtil.getInt(data);
    }
}
