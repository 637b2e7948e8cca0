/*
 * Normalizes a background-music device's packed status int. The int is split into bytes with
 * ByteUtil; the command, volume and mode bytes are checked, and any invalid value is replaced with
 * a default. The bytes are then packed back with the fourth byte set to zero.
 */
package com.brirolor.smarthome.page.devicecontrol.controldetail.bgmusic;

import com.brirolor.code.utils.ByteUtil;
import com.brirolor.smarthome.bean.ControlDevice;

/**
 * 背景音乐主机
 */

public class BgMusicStatusUtil {

    //command
    public static final int CMD_PLAY = 0x20;//播放
    public static final int CMD_STOP = 0x21;//停止
    public static final int CMD_NEXT =0x23;//下一首
    public static final int CMD_PREVIOUS =0x22;//上一首
    public static final int CMD_VOICE = 0x26;//音量 iValue：音量值0-100
    public static final int CMD_MODE = 0x29;//播放模式 iValue：参考模式值

    //播放模式
    public static final int MODE_SINGLE = 0x01;//单曲
    public static final int MODE_ORDER = 0x02;//顺序
    public static final int MODE_SHUFFLE = 0x03;//随机
    public static final int MODE_LOOP = 0x04;//环路

    /**
     * 规范status
     */
    public static void checkToNormalStatus(ControlDevice cd){
        int status = cd.getSwitchState();
        byte[] b = ByteUtil.intToByte(status);
        // As read here, byte 0 holds the command, byte 1 the volume and byte 2 the mode, in
        // whatever byte order ByteUtil uses.
        byte cmd = b[0];
        //command规范
        if(cmd != CMD_PLAY && cmd !=CMD_STOP){
            cmd = CMD_STOP;
        }
        //volume规范
        byte volume = b[1];
        // Java bytes are signed, so stored values from 128 to 255 read as negative and are reset
        // to 60 as well.
        if(volume <0 || volume >100){
            volume = 0x3c;//默认60
        }
        //mode规范
        byte mode = b[2];
        if(mode!=MODE_SINGLE && mode!=MODE_ORDER && mode!=MODE_SHUFFLE && mode!=MODE_LOOP){
            mode = MODE_ORDER;
        }
        //规范后的status
        int normalStatus = ByteUtil.getInt(new byte[]{cmd,volume,mode,(byte)0x00});
        cd.setSwitchState(normalStatus);
    }

}
