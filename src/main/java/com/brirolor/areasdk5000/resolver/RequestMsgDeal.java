/*
 * Decodes the JSON payload of each incoming gateway packet with Gson, hands the bean and a
 * callback to a GatewayServer, and writes the outcome back through an ISender to the remote
 * address and port of the packet's socket, tagged with its packet id. Report handlers only forward
 * to the server and send nothing back, while request handlers answer under the matching *_BACK
 * command. Query results go out as a JSON body from SocketPackContentUtil.command, and edit or
 * control outcomes go out as status messages from sendSuccessResult or sendErrResult. Heartbeats
 * also register the socket with the shared V2LinkManager. When the server is null, most request
 * handlers send no reply.
 */
package com.brirolor.areasdk5000.resolver;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brirolor.areasdk5000.bean.AlarmInfoBean;
import com.brirolor.areasdk5000.bean.ControlDevice;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceCountBean;
import com.brirolor.areasdk5000.bean.DeviceInfo;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.DownloadFile;
import com.brirolor.areasdk5000.bean.GatewaySettingBean;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.OperateData;
import com.brirolor.areasdk5000.bean.OperateZigbeeNet;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SceneSorted;
import com.brirolor.areasdk5000.bean.SearchDeviceConfig;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketPropertyList;
import com.brirolor.areasdk5000.bean.SocketWaterData;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnGetDevicesMacsCallBack;
import com.brirolor.areasdk5000.callback.OnGetGatewayInfoCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDoorLockKeyCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSingleDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchWaterDataCallBack;
import com.brirolor.areasdk5000.enums.SocketCmd;
import com.brirolor.areasdk5000.link.V2LinkManager;
import com.brirolor.areasdk5000.send.ISender;
import com.brirolor.areasdk5000.server.GatewayServer;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.util.SocketPackContentUtil;

import java.net.Socket;
import java.util.List;

/**
 * Keeps no per-request state. Every handler receives the reply sender, source socket, packet id,
 * raw payload and server as arguments, and each reply is addressed from the socket at send time,
 * so the link manager is the only field.
 */
public class RequestMsgDeal {
    private static final String TAG = "RequestMsgDeal";
    /**
     * Set once in the constructor and used only by receivedHeartBeat, which registers the
     * heartbeat's socket with it.
     */
    private V2LinkManager v2LinkManager;

    public RequestMsgDeal(V2LinkManager linkManager) {
        this.v2LinkManager = linkManager;
    }

    /**
     * Parses the payload as a SocketPropertyList and passes it with the socket to the server, and
     * nothing is sent back. With no server the payload is not parsed at all. A null or empty
     * payload makes Gson return null, and that null is forwarded as is.
     */
    public void onReceivedPropertyReport(Socket socket, GatewayServer iGatewayServer, String otherBytes) {
        if (iGatewayServer != null) {
            SocketPropertyList socketPropertyList = GsonUtil.getGson().fromJson(otherBytes, SocketPropertyList.class);
            iGatewayServer.receivedPropertyChange(socket, socketPropertyList);
        }
    }

    /**
     * Same pattern as property reports, but for device events: the payload becomes a
     * SocketEventList that is forwarded with the socket, and no reply is written.
     */
    public void onReceivedDeviceEventReport(Socket socket, GatewayServer iGatewayServer, String otherBytes) {
        if (iGatewayServer != null) {
            SocketEventList socketEventList = GsonUtil.getGson().fromJson(otherBytes, SocketEventList.class);
            iGatewayServer.receivedDeviceEventHappened(socket, socketEventList);
        }
    }

    /**
     * Alarm reports are parsed into a single AlarmInfoBean rather than a list and forwarded with
     * the socket, with no reply.
     */
    public void onReceivedAlarmReport(Socket socket, GatewayServer iGatewayServer, String otherBytes) {
        if (iGatewayServer != null) {
            AlarmInfoBean alarmInfo = GsonUtil.getGson().fromJson(otherBytes, AlarmInfoBean.class);
            iGatewayServer.receivedAlarmHappened(socket, alarmInfo);
        }
    }

    /**
     * Change reports carry no payload, so only the socket is handed to the server. The device,
     * room and scene variants differ only in which server method they call.
     */
    public void receivedDeviceChangeReport(Socket socket, GatewayServer iGatewayServer) {
        if (iGatewayServer != null) {
            iGatewayServer.receivedDeviceChangeReport(socket);
        }
    }

