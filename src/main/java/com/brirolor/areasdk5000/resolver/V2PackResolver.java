/*
 * Decodes framed packets and routes each one by its command code. The byte-array entry point
 * checks the 14-byte header, reads the packet id and command, and copies any remaining bytes as
 * the body. It also picks the client sender for responses and the server sender otherwise. The
 * second entry point decodes the body as UTF-8 and switches on the command. Request commands go to
 * RequestMsgDeal, with the sender, socket, packet id and server, to produce an answer. Replies and
 * local reports go to ResponseMsgDeal, keyed by the packet id.
 */
package com.brirolor.areasdk5000.resolver;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.brirolor.areasdk5000.bean.StatusBean;
import com.brirolor.areasdk5000.callback.CallBackManager;
import com.brirolor.areasdk5000.enums.SocketCmd;
import com.brirolor.areasdk5000.heartbeat.HeartBeat;
import com.brirolor.areasdk5000.link.V2LinkManager;
import com.brirolor.areasdk5000.send.ISender;
import com.brirolor.areasdk5000.server.GatewayServer;
import com.brirolor.areasdk5000.util.ByteUtil;
import com.brirolor.areasdk5000.util.GsonUtil;

import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class V2PackResolver {

    private final String TAG = this.getClass().getSimpleName();
    private ResponseMsgDeal responseSocketMsgDeal;
    private RequestMsgDeal requestMsgDeal;
    /**
     * Which of the two senders is used is decided only by isResponse in the byte-array dealMsg:
     * clientSender when it is true, serverSender otherwise.
     */
    private ISender clientSender;
    private ISender serverSender;
    private HeartBeat heartBeat;

    /**
     * Builds its own ResponseMsgDeal and RequestMsgDeal from the given callback manager and link
     * manager. heartBeat may be null, which the heartbeat-reply case checks before use.
     */
    public V2PackResolver(CallBackManager callBackManager, V2LinkManager linkManager, HeartBeat heartBeat, ISender serverSender, ISender clientSender){
        responseSocketMsgDeal = new ResponseMsgDeal(callBackManager);
        requestMsgDeal = new RequestMsgDeal(linkManager);
        this.serverSender = serverSender;
        this.clientSender = clientSender;
        this.heartBeat = heartBeat;
    }

    public void dealMsg(boolean isResponse,  Socket socket, byte[] packData, GatewayServer server){
        // 14-byte header: packId at bytes 6-9, cmd at bytes 10-13, content follows
        if((packData.length >= 14)){
            // Bytes 0 to 5 are not read here. ByteUtil.getInt turns each four-byte slice into one
            // int, and the same conversion is used for both fields.
            int packId = ByteUtil.getInt(new byte[]{packData[6], packData[7], packData[8], packData[9]});
            int cmd = ByteUtil.getInt(new byte[]{packData[10], packData[11], packData[12], packData[13]});
            byte[] contentArray = null;
            // Example: a 20-byte packet gives a 6-byte body copied from index 14. A packet of
            // exactly 14 bytes leaves contentArray null, which later makes content null and skips
            // every case that requires a body.
            if(packData.length>14){
                contentArray =  new byte[packData.length - 14];
                System.arraycopy(packData,14,contentArray,0,contentArray.length);
            }
            // Passes the chosen sender, so any answer produced while handling this packet goes out
            // through the sender matching its direction.
            dealMsg(isResponse, isResponse?clientSender:serverSender, socket, packId,cmd,contentArray, server);
        }else{
            // Packets shorter than the header are only logged; the caller gets no error and no
            // handler runs.
            Log.w(TAG, "dealMsg: fail: packData.length err");
        }
    }

    /**
     * Can be called directly with an already split header, which skips the length check. data may
     * be null for an empty body, and msgId is what links a reply to its pending callback.
     */
    public void dealMsg(boolean isResponse, ISender sender, Socket socket, int msgId, int cmd, byte[] data, GatewayServer server){

        Log.d(TAG, "dealMsg: cmd = "+cmd + "  packId="+msgId);
        String content = null;
        if(data != null){
            // Always decoded as UTF-8, whatever the platform's default charset is.
            content = new String(data, StandardCharsets.UTF_8);
        }
        Log.d(TAG, "dealMsg: content="+content);


        switch (cmd) {
            case SocketCmd.CMD_HEARTBEAT:
                // An incoming heartbeat is answered only when it is a request; one arriving with
                // isResponse true falls through to break.
                if(!isResponse){
                    requestMsgDeal.receivedHeartBeat(sender, socket, msgId, content, server);
                }
                break;
            case SocketCmd.CMD_SEARCH_DEVICE:
                requestMsgDeal.searchDeviceList(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_EDIT_DEVICE:
                requestMsgDeal.editDevice(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_CONTROL_DEVICE:
                requestMsgDeal.controlDevice(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_OPERATE_ZIGBEE_NET:
                requestMsgDeal.controlZigbeeNet(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_SEARCH_ROOM:
                requestMsgDeal.searchRoomList(sender, socket, msgId, server);
                break;
            case SocketCmd.CMD_EDIT_ROOM:
                requestMsgDeal.editRoom(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_SEARCH_SCENE:
                requestMsgDeal.sendSceneList(sender, socket, msgId, server);
                break;
            case SocketCmd.CMD_EDIT_SCENE:
                requestMsgDeal.editScene(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_CONTROL_SCENE:
                requestMsgDeal.controlScene(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_SET_DEVICE_ID:
                requestMsgDeal.setDeviceId(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_ALARM_REPORT:
                // Report commands split on direction. With isResponse true, the report goes to
                // local listeners through ResponseMsgDeal. Otherwise RequestMsgDeal handles it,
                // with the socket and server. A missing body drops the report either way.
                if(content != null){
                    if(isResponse){
                        responseSocketMsgDeal.onReceivedAlarmReport(msgId, content);
                    }else{
                        requestMsgDeal.onReceivedAlarmReport(socket,  server, content);
                    }
                }
                break;
            case SocketCmd.CMD_DEVICE_REGISTED:
                // Device registration always goes to the local listener, whatever isResponse is,
                // but only when there is a body.
                if(content != null){
                    responseSocketMsgDeal.onReceivedDeviceRegisted(msgId, content);
                }
                break;
            case SocketCmd.CMD_PROPERTY_CHANGE:
                if(content != null){
                    if(isResponse){
                        responseSocketMsgDeal.onReceivedPropertyReport(msgId, content);
                    }else{
                        requestMsgDeal.onReceivedPropertyReport(socket,  server, content);
                    }
                }
                break;
            case SocketCmd.CMD_SEARCH_SINGLE_DEVICE:
                requestMsgDeal.searchSingleDevice(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_EVENT_HAPPEN:
                if(content != null){
                    if(isResponse){
                        responseSocketMsgDeal.onReceivedDeviceEventReport(msgId, content);
                    }else{
                        requestMsgDeal.onReceivedDeviceEventReport(socket, server, content);
                    }
                }
                break;
            case SocketCmd.CMD_SEARCH_DOOR_LOCK_KEY:
                requestMsgDeal.searchDoorLockKey(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_EDIT_KEY_LABEL:
                requestMsgDeal.editKeyLabel(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_DEVICE_CHANGE_REPORT:
                // Change reports need a body only on the response side. The request side ignores
                // content and passes just the socket and server.
                if(isResponse){
                    if(content != null){
                        responseSocketMsgDeal.onDeviceChangeReport(msgId, content);
                    }
                }else{
                    requestMsgDeal.receivedDeviceChangeReport(socket, server);
                }
                break;
            case SocketCmd.CMD_SEARCH_WATER:
                requestMsgDeal.searchWater(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_ROOM_CHANGE_REPORT:
                if(isResponse){
                    if(content != null){
                        responseSocketMsgDeal.onRoomChangeReport(msgId, content);
                    }
                }else{
                    requestMsgDeal.receivedRoomChangeReport(socket, server);
                }
                break;
            case SocketCmd.CMD_SCENE_CHANGE_REPORT:
                if(isResponse){
                    if(content != null){
                        responseSocketMsgDeal.onSceneChangeReport(msgId, content);
                    }
                }else{
                    requestMsgDeal.receivedSceneChangeReport(socket, server);
                }
                break;
            case SocketCmd.CMD_GATEWAY_SETTING:
                requestMsgDeal.setGateway(sender,socket,msgId,content, server);
                break;

            // List replies go to ResponseMsgDeal even with a null body, which becomes an empty
            // list there; the pending callback is matched by msgId.
            case SocketCmd.CMD_SEARCH_DEVICE_BACK:
                responseSocketMsgDeal.onReceivedDeviceList(msgId, content);
                break;
            case SocketCmd.CMD_SEARCH_SINGLE_DEVICE_BACK:
                // A null body here reaches the single-device callback as a successful null Device.
                responseSocketMsgDeal.onReceivedSingleDevice(msgId, content);
                break;
            case SocketCmd.CMD_SEARCH_ROOM_BACK:
                responseSocketMsgDeal.onReceivedRoomList(msgId, content);
                break;
            case SocketCmd.CMD_SEARCH_SCENE_BACK:
                responseSocketMsgDeal.onReceivedSceneList(msgId, content);
                break;
            case SocketCmd.CMD_EDIT_ROOM_BACK:
            // Status-only replies share one path. The StatusBean is parsed here, and a malformed
            // body is printed and dropped. A body that parses to null, such as the JSON literal
            // null, is also dropped without calling ResponseMsgDeal.
            case SocketCmd.CMD_EDIT_DEVICE_BACK:
            case SocketCmd.CMD_CONTROL_DEVICE_BACK:
            case SocketCmd.CMD_OPERATE_ZIGBEE_NET_BACK:
            case SocketCmd.CMD_CONTROL_SCENE_BACK:
            case SocketCmd.CMD_SET_DEVICE_ID_BACK:
            case SocketCmd.CMD_GATEWAY_SETTING_BACK:
            case SocketCmd.CMD_SORT_SCENES_BACK:
            case SocketCmd.CMD_SET_DEVICE_COUNT_BACK:
                if(content != null){
                    try{
                        StatusBean result = GsonUtil.getGson().fromJson(content, StatusBean.class);
                        if(result!=null){
                            responseSocketMsgDeal.onReceivedControl(msgId, result.getStatus(), result.getMessage());
                        }
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                break;
            // These two replies pass the raw body on, and ResponseMsgDeal parses the StatusBean
            // itself.
            case SocketCmd.CMD_EDIT_SCENE_BACK:
            case SocketCmd.CMD_EDIT_KEY_LABEL_BACK:
                if(content != null){
                    responseSocketMsgDeal.onReceivedEditBack(msgId, content);
                }
                break;
            case SocketCmd.CMD_SEARCH_DOOR_LOCK_KEY_BACK:
                responseSocketMsgDeal.onReceivedDoorLockKey(msgId, content);
                break;
            case SocketCmd.CMD_HEARTBEAT_BACK:
                // Only records the arrival time in HeartBeat; when no HeartBeat was supplied, the
                // reply is ignored.
                if(heartBeat != null){
                    heartBeat.saveLastHeatBeatTime(System.currentTimeMillis());
                }
                break;
            case SocketCmd.CMD_CONTROL_MULTI_DEVICE:
                requestMsgDeal.controlMultiDevice(sender, socket, msgId, content, server);
                break;
            case SocketCmd.CMD_DOWNLOAD_FILE:
                requestMsgDeal.downloadFile(sender,socket,msgId,content, server);
                break;
            case SocketCmd.CMD_DOWNLOAD_FILE_BACK:
                // Download replies use the same status parsing as the status-only group above, but
                // are delivered through onReceiveUpdateBack.
                if(content != null){
                    try{
                        StatusBean result = GsonUtil.getGson().fromJson(content, StatusBean.class);
                        if(result!=null){
                            responseSocketMsgDeal.onReceiveUpdateBack(msgId, result.getStatus(), result.getMessage());
                        }
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                break;
            case SocketCmd.CMD_GET_DEVICES_MACS:
                requestMsgDeal.getDevicesMacs(sender,socket,msgId,content, server);
                break;
            case SocketCmd.CMD_GET_DEVICES_MACS_BACK:
                // Only replies with a body are passed on; parse failures are turned into
                // onFail(-3, ...) inside ResponseMsgDeal rather than here.
                if(content != null){
                    responseSocketMsgDeal.onGetDevicesMacs(msgId, content);
                }
                break;
            case SocketCmd.CMD_SORT_SCENES:
                requestMsgDeal.sortScenes(sender,socket,msgId,content, server);
                break;
            case SocketCmd.CMD_GET_GATEWAY_INFO:
                requestMsgDeal.getGatewayInfo(sender,socket,msgId,content, server);
                break;
            case SocketCmd.CMD_GET_GATEWAY_INFO_BACK:
                // Same rule for gateway info: a body is required here, and parse errors are
                // reported to the callback by ResponseMsgDeal.
                if(content != null){
                    responseSocketMsgDeal.onGetGatewayInfo(msgId, content);
                }
                break;
            case SocketCmd.CMD_SET_DEVICE_COUNT:
                requestMsgDeal.setDeviceCount(sender, socket,msgId,content, server);
                break;
            default:
                // Unknown commands are logged and otherwise ignored, so every new command needs
                // its own case in this switch.
                Log.w(TAG, "dealMsg: unknown cmd = "+cmd);
                break;
        }
    }


}
