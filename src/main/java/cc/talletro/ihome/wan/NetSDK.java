/*
 * Builds gateway command messages as JSON objects, each tagged with a "cmd" code and the gateway
 * ID, wraps them in write packets and hands them to the sendPacket methods inherited from
 * UserNetSDK. Every method is static, so callers need no instance. The ID argument picks the
 * connection and, in most methods, is also stored on the packet. The class also routes log output
 * to a caller-supplied callback and reports a fixed SDK version string.
 */
package cc.talletro.ihome.wan;

import cc.talletro.ihome.wan.core.Connection;
import cc.talletro.ihome.wan.core.Packet;
import cc.talletro.ihome.wan.sdk.UserNetSDK;
import cc.talletro.ihome.wan.util.Logger;
import cc.talletro.ihome.wan.util.StringUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class NetSDK extends UserNetSDK {

    private static final String VER = "V5.2.9";

    /**
     * Hands the callback to Logger; the error logging in the send methods below goes through the
     * same Logger.
     */
    public static void setLogCallback(LogCallback callback) {
        Logger.setCallback(callback);
    }

    /**
     * The new password goes under "gwPwd" and the old one under "data"; note that the parameter
     * order is new before old.
     */
    public static void sendChangeGwPwdMsg(String gwID, String newPwd, String oldPwd) {
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "05");
            data.put("gwID", gwID);
            data.put("gwPwd", newPwd);
            data.put("data", oldPwd);
        } catch (JSONException e) {
            Logger.error(e);
        }
        Packet packet = new Packet(Packet.ACTION_WRITE, data);
        packet.setConnectionID(gwID);
        sendPacket(gwID, packet);
    }

    public static void sendRefreshDevListMsg(String connectionID, String devID) {
        // The connection is looked up before the message is built and is passed to the
        // three-argument sendPacket overload.
        Connection connection = connectionManager.getConnection(connectionID);
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "11");
            data.put("gwID", connectionID);
            data.put("appID", "");
            // When StringUtil reports devID as null or empty, the "devID" key is left out rather
            // than sent blank.
            if (!StringUtil.isNullOrEmpty(devID)) {
                data.put("devID", devID);
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        Packet packet = new Packet(Packet.ACTION_WRITE, data);
        packet.setConnectionID(connectionID);
        sendPacket(connectionID, packet, connection);
    }

    public static void sendControlDevMsg(String gwID, String devID, String ep, String epType,
                                         String epData) {
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "12");
            data.put("gwID", gwID);
            data.put("devID", devID);
            data.put("ep", ep);
            data.put("epType", epType);
            data.put("epData", epData);
        } catch (JSONException e) {
            Logger.error(e);
        }
        Packet packet = new Packet(Packet.ACTION_WRITE, data);
        packet.setConnectionID(gwID);
        sendPacket(gwID, packet);
    }

    public static void sendPeriodDevMsg(String gwID, String devID, String ep, String epType,
                                        int epData) {
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "18");
            data.put("gwID", gwID);
            data.put("devID", devID);
            data.put("ep", ep);
            data.put("epType", epType);
            // Unlike command "12", the value arrives as an int and is sent as a decimal string,
            // e.g. 30 becomes "30".
            data.put("epData", String.valueOf(epData));
        } catch (JSONException e) {
            Logger.error(e);
        }
        Packet packet = new Packet(Packet.ACTION_WRITE, data);
        packet.setConnectionID(gwID);
        sendPacket(gwID, packet);
    }

    /**
     * Nothing is added to the object, so any cmd or gwID field has to be in it already.
     */
    public static void sendDevMsg(String connectionID, JSONObject jsonObject) {
        Packet packet = new Packet(Packet.ACTION_WRITE, jsonObject);
        packet.setConnectionID(connectionID);
        sendPacket(connectionID, packet);
    }

    public static void sendMiniGatewayWifiSettingMsg(String gwID, String type, String ssid,
                                                     JSONArray jsonArray) {
        JSONObject data = new JSONObject();
        try {
            data.put("cmd", "330");
            data.put("gwID", gwID);
            data.put("cmdtype", type);
            // The ssid argument is stored under "cmdindex", not under an ssid key.
            data.put("cmdindex", ssid);
            // A null array leaves the "data" key out.
            if (jsonArray != null) {
                data.put("data", jsonArray);

            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        Packet packet = new Packet(Packet.ACTION_WRITE, data);
        sendPacket(gwID, packet);

    }

    /**
     * Returns the constant VER; the value is fixed in code.
     */
    public static String getVersion() {
        return NetSDK.VER;
    }
}
