/*
 * Builds outgoing command strings in two JSON shapes. Unlock-wrapped messages carry a sender type,
 * the sender uid and a text command. YzxTransData messages, serialized with Gson, carry a numeric
 * message type, the sender id, device type 0 and empty content. Each builder only creates and
 * returns the string and sends nothing.
 */
package com.brirolor.mobileapi.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.brirolor.mobileapi.pri.Unlock;
import com.brirolor.mobileapi.pri.YzxTransData;

public class PublishMsgUtil {

    private static final String TAG = PublishMsgUtil.class.getSimpleName();
    /**
     * The type codes here are plain static fields, not constants, so reassigning one anywhere
     * changes what every later call produces. REBOOT_MSG is private and can only be reached
     * through the reboot builders.
     */
    public static String UNLOCK_MSG = "tc_20150330_unlock"; //开门指令
    private static String REBOOT_MSG = "tc_201704143_reboot_now";   //重启指令
    public static int TYPE_UNLOCK_IM = 0;
    public static int TYPE_UNLOCK_JEDIS = 1;
    public static int TYPE_UNLOCK_TRANSLATE = 2;
    public static int TYPE_UPLOAD_LOG = 3; //用于日志上传


    public static String getUnlockMsg(String uid) {

        Unlock unLock = new Unlock();

        // Both reboot variants also use sender type 1, so a reboot message differs from an unlock
        // message only in its text prefix.
        unLock.setMessageSenderType(TYPE_UNLOCK_JEDIS);
        unLock.setFormuid(uid);
        // The command prefix is followed directly by the digits of System.currentTimeMillis(),
        // with no separator, so two calls made in different milliseconds produce different text.
        unLock.setMsg(UNLOCK_MSG + System.currentTimeMillis());

        String msg = unLock.getJsonString();
        Log.i(TAG, "getUnlockMsg: " + msg);

        return msg;
    }


    public static String getRebootMsg(String uid) {
        Unlock unLock = new Unlock();

        unLock.setMessageSenderType(TYPE_UNLOCK_JEDIS);
        unLock.setFormuid(uid);
        unLock.setMsg(REBOOT_MSG + System.currentTimeMillis());

        String msg = unLock.getJsonString();
        Log.i(TAG, "getRebootMsg: " + msg);

        return msg;
    }

    /**
     * Returns the bare prefix-plus-time text, without the Unlock JSON wrapper.
     */
    public static String getRebootMsg() {
        return REBOOT_MSG + System.currentTimeMillis();
    }

    /**
     * Passes msgString through unchanged, with sender type 2.
     */
    public static String getTranslateMsg(String uid, String msgString) {
        Unlock unLock = new Unlock();
        unLock.setMessageSenderType(TYPE_UNLOCK_TRANSLATE);
        unLock.setFormuid(uid);
        unLock.setMsg(msgString);

        String msg = unLock.getJsonString();
        Log.i(TAG, "getTranslateMsg: " + msg);
        return msg;
    }

    /**
     * Same layout as the translate message, but with sender type 3.
     */
    public static String getUploadLogMsg(String uid, String msgString) {
        Unlock unLock = new Unlock();
        unLock.setMessageSenderType(TYPE_UPLOAD_LOG);
        unLock.setFormuid(uid);
        unLock.setMsg(msgString);

        String msg = unLock.getJsonString();
        Log.i(TAG, "getUploadLogMsg: " + msg);
        return msg;
    }

    /**
     * No method in this class uses MESSAGE_TYPE_SLEEP or MESSAGE_TYPE_STOP_TAKE_PHOTO.
     */
    public static int MESSAGE_TYPE_UNLOCK = 2;
    public static int MESSAGE_TYPE_SLEEP = 3;
    public static int MESSAGE_TYPE_CLOSE_MIC = 4;
    public static int MESSAGE_TYPE_OPEN_MIC = 5;

    public static int MESSAGE_TYPE_TAKE_PHOTO = 6;
    public static int MESSAGE_TYPE_START_TAKE_PHOTO = 7;
    public static int MESSAGE_TYPE_STOP_TAKE_PHOTO = 8;

    /**
     * Differs from getUnlockMsg by more than letter case: it yields the YzxTransData shape with
     * message type 2, and a null fromId is left out of the JSON under Gson's default settings.
     */
    public static String getUnLockMsg(String fromId) {
        YzxTransData transData = new YzxTransData();

        transData.setMessageType(MESSAGE_TYPE_UNLOCK);
        transData.setFromId(fromId);
        transData.setDeviceType(0);
        transData.setMessageContent("");

        return new Gson().toJson(transData);
    }

    public static String getTakePhotoMsg(String fromId) {
        YzxTransData transData = new YzxTransData();

        transData.setMessageType(MESSAGE_TYPE_TAKE_PHOTO);
        transData.setFromId(fromId);
        transData.setDeviceType(0);
        transData.setMessageContent("");

        return new Gson().toJson(transData);
    }

    /**
     * Despite the method name, this sends MESSAGE_TYPE_START_TAKE_PHOTO, value 7.
     */
    public static String getStartTakeVideoMsg(String fromId) {
        YzxTransData transData = new YzxTransData();

        transData.setMessageType(MESSAGE_TYPE_START_TAKE_PHOTO);
        transData.setFromId(fromId);
        transData.setDeviceType(0);
        transData.setMessageContent("");

        return new Gson().toJson(transData);
    }

    public static String getCtrlMicMsg(String fromId, boolean isOpen) {
        YzxTransData transData = new YzxTransData();
        // true selects OPEN_MIC (5) and false selects CLOSE_MIC (4).
        transData.setMessageType(isOpen ? MESSAGE_TYPE_OPEN_MIC : MESSAGE_TYPE_CLOSE_MIC);

        transData.setFromId(fromId);
        transData.setDeviceType(0);
        transData.setMessageContent("");

        return new Gson().toJson(transData);
    }
}
