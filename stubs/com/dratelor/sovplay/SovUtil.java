// Stand-in for the camera vendor SDK's SovUtil (native SDK, not served), written from the app's callers.
package com.dratelor.sovplay;

import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratelor.bean.Channel;
import com.dratelor.bean.Device;
import com.dratelor.bean.StreamFile;

import java.util.ArrayList;
import java.util.Map;

import standin.dratelor.CameraNet;
import standin.dratelor.Sdk;

/**
 * 流媒体设备（IPC、猫眼）：连接、设置、升级、局域网搜索、AP 配网、远程录像和图片。
 * 回调：211 连接状态（arg2 1 已连、2 已断开）、169 出画面、214 命令的回复
 * （{"nCmd","nPacketType","result","reason","data","nParam"}，result 1 成功；nCmd 2 全部设置、
 * 3 时间、5 升级、6 存储、7 显示、8 报警、9 重启/重置、18 文件列表、19 猫眼信息、21 改密码）、
 * 217 搜索结果 {"ystno","ip"}、166 下载（arg2 6 开始 {"file_length"}、7 数据 {"data_len"}、
 * 8 结束 {"result"}）、167 回放（arg2 8 总时长、1 进度、57 出错）。arg1 为窗口。设置是 "键=值;" 串。
 */
public class SovUtil {

    /**
     * 连接设备（窗口为通道下标）；成功时回调 211（arg2 1）、169。
     *
     * @return 大于 255 为成功，1 为没有这台设备，25 为用户名密码错
     */
    public static int connect(Channel channel, Surface surface) {
        Device device = channel.getParent();
        int window = channel.getIndex();
        int result = Sdk.connect(window, CameraNet.Kind.STREAM, device.getDevNum(), device.getIp(),
                device.getUser(), device.getPwd(), channel.getChannel());
        if (result > 0xFF) {
            Sdk.request(window, device.isApConnect() ? "connect over AP" : "connect over network");
            Sdk.post(211, window, 1, null);
            Sdk.post(169, window, 0, null);
        }
        return result;
    }

    public static void disconnect(int window) {
        if (Sdk.disconnect(window) != null) {
            Sdk.post(211, window, 2, null);
        }
    }

    /** 搜索局域网内的流媒体设备：每台一条 217。 */
    public static void searchLanDev() {
        for (CameraNet.Device d : CameraNet.all(CameraNet.Kind.STREAM)) {
            JSONObject json = new JSONObject();
            json.put("ystno", d.number);
            json.put("ip", d.ip);
            Sdk.postSearchResult(217, json.toJSONString());
        }
    }

    /** 把设备号码加进服务器的设备表（用于推送），记在各设备的请求里。 */
    public static void addYSTNOS(String[] numbers) {
        for (String number : numbers) {
            CameraNet.Device d = CameraNet.find(number);
            if (d != null) {
                d.requests.add("addYSTNOS");
            }
        }
    }

    /** 经设备热点把 "wifi_ssid=..;wifi_pwd=..;" 交给设备号为 number 的设备，存进它的设置。 */
    public static void sovApSet(String number, String wifi) {
        CameraNet.Device d = CameraNet.find(number);
        if (d != null && d.kind == CameraNet.Kind.STREAM) {
            d.requests.add("sovApSet");
            for (String item : wifi.split(";")) {
                int index = item.indexOf('=');
                if (index > 0) {
                    d.settings.put(item.substring(0, index), item.substring(index + 1));
                }
            }
        }
    }

    // ---------------- 设置 ----------------

    private static void reply(Sdk.Link link, int nCmd, int nPacketType, int result, String reason, String data,
                              int nParam) {
        JSONObject json = new JSONObject();
        json.put("nCmd", nCmd);
        json.put("nPacketType", nPacketType);
        json.put("result", result);
        json.put("reason", reason);
        json.put("data", data);
        json.put("nParam", nParam);
        Sdk.post(214, link.window, 0, json.toJSONString());
    }

