/*
 * Adds a name-length check for tasks that send a name. checkNameLength encodes the name with the
 * charset that ChartSetUtil picks for the device number and compares the byte count with a limit.
 * A subclass can fix that limit by overriding setNameMaxByteLength. The limit actually applied is
 * stored in NAME_MAX_BYTES_LENGTH so failure messages can quote it.
 */
package com.brirolor.areasdk.task.base;

import com.brirolor.areasdk.sdk.callback.BaseCallBack;
import com.brirolor.areasdk.service.AreaService;
import com.brirolor.areasdk.util.ChartSetUtil;
import com.brirolor.areasdk.util.TextUtil;

import java.io.UnsupportedEncodingException;

/**
 * 含有名字的任务
 */
public abstract class NameBaseTask extends BaseTask {
    
    /**
     * Starts at 16 and is overwritten by every checkNameLength call.
     */
    protected int NAME_MAX_BYTES_LENGTH = 16;
    
    protected NameBaseTask(AreaService areaService, String machineIP, int machinePort, long timeout, BaseCallBack baseCallBack) {
        super(areaService, machineIP, machinePort, timeout, baseCallBack);
    }
    
    
    
    
    /**
     * 检查 名字长度
     * 默认16字节
     *
     * @param num
     * @param name
     * @return true 是合法长度，false是非法长度
     */
    protected boolean checkNameLength(String num, String name) {
        // Passes the field's current value, so the limit stays 16 unless an override or an earlier
        // three-argument call changed it.
        return checkNameLength(num, name, NAME_MAX_BYTES_LENGTH);
    }
    
    /**
     * 检查 名字长度
     *
     * @param num
     * @param name
     * @return true 是合法长度，false是非法长度
     */
    protected boolean checkNameLength(String num, String name, int maxBytesLen) {
        int setMaxLen = setNameMaxByteLength();
        // A nonzero override wins over maxBytesLen, e.g. TimedTaskEditTask returns 36, so a
        // 20-byte name passes even though the default is 16.
        if (setMaxLen != 0) {
            NAME_MAX_BYTES_LENGTH = setMaxLen;
        } else {
            NAME_MAX_BYTES_LENGTH = maxBytesLen;
        }
        if (TextUtil.isEmpty(name))
            return false;
        try {
            // Bytes are counted, not characters. With UTF-8, for example, a 12-character CJK name
            // is 36 bytes.
            int nameLen = name.getBytes(ChartSetUtil.getChartSet(num)).length;
            if (nameLen > NAME_MAX_BYTES_LENGTH) {
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unsupported charset rejects the name.
            return false;
        }
        return true;
    }
    
    /**
     * 设置 名字Byte长度， 默认是 16
     *
     * @return 如果不需要设置，那么请返回 0 ，如果需要设置最大长度，请返回对应的长度
     */
    protected int setNameMaxByteLength() {
        
        // Zero means no override, so the maxBytesLen argument is used.
        return 0;
    }
    
}
