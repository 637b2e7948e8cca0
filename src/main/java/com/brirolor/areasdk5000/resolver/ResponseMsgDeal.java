/*
 * Turns gateway replies and reports into calls on application listeners. Each reply method takes
 * the message id and looks up the callback that CallBackManager holds for it. It acts only when
 * that callback has the expected type: it removes the entry and then parses the JSON content.
 * Report methods instead fetch a standing listener from CallBackManager and do nothing when none
 * is set. Parsing mostly happens on the calling thread, while every listener call is posted
 * through GlobalHandler's handler, so results reach the application on that handler's thread.
 * V2PackResolver picks which method runs from the command code.
 */
package com.brirolor.areasdk5000.resolver;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brirolor.areasdk5000.bean.AlarmInfoBean;
import com.brirolor.areasdk5000.bean.ChangeBean;
import com.brirolor.areasdk5000.bean.Device;
import com.brirolor.areasdk5000.bean.DeviceInfo;
import com.brirolor.areasdk5000.bean.DoorLockKey;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.bean.Room;
import com.brirolor.areasdk5000.bean.Scene;
import com.brirolor.areasdk5000.bean.SocketEventList;
import com.brirolor.areasdk5000.bean.SocketPropertyList;
import com.brirolor.areasdk5000.bean.StatusBean;
import com.brirolor.areasdk5000.callback.BaseCallBack;
import com.brirolor.areasdk5000.callback.CallBackManager;
import com.brirolor.areasdk5000.callback.OnAlarmReportListener;
import com.brirolor.areasdk5000.callback.OnChangeListener;
import com.brirolor.areasdk5000.callback.OnControlCallBack;
import com.brirolor.areasdk5000.callback.OnDeviceEventReportListener;
import com.brirolor.areasdk5000.callback.OnDeviceRegistedListener;
import com.brirolor.areasdk5000.callback.OnGetDevicesMacsCallBack;
import com.brirolor.areasdk5000.callback.OnGetGatewayInfoCallBack;
import com.brirolor.areasdk5000.callback.OnPropertyChangeReportListener;
import com.brirolor.areasdk5000.callback.OnSearchDeviceCallBack;
import com.brirolor.areasdk5000.callback.OnSearchDoorLockKeyCallBack;
import com.brirolor.areasdk5000.callback.OnSearchRoomCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSceneCallBack;
import com.brirolor.areasdk5000.callback.OnSearchSingleDeviceCallBack;
import com.brirolor.areasdk5000.util.GlobalHandler;
import com.brirolor.areasdk5000.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 应答请求处理响应的结果，进行监听接口通知
 */

public class ResponseMsgDeal {

    private static final String TAG = "ResponseSocketMsgDeal";
    /**
     * Holds both the per-request callbacks, keyed by message id, and the standing report
     * listeners; it is queried on every incoming message, and nothing is cached in this class.
     */
    private CallBackManager callBackManager;


    public ResponseMsgDeal(CallBackManager callBackManager) {
        this.callBackManager = callBackManager;
    }

