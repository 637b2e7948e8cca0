// Stand-in for the camera vendor SDK's native core, shared by the Java stand-ins com.dratelor.Jni, JniUtil,
// CloudUtil, Cloud2Util and SovUtil: which device each play window is linked to, and how callbacks reach the app.
package standin.dratelor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 的内部状态。回调 (what, arg1, arg2, obj) 在主线程上交给 init 时登记的接收方；
 * 没有 init 时回调丢弃。连接结果：大于 255 为成功，1 为网络上没有这台设备，25 为用户名密码错。
 */
public final class Sdk {

    public static final int CONNECT_NO_DEVICE = 1;
    public static final int CONNECT_WRONG_PASSWORD = 25;

    /** 回调的接收方。 */
    public interface Listener {
        void onNotify(int what, int arg1, int arg2, Object obj);
    }

    /** 一个播放窗口与它连着的设备通道。 */
    public static final class Link {
        public final CameraNet.Device device;
        public final int window;
        public final int channel;
        public volatile boolean paused;
        public volatile boolean remotePlay;
        /** 下一次下载写到的文件 */
        public volatile String downloadPath;
        /** 录像开始的时刻，没在录时为 0 */
        public volatile long recordStart;

        Link(CameraNet.Device device, int window, int channel) {
            this.device = device;
            this.window = window;
            this.channel = channel;
        }
    }

    private static final Map<Integer, Link> LINKS = new ConcurrentHashMap<>();
    /** 搜索结果的标记，停止搜索时按它撤掉未送出的结果。 */
    private static final Object SEARCH = new Object();
    private static volatile Listener sListener;
    private static Handler sMain;

    private Sdk() {
    }

    public static void init(Listener listener) {
        sListener = listener;
    }

    static synchronized void reset() {
        LINKS.clear();
        main().removeCallbacksAndMessages(null);
    }

    private static synchronized Handler main() {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }

    /** 在主线程上送出一条回调。 */
    public static void post(int what, int arg1, int arg2, Object obj) {
        post(what, arg1, arg2, obj, null);
    }

    /** 送出一条局域网搜索结果；stopSearch 会撤掉还没送出的。 */
    public static void postSearchResult(int what, Object obj) {
        post(what, 0, 0, obj, SEARCH);
    }

    public static void stopSearch() {
        main().removeCallbacksAndMessages(SEARCH);
    }

    private static void post(final int what, final int arg1, final int arg2, final Object obj, Object token) {
        final Listener listener = sListener;
        if (listener == null) {
            return;
        }
        main().postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onNotify(what, arg1, arg2, obj);
            }
        }, token, SystemClock.uptimeMillis());
    }

    /**
     * 把窗口连到某类设备的某个通道：按号码找设备，号码为空时按 IP 找。
     *
     * @return 大于 255 为成功；CONNECT_NO_DEVICE、CONNECT_WRONG_PASSWORD 为失败
     */
    public static int connect(int window, CameraNet.Kind kind, String number, String ip, String user,
                              String password, int channel) {
        CameraNet.Device device = number == null || number.isEmpty() ? CameraNet.findByIp(ip) : CameraNet.find(number);
        if (device == null || device.kind != kind || channel < 1 || channel > device.channelCount) {
            return CONNECT_NO_DEVICE;
        }
        if (!device.user.equals(user) || !device.password.equals(password)) {
            return CONNECT_WRONG_PASSWORD;
        }
        LINKS.put(window, new Link(device, window, channel));
        device.requests.add("connect " + channel);
        return 0x100 + window;
    }

    /** 窗口连着的设备；没连时为 null。 */
    public static Link link(int window) {
        return LINKS.get(window);
    }

    public static Link disconnect(int window) {
        Link link = LINKS.remove(window);
        if (link != null) {
            link.device.talking = false;
            link.device.speaking = false;
            link.device.listening = false;
            link.device.requests.add("disconnect");
        }
        return link;
    }

    /** 记下发给窗口所连设备的请求；窗口没连时返回 null。 */
    public static Link request(int window, String request) {
        Link link = LINKS.get(window);
        if (link != null) {
            link.device.requests.add(request);
        }
        return link;
    }

    /** 用户名、密码是否与设备的相同。 */
    public static boolean auth(Link link, String user, String password) {
        return link.device.user.equals(user) && link.device.password.equals(password);
    }

    /** 把 "键=值;键=值" 存进设备设置（末尾的 ";" 可有可无），返回拆出的键值。 */
    public static Map<String, String> store(Link link, String keyValues) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String item : keyValues.split(";")) {
            int index = item.indexOf('=');
            if (index > 0) {
                values.put(item.substring(0, index).trim(), item.substring(index + 1));
            }
        }
        link.device.settings.putAll(values);
        return values;
    }

    /** 设置里的整数；没有或不是整数时为 0。 */
    public static int intSetting(Link link, String key) {
        try {
            return Integer.parseInt(link.device.settings.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 把设备当前画面存成 PNG。 */
    public static boolean saveFrame(Link link, String path, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return link.device.frame().compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** 把设备上的一个文件（size 字节）写到 path。 */
    public static boolean saveFile(String path, int size) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file gets size zero bytes, so only its length matches the recording; a real
            // download from a camera carries the recording's own bytes.
            out.write(new byte[size]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