    /** 设置（整数值的串以整数给出）的 JSON 文本。 */
    private static String settings(Sdk.Link link) {
        JSONObject json = new JSONObject(true);
        synchronized (link.device.settings) {
            for (Map.Entry<String, String> e : link.device.settings.entrySet()) {
                try {
                    json.put(e.getKey(), Integer.parseInt(e.getValue()));
                } catch (NumberFormatException ex) {
                    json.put(e.getKey(), e.getValue());
                }
            }
        }
        return json.toJSONString();
    }

    /** 存 "键=值;" 并回 (nCmd, nPacketType) 成功。 */
    private static void set(int window, int nCmd, int nPacketType, String keyValues) {
        Sdk.Link link = Sdk.request(window, keyValues);
        if (link != null) {
            Sdk.store(link, keyValues);
            reply(link, nCmd, nPacketType, 1, "", "", 0);
        }
    }

    /** 取全部设置：回 nCmd 2，data 为设置 JSON。 */
    public static void getStreamCatDataAll(int window) {
        Sdk.Link link = Sdk.request(window, "getStreamCatDataAll");
        if (link != null) {
            reply(link, 2, 1, 1, "", settings(link), 0);
        }
    }

    public static void setStreamCatTime(int window, String time) {
        set(window, 3, 2, "time=" + time);
    }

    public static void setStreamTime(int window, String time) {
        set(window, 3, 2, "time=" + time);
    }

    public static void setStreamZone(int window, String keyValues) {
        set(window, 3, 3, keyValues);
    }

    public static void setStreamCatZone(int window, String keyValues) {
        set(window, 3, 3, keyValues);
    }

    public static void setStreamTimeFormat(int window, String keyValues) {
        set(window, 3, 4, keyValues);
    }

    public static void setStreamSntp(int window, String keyValues) {
        set(window, 3, 5, keyValues);
    }

    public static void setStreamCatSntp(int window, String keyValues) {
        set(window, 3, 5, keyValues);
    }

    /** 取存储卡信息：回 nCmd 6、nPacketType 1，data 为设置 JSON（nStatus、nTotalSize、nUsedSize、nRecordType、chFrameSec）。 */
    public static void getStreamSDCard(int window) {
        Sdk.Link link = Sdk.request(window, "getStreamSDCard");
        if (link != null) {
            reply(link, 6, 1, 1, "", settings(link), 0);
        }
    }

    /** 格式化存储卡：已用清零，回 nCmd 6、nPacketType 5。 */
    public static void setStreamSDFormat(int window) {
        set(window, 6, 5, "nUsedSize=0");
    }

    public static void setStreamRecordMode(int window, String keyValues) {
        set(window, 6, 6, keyValues);
    }

    public static void setStreamRecordChframe(int window, String keyValues) {
        set(window, 6, 7, keyValues);
    }

    public static void setStreamLanguage(int window, String keyValues) {
        set(window, 7, 3, keyValues);
    }

    public static void setStreamRingAndLCD(int window, String keyValues) {
        set(window, 7, 5, keyValues);
    }

    public static void setStreamSuspentTime(int window, String keyValues) {
        set(window, 7, 6, keyValues);
    }

    public static void setStreamWDR(int window, String keyValues) {
        set(window, 7, 7, keyValues);
    }

    public static void setStreamPirEnable(int window, String keyValues) {
        set(window, 8, 3, keyValues);
    }

    public static void setStreamAlarmEnable(int window, String keyValues) {
        set(window, 8, 5, keyValues);
    }

    public static void setStreamPirTime(int window, String keyValues) {
        set(window, 8, 5, keyValues);
    }

    public static void setStreamAlarmMdetectSwicth(int window, String keyValues) {
        set(window, 8, 7, keyValues);
    }

    public static void setStreamAlarmSound(int window, String keyValues) {
        set(window, 8, 8, keyValues);
    }

    public static void setStreamFriendAlarmEnable(int window, String keyValues) {
        set(window, 8, 8, keyValues);
    }

    public static void setStreamAlarmTime(int window, String keyValues) {
        set(window, 8, 9, keyValues);
    }

    public static void setStreamMDetect(int window, String keyValues) {
        set(window, 8, 9, keyValues);
    }