    /**
     * A reply found against a pending OnControlCallBack is reported as success when status is 0;
     * any other status is reported as fail code 1 with the gateway's own message.
     */
    public void onReceiveUpdateBack(final int id, final int status, final String msg) {
        // If the entry under this id has another callback type, or there is none, the entry is
        // left alone and the reply is dropped without any notification.
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnControlCallBack) {
            // The entry is removed here, on the calling thread and before posting, so this reply
            // consumes it even though the listener runs later on the handler's thread.
            callBackManager.removeCallBack(id);
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    OnControlCallBack callBack = (OnControlCallBack) baseCallBack;
                    if (status == 0) {
                        callBack.onSuccess();
                    } else {
                        callBack.onFail(1, msg);
                    }
                }
            });
        }
    }

    /**
     * Delivers a device-list reply to a pending OnSearchDeviceCallBack. TextUtils.isEmpty treats
     * null and "" alike, so either gives the callback a new empty list instead of null; a body of
     * "[]" also ends up as an empty list, through Gson.
     */
    public void onReceivedDeviceList(final int id, final String content) {
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnSearchDeviceCallBack) {
            callBackManager.removeCallBack(id);
            List<Device> deviceList;
            if (!TextUtils.isEmpty(content)) {
                // A new Gson is built for each reply instead of GsonUtil's shared instance. The
                // anonymous TypeToken subclass keeps the generic type ArrayList<Device> at
                // runtime, so Gson builds Device objects rather than generic maps.
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Device>>() {
                }.getType();
                deviceList = gson.fromJson(content, type);
            } else {
                deviceList = new ArrayList<>();
            }
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // deviceList is assigned exactly once on each branch, so it is effectively
                    // final, and that is what lets the anonymous Runnable read it.
                    List<Device> finalDeviceList = deviceList;
                    ((OnSearchDeviceCallBack) baseCallBack).onSuccess(finalDeviceList);
                }
            });
        }
    }

    /**
     * Same flow as the device list, for rooms and OnSearchRoomCallBack: a pending callback of that
     * type is consumed, and null or empty content gives an empty list.
     */
    public void onReceivedRoomList(final int id, final String content) {
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnSearchRoomCallBack) {
            callBackManager.removeCallBack(id);
            List<Room> roomList;
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Room>>() {
                }.getType();
                roomList = gson.fromJson(content, type);
            } else {
                roomList = new ArrayList<>();
            }
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    List<Room> finalRoomList = roomList;
                    ((OnSearchRoomCallBack) baseCallBack).onSuccess(finalRoomList);
                }
            });
        }
    }

    /**
     * Same flow again, for scenes and OnSearchSceneCallBack; the result list is built on the
     * calling thread before the post.
     */
    public void onReceivedSceneList(final int id, final String content) {
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnSearchSceneCallBack) {
            callBackManager.removeCallBack(id);
            List<Scene> sceneList;
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Scene>>() {
                }.getType();
                sceneList = gson.fromJson(content, type);
            } else {
                sceneList = new ArrayList<>();
            }
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    List<Scene> finalSceneList = sceneList;
                    ((OnSearchSceneCallBack) baseCallBack).onSuccess(finalSceneList);
                }
            });
        }
    }

    /**
     * Reached from the group of status-only replies in V2PackResolver, which has already parsed
     * the StatusBean. Status 0 calls onSuccess. Any other value, for example 2, becomes onFail(1,
     * msg), so the listener sees the gateway's message but never its numeric status.
     */
    public void onReceivedControl(final int id, final int status, final String msg) {
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnControlCallBack) {
            callBackManager.removeCallBack(id);
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    OnControlCallBack callBack = (OnControlCallBack) baseCallBack;
                    if (status == 0) {
                        callBack.onSuccess();
                    } else {
                        callBack.onFail(1, msg);
                    }
                }
            });
        }
    }

    /**
     * Unsolicited report: id is not used and no pending callback is consumed. Unlike most other
     * reports, the Device is parsed inside the Runnable, so parsing and any parse exception happen
     * on the handler's thread.
     */
    public void onReceivedDeviceRegisted(int id, final String content) {
        final OnDeviceRegistedListener callback = callBackManager.getOnDeviceRegistedListener();
        if (callback != null) {
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceRegisted(GsonUtil.getGson().fromJson(content, Device.class));
                }
            });
        }
    }

    /**
     * Used for the edit-scene and edit-key-label replies, which arrive as raw JSON, so the
     * StatusBean is parsed here rather than by the caller. The callback is removed before parsing.
     * When the content parses to null, nothing is posted.
     */
    public void onReceivedEditBack(int id, final String content) {
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnControlCallBack) {
            callBackManager.removeCallBack(id);
            final StatusBean result = GsonUtil.getGson().fromJson(content, StatusBean.class);
            if (result != null) {
                GlobalHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        OnControlCallBack callBack = (OnControlCallBack) baseCallBack;
                        if (result.getStatus() == 0) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFail(1, result.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Like the device-registered report, the AlarmInfoBean is parsed inside the Runnable on the
     * handler's thread, and id is ignored.
     */
    public void onReceivedAlarmReport(int id, final String content) {
        final OnAlarmReportListener callback = callBackManager.getOnAlarmReportListener();
        if (callback != null) {
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onReport(GsonUtil.getGson().fromJson(content, AlarmInfoBean.class));
                }
            });
        }
    }

    /**
     * The only report with several listeners. A null list means none are registered. Otherwise the
     * content is parsed once on the calling thread and the same SocketPropertyList object is
     * handed to each listener in list order. An empty list still posts a Runnable that loops zero
     * times.
     */
    public void onReceivedPropertyReport(int id, final String content) {
        final List<OnPropertyChangeReportListener> callbackList = callBackManager.getOnPropertyChangeReportListener();
        if (callbackList != null) {
            final SocketPropertyList socketPropertyList = GsonUtil.getGson().fromJson(content, SocketPropertyList.class);
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < callbackList.size(); i++) {
                        callbackList.get(i).onReport(socketPropertyList);
                    }
                }
            });
        }
    }

    /**
     * Single-listener event report: the SocketEventList is parsed on the calling thread before
     * posting, and id is ignored.
     */
    public void onReceivedDeviceEventReport(int id, String content) {
        final OnDeviceEventReportListener callback = callBackManager.getOnDeviceEventReportListener();
        if (callback != null) {
            final SocketEventList socketEventList = GsonUtil.getGson().fromJson(content, SocketEventList.class);
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onReport(socketEventList);
                }
            });
        }
    }

    /**
     * A malformed payload is caught and only printed. The listener is still called, with null in
     * place of the list, so OnChangeListener implementations must accept a null argument.
     */
    public void onDeviceChangeReport(int id, String content) {
        final OnChangeListener callback = callBackManager.getOnDeviceChangeListener();
        if (callback != null) {
            List<ChangeBean> changeBeanList = null;
            try {
                changeBeanList = GsonUtil.getGson().fromJson(content, new TypeToken<List<ChangeBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // The try block may or may not assign changeBeanList, so that variable is not
            // effectively final; this final copy is what the Runnable captures.
            final List<ChangeBean> finalChangeBeanList = changeBeanList;
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onChange(finalChangeBeanList);
                }
            });
        }
    }

    /**
     * Same as the device change report but read from the room change listener; a parse failure
     * likewise reaches the listener as null.
     */
    public void onRoomChangeReport(int id, String content) {
        final OnChangeListener callback = callBackManager.getOnRoomChangeListener();
        if (callback != null) {
            List<ChangeBean> changeBeanList = null;
            try {
                changeBeanList = GsonUtil.getGson().fromJson(content, new TypeToken<List<ChangeBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            final List<ChangeBean> finalChangeBeanList = changeBeanList;
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onChange(finalChangeBeanList);
                }
            });
        }
    }

    /**
     * Same pattern for the scene change listener: a JsonSyntaxException is printed and onChange
     * receives null.
     */
    public void onSceneChangeReport(int id, String content) {
        final OnChangeListener callback = callBackManager.getOnSceneChangeListener();
        if (callback != null) {
            List<ChangeBean> changeBeanList = null;
            try {
                changeBeanList = GsonUtil.getGson().fromJson(content, new TypeToken<List<ChangeBean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            final List<ChangeBean> finalChangeBeanList = changeBeanList;
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onChange(finalChangeBeanList);
                }
            });
        }
    }

    /**
     * Unlike the list replies, null or empty content does not produce an empty object: onSuccess
     * receives a null Device, so an empty reply arrives as a success carrying null.
     */
    public void onReceivedSingleDevice(int id, final String content) {
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnSearchSingleDeviceCallBack) {
            callBackManager.removeCallBack(id);
            Device device = null;
            if (!TextUtils.isEmpty(content)) {
                device = GsonUtil.getGson().fromJson(content, Device.class);
            }
            // device is assigned on only one branch, so this final copy is needed for the Runnable
            // to capture it.
            final Device finalDevice = device;
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ((OnSearchSingleDeviceCallBack) baseCallBack).onSuccess(finalDevice);
                }
            });
        }
    }

    /**
     * Same flow as the other list replies, for door lock keys and OnSearchDoorLockKeyCallBack:
     * null or empty content gives an empty list.
     */
    public void onReceivedDoorLockKey(int id, final String content) {
        final BaseCallBack baseCallBack = callBackManager.getCallBack(id);
        if (baseCallBack instanceof OnSearchDoorLockKeyCallBack) {
            callBackManager.removeCallBack(id);
            List<DoorLockKey> doorLockKeyList;
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<DoorLockKey>>() {
                }.getType();
                doorLockKeyList = gson.fromJson(content, type);
            } else {
                doorLockKeyList = new ArrayList<>();
            }
            GlobalHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    List<DoorLockKey> finalDoorLockKeyList = doorLockKeyList;
                    ((OnSearchDoorLockKeyCallBack) baseCallBack).onSuccess(finalDoorLockKeyList);
                }
            });
        }
    }

    /**
     * The only list reply whose parsing sits in a try block. Any exception while parsing becomes
     * onFail(-3, fixed message), posted on the handler's thread like success. The callback is
     * already removed at that point, so a failed reply still consumes it. Empty content gives an
     * empty list.
     */
    public void onGetDevicesMacs(int id, String content) {
        BaseCallBack callBack = callBackManager.getCallBack(id);
        if (callBack instanceof OnGetDevicesMacsCallBack) {
            this.callBackManager.removeCallBack(id);
            final OnGetDevicesMacsCallBack onGetDevicesMacsCallBack = (OnGetDevicesMacsCallBack) callBack;
            try {
                final List<DeviceInfo> deviceMacs;
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<DeviceInfo>>() {
                    }.getType();
                    deviceMacs = gson.fromJson(content, type);
                } else {
                    deviceMacs = new ArrayList<>();
                }
                GlobalHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onGetDevicesMacsCallBack.onSuccess(deviceMacs);
                    }
                });
            } catch (Exception e) {
                GlobalHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onGetDevicesMacsCallBack.onFail(-3, "解析数据失败");
                    }
                });
            }
        }
    }

    public void onGetGatewayInfo(int id, String content) {
        BaseCallBack callBack = callBackManager.getCallBack(id);
        if (callBack instanceof OnGetGatewayInfoCallBack) {
            this.callBackManager.removeCallBack(id);
            final OnGetGatewayInfoCallBack onGetGatewayInfoCallBack = (OnGetGatewayInfoCallBack) callBack;
            try {
                // gateway is final and assigned on both branches so the Runnable can capture it.
                // Empty content reports success with a null Machine; only a thrown exception takes
                // the -3 failure path.
                final Machine gateway;
                if (!TextUtils.isEmpty(content)) {
                    gateway = GsonUtil.getGson().fromJson(content, Machine.class);
                } else {
                    gateway = null;
                }
                GlobalHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onGetGatewayInfoCallBack.onSuccess(gateway);
                    }
                });
            } catch (Exception e) {
                GlobalHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onGetGatewayInfoCallBack.onFail(-3, "解析数据失败");
                    }
                });
            }
        }
    }
}
