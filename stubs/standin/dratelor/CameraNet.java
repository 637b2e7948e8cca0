// Stand-in for the camera vendor's devices and account cloud that the vendor SDK stand-ins (com.dratelor.Jni,
// JniUtil, CloudUtil, Cloud2Util, SovUtil, com.dratelor.server) reach: a test puts devices and accounts here and
// reads back what the app did to them.
package standin.dratelor;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 摄像机厂商的网络：测试用 add 放入设备（种类、号码、IP、账号、密码、通道数），用 addAccount 放入云账号。
 * 每台设备有一份设置（键值串，出厂值见 reset）、一组远程录像/图片，并记下 App 发给它的每条请求。
 */
public final class CameraNet {

    /** 设备种类：云视通（号码如 "A361"）、云视通2.0（OCT）、流媒体（IPC、猫眼）。 */
    public enum Kind { CLOUD, CLOUD2, STREAM }

    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    private static final Map<String, String> ACCOUNTS = new LinkedHashMap<>();

    private CameraNet() {
    }

    /** 一台设备。 */
    public static final class Device {
        public final Kind kind;
        public final String number;
        public final String ip;
        public final int channelCount;
        public volatile String user;
        public volatile String password;
        /** 登录时报给 App 的设备类型 */
        public volatile int deviceType;
        /** 设置，如 bAlarmEnable → "1"。 */
        public final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        /** 设备上的远程录像和图片。 */
        public final List<Recording> recordings = Collections.synchronizedList(new ArrayList<Recording>());
        /** 收到的请求，按到达顺序，如 "ptzMoveStart 120,0,0"。 */
        public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        /** 对讲已开（设备同意了对讲）。 */
        public volatile boolean talking;
        /** App 正在向它发声音。 */
        public volatile boolean speaking;
        /** App 正在播放它的声音。 */
        public volatile boolean listening;
        private Bitmap frame;

        Device(Kind kind, String number, String ip, String user, String password, int channelCount) {
            this.kind = kind;
            this.number = number;
            this.ip = ip;
            this.user = user;
            this.password = password;
            this.channelCount = channelCount;
            reset();
        }

        /** 设置回到出厂值（录像、请求记录不动）。 */
        public void reset() {
            settings.clear();
            switch (kind) {
                case CLOUD:
                    put("alarmTime0", "", "bAlarmEnable", "0", "bMDEnable", "0", "nMDSensitivity", "50",
                            "bAlarmSound", "0", "timezone", "8", "bSntp", "1", "nTimeFormat", "0", "storageMode", "1",
                            "ProductType", "IPC", "Version", "1.0.0", "effect_flag", "0", "nStorage", "1",
                            "nTotalSize", "30720", "nUsedSize", "1024", "nStatus", "1");
                    break;
                case CLOUD2:
                    put("bEnableMI", "false", "bEnableST", "false", "movespeed", "120");
                    break;
                default:
                    put("alarmTime0SE", "00:00:00-23:59:59", "bAlarmEnable", "0", "bMDEnable", "0",
                            "nMDSensitivity", "50", "bAlarmSound", "0", "bSupportMTrack", "0", "timezone", "8",
                            "bSntp", "1", "timeFormat", "0", "nEffectFlag", "0", "ProductType", "IPC",
                            "Version", "1.0.0", "nStatus", "1", "nTotalSize", "30720", "nUsedSize", "1024",
                            "nRecordType", "1", "chFrameSec", "4", "nRingAndLCD", "1", "nLCDShowTime", "15",
                            "nLanguage", "0", "bEnableWdr", "0", "nTimeZone", "8", "bPirEnable", "0", "PirTime", "0",
                            "bMDetect", "0", "bFriendAlarmEnable", "0", "bCoverEn", "0", "nBatteryVal", "100",
                            "CustomerService", "", "WebSite", "");
                    break;
            }
        }

        private void put(String... keyValues) {
            for (int i = 0; i < keyValues.length; i += 2) {
                settings.put(keyValues[i], keyValues[i + 1]);
            }
        }

        /** 放一段录像或一张图片。 */
        public Recording addRecording(String path, String date, String time, char kind, int duration, int size,
                                      boolean image) {
            Recording recording = new Recording(path, date, time, kind, duration, size, image);
            recordings.add(recording);
            return recording;
        }

        /** 按路径找录像或图片；没有时为 null。 */
        public Recording recording(String path) {
            synchronized (recordings) {
                for (Recording r : recordings) {
                    if (r.path.equals(path)) {
                        return r;
                    }
                }
            }
            return null;
        }

        /** 某天（yyyy-MM-dd）的录像（image=false）或图片（image=true）。 */
        public List<Recording> recordingsOn(String date, boolean image) {
            List<Recording> list = new ArrayList<>();
            synchronized (recordings) {
                for (Recording r : recordings) {
                    if (r.date.equals(date) && r.image == image) {
                        list.add(r);
                    }
                }
            }
            return list;
        }

        /** 设备当前的画面：320x240 的纯色图，颜色随号码而不同。 */
        public synchronized Bitmap frame() {
            // The image is built on the first call and then kept, so every snapshot from this
            // device shows the same still colour, where a live camera's picture changes from frame
            // to frame.
            if (frame == null) {
                float hue = (number.hashCode() & 0x7fffffff) % 360;
                frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.HSVToColor(new float[]{hue, 0.6f, 0.8f}));
            }
            return frame;
        }
    }

    /** 设备上的一段录像或一张图片。 */
    public static final class Recording {
        public final String path;
        /** yyyy-MM-dd */
        public final String date;
        /** HH:mm:ss */
        public final String time;
        /** 录像类型，如 'N' 正常、'M' 移动侦测、'A' 报警 */
        public final char kind;
        /** 时长，秒 */
        public final int duration;
        /** 大小，字节 */
        public final int size;
        public final boolean image;

        Recording(String path, String date, String time, char kind, int duration, int size, boolean image) {
            this.path = path;
            this.date = date;
            this.time = time;
            this.kind = kind;
            this.duration = duration;
            this.size = size;
            this.image = image;
        }
    }

    public static synchronized Device add(Kind kind, String number, String ip, String user, String password,
                                          int channelCount) {
        Device device = new Device(kind, number, ip, user, password, channelCount);
        DEVICES.put(number, device);
        return device;
    }

    public static synchronized Device find(String number) {
        return DEVICES.get(number);
    }

    /** 按局域网地址找设备；没有时为 null。 */
    public static synchronized Device findByIp(String ip) {
        for (Device d : DEVICES.values()) {
            if (d.ip.equals(ip)) {
                return d;
            }
        }
        return null;
    }

    public static synchronized List<Device> all(Kind kind) {
        List<Device> list = new ArrayList<>();
        for (Device d : DEVICES.values()) {
            if (d.kind == kind) {
                list.add(d);
            }
        }
        return list;
    }

    /** 厂商云上的账号。 */
    public static synchronized void addAccount(String user, String password) {
        ACCOUNTS.put(user, password);
    }

    /** 账号的密码；没有这个账号时为 null。 */
    public static synchronized String accountPassword(String user) {
        return ACCOUNTS.get(user);
    }

    /** 清空设备、账号和所有连接。 */
    public static synchronized void clear() {
        DEVICES.clear();
        ACCOUNTS.clear();
        Sdk.reset();
    }
}
