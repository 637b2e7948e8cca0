// Stand-in for the camera vendor SDK's CloudUtil (native SDK, not served), written from the app's callers.
package com.dratelor.cloudplay;

import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratelor.bean.Channel;
import com.dratelor.bean.Device;
import com.dratelor.bean.RemoteVideo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.dratelor.CameraNet;
import standin.dratelor.Sdk;

/**
 * 云视通设备：连接、设置、升级、局域网搜索、远程录像；远程回放开关也用于云视通2.0窗口。
 * 回调：161 连接状态（arg2 1 已连、2 已断开）、162 登录信息、169 出画面、165 设备数据（arg2 81，
 * obj 为 {"flag",...}：80 全部设置、8 画面方向、7 存储卡、6 格式化完、20 用户（extend_type 3 列表、
 * 6 改密码成功）、0 升级各步（extend_type 2 取消、4 下载进度、3 上传完、5 开始烧写、6 烧写进度））、
 * 168/174 搜索结果、163 录像列表（byte[]）、166 下载（arg2 33 进度、34 完成、35 失败）、
 * 167 回放（arg2 8 总时长、1 进度、57 出错）。arg1 为窗口。设置是 "键=值;" 串。
 */
public class CloudUtil {

    private static boolean sSearchServer;

    /**
     * 连接通道（窗口为通道下标）；成功时回调 161、162、169。
     *
     * @return 大于 255 为成功，1 为没有这台设备，25 为用户名密码错
     */
    public static int connect(Channel channel, Surface surface) {
        Device device = channel.getParent();
        int window = channel.getIndex();
        int result = Sdk.connect(window, CameraNet.Kind.CLOUD, device.getDevNum(), device.getIp(),
                device.getUser(), device.getPwd(), channel.getChannel());
        if (result > 0xFF) {
            JSONObject info = new JSONObject();
            info.put("device_type", Sdk.link(window).device.deviceType);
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

    // ---------------- 局域网搜索 ----------------

    /** 开搜索服务（本机地址 ip）；searchLanDev/searchAllLanDev 要它开着。 */
    public static void startLanSearchServer(String ip) {
        sSearchServer = true;
    }

    public static void stopLanSearchServer() {
        sSearchServer = false;
        Sdk.stopSearch();
    }

    /** 搜本网段：每台设备一条 168，最后一条 timeout 为 1；一台也没有时只回号码为 "0" 的一条。 */
    public static void searchLanDev() {
        search(168);
    }

    /** 搜所有网段，回调为 174，其余同 searchLanDev。 */
    public static void searchAllLanDev() {
        search(174);
    }

    private static void search(int what) {
        if (!sSearchServer) {
            return;
        }
        List<CameraNet.Device> devices = CameraNet.all(CameraNet.Kind.CLOUD);
        for (int i = 0; i < devices.size(); i++) {
            CameraNet.Device d = devices.get(i);
            // 号码是字母组号加数字，如 "A361" 为组 "A"、号 361。
            String gid = d.number.replaceAll("[0-9]+$", "");
            String no = d.number.substring(gid.length());
            Sdk.postSearchResult(what, searchResult(gid, no.isEmpty() ? 0 : Integer.parseInt(no), d.ip, 9101,
                    d.channelCount, i == devices.size() - 1));
        }
        if (devices.isEmpty()) {
            Sdk.postSearchResult(what, searchResult("", 0, "", 0, 0, true));
        }
    }

    private static String searchResult(String gid, int no, String ip, int port, int count, boolean last) {
        JSONObject json = new JSONObject();
        json.put("gid", gid);
        json.put("no", no);
        json.put("ip", ip);
        json.put("port", port);
        json.put("count", count);
        json.put("timeout", last ? 1 : 0);
        return json.toJSONString();
    }

    // ---------------- 设置 ----------------

    private static void data(Sdk.Link link, int flag, String msg) {
        JSONObject json = new JSONObject();
        json.put("flag", flag);
        json.put("msg", msg);
        Sdk.post(165, link.window, 81, json.toJSONString());
    }

    private static void extend(Sdk.Link link, int flag, int extendType, int arg1, int arg2, String extendMsg) {
        JSONObject json = new JSONObject();
        json.put("flag", flag);
        json.put("extend_type", extendType);
        json.put("extend_arg1", arg1);
        json.put("extend_arg2", arg2);
        json.put("extend_msg", extendMsg);
        Sdk.post(165, link.window, 81, json.toJSONString());
    }

    private static String msg(Sdk.Link link, String... keys) {
        StringBuilder sb = new StringBuilder();
        synchronized (link.device.settings) {
            for (Map.Entry<String, String> e : link.device.settings.entrySet()) {
                if (keys.length == 0 || Arrays.asList(keys).contains(e.getKey())) {
                    sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
                }
            }
        }
        return sb.toString();
    }

    /** 取全部设置：回 flag 80。 */
    public static void requestAllSetData(int window) {
        Sdk.Link link = Sdk.request(window, "requestAllSetData");
        if (link != null) {
            data(link, 80, msg(link));
        }
    }

    /** 取画面方向：回 flag 8，msg 为 "effect_flag=n;"。 */
    public static void getCurrentVideoDirection(int window) {
        Sdk.Link link = Sdk.request(window, "getCurrentVideoDirection");
        if (link != null) {
            data(link, 8, msg(link, "effect_flag"));
        }
    }

    /** 画面方向：effect_flag 的翻转位（4 为上下翻转，0 为正常）。 */
    public static int getVideoDirection(int effectFlag) {
        return effectFlag & 0x04;
    }

    /** 按当前方向翻转画面：正常变翻转，翻转变正常。 */
    public static void rotateVideo(int window, int direction, int effectFlag) {
        Sdk.Link link = Sdk.request(window, "rotateVideo " + direction);
        if (link != null) {
            int flag = direction == 0 ? effectFlag | 0x04 : effectFlag & ~0x04;
            link.device.settings.put("effect_flag", String.valueOf(flag));
            link.device.settings.put("nEffectFlag", String.valueOf(flag));
        }
    }

    /** 取存储卡状态：回 flag 7。 */
    public static void requestSDCardState(int window) {
        Sdk.Link link = Sdk.request(window, "requestSDCardState");
        if (link != null) {
            data(link, 7, msg(link, "nStorage", "nTotalSize", "nUsedSize", "nStatus"));
        }
    }

    /** 格式化存储卡：已用清零，回 flag 6。 */
    public static void formatSDCard(int window) {
        Sdk.Link link = Sdk.request(window, "formatSDCard");
        if (link != null) {
            link.device.settings.put("nUsedSize", "0");
            data(link, 6, "");
        }
    }

    /** 取用户列表：回 flag 20、extend_type 3，每个用户 "ID=..;POWER=..;DESCRIPT=..;"（4 为管理员权限）。 */
    public static void getUserInfo(int window) {
        Sdk.Link link = Sdk.request(window, "getUserInfo");
        if (link != null) {
            extend(link, 20, 3, 0, 0, "ID=" + link.device.user + ";POWER=4;DESCRIPT=admin;");
        }
    }

    /** 改设备用户的密码：用户名对时回 flag 20、extend_type 6。 */
    public static void modifyDevPass(int window, String user, String newPassword, String description, int power) {
        Sdk.Link link = Sdk.request(window, "modifyDevPass " + user);
        if (link != null && link.device.user.equals(user)) {
            link.device.password = newPassword;
            extend(link, 20, 6, 0, 0, "");
        }
    }

    private static void set(int window, String key, Object value) {
        Sdk.Link link = Sdk.request(window, key + "=" + value);
        if (link != null) {
            link.device.settings.put(key, String.valueOf(value));
        }
    }

    /** 报警推送开关。 */
    public static void setDevSafeState(int window, int enable) {
        set(window, "bAlarmEnable", enable);
    }

    public static void setMotionDetection(int window, int enable) {
        set(window, "bMDEnable", enable);
    }

    public static void setDevAlarmSound(int window, int enable) {
        set(window, "bAlarmSound", enable);
    }

    public static void setBSntp(int window, int enable) {
        set(window, "bSntp", enable);
    }

    public static void setAlarmTime(int window, String start, String end) {
        set(window, "alarmTime0", start + "-" + end);
    }

    public static void setMDSensitivity(int window, int sensitivity) {
        set(window, "nMDSensitivity", sensitivity);
    }

    public static void setDeviceTimeZone(int window, int timeZone) {
        set(window, "timezone", timeZone);
    }

    public static void setDeviceTime(int window, int timeFormat, String time) {
        Sdk.request(window, "setDeviceTime " + time);
        set(window, "nTimeFormat", timeFormat);
    }

    /** 录像模式（3 为抽帧，带抽帧间隔秒数）。 */
    public static void changeSDCardRecordMode(int window, int mode, int chFrameSec) {
        set(window, "storageMode", mode);
        if (mode == 3) {
            set(window, "chFrameSec", chFrameSec);
        }
    }

    public static void stopSDCardRecord(int window) {
        set(window, "storageMode", 0);
    }

    public static void restartDev(int window) {
        Sdk.request(window, "restartDev");
    }

    public static void reBootDevice(int window) {
        Sdk.request(window, "reBootDevice");
    }

    // ---------------- 升级（设备上的新固件一下就下载、烧写完） ----------------

    /** 取消升级：回 extend_type 2。 */
    public static void sendCancelUpdateCmd(int window) {
        Sdk.Link link = Sdk.request(window, "sendCancelUpdateCmd");
        if (link != null) {
            extend(link, 0, 2, 0, 0, "");
        }
    }

    /** 开始下载固件：回 extend_type 4，extend_arg2 为下载进度。 */
    public static void sendUpdateCmd(int window) {
        getDownloadProcess(window);
    }

    public static void getDownloadProcess(int window) {
        Sdk.Link link = Sdk.request(window, "getDownloadProcess");
        if (link != null) {
            extend(link, 0, 4, 0, 100, "");
        }
    }

    /** 固件已传完：回 extend_type 3。 */
    public static void sendUploadOKCmd(int window) {
        Sdk.Link link = Sdk.request(window, "sendUploadOKCmd");
        if (link != null) {
            extend(link, 0, 3, 0, 0, "");
        }
    }

    /** 开始烧写：回 extend_type 5，extend_arg2 为烧写的总量。 */
    public static void sendWriteCmd(int window) {
        Sdk.Link link = Sdk.request(window, "sendWriteCmd");
        if (link != null) {
            extend(link, 0, 5, 0, 100, "");
        }
    }

    /** 烧写进度：回 extend_type 6，extend_arg1 为已烧写量。 */
    public static void getWriteProcess(int window) {
        Sdk.Link link = Sdk.request(window, "getWriteProcess");
        if (link != null) {
            extend(link, 0, 6, 100, 0, "");
        }
    }

    // ---------------- 远程录像 ----------------

    /**
     * 查录像：date 为 "yyyyMMdd000000yyyyMMdd000000"，回 163，obj 为该天录像列表（交给 getRemoteList）。
     */
    public static void checkRemoteData(int window, String date) {
        Sdk.Link link = Sdk.request(window, "checkRemoteData " + date);
        if (link == null) {
            return;
        }
        String day = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        JSONArray list = new JSONArray();
        for (CameraNet.Recording r : link.device.recordingsOn(day, false)) {
            JSONObject item = new JSONObject();
            item.put("time", r.time);
            item.put("kind", String.valueOf(r.kind));
            item.put("path", r.path);
            item.put("channel", link.channel);
            list.add(item);
        }
        Sdk.post(163, window, 0, list.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** 把 163 的数据解成录像列表，只要通道 channel 的。 */
    public static ArrayList<RemoteVideo> getRemoteList(byte[] data, int deviceType, int channel) {
        ArrayList<RemoteVideo> videos = new ArrayList<>();
        JSONArray list = JSON.parseArray(new String(data, StandardCharsets.UTF_8));
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (item.getIntValue("channel") == channel) {
                RemoteVideo video = new RemoteVideo();
                video.startTime = item.getString("time");
                video.kind = item.getString("kind").charAt(0);
                video.filePath = item.getString("path");
                videos.add(video);
            }
        }
        return videos;
    }

    /** 回放、下载一段录像要交给设备的串：就是它的路径。 */
    public static String getPlayFileString(RemoteVideo video, boolean isJFH, int deviceType, int year, int month,
                                           int day, int index) {
        return video.filePath;
    }

    /** 下载录像到 path：回 166/33 {"size","length"}、166/34；没有这段录像时 166/35。 */
    public static void startRemoteDownload(int window, byte[] playString, String path) {
        String filePath = new String(playString, StandardCharsets.UTF_8);
        Sdk.Link link = Sdk.request(window, "startRemoteDownload " + filePath);
        if (link == null) {
            return;
        }
        CameraNet.Recording r = link.device.recording(filePath);
        if (r == null || !Sdk.saveFile(path, r.size)) {
            Sdk.post(166, window, 35, null);
            return;
        }
        JSONObject progress = new JSONObject();
        progress.put("size", r.size);
        progress.put("length", r.size);
        Sdk.post(166, window, 33, progress.toJSONString());
        Sdk.post(166, window, 34, null);
    }

    public static void cancelRemoteDownload(int window) {
        Sdk.request(window, "cancelRemoteDownload");
    }

    /** 开、关窗口的远程回放；窗口没连时为 false。 */
    public static boolean enableRemotePlay(int window, boolean enable) {
        Sdk.Link link = Sdk.request(window, "enableRemotePlay " + enable);
        if (link == null) {
            return false;
        }
        link.remotePlay = enable;
        return true;
    }

    /** 回放录像：回 169、167/8 {"total"}；没开远程回放或没有这段录像时 167/57。 */
    public static void playRemoteFile(int window, String filePath) {
        Sdk.Link link = Sdk.request(window, "playRemoteFile " + filePath);
        if (link == null) {
            return;
        }
        CameraNet.Recording r = link.device.recording(filePath);
        if (r == null || !link.remotePlay) {
            Sdk.post(167, window, 57, null);
            return;
        }
        JSONObject total = new JSONObject();
        total.put("total", r.duration);
        Sdk.post(169, window, 0, null);
        Sdk.post(167, window, 8, total.toJSONString());
    }

    public static void pausePlay(int window) {
        Sdk.request(window, "pausePlay");
    }

    public static void goonPlay(int window) {
        Sdk.request(window, "goonPlay");
    }

    public static void seekTo(int window, int progress) {
        if (Sdk.request(window, "seekTo " + progress) != null) {
            Sdk.post(167, window, 1, null);
        }
    }

    public static void stopRemoteFile(int window) {
        Sdk.request(window, "stopRemoteFile");
    }
}
