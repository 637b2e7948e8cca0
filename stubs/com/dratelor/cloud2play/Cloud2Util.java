// Stand-in for the camera vendor SDK's Cloud2Util (native SDK, not served), written from the app's callers.
package com.dratelor.cloud2play;

import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratelor.bean.Channel;
import com.dratelor.bean.Device;

import java.util.List;
import java.util.Map;

import standin.dratelor.CameraNet;
import standin.dratelor.Sdk;

/**
 * 云视通2.0（OCT）设备：连接、云台、对讲、图像设置、改密码、局域网搜索、远程录像。
 * 回调：161 连接状态（arg2 1 已连、2 已断开）、162 登录信息、169 出画面、225 设置命令的回复
 * （{"method","result","error":{"errorcode"}}，errorcode 0 为成功、1 为用户名密码错）、232 对讲
 * （arg2 1 已开、2 已关、1017 设备忙）、233 搜索结果、227 录像列表、236 有录像的日期、
 * 166 下载（arg2 33 进度、34 完成、35 失败）、167 回放（arg2 8 总时长、1 进度、57 出错）。arg1 为窗口。
 */
public class Cloud2Util {

    /**
     * 连接通道（窗口为通道下标）；成功时回调 161、162、169。
     *
     * @return 大于 255 为成功，1 为没有这台设备，25 为用户名密码错
     */
    public static int connect(Channel channel, Surface surface, String extra) {
        Device device = channel.getParent();
        int window = channel.getIndex();
        int result = Sdk.connect(window, CameraNet.Kind.CLOUD2, device.getDevNum(), device.getIp(),
                device.getUser(), device.getPwd(), channel.getChannel());
        if (result > 0xFF) {
            Sdk.Link link = Sdk.link(window);
            JSONObject info = new JSONObject();
            info.put("device_type", link.device.deviceType);
            info.put("is_jfh", false);
            Sdk.post(161, window, 1, null);
            Sdk.post(162, window, 0, info.toJSONString());
            Sdk.post(169, window, 0, null);
        }
        return result;
    }

    public static void disconnect(int window) {
        if (Sdk.disconnect(window) != null) {
            Sdk.post(161, window, 2, null);
        }
    }

    /** 回一条设置命令；用户名密码不对时 errorcode 为 1 且没有 result。 */
    private static void reply(Sdk.Link link, String method, boolean ok, Object result) {
        JSONObject json = new JSONObject();
        json.put("method", method);
        if (ok) {
            json.put("result", result);
        }
        JSONObject error = new JSONObject();
        error.put("errorcode", ok ? 0 : 1);
        json.put("error", error);
        Sdk.post(225, link.window, 0, json.toJSONString());
    }

    public static void getPTZStat(int window, int channelId, String user, String password) {
        Sdk.Link link = Sdk.request(window, "getPTZStat");
        if (link != null) {
            JSONObject result = new JSONObject();
            result.put("movespeed", Sdk.intSetting(link, "movespeed"));
            reply(link, "ptz_move_stat_get", Sdk.auth(link, user, password), result);
        }
    }

    /**
     * Nothing moves here, and user and password are not checked: the call is only recorded as a
     * request on the window's link, while the real SDK drives the camera's pan-tilt head.
     */
    public static void ptzMoveStart(int window, int channelId, int x, int y, int zoom, String user, String password) {
        Sdk.request(window, "ptzMoveStart " + x + "," + y + "," + zoom);
    }

    public static void ptzMoveStop(int window, int channelId, String user, String password) {
        Sdk.request(window, "ptzMoveStop");
    }

    public static void ptzAuto(int window, int channelId, int speed, String user, String password) {
        Sdk.request(window, "ptzAuto " + speed);
    }

    public static void ptzFocusStart(int window, int channelId, int focus, int iris, String user, String password) {
        Sdk.request(window, "ptzFocusStart " + focus + "," + iris);
    }