    public static void setStreamAlarmMDSens(int window, String keyValues) {
        set(window, 8, 10, keyValues);
    }

    public static void setStreamCoverAlarmEnable(int window, String keyValues) {
        set(window, 8, 10, keyValues);
    }

    public static void setStreamMTrackSwitch(int window, String keyValues) {
        set(window, 8, 11, keyValues);
    }

    public static void setStreamMTrackRecordSwitch(int window, String keyValues) {
        set(window, 8, 12, keyValues);
    }

    public static void setStreamMTrackSensity(int window, String keyValues) {
        set(window, 8, 13, keyValues);
    }

    public static void setStreamMTrackResetTime(int window, String keyValues) {
        set(window, 8, 14, keyValues);
    }

    /** 按当前方向翻转画面（nEffectFlag 的 4 位），不回复。 */
    public static void streamRotateVideo(int window, int direction, int effectFlag) {
        Sdk.Link link = Sdk.request(window, "streamRotateVideo " + direction);
        if (link != null) {
            int flag = direction == 0 ? effectFlag | 0x04 : effectFlag & ~0x04;
            link.device.settings.put("nEffectFlag", String.valueOf(flag));
        }
    }

    public static void streamRestart(int window) {
        Sdk.Link link = Sdk.request(window, "streamRestart");
        if (link != null) {
            reply(link, 9, 2, 1, "", "", 0);
        }
    }

    /** 恢复出厂设置：回 nCmd 9、nPacketType 3。 */
    public static void streamReset(int window) {
        Sdk.Link link = Sdk.request(window, "streamReset");
        if (link != null) {
            link.device.reset();
            reply(link, 9, 3, 1, "", "", 0);
        }
    }

    /** 猫眼 IP：回 nCmd 19、nPacketType 4，data 为 IP。 */
    public static void getStreamCatDevIP(int window) {
        Sdk.Link link = Sdk.request(window, "getStreamCatDevIP");
        if (link != null) {
            reply(link, 19, 4, 1, "", link.device.ip, 0);
        }
    }

    /** 猫眼存储：回 nCmd 19、nPacketType 5，data 含 nUsedSize、nTotalSize。 */
    public static void getStreamCatStorage(int window) {
        Sdk.Link link = Sdk.request(window, "getStreamCatStorage");
        if (link != null) {
            reply(link, 19, 5, 1, "", settings(link), 0);
        }
    }

    /** 改设备用户的密码：回 nCmd 21、nPacketType 4，用户名不对时 result 为 0。 */
    public static void modifyStreamUserInfo(int window, String user, String newPassword) {
        Sdk.Link link = Sdk.request(window, "modifyStreamUserInfo " + user);
        if (link != null) {
            boolean ok = link.device.user.equals(user);
            if (ok) {
                link.device.password = newPassword;
            }
            reply(link, 21, 4, ok ? 1 : 0, ok ? "" : "no such user", "", 0);
        }
    }

    // ---------------- 升级（nCmd 5；设备上的新固件一下就下载完） ----------------

    private static void update(int window, int nPacketType, int nParam) {
        Sdk.Link link = Sdk.request(window, "update " + nPacketType);
        if (link != null) {
            reply(link, 5, nPacketType, 1, "", "", nParam);
        }
    }

    public static void cmdStreamCatUpdateInfo(int window) {
        update(window, 1, 0);
    }

    public static void cmdStreamCatUpdateDownload(int window) {
        update(window, 2, 0);
    }

    public static void cmdStreamCatUpdateCancel(int window) {
        update(window, 3, 0);
    }

    public static void cmdStreamCatUpdateProgress(int window) {
        update(window, 4, 100);
    }

    public static void cmdStreamCatUpdateFirmUp(int window) {
        update(window, 5, 100);
    }

    public static void cmdStreamCatUpdateFirmUpStart(int window) {
        update(window, 6, 0);
    }

    // ---------------- 远程录像与图片 ----------------

