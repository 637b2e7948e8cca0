// Stand-in for the cameras on the LAN / P2P network that the camera SDK stand-ins (com.tutk.IOTC, com.hichip,
// com.hisilicon) reach: a test puts cameras here and reads back what the app sent them.
package standin.p2pcamera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 摄像机所在的网络：测试用 add 放入摄像机（UID、IP、密码），SDK 替身据此连接、搜索、应答；
 * 每台摄像机记下收到的 IO 控制请求与对讲/监听状态，画面是一张纯色图。
 * 配网（把 Wi-Fi 名与密码广播给待配网的摄像机）时，正在广播的内容见 wifiBroadcast()。
 */
public final class CameraLan {

    private static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    private static volatile String[] sWifiBroadcast;

    private CameraLan() {
    }

    /** 一台摄像机。 */
    public static final class Device {
        public final String uid;
        public final String ip;
        public volatile String password;
        /** 收到的 IO 控制请求，按到达顺序。 */
        public final List<IoCtrl> ioCtrls = Collections.synchronizedList(new ArrayList<IoCtrl>());
        /** App 正在对它说话（对讲）。 */
        public volatile boolean speaking;
        /** App 正在听它的声音。 */
        public volatile boolean listening;
        private Bitmap frame;

        Device(String uid, String ip, String password) {
            this.uid = uid;
            this.ip = ip;
            this.password = password;
        }

        /** 摄像机当前的画面：320x240 的纯色图，颜色随 UID 而不同。 */
        public synchronized Bitmap frame() {
            if (frame == null) {
                float hue = (uid.hashCode() & 0x7fffffff) % 360;
                frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.HSVToColor(new float[]{hue, 0.6f, 0.8f}));
            }
            return frame;
        }
    }

    /** 一条 IO 控制请求。 */
    public static final class IoCtrl {
        public final int channel;
        public final int type;
        public final byte[] data;

        public IoCtrl(int channel, int type, byte[] data) {
            this.channel = channel;
            this.type = type;
            this.data = data;
        }
    }

    public static synchronized Device add(String uid, String ip, String password) {
        Device device = new Device(uid, ip, password);
        DEVICES.put(uid, device);
        return device;
    }

    public static synchronized Device find(String uid) {
        return DEVICES.get(uid);
    }

    public static synchronized List<Device> all() {
        return new ArrayList<>(DEVICES.values());
    }

    /** 清空摄像机与配网广播。 */
    public static synchronized void clear() {
        DEVICES.clear();
        sWifiBroadcast = null;
    }

    /** 正在广播的 {Wi-Fi 名, 密码}；没有在配网时为 null。 */
    public static String[] wifiBroadcast() {
        return sWifiBroadcast;
    }

    public static void setWifiBroadcast(String ssid, String password) {
        sWifiBroadcast = ssid == null ? null : new String[]{ssid, password};
    }
}