    public void receivedRoomChangeReport(Socket socket, GatewayServer iGatewayServer) {
        if (iGatewayServer != null) {
            iGatewayServer.receivedRoomChangeReport(socket);
        }
    }

    public void receivedSceneChangeReport(Socket socket, GatewayServer iGatewayServer) {
        if (iGatewayServer != null) {
            iGatewayServer.receivedSceneChangeReport(socket);
        }
    }

    /**
     * Answers with the device MACs of one room. Each rejection (an empty payload, a payload that
     * parses to null, or a server failure) sends the same fixed error text as a plain command body
     * under CMD_GET_DEVICES_MACS_BACK, not as a status message. The client therefore gets that
     * text where it would otherwise expect the JSON array.
     */
    public void getDevicesMacs(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches Gson.
        if (TextUtils.isEmpty(otherBytes)) {
            byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_GET_DEVICES_MACS_BACK, "参数错误");
            returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
            return;
        }
        // Gson can still return null here, for example when the payload is the JSON literal null.
        // The next check catches that case.
        final Room room = GsonUtil.getGson().fromJson(otherBytes, Room.class);
        if (room == null) {
            byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_GET_DEVICES_MACS_BACK, "参数错误");
            returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
            return;
        }
        if (iGatewayServer != null) {
            // The callback captures returnSender, socket and packId, so the reply goes to this
            // packet's sender whenever the server calls back.
            iGatewayServer.getDevicesMacs(room, new OnGetDevicesMacsCallBack() {
                @Override
                public void onSuccess(List<DeviceInfo> list) {
                    String jsonToSend;
                    // A null list is sent as the literal "[]" instead of Gson's "null", so the
                    // body is always a JSON array.
                    if (list == null) {
                        jsonToSend = "[]";
                    } else {
                        jsonToSend = GsonUtil.getGson().toJson(list);
                    }
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_GET_DEVICES_MACS_BACK, jsonToSend);
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_GET_DEVICES_MACS_BACK, "参数错误");
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }
            });
        }
    }

    /**
     * Reorders scenes from a JSON array of SceneSorted. Unlike most handlers, one catch of
     * Exception wraps both the parse and the server call. An exception thrown while decoding, or
     * thrown synchronously by the server call, therefore ends in the same error reply.
     */
    public void sortScenes(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (TextUtils.isEmpty(otherBytes)) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SORT_SCENES_BACK, "参数错误");
            return;
        }
        try {
            // The TypeToken keeps the element type, so Gson builds SceneSorted objects rather than
            // generic maps. A payload of the JSON literal null yields a null list, which is passed
            // to the server unchecked.
            List<SceneSorted> list = GsonUtil.getGson().fromJson(otherBytes, new TypeToken<List<SceneSorted>>() {
            }.getType());
            if (iGatewayServer != null) {
                iGatewayServer.sortScenes(list, new OnControlCallBack() {
                    @Override
                    public void onSuccess() {
                        sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_SORT_SCENES_BACK);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The server's error details are replaced by the fixed error text.
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SORT_SCENES_BACK, "参数错误");
                    }
                });
            }
        } catch (Exception e) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SORT_SCENES_BACK, "参数错误");
        }
    }

    /**
     * Takes no input: otherBytes is ignored, and the server's Machine is serialized whole as the
     * reply body.
     */
    public void getGatewayInfo(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (iGatewayServer != null) {
            iGatewayServer.getGatewayInfo(new OnGetGatewayInfoCallBack() {

                @Override
                public void onSuccess(Machine gateway) {
                    // If the server passes a null Machine, Gson writes the body "null".
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_GET_GATEWAY_INFO_BACK, GsonUtil.getGson().toJson(gateway));
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Failure is reported as a plain command body with fixed text, not as a status
                    // message.
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_GET_GATEWAY_INFO_BACK, "参数错误");
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }
            });
        }
    }

    /**
     * Applies gateway settings. Control reaches the final error line only when the payload is
     * empty or parses to null. A parsed bean always returns early, and if the server is missing
     * the method only logs, so no reply is sent in that case.
     */
    public void setGateway(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (!TextUtils.isEmpty(otherBytes)) {
            GatewaySettingBean bean = GsonUtil.getGson().fromJson(otherBytes, GatewaySettingBean.class);
            if (bean != null) {
                if (iGatewayServer != null) {
                    // Both callback paths answer under CMD_GATEWAY_SETTING_BACK. Success uses
                    // status 0, and failure uses status 1 with the fixed text rather than the
                    // server's message.
                    iGatewayServer.setGateway(bean, new OnControlCallBack() {
                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_GATEWAY_SETTING_BACK, "参数错误");
                        }

                        @Override
                        public void onSuccess() {
                            sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_GATEWAY_SETTING_BACK);
                        }
                    });
                } else {
                    Log.w(TAG, "setGateway: iGatewayServer=null");
                }
                return;
            }
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_GATEWAY_SETTING_BACK, "参数错误");
    }

    /**
     * Lists devices, optionally filtered. A null payload, an empty one (for which Gson returns
     * null) or malformed JSON all fall back to a default SearchDeviceConfig, so the request is
     * never rejected for its body. Only a missing server stops it, and then silently.
     */
    public void searchDeviceList(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (iGatewayServer != null) {
            SearchDeviceConfig config = null;
            if (otherBytes != null) {    //支持根据查询条件查询设备
                try {
                    config = GsonUtil.getGson().fromJson(otherBytes, SearchDeviceConfig.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            // Defaults are applied after parsing so that a null payload and a failed parse share
            // one path.
            if (config == null) {
                config = new SearchDeviceConfig();
            }
            iGatewayServer.searchDeviceList(config, new OnSearchDeviceCallBack() {
                @Override
                public void onSuccess(List<Device> list) {
                    byte[] bytes;
                    // A null list becomes "[]" so the body stays a JSON array.
                    if (list == null) {
                        bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_DEVICE_BACK, "[]");
                    } else {
                        String jsonToSend = GsonUtil.getGson().toJson(list);
                        bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_DEVICE_BACK, jsonToSend);
                    }
                    String ip = socket.getInetAddress().getHostAddress();
                    int port = socket.getPort();
                    returnSender.sendTcpMsg(ip, port, packId, bytes);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Failure also answers "[]", so the client cannot tell a failed search from an
                    // empty result.
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_DEVICE_BACK, "[]");
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }
            });
        }
    }

    /**
     * Lists rooms and reads no payload. A null result and a server failure both reply "[]".
     * Otherwise the list is serialized as is.
     */
    public void searchRoomList(ISender returnSender, Socket socket, int packId, GatewayServer iGatewayServer) {
        if (iGatewayServer != null) {
            iGatewayServer.searchRoomList(new OnSearchRoomCallBack() {
                @Override
                public void onSuccess(List<Room> roomList) {
                    if (roomList == null) {
                        byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_ROOM_BACK, "[]");
                        returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                    } else {
                        String jsonToSend = GsonUtil.getGson().toJson(roomList);
                        byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_ROOM_BACK, jsonToSend);
                        returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_ROOM_BACK, "[]");
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }
            });
        }
    }

    /**
     * Handles a heartbeat. The CMD_HEARTBEAT_BACK reply at the end is sent on every path,
     * including a missing or unparseable payload and a null server, so the peer always gets an
     * acknowledgement.
     */
    public void receivedHeartBeat(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        // Address and port are read once up front because they are needed both to stamp the
        // Machine and to address the reply.
        String ip = socket.getInetAddress().getHostAddress();
        int port = socket.getPort();
        if (otherBytes != null) {
            Machine machine = null;
            try {
                machine = GsonUtil.getGson().fromJson(otherBytes, Machine.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (machine != null) {
                // The reported Machine's ip and port are overwritten with the socket's remote
                // endpoint before use. The registered record therefore reflects the actual
                // connection, not the values in the JSON.
                machine.setIp(ip);
                machine.setPort(port);
                // Registration with the link manager happens before the server is notified, and it
                // happens even when the server is null.
                v2LinkManager.addSocket(socket, machine);
                if (iGatewayServer != null) {
                    iGatewayServer.receivedHeartBeat(socket, machine);
                }
            } else {
                Log.w(TAG, "receivedHeartBeat: " + "gateway = null");
            }
        } else {
            Log.w(TAG, "receivedHeartBeat: otherBytes = null");
        }
        // The acknowledgement is built with null content and echoes the request's packet id.
        byte[] bytesToSend = SocketPackContentUtil.command(packId, SocketCmd.CMD_HEARTBEAT_BACK, null);
        returnSender.sendTcpMsg(ip, port, packId, bytesToSend);
    }

    /**
     * 查询单个设备状态
     */
    public void searchSingleDevice(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        // Gson returns null for a null or empty payload. That case gets the device-not-found text
        // below rather than the generic parameter error.
        Device device = GsonUtil.getGson().fromJson(otherBytes, Device.class);
        if (device != null) {
            if (iGatewayServer != null) {
                // Both the id and the device_id from the request are handed to the server, and
                // neither is checked here.
                iGatewayServer.searchSingleDevice(device.getId(), device.getDevice_id(), new OnSearchSingleDeviceCallBack() {
                    @Override
                    public void onSuccess(Device device) {
                        String jsonToSend = GsonUtil.getGson().toJson(device);
                        byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_SINGLE_DEVICE_BACK, jsonToSend);
                        returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Unlike the earlier query handlers, failure forwards the server's own
                        // message in a status reply.
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_SINGLE_DEVICE_BACK, errorMsg);
                    }
                });
            }
        } else {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_SINGLE_DEVICE_BACK, "设备不存在");
        }
    }

    /**
     * 查询门锁秘钥
     */
    public void searchDoorLockKey(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        // Uses the same request shape as searchSingleDevice, with id and device_id taken from a
        // Device payload, but the result is a list of keys.
        Device device = GsonUtil.getGson().fromJson(otherBytes, Device.class);
        if (device != null) {
            if (iGatewayServer != null) {
                iGatewayServer.searchDoorLockKey(device.getId(), device.getDevice_id(), new OnSearchDoorLockKeyCallBack() {
                    @Override
                    public void onSuccess(List<DoorLockKey> list) {
                        // The list is serialized without a null guard, so a null list goes out as
                        // the body "null" rather than "[]".
                        String jsonToSend = GsonUtil.getGson().toJson(list);
                        byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_DOOR_LOCK_KEY_BACK, jsonToSend);
                        returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_DOOR_LOCK_KEY_BACK, errorMsg);
                    }
                });
            }
        } else {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_DOOR_LOCK_KEY_BACK, "设备不存在");
        }
    }

    //同步5000网关下的用水数据
    public void searchWater(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        // Syncs water usage for a time range. The checks run in order: a payload that parses to
        // null, then a blank start time, then a blank end time. Each has its own message, and only
        // the first failure is reported. Only emptiness is checked, so the time strings reach the
        // server in whatever format the client sent.
        SocketWaterData waterDate = GsonUtil.getGson().fromJson(otherBytes, SocketWaterData.class);
        if (null == waterDate) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_WATER_BACK, "参数不正确");
            return;
        }
        // Example: a payload with a start time set and an empty end time passes this check and is
        // rejected by the next one with the end-time message.
        if (TextUtils.isEmpty(waterDate.getStartTime())) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_WATER_BACK, "开始时间不能为空");
        } else if (TextUtils.isEmpty(waterDate.getEndTime())) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_WATER_BACK, "结束时间不能为空");
        } else {
            if (iGatewayServer != null) {
                iGatewayServer.searchWater(waterDate, new OnSearchWaterDataCallBack() {
                    @Override
                    public void onSuccess(SocketWaterData waterDate) {
                        String jsonToSend = GsonUtil.getGson().toJson(waterDate);
                        byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_WATER_BACK, jsonToSend);
                        returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SEARCH_WATER_BACK, errorMsg);
                    }
                });
            }
        }

    }

    /**
     * 查询场景列表
     */
    public void sendSceneList(ISender returnSender, Socket socket, int packId, GatewayServer iGatewayServer) {
        // Lists scenes and reads no payload. A null result and a server failure both reply "[]",
        // so the body is always a JSON array.
        if (iGatewayServer != null) {
            iGatewayServer.searchSceneList(new OnSearchSceneCallBack() {

                @Override
                public void onSuccess(List<Scene> list) {
                    String jsonToSend;
                    if (list == null) {
                        jsonToSend = "[]";
                    } else {
                        jsonToSend = GsonUtil.getGson().toJson(list);
                    }
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_SCENE_BACK, jsonToSend);
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    byte[] bytes = SocketPackContentUtil.command(packId, SocketCmd.CMD_SEARCH_SCENE_BACK, "[]");
                    returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
                }
            });
        }
    }

    /**
     * Operates the Zigbee network from an OperateData wrapper. Its operate code and the data's id
     * and time are passed to the server as separate arguments. A null payload, malformed JSON or a
     * wrapper without data all reach the final generic error. A valid request with no server only
     * logs and sends nothing.
     */
    public void controlZigbeeNet(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (otherBytes != null) {
            OperateData<OperateZigbeeNet> operateData = null;
            try {
                // The anonymous TypeToken subclass carries the generic
                // OperateData<OperateZigbeeNet> type, which a plain class literal would lose to
                // erasure.
                operateData = GsonUtil.getGson().fromJson(otherBytes, new TypeToken<OperateData<OperateZigbeeNet>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // The data must be non-null before its getters are called in the server call that
            // follows.
            if (operateData != null && operateData.getData() != null) {
                if (iGatewayServer != null) {
                    iGatewayServer.controlZigbeeNet(operateData.getOperate(), operateData.getData().getId(), operateData.getData().getTime(), new OnControlCallBack() {
                        @Override
                        public void onSuccess() {
                            sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_OPERATE_ZIGBEE_NET_BACK);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_OPERATE_ZIGBEE_NET_BACK, errorMsg);
                        }
                    });
                } else {
                    Log.w(TAG, "controlZigbeeNet: iGatewayServer=null");
                }
                return;
            }
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_OPERATE_ZIGBEE_NET_BACK, "参数错误");

    }

    /**
     * Edits a room according to the operate code. Codes 0 and 1 require a non-blank room name, and
     * code 2 skips that check. Any other value matches no branch, so there is no server call and
     * no reply; for example, operate 3 ends the method silently.
     */
    public void editRoom(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (TextUtils.isEmpty(otherBytes)) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_ROOM_BACK, "参数错误");
            return;
        }
        OperateData<Room> operateData = null;
        try {
            operateData = GsonUtil.getGson().fromJson(otherBytes, new TypeToken<OperateData<Room>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // A failed parse and a wrapper without data both give the same fixed error.
        if (operateData == null || operateData.getData() == null) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_ROOM_BACK, "参数错误");
            return;
        }
        // One callback is built up front and shared by both branches, so success and failure
        // replies have the same form whatever the operate code.
        OnControlCallBack onControlCallBack = new OnControlCallBack() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_ROOM_BACK, errorMsg);
            }

            @Override
            public void onSuccess() {
                sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_ROOM_BACK);
            }
        };
        if (operateData.getOperate() == 0 || operateData.getOperate() == 1) {
            String intentName = operateData.getData().getRoomName();
            // Checking the trimmed name rejects whitespace. A name of three spaces trims to "" and
            // gets the blank-name message, while under operate 2 the same name is passed on.
            if (TextUtils.isEmpty(intentName) || TextUtils.isEmpty(intentName.trim())) {
                sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_ROOM_BACK, "房间名不能为空");
                return;
            }
            if (iGatewayServer != null) {
                iGatewayServer.editRoom(operateData.getData(), operateData.getOperate(), onControlCallBack);
            }
        } else if (operateData.getOperate() == 2) {
            if (iGatewayServer != null) {
                iGatewayServer.editRoom(operateData.getData(), operateData.getOperate(), onControlCallBack);
            }
        }
    }

    /**
     * Starts a file download. The success reply is sent right after the server call returns,
     * without waiting for any result, and there is no failure reply. A null or malformed payload
     * returns silently, and so does a missing server.
     */
    public void downloadFile(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (iGatewayServer != null) {
            DownloadFile downloadFile = null;
            if (otherBytes != null) {
                try {
                    downloadFile = GsonUtil.getGson().fromJson(otherBytes, DownloadFile.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            if (downloadFile == null) {
                return;
            }
            iGatewayServer.downloadFile(socket, downloadFile);
            sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_DOWNLOAD_FILE_BACK);
        }
    }

    /**
     * Changes a door lock key's label. Only operate 1 is acted on. Any other operate value falls
     * through to the generic error at the end, just like a null payload, bad JSON or missing data.
     */
    public void editKeyLabel(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (otherBytes != null) {
            OperateData<DoorLockKey> doorLockKey = null;
            try {
                doorLockKey = GsonUtil.getGson().fromJson(otherBytes, new TypeToken<OperateData<DoorLockKey>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (doorLockKey != null && doorLockKey.getData() != null) {
                if (doorLockKey.getOperate() == 1) {
                    // The null check must come before trim. A label made only of spaces is treated
                    // as blank.
                    if (doorLockKey.getData().getLabel() == null || TextUtils.isEmpty(doorLockKey.getData().getLabel().trim())) {
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_KEY_LABEL_BACK, "label不能为空");
                        return;
                    }
                    if (iGatewayServer != null) {
                        iGatewayServer.editDoorLockKey(doorLockKey.getData(), doorLockKey.getOperate(), new OnControlCallBack() {
                            @Override
                            public void onSuccess() {
                                sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_KEY_LABEL_BACK);
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_KEY_LABEL_BACK, errorMsg);
                            }
                        });
                    } else {
                        Log.w(TAG, "editKeyLabel: iGatewayServer=null");
                    }
                    return;
                }
            }
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_KEY_LABEL_BACK, "参数错误");
    }


    /**
     * Status 0 with a fixed success text marks success in the status-message format shared by the
     * edit and control handlers.
     */
    private void sendSuccessResult(ISender returnSender, Socket socket, int packId, int cmd) {
        Log.d(TAG, "sendSuccessResult, cmd = " + cmd);
        byte[] bytes = SocketPackContentUtil.commandStatusMessage(packId, cmd, 0, "成功");
        returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
    }

    /**
     * Status 1 marks failure. errMsg is either a fixed text from this class or the message the
     * server passed to onFail.
     */
    private void sendErrResult(ISender returnSender, Socket socket, int packId, int cmd, String errMsg) {
        Log.d(TAG, "sendErrResult, cmd = " + cmd + "  errMsg=" + errMsg);
        byte[] bytes = SocketPackContentUtil.commandStatusMessage(packId, cmd, 1, errMsg);
        returnSender.sendTcpMsg(socket.getInetAddress().getHostAddress(), socket.getPort(), packId, bytes);
    }

    /**
     * Edits a scene. The parsed operate code is forwarded unchecked, and the whole Scene goes to
     * the server. A null payload, malformed JSON or a wrapper with no data ends in the generic
     * error. With no server, the method only logs.
     */
    public void editScene(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        Scene scene = null;
        int operate = 0;
        if (otherBytes != null) {
            OperateData<Scene> sceneOperateData = null;
            try {
                sceneOperateData = GsonUtil.getGson().fromJson(otherBytes, new TypeToken<OperateData<Scene>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (sceneOperateData != null) {
                // scene stays null when the wrapper has no data, which leads to the generic error
                // below.
                scene = sceneOperateData.getData();
                operate = sceneOperateData.getOperate();
            }
        }

        if (scene != null) {
            if (iGatewayServer != null) {
                iGatewayServer.editScene(scene, operate, new OnControlCallBack() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_SCENE_BACK, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_SCENE_BACK);
                    }
                });
            } else {
                Log.w(TAG, "editScene: iGatewayServer=null");
            }
            return;
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_SCENE_BACK, "参数错误");
    }

    /**
     * 修改设备名称或设备状态
     */
    public void editDevice(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        // Edits a device's name or state. The try wraps the parse and the server call together but
        // catches only JsonSyntaxException, so a syntax error falls through to the generic error
        // reply. With no server, the method returns without replying or logging.
        if (!TextUtils.isEmpty(otherBytes)) {
            try {
                OperateData<Device> operateData = GsonUtil.getGson().fromJson(otherBytes, new TypeToken<OperateData<Device>>() {
                }.getType());
                if (operateData != null && operateData.getData() != null) {
                    if (iGatewayServer != null) {
                        iGatewayServer.editDevice(operateData.getData(), operateData.getOperate(), new OnControlCallBack() {
                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_DEVICE_BACK, errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_DEVICE_BACK);
                            }
                        });
                    }
                    // Returning here skips the error line even when no server is set.
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_EDIT_DEVICE_BACK, "参数错误");

    }

    /**
     * Sets a device id from a Device payload, which goes to the server whole. An empty payload,
     * malformed JSON or a payload that parses to null gets the generic error. A missing server
     * means no reply.
     */
    public void setDeviceId(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (!TextUtils.isEmpty(otherBytes)) {
            Device device = null;
            try {
                device = GsonUtil.getGson().fromJson(otherBytes, Device.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (device != null) {
                if (iGatewayServer != null) {
                    iGatewayServer.setDeviceId(device, new OnControlCallBack() {
                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SET_DEVICE_ID_BACK, errorMsg);
                        }

                        @Override
                        public void onSuccess() {
                            sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_SET_DEVICE_ID_BACK);
                        }
                    });
                }
                return;
            }
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SET_DEVICE_ID_BACK, "参数错误");

    }

    /**
     * Sets a device's count. The id and count are read from the bean and passed on as parsed, with
     * no range check here. The null check comes after parsing, so empty input and bad JSON share
     * one error path.
     */
    public void setDeviceCount(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        DeviceCountBean deviceCountBean = null;
        if (!TextUtils.isEmpty(otherBytes)) {
            try {
                deviceCountBean = GsonUtil.getGson().fromJson(otherBytes, DeviceCountBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (deviceCountBean == null) {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SET_DEVICE_COUNT_BACK, "参数错误");
            return;
        }
        if (iGatewayServer != null) {
            iGatewayServer.setDeviceCount(deviceCountBean.getId(), deviceCountBean.getCount(), new OnControlCallBack() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    sendErrResult(returnSender, socket, packId, SocketCmd.CMD_SET_DEVICE_COUNT_BACK, errorMsg);
                }

                @Override
                public void onSuccess() {
                    sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_SET_DEVICE_COUNT_BACK);
                }
            });
        }
    }

    /**
     * Controls one device. There is no emptiness check first: a null or empty payload makes Gson
     * return null, which reaches the generic error the same way malformed JSON does.
     */
    public void controlDevice(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        ControlDevice controlDevice = null;
        try {
            controlDevice = GsonUtil.getGson().fromJson(otherBytes, ControlDevice.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (controlDevice != null) {
            if (iGatewayServer != null) {
                iGatewayServer.controlDevice(controlDevice, new OnControlCallBack() {
                    @Override
                    public void onSuccess() {
                        sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_DEVICE_BACK);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_DEVICE_BACK, errorMsg);
                    }
                });
            }
            // The early return means a parsed request never reaches the error line, even with a
            // null server.
            return;
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_DEVICE_BACK, "参数错误");
    }

    /**
     * Controls several devices in one call. An empty array is rejected like bad input: the payload
     * "[]" parses to a list of size 0, fails the size check and gets the generic error.
     */
    public void controlMultiDevice(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        List<ControlDevice> devices = null;
        try {
            devices = GsonUtil.getGson().fromJson(otherBytes, new TypeToken<List<ControlDevice>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (devices != null && devices.size() > 0) {
            if (iGatewayServer != null) {
                iGatewayServer.controlMultiDevice(devices, new OnControlCallBack() {
                    @Override
                    public void onSuccess() {
                        sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_MULTI_DEVICE_BACK);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_MULTI_DEVICE_BACK, errorMsg);
                    }
                });
            }
            return;
        }
        sendErrResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_MULTI_DEVICE_BACK, "参数错误");
    }

    /**
     * Triggers a scene. Only the id of the parsed Scene is used, and other fields in the payload
     * are ignored. A null payload or one that parses to null gets the generic error, while a
     * missing server only logs.
     */
    public void controlScene(ISender returnSender, Socket socket, int packId, String otherBytes, GatewayServer iGatewayServer) {
        if (otherBytes != null) {
            Scene scene = null;
            try {
                scene = GsonUtil.getGson().fromJson(otherBytes, Scene.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (scene != null) {
                long sceneId = scene.getId();
                if (iGatewayServer != null) {
                    iGatewayServer.controlScene(sceneId, new OnControlCallBack() {
                        @Override
                        public void onSuccess() {
                            sendSuccessResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_SCENE_BACK);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_SCENE_BACK, errorMsg);
                        }
                    });
                } else {
                    Log.w(TAG, "controlScene: iGatewayServer=null");
                }
            } else {
                sendErrResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_SCENE_BACK, "参数错误");
            }

        } else {
            sendErrResult(returnSender, socket, packId, SocketCmd.CMD_CONTROL_SCENE_BACK, "参数错误");
        }

    }
}