    private static void fileList(int window, int year, int month, int day, boolean image) {
        Sdk.Link link = Sdk.request(window, (image ? "checkStreamRemoteImage " : "checkStreamRemoteVideo ")
                + year + "-" + month + "-" + day);
        if (link == null) {
            return;
        }
        JSONArray list = new JSONArray();
        for (CameraNet.Recording r : link.device.recordingsOn(String.format("%04d-%02d-%02d", year, month, day), image)) {
            JSONObject item = new JSONObject();
            item.put("path", r.path);
            item.put("time", r.time);
            item.put("kind", String.valueOf(r.kind));
            list.add(item);
        }
        reply(link, 18, 1, 1, "", list.toJSONString(), 0);
    }

    /** 某天的录像：回 nCmd 18、nPacketType 1，data 交给 getStreamIPCFileList / getStreamCatFileList。 */
    public static void checkStreamRemoteVideo(int window, int year, int month, int day) {
        fileList(window, year, month, day, false);
    }

    /** 某天的图片，回复同 checkStreamRemoteVideo。 */
    public static void checkStreamRemoteImage(int window, int year, int month, int day) {
        fileList(window, year, month, day, true);
    }

    /** 解文件列表；date 为列表那天（yyyy-MM-dd），文件日期为 "date 时间"。 */
    public static ArrayList<StreamFile> getStreamIPCFileList(String data, String date) {
        ArrayList<StreamFile> files = new ArrayList<>();
        JSONArray list = JSON.parseArray(data);
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            StreamFile file = new StreamFile();
            file.setFilePath(item.getString("path"));
            file.setFileDate(date + " " + item.getString("time"));
            file.setVideoKind(item.getString("kind").charAt(0));
            files.add(file);
        }
        return files;
    }

    public static ArrayList<StreamFile> getStreamCatFileList(String data, String date) {
        return getStreamIPCFileList(data, date);
    }

    /** 下一次下载写到的文件。 */
    public static void setDownloadFilePath(int window, String path) {
        Sdk.Link link = Sdk.link(window);
        if (link != null) {
            link.downloadPath = path;
        }
    }

    private static void download(int window, String filePath) {
        Sdk.Link link = Sdk.request(window, "download " + filePath);
        if (link == null) {
            return;
        }
        CameraNet.Recording r = link.device.recording(filePath);
        if (r == null || link.downloadPath == null || !Sdk.saveFile(link.downloadPath, r.size)) {
            Sdk.post(166, window, 8, "{\"result\":0}");
            return;
        }
        Sdk.post(166, window, 6, "{\"file_length\":" + r.size + "}");
        Sdk.post(166, window, 7, "{\"data_len\":" + r.size + "}");
        Sdk.post(166, window, 8, "{\"result\":1}");
    }

    /** 下载录像到 JniUtil.setDownloadFileName 给的文件：回 166/6、166/7、166/8。 */
    public static void startStreamDownload(int window, String filePath) {
        download(window, filePath);
    }

    /** 下载猫眼文件到 setDownloadFilePath 给的文件，回调同 startStreamDownload。 */
    public static void startStreamCatDownload(int window, String filePath) {
        download(window, filePath);
    }

    public static void cancelStreamDownload(int window) {
        Sdk.request(window, "cancelStreamDownload");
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
    public static void startStreamRemotePlay(int window, String filePath) {
        Sdk.Link link = Sdk.request(window, "startStreamRemotePlay " + filePath);
        if (link == null) {
            return;
        }
        CameraNet.Recording r = link.device.recording(filePath);
        if (r == null || !link.remotePlay) {
            Sdk.post(167, window, 57, null);
            return;
        }
        Sdk.post(169, window, 0, null);
        Sdk.post(167, window, 8, "{\"total\":" + r.duration + "}");
    }

    public static void stopStreamRemotePlay(int window) {
        Sdk.request(window, "stopStreamRemotePlay");
    }

    public static void pauseStreamCatRemotePlay(int window) {
        Sdk.request(window, "pauseStreamCatRemotePlay");
    }

    public static void goonStreamCatRemotePlay(int window) {
        Sdk.request(window, "goonStreamCatRemotePlay");
    }

    public static void streamSeekTo(int window, int progress) {
        if (Sdk.request(window, "streamSeekTo " + progress) != null) {
            Sdk.post(167, window, 1, null);
        }
    }
}