    public static void ptzFocusStop(int window, int channelId, String user, String password) {
        Sdk.request(window, "ptzFocusStop");
    }

    /** 取图像设置：回 image_get_param，result 为 {"bEnableMI","bEnableST"}。 */
    public static void octGetOtherSet(int window, int channelId, String user, String password) {
        Sdk.Link link = Sdk.request(window, "octGetOtherSet");
        if (link != null) {
            JSONObject result = new JSONObject();
            result.put("bEnableMI", Boolean.parseBoolean(link.device.settings.get("bEnableMI")));
            result.put("bEnableST", Boolean.parseBoolean(link.device.settings.get("bEnableST")));
            reply(link, "image_get_param", Sdk.auth(link, user, password), result);
        }
    }

    /** 存图像设置（JSON 对象），回 image_set_param。 */
    public static void octSetOtherSet(int window, int channelId, String settings, String user, String password) {
        Sdk.Link link = Sdk.request(window, "octSetOtherSet " + settings);
        if (link != null) {
            boolean ok = Sdk.auth(link, user, password);
            if (ok) {
                for (Map.Entry<String, Object> e : JSON.parseObject(settings).entrySet()) {
                    link.device.settings.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            reply(link, "image_set_param", ok, new JSONObject());
        }
    }

    /** 用旧密码验证后换成新密码，回 account_modify_user。 */
    public static void octModifyPwd(int window, String newPassword, String user, String password) {
        Sdk.Link link = Sdk.request(window, "octModifyPwd");
        if (link != null) {
            boolean ok = Sdk.auth(link, user, password);
            if (ok) {
                link.device.password = newPassword;
            }
            reply(link, "account_modify_user", ok, new JSONObject());
        }
    }

    /** 开对讲；设备已在对讲时回 1017。 */
    public static void octChatOpen(int window) {
        Sdk.Link link = Sdk.request(window, "octChatOpen");
        if (link != null) {
            if (link.device.talking) {
                Sdk.post(232, window, 1017, null);
            } else {
                link.device.talking = true;
                Sdk.post(232, window, 1, null);
            }
        }
    }

    public static void octChatClose(int window) {
        Sdk.Link link = Sdk.request(window, "octChatClose");
        if (link != null) {
            link.device.talking = false;
            Sdk.post(232, window, 2, null);
        }
    }

    /**
     * 局域网搜索：每台设备回一条 233（{"eid","dev_name","ip","trans_port","channel_num"}），
     * 一台也没有时回一条 "{}"。返回 0 表示已开始。
     */
    public static int octLanSearchDevice() {
        List<CameraNet.Device> devices = CameraNet.all(CameraNet.Kind.CLOUD2);
        for (CameraNet.Device d : devices) {
            JSONObject json = new JSONObject();
            json.put("eid", d.number);
            json.put("dev_name", d.number);
            json.put("ip", d.ip);
            json.put("trans_port", 9101);
            json.put("channel_num", d.channelCount);
            Sdk.postSearchResult(233, json.toJSONString());
        }
        if (devices.isEmpty()) {
            Sdk.postSearchResult(233, "{}");
        }
        return 0;
    }

    /** 某月有录像的日期：回 236 {"file_date_num","file_date_list":[{"time_info":"yyyy-MM-dd"}]}。 */
    public static void octCheckRemoteDate(int window, int channel, int year, int month) {
        Sdk.Link link = Sdk.request(window, "octCheckRemoteDate " + year + "-" + month);
        if (link == null) {
            return;
        }
        String prefix = String.format("%04d-%02d-", year, month);
        JSONArray dates = new JSONArray();
        synchronized (link.device.recordings) {
            for (CameraNet.Recording r : link.device.recordings) {
                JSONObject date = new JSONObject();
                date.put("time_info", r.date);
                if (!r.image && r.date.startsWith(prefix) && !dates.contains(date)) {
                    dates.add(date);
                }
            }
        }
        JSONObject json = new JSONObject();
        json.put("file_date_num", dates.size());
        json.put("file_date_list", dates);
        Sdk.post(236, window, 0, json.toJSONString());
    }

    /** 某天的录像：回 227 {"file_num","file_list":[{duration,file_name,file_path,start_time,file_size,rec_type}]}。 */
    public static void octCheckRemoteData(int window, int channel, int year, int month, int day) {
        Sdk.Link link = Sdk.request(window, "octCheckRemoteData " + year + "-" + month + "-" + day);
        if (link == null) {
            return;
        }
        JSONArray files = new JSONArray();
        for (CameraNet.Recording r : link.device.recordingsOn(String.format("%04d-%02d-%02d", year, month, day), false)) {
            JSONObject file = new JSONObject();
            file.put("duration", r.duration);
            file.put("file_name", r.path.substring(r.path.lastIndexOf('/') + 1));
            file.put("file_path", r.path);
            file.put("start_time", r.date + " " + r.time);
            file.put("file_size", r.size);
            file.put("rec_type", (int) r.kind);
            files.add(file);
        }
        JSONObject json = new JSONObject();
        json.put("file_num", files.size());
        json.put("file_list", files);
        Sdk.post(227, window, 0, json.toJSONString());
    }

    /**
     * 把录像下载到 Jni.setDownloadFileName 给的文件：回 166/33 进度（设备类型 5 报 size/length，
     * 其他报 pos/file_size），再 166/34；没有这段录像时 166/35。
     */
    public static void octDownloadFile(int window, String filePath, int flag) {
        Sdk.Link link = Sdk.request(window, "octDownloadFile " + filePath);
        if (link == null) {
            return;
        }
        CameraNet.Recording r = link.device.recording(filePath);
        if (r == null || link.downloadPath == null || !Sdk.saveFile(link.downloadPath, r.size)) {
            Sdk.post(166, window, 35, null);
            return;
        }
        JSONObject progress = new JSONObject();
        if (link.device.deviceType == 5) {
            progress.put("size", r.size);
            progress.put("length", r.size);
        } else {
            progress.put("pos", r.size);
            progress.put("file_size", r.size);
        }
        Sdk.post(166, window, 33, progress.toJSONString());
        Sdk.post(166, window, 34, null);
    }

    public static void octCancelDownloadFile(int window) {
        Sdk.request(window, "octCancelDownloadFile");
    }

    /** 回放录像：回 169、167/8 {"total"}、167/1 {"time":0}；没有这段录像时 167/57。 */
    public static void octPlayRemoteFile(int window, String filePath) {
        Sdk.Link link = Sdk.request(window, "octPlayRemoteFile " + filePath);
        if (link == null) {
            return;
        }
        CameraNet.Recording r = link.device.recording(filePath);
        if (r == null) {
            Sdk.post(167, window, 57, null);
            return;
        }
        JSONObject total = new JSONObject();
        total.put("total", r.duration);
        Sdk.post(169, window, 0, null);
        Sdk.post(167, window, 8, total.toJSONString());
        // Playback progress is reported once, at time 0, and never advances afterwards, while a
        // real playback keeps sending 167/1 progress as the file plays.
        Sdk.post(167, window, 1, "{\"time\":0}");
    }

    public static void octPausePlayBack(int window) {
        Sdk.request(window, "octPausePlayBack");
    }

    public static void octGoonPlayBack(int window, int speed, Surface surface) {
        Sdk.request(window, "octGoonPlayBack");
    }

    public static void octSeekToTime(int window, int time) {
        if (Sdk.request(window, "octSeekToTime " + time) != null) {
            Sdk.post(167, window, 1, "{\"time\":" + time + "}");
        }
    }

    public static void octDisPlayBack(int window) {
        Sdk.request(window, "octDisPlayBack");
    }
}
