// Stand-in for the V1 gateway: a UDP responder that keeps rooms, devices, scenes, timed tasks, linkages, alarm devices, infrared remotes/keys and door locks in memory.
package standin.v1gateway;

import com.brirolor.areasdk.enums.Cmd;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Every datagram longer than 12 bytes is acknowledged with its 4-byte ID, as UDPQueue expects, and
 * answered as the SDK tasks read the answer. Ints are little-endian; the packet type is at offset 8.
 * Each answer is sent again every 500 ms, 3 times at most, until the client acknowledges it.
 * Start: {@code java standin.v1gateway.V1Gateway [bindAddress [port]]} (default 0.0.0.0 7800), or
 * {@code new V1Gateway().start(address, port)} in a test.
 */
public class V1Gateway {

    private static final int TYPE_ELEC = 20;
    private static final int TYPE_CHECK_PASSWORD = 17;
    private static final int TYPE_SEARCH = 0x203;
    private static final int TYPE_FORWARD = 0x20D;
    private static final int TYPE_CONFIG = 0x502;
    private static final int TYPE_BOX = 0x9001;
    /** 列表分包时每包的条数 */
    static final int PAGE = 4;
    /** 每把门锁最多的临时密码数 */
    static final int MAX_PASSWORDS = 8;
    private static final int REPEAT_WINDOW = 3200;
    private static final Charset GBK = Charset.forName("GBK");
    /** 智能箱类各命令的包里主机编号(8字节)所在的偏移；定时情景下发(49)不带编号 */
    private static final Map<Integer, Integer> NUM_OFFSETS = new HashMap<>();

    static {
        int[][] offsets = {{0, 96}, {4, 112}, {8, 68}, {10, 64}, {12, 96}, {14, 68}, {16, 84}, {18, 60},
                {20, 148}, {22, 60}, {24, 76}, {26, 60}, {34, 80}, {40, 88}, {45, 60}, {47, 60}, {51, 64},
                {53, 64}, {60, 60}, {62, 60}, {64, 60}, {66, 60}};
        for (int[] offset : offsets) {
            NUM_OFFSETS.put(offset[0], offset[1]);
        }
    }

    // ---- 主机信息 ----
    final String num;
    String name;
    private String passwordMd5;
    /** 版本：型号-V版本号 */
    String version = "GW-V100";
    /** 正在接收的固件 */
    private final java.io.ByteArrayOutputStream firmware = new java.io.ByteArrayOutputStream();

    // ---- 数据 ----
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    /** 进入添加模式后依次注册上来的设备 */
    final List<Device> waitingDevices = new ArrayList<>();
    final Map<Integer, Scene> scenes = new LinkedHashMap<>();
    int currentSceneId;
    final Map<Integer, TimedTask> timedTasks = new LinkedHashMap<>();
    /** 设备联动与环境联动同表：{id, devID, 状态或环境参数, sceneID} */
    final Map<Integer, int[]> linkages = new LinkedHashMap<>();
    /** {devID, intoDelay, alarmDelay, alarmType} */
    final Map<Integer, int[]> alarmDevices = new LinkedHashMap<>();
    final Map<Integer, Remote> remotes = new LinkedHashMap<>();
    final Map<Integer, Key> keys = new LinkedHashMap<>();
    final Map<Integer, Lock> locks = new LinkedHashMap<>();
    /** 从设备 -> 主设备 */
    final Map<Integer, Integer> doubleSets = new HashMap<>();
    final Map<Integer, Integer> scenePanels = new HashMap<>();
    private int nextId = 100;
    private boolean addMode;
    private final Map<Integer, List<int[]>> sceneUpload = new HashMap<>();

    // ---- 网络 ----
    private DatagramSocket socket;
    private ScheduledExecutorService timer;
    private final Map<Integer, DatagramPacket> unacked = new HashMap<>();
    private final Map<String, Long> seen = new HashMap<>();
    private int replyId = 1;
    /** 经转发头送来的请求里，客户端用来找本机的地址 */
    private String forwardedTo;

    public V1Gateway(String num, String name, String password) {
        this.num = num;
        this.name = name;
        this.passwordMd5 = md5(password);
    }

    /** 一台带少量演示数据的主机 */
    public V1Gateway() {
        this("0123456789ABCDEF", "客厅主机", "123456");
        seed();
    }

    private void seed() {
        rooms.put(1, new Room(1, "客厅", 1));
        rooms.put(2, new Room(2, "卧室", 2));
        // 设备类型按 App 的编号：6 单联开关、10 窗帘、7 单灯（调光）、33 门锁、1 红外空调
        devices.put(11, new Device(11, 1, 6, "吊灯", 1, 0));
        devices.put(12, new Device(12, 2, 10, "窗帘", 1, 0));
        devices.put(13, new Device(13, 3, 7, "调光灯", 2, 0));
        devices.put(14, new Device(14, 4, 6, "床头灯", 2, 1));
        devices.put(15, new Device(15, 5, 33, "门锁", 1, 0));
        // 12 门磁（报警设备，延时信息见 alarmDevices）、49 中央空调（单元码第3字节为内机数量，未设时为0）
        devices.put(21, new Device(21, 7, 12, "门磁", 1, 0));
        devices.put(22, new Device(22, 0, 49, "中央空调", 2, 0));
        // 51 空气检测仪、2 红外电视
        devices.put(18, new Device(18, 8, 51, "空气检测仪", 2, 0));
        devices.put(2, new Device(2, 9, 2, "电视", 1, 0));
        // 1 红外空调：与遥控器1同号，局域网的房间页才列出它
        devices.put(1, new Device(1, 10, 1, "空调遥控", 1, 0));
        waitingDevices.add(new Device(16, 6, 6, "新开关", 2, 0));
        Scene home = new Scene(1, "回家");
        home.actions.add(new int[]{11, 0, 1, 0});
        scenes.put(1, home);
        scenes.put(2, new Scene(2, "离家"));
        timedTasks.put(1, new TimedTask(1, "早上", 1, 7, 30, 0, (byte) 0xF8, 1));
        linkages.put(1, new int[]{1, 14, 1, 2});
        alarmDevices.put(21, new int[]{21, 0, 30, 1});
        Remote tv = new Remote(1, 1, "电视", 1);
        remotes.put(1, tv);
        keys.put(1, new Key(1, "开关", 1, 1));
        keys.put(2, new Key(2, "音量+", 2, 1));
        keys.get(1).learned = true;
        Lock lock = new Lock();
        lock.keys.add(new LockKey(1, 1, "指纹1"));
        lock.keys.add(new LockKey(2, 2, "卡1"));
        locks.put(15, lock);
    }

    /** A device that registers first the next time add mode is entered (ahead of the waiting ones). */
    public synchronized void addWaitingDeviceFirst(int devID, int unitCode, int devType, String name, int roomID) {
        waitingDevices.add(0, new Device(devID, unitCode, devType, name, roomID, 0));
    }

    // ====================================================================================
    // 网络
    // ====================================================================================

    public synchronized void start(InetAddress bindAddress, int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(bindAddress, port));
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                resend();
            }
        }, 500, 500, TimeUnit.MILLISECONDS);
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "V1Gateway");
        receiver.setDaemon(true);
        receiver.start();
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
        }
        if (socket != null) {
            socket.close();
        }
    }

    private void receive() {
        byte[] buffer = new byte[2048];
        DatagramSocket s = socket;
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, data, 0, data.length);
                onPacket(data, packet.getAddress(), packet.getPort());
            } catch (Exception e) {
                if (!s.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized void onPacket(byte[] data, InetAddress address, int port) throws Exception {
        In in = new In(data);
        if (data.length == 4) {
            unacked.remove(in.i(0));
            return;
        }
        if (data.length <= 12) {
            return;
        }
        socket.send(new DatagramPacket(data, 4, address, port));
        int type = in.i(8);
        if (type == TYPE_SEARCH) {
            // 搜索包不去重：每次搜索都回
            reply(new Out(TYPE_SEARCH).i(1).i(3).zero(16).str(name, 32).zero(36).str(num, 24).zero(12),
                    address, port);
            return;
        }
        long now = System.currentTimeMillis();
        for (Iterator<Long> it = seen.values().iterator(); it.hasNext(); ) {
            if (it.next() + REPEAT_WINDOW < now) {
                it.remove();
            }
        }
        String key = address.getHostAddress() + "/" + in.i(0);
        if (seen.containsKey(key)) {
            return;
        }
        seen.put(key, now);
        if (type == TYPE_FORWARD) {
            forwardedTo = InetAddress.getByAddress(new byte[]{data[12], data[13], data[14], data[15]}).getHostAddress();
            byte[] inner = new byte[data.length - 20];
            System.arraycopy(data, 20, inner, 0, inner.length);
            in = new In(inner);
            type = in.i(8);
        }
        Out out;
        if (type == TYPE_CHECK_PASSWORD) {
            out = new Out(TYPE_CHECK_PASSWORD).i(passwordOk(in, 16) ? 1 : 0);
        } else if (type == TYPE_CONFIG) {
            out = config(in);
        } else if (type == TYPE_ELEC) {
            out = elec(in, address, port);
        } else if (type == TYPE_BOX) {
            out = box(in, address, port);
        } else {
            return;
        }
        if (out != null) {
            reply(out, address, port);
        }
    }

    private void reply(Out out, InetAddress address, int port) throws Exception {
        int id = replyId++;
        byte[] data = out.build(id);
        DatagramPacket packet = new DatagramPacket(data, data.length, address, port);
        unacked.put(id, packet);
        socket.send(packet);
        // 3次之后不再重发
        final int sentId = id;
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (V1Gateway.this) {
                    unacked.remove(sentId);
                }
            }
        }, 1600, TimeUnit.MILLISECONDS);
    }

    private synchronized void resend() {
        for (DatagramPacket packet : unacked.values()) {
            try {
                socket.send(packet);
            } catch (Exception e) {
                // 关闭时
            }
        }
    }

    private boolean passwordOk(In in, int offset) {
        return passwordMd5.equals(in.str(offset, 32));
    }

    private Out config(In in) {
        // 修改密码：旧密码对了才改
        boolean ok = passwordOk(in, 28);
        if (ok) {
            passwordMd5 = in.str(64, 32);
        }
        return new Out(TYPE_CONFIG).zero(8).i(ok ? 1 : 0);
    }

    // ====================================================================================
    // 电器类(包类型20)：命令在52，回包命令在16
    // ====================================================================================

    private Out elec(In in, InetAddress address, int port) throws Exception {
        int tag = in.i(12);
        int cmd = in.i(52);
        boolean ok = passwordOk(in, 16);
        if (cmd == Cmd.ELEC_GETDEVICE.getValue()) {
            int flag = in.i(56);
            if (flag != 1) {
                List<byte[]> records = new ArrayList<>();
                for (Device d : devices.values()) {
                    records.add(new Out().i(d.devID).i(d.unitCode).i(d.devType).str(d.name, 16)
                            .s(d.roomID).s(d.status).bytes());
                }
                sendPages(Cmd.ELEC_RETDEVICE, tag, ok, records, address, port);
            }
            if (flag != 2) {
                List<byte[]> records = new ArrayList<>();
                for (Room r : rooms.values()) {
                    records.add(new Out().i(r.id).str(r.name, 16).bytes());
                }
                sendPages(Cmd.ELEC_RETROOM, tag, ok, records, address, port);
            }
            return null;
        }
        if (cmd == Cmd.ELEC_GETSCENCE.getValue()) {
            List<byte[]> records = new ArrayList<>();
            for (Scene sc : scenes.values()) {
                records.add(new Out().i(sc.id).str(sc.name, 16).bytes());
            }
            int total = pageCount(records);
            for (int page = 1; page <= total; page++) {
                Out out = elecOut(Cmd.ELEC_RETSCENCE, tag).s(total).s(page).i(currentSceneId);
                appendPage(out, ok, records, page);
                reply(out, address, port);
            }
            return null;
        }
        if (cmd == Cmd.ELEC_ACTIVESCENCE.getValue()) {
            Scene scene = scenes.get(in.i(56));
            int ret = !ok ? -1 : scene == null ? -2 : 0;
            if (ret == 0) {
                for (int[] action : scene.actions) {
                    Device d = devices.get(action[0]);
                    if (d != null) {
                        // Activation only copies each action's status into the stored device, all
                        // at once. The action's delay in slot 3 and the remote in slot 1 are
                        // ignored, and no device is actually switched.
                        d.status = action[2];
                    }
                }
                currentSceneId = scene.id;
            }
            return elecOut(Cmd.ELEC_RETACTISCENE, tag).i(ret);
        }
        if (cmd == Cmd.ELEC_CTRLDEVICE.getValue()) {
            Device d = findDevice(in.i(56), in.i(60));
            int status = !ok ? -3 : d == null ? -1 : in.i(64);
            if (status >= 0) {
                d.status = status;
            }
            return elecOut(Cmd.ELEC_RETSTATUS, tag).i(in.i(56)).i(in.i(60)).i(status);
        }
        if (cmd == Cmd.ELEC_SINGLE_DEVICE_STATUS.getValue()) {
            Device d = findDevice(in.i(56), in.i(60));
            return elecOut(Cmd.ELEC_SINGLE_DEVICE_STATUS_RETURN, tag).i(in.i(56)).i(in.i(60))
                    .i(!ok ? -3 : d == null ? -1 : d.status);
        }
        return doorLock(in, cmd, tag, ok, address, port);
    }

    private Out doorLock(In in, int cmd, int tag, boolean ok, InetAddress address, int port) throws Exception {
        int devID = in.i(56);
        Lock lock = locks.get(devID);
        if (cmd == Cmd.ELEC_GETDOORKEYS.getValue() || cmd == Cmd.ELEC_GETPWDS.getValue()) {
            boolean isKeys = cmd == Cmd.ELEC_GETDOORKEYS.getValue();
            List<byte[]> records = new ArrayList<>();
            if (lock != null && isKeys) {
                for (LockKey k : lock.keys) {
                    records.add(new Out().i(k.id).i(k.type).str(k.label, 16).bytes());
                }
            } else if (lock != null) {
                for (LockPassword p : lock.passwords) {
                    records.add(new Out().i(p.id).str(p.psw, 6).str(p.hour, 3).str(p.count, 1)
                            .str(p.data, 16).s(p.status).bytes());
                }
            }
            int total = pageCount(records);
            for (int page = 1; page <= total; page++) {
                Out out = elecOut(isKeys ? Cmd.ELEC_RETDOORKEYS : Cmd.ELEC_REPWDS, tag).i(devID)
                        .s(page).s(total);
                appendPage(out, ok, records, page);
                reply(out, address, port);
            }
            return null;
        }
        int result = !ok ? -1 : lock == null ? 2 : 0;
        Cmd reply;
        if (cmd == Cmd.ELEC_EDITKEYLABLE.getValue()) {
            reply = Cmd.ELEC_REKEYLABLE;
            LockKey key = result == 0 ? lock.key(in.i(60)) : null;
            if (key != null) {
                key.label = in.str(64, 16);
            } else if (result == 0) {
                result = 2;
            }
        } else if (cmd == Cmd.ELEC_ADDTEMPPWD.getValue()) {
            reply = Cmd.ELEC_RETEMPPWD;
            if (result == 0 && lock.passwords.size() >= MAX_PASSWORDS) {
                result = 1;
            } else if (result == 0) {
                lock.passwords.add(new LockPassword(nextId++, in.str(60, 6), in.str(66, 3), in.str(69, 1),
                        in.str(70, 16)));
            }
        } else if (cmd == Cmd.ELEC_CANCELPWD.getValue()) {
            reply = Cmd.ELEC_REPWD;
            if (result == 0 && !lock.passwords.remove(lock.password(in.i(60)))) {
                result = 2;
            }
        } else if (cmd == Cmd.ELEC_SETSCENE.getValue()) {
            reply = Cmd.ELEC_RESCENE;
            if (result == 0) {
                lock.openSceneId = in.i(60);
                lock.openLinked = in.s(64) != 0;
            }
        } else if (cmd == Cmd.ELEC_SETALARM.getValue()) {
            reply = Cmd.ELEC_REALARM;
            if (result == 0) {
                lock.alarmFlags = in.str(60, 4);
            }
        } else {
            return null;
        }
        return elecOut(reply, tag).i(devID).i(result);
    }

    private Device findDevice(int devID, int unitCode) {
        if (devID > 0) {
            return devices.get(devID);
        }
        for (Device d : devices.values()) {
            if (d.unitCode == unitCode) {
                return d;
            }
        }
        return null;
    }

    private Out elecOut(Cmd cmd, int tag) {
        return new Out(TYPE_ELEC).i(tag).i(cmd.getValue());
    }

    /** 分包回列表：总包数、包序号(从1起)、本包条数，然后是各条；密码错时条数为-1 */
    private void sendPages(Cmd cmd, int tag, boolean ok, List<byte[]> records, InetAddress address, int port)
            throws Exception {
        int total = pageCount(records);
        for (int page = 1; page <= total; page++) {
            Out out = elecOut(cmd, tag).s(total).s(page);
            appendPage(out, ok, records, page);
            reply(out, address, port);
        }
    }

    private static int pageCount(List<byte[]> records) {
        return Math.max(1, (records.size() + PAGE - 1) / PAGE);
    }

    private static void appendPage(Out out, boolean ok, List<byte[]> records, int page) {
        if (!ok) {
            out.i(-1);
            return;
        }
        List<byte[]> part = records.subList(Math.min(records.size(), (page - 1) * PAGE),
                Math.min(records.size(), page * PAGE));
        out.i(part.size());
        for (byte[] record : part) {
            out.raw(record);
        }
    }

    // ====================================================================================
    // 智能箱类(包类型0x9001)：密码在12，命令在48，回包命令(请求+1)在12
    // ====================================================================================

    private Out box(In in, InetAddress address, int port) throws Exception {
        int first = in.i(12);
        if (first == 55) {
            return firmware(in);
        }
        if (first == 57) {
            return infraredGateway();
        }
        int cmd = in.i(48);
        Integer numAt = NUM_OFFSETS.get(cmd);
        if (numAt != null && !Arrays.equals(in.bytes(numAt, 8), numBytes())) {
            // 不是发给本机的(或布局不对)：不回
            return null;
        }
        Out out = new Out(TYPE_BOX).i(cmd + 1);
        if (!passwordOk(in, 12)) {
            if (cmd == 10 || cmd == 14) {
                return out.s(1).s(1).i(-1);
            }
            if (cmd == 51) {
                return out.s(1).s(1).i(0).i(-1);
            }
            return out.i(-1);
        }
        switch (cmd) {
            case 0:
                return out.i(roomSetting(in));
            case 4:
                return out.i(deviceSetting(in, address, port));
            case 8:
                return out.i(alarmSetting(in));
            case 10:
                return alarmList(in, out, address, port);
            case 12:
                return out.i(keySetting(in));
            case 14:
                return keyList(in, address, port);
            case 16:
                return out.i(remoteSetting(in));
            case 18:
                return remoteList(in, out);
            case 20:
                return out.i(timedTaskSetting(in));
            case 22:
                return timedTaskList(out);
            case 24:
                return out.i(linkageSetting(in));
            case 26:
                out.i(linkages.size());
                for (int[] l : linkages.values()) {
                    out.i(l[0]).i(l[1]).i(l[2]).i(l[3]);
                }
                return out;
            case 34:
                return out.i(sceneSetting(in));
            case 40:
                name = in.str(52, 32);
                return out.i(0);
            case 45:
                return out.str(version, 32);
            case 47:
                List<Integer> learned = new ArrayList<>();
                for (Key k : keys.values()) {
                    if (k.learned) {
                        learned.add(k.id);
                    }
                }
                out.i(learned.size());
                for (int id : learned) {
                    out.i(id);
                }
                return out;
            case 49:
                return sceneTiming(in, out);
            case 51:
                return sceneTimingList(in, address, port);
            case 53:
                return out.i(clearLearned(in.i(52), in.i(56)));
            case 60:
                return out.i(doubleSet(in.i(52), in.i(56)));
            case 62:
                if (!devices.containsKey(in.i(52))) {
                    return out.i(1);
                }
                if (in.i(56) > 64) {
                    return out.i(2);
                }
                Device air = devices.get(in.i(52));
                air.unitCode = air.unitCode & ~0xFF0000 | in.i(56) << 16;
                return out.i(0);
            case 64:
                return out.i(devices.containsKey(in.i(52)) ? 0 : 1);
            case 66:
                if (!devices.containsKey(in.i(52)) || !scenes.containsKey(in.i(56))) {
                    return out.i(1);
                }
                scenePanels.put(in.i(52), in.i(56));
                return out.i(0);
            default:
                return null;
        }
    }

    /** 房间设置：76处为操作 0加 1改 2删 */
    private int roomSetting(In in) {
        int op = in.i(76);
        if (op == 0) {
            int id = nextId++;
            rooms.put(id, new Room(id, in.str(56, 16), in.i(72)));
            return 0;
        }
        Room room = rooms.get(in.i(52));
        if (room == null) {
            return 1;
        }
        if (op == 1) {
            room.name = in.str(56, 16);
            room.type = in.i(72);
        } else {
            rooms.remove(room.id);
        }
        return 0;
    }

    /** 设备设置：92处为操作 0进入添加模式 1改 2删 3退出添加模式 */
    private int deviceSetting(In in, final InetAddress address, final int port) {
        int op = in.i(92);
        if (op == 0) {
            addMode = true;
            // 添加模式下等待中的设备稍后（约一秒，用户按下设备上的键）注册上来并通知客户端
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    registerWaitingDevice(address, port);
                }
            }, 1000, TimeUnit.MILLISECONDS);
            return 0;
        }
        if (op == 3) {
            addMode = false;
            return 0;
        }
        Device d = findDevice(in.i(52), in.i(56));
        if (d == null) {
            return 1;
        }
        if (op == 1) {
            d.name = in.str(64, 16);
            d.roomID = in.i(80);
        } else if (op == 2) {
            devices.remove(d.devID);
        }
        return 0;
    }

    private synchronized void registerWaitingDevice(InetAddress address, int port) {
        if (!addMode || waitingDevices.isEmpty()) {
            return;
        }
        Device d = waitingDevices.remove(0);
        devices.put(d.devID, d);
        try {
            reply(new Out(TYPE_BOX).i(42).i(d.devID).i(d.unitCode).i(d.devType).str(d.name, 16).i(d.roomID),
                    address, port);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int alarmSetting(In in) {
        int[] a = alarmDevices.get(in.i(52));
        if (a == null) {
            return 1;
        }
        a[1] = in.i(56);
        a[2] = in.i(60);
        a[3] = in.i(64);
        return 0;
    }

    private Out alarmList(In in, Out first, InetAddress address, int port) throws Exception {
        List<byte[]> records = new ArrayList<>();
        for (int[] a : alarmDevices.values()) {
            records.add(new Out().i(a[0]).i(a[1]).i(a[2]).i(a[3]).bytes());
        }
        int total = pageCount(records);
        for (int page = 1; page <= total; page++) {
            Out out = new Out(TYPE_BOX).i(11).s(total).s(page);
            appendPage(out, true, records, page);
            reply(out, address, port);
        }
        return null;
    }

    /** 红外按键：52处为操作 0发送 2学习 5修改 */
    private int keySetting(In in) {
        int op = in.i(52);
        Key key = keys.get(in.i(56));
        if (op == 2) {
            if (key == null) {
                // 学习一个新按键
                key = new Key(in.i(56), "", 0, in.i(88));
                keys.put(key.id, key);
            }
            key.learned = true;
            return 2;
        }
        if (key == null) {
            return 1;
        }
        // Sending a key only reports whether that key is marked learned. No infrared signal is
        // emitted; a real infrared gateway would transmit the learned code.
        if (op == 0) {
            return key.learned ? 0 : 1;
        }
        if (op == 5) {
            key.name = in.str(60, 16);
            key.type = in.i(76);
            key.x = in.i(80);
            key.y = in.i(84);
            if (in.i(88) > 0) {
                key.remoteID = in.i(88);
            }
            return 5;
        }
        return 1;
    }

    private Out keyList(In in, InetAddress address, int port) throws Exception {
        int remoteID = in.i(52);
        List<byte[]> records = new ArrayList<>();
        for (Key k : keys.values()) {
            if (remoteID == 0 || k.remoteID == remoteID) {
                records.add(new Out().i(k.id).str(k.name, 16).i(k.type).i(k.x).i(k.y).i(k.remoteID).i(0)
                        .bytes());
            }
        }
        int total = pageCount(records);
        for (int page = 1; page <= total; page++) {
            Out out = new Out(TYPE_BOX).i(15).s(total).s(page);
            appendPage(out, true, records, page);
            reply(out, address, port);
        }
        return null;
    }

    private int remoteSetting(In in) {
        Remote remote = remotes.get(in.i(56));
        if (remote == null || in.i(52) != 1) {
            return 3;
        }
        remote.devType = in.i(60);
        remote.name = in.str(64, 16);
        return 2;
    }

    /** 52处为1时只列有已学按键的遥控器 */
    private Out remoteList(In in, Out out) {
        boolean learnedOnly = in.i(52) == 1;
        List<Remote> list = new ArrayList<>();
        for (Remote r : remotes.values()) {
            if (!learnedOnly || hasLearnedKey(r.id)) {
                list.add(r);
            }
        }
        out.i(list.size());
        for (Remote r : list) {
            out.i(r.id).i(r.devType).str(r.name, 16).i(0);
        }
        return out;
    }

    private boolean hasLearnedKey(int remoteID) {
        for (Key k : keys.values()) {
            if (k.remoteID == remoteID && k.learned) {
                return true;
            }
        }
        return false;
    }

    private int clearLearned(int remoteID, int keyID) {
        int cleared = 0;
        for (Key k : keys.values()) {
            if (keyID == 0 ? k.remoteID == remoteID : k.id == keyID) {
                k.learned = false;
                cleared++;
            }
        }
        return cleared > 0 ? 0 : 1;
    }

    /** 本机作为唯一一台红外主机，带着它的遥控器；这个回包的文字是GBK */
    private Out infraredGateway() {
        Out out = new Out(TYPE_BOX).i(58).i(1).str(forwardedTo, 16).str(num, 24).zero(32).i(remotes.size());
        for (Remote r : remotes.values()) {
            out.s(r.id).str(r.name, 32, GBK).i(r.roomID);
        }
        return out;
    }

    /** 定时任务：52处为操作 0加 1改 2删；回 0/1、2/3、4/5 */
    private int timedTaskSetting(In in) {
        int op = in.i(52);
        if (op == 0) {
            // Timed tasks are only stored, listed and edited. Nothing here ever runs a task's
            // scene at its set hour, minute and second, as a gateway carrying out the task would.
            int id = nextId++;
            timedTasks.put(id, new TimedTask(id, in.str(60, 36), in.i(96), in.i(100), in.i(104), in.i(108),
                    in.b(112), in.i(116)));
            return 0;
        }
        TimedTask task = timedTasks.get(in.i(56));
        if (task == null) {
            return op == 1 ? 3 : 5;
        }
        if (op == 1) {
            timedTasks.put(task.id, new TimedTask(task.id, in.str(60, 36), in.i(96), in.i(100), in.i(104),
                    in.i(108), in.b(112), in.i(116)));
            return 2;
        }
        timedTasks.remove(task.id);
        return 4;
    }

    private Out timedTaskList(Out out) {
        out.i(timedTasks.size());
        for (TimedTask t : timedTasks.values()) {
            out.i(t.id).str(t.name, 36).i(t.status).i(t.h).i(t.m).i(t.s).i(t.cyclic & 0xFF).i(t.sceneID);
        }
        return out;
    }

    /** 设备/环境联动：52处为操作 0加 1改 2删；回 0(已有同样的为5)、2、4 */
    private int linkageSetting(In in) {
        int op = in.i(52);
        int[] l = new int[]{in.i(56), in.i(60), in.i(64), in.i(68)};
        if (op == 0) {
            for (int[] old : linkages.values()) {
                if (old[1] == l[1] && old[2] == l[2] && old[3] == l[3]) {
                    return 5;
                }
            }
            // Linkages are only stored and listed. A device status change through ELEC_CTRLDEVICE
            // never checks them, so no linked scene is triggered, unlike a gateway that acts on
            // its linkages.
            l[0] = nextId++;
            linkages.put(l[0], l);
            return 0;
        }
        if (!linkages.containsKey(l[0])) {
            return 1;
        }
        if (op == 1) {
            linkages.put(l[0], l);
            return 2;
        }
        linkages.remove(l[0]);
        return 4;
    }

    /** 情景设置：52处为操作 0加 1改 2删；回 0/1、2/3、4/5 */
    private int sceneSetting(In in) {
        int op = in.i(52);
        if (op == 0) {
            int id = nextId++;
            scenes.put(id, new Scene(id, in.str(60, 16)));
            return 0;
        }
        Scene scene = scenes.get(in.i(56));
        if (scene == null) {
            return op == 1 ? 3 : 5;
        }
        if (op == 1) {
            scene.name = in.str(60, 16);
            return 2;
        }
        scenes.remove(scene.id);
        return 4;
    }

    /** 定时情景分包下发：总包数、包序号(short)，情景ID，本包条数，每条 {设备, 遥控器, 状态, 延时, 保留} */
    private Out sceneTiming(In in, Out out) {
        int total = in.s(52);
        int index = in.s(54);
        int sceneId = in.i(56);
        int count = in.i(60);
        Scene scene = scenes.get(sceneId);
        if (scene == null) {
            return out.i(1);
        }
        if (index == 1) {
            sceneUpload.put(sceneId, new ArrayList<int[]>());
        }
        List<int[]> upload = sceneUpload.get(sceneId);
        if (upload == null) {
            return out.i(1);
        }
        for (int i = 0; i < count; i++) {
            int at = 64 + i * 20;
            upload.add(new int[]{in.i(at), in.i(at + 4), in.i(at + 8), in.i(at + 12)});
        }
        if (index < total) {
            return null;
        }
        scene.actions.clear();
        scene.actions.addAll(sceneUpload.remove(sceneId));
        return out.i(0);
    }

    private Out sceneTimingList(In in, InetAddress address, int port) throws Exception {
        Scene scene = scenes.get(in.i(56));
        List<byte[]> records = new ArrayList<>();
        if (scene != null) {
            for (int[] a : scene.actions) {
                records.add(new Out().i(a[0]).i(a[1]).i(a[2]).i(a[3]).i(0).bytes());
            }
        }
        int total = pageCount(records);
        for (int page = 1; page <= total; page++) {
            Out out = new Out(TYPE_BOX).i(52).s(total).s(page).i(in.i(56));
            appendPage(out, true, records, page);
            reply(out, address, port);
        }
        return null;
    }

    /** 双向开关：回 0成功 2主设备已是从设备 3从设备已被关联 */
    private int doubleSet(int main, int from) {
        if (doubleSets.containsKey(main)) {
            return 2;
        }
        Integer linked = doubleSets.get(from);
        if (linked != null && linked != main) {
            return 3;
        }
        if (!devices.containsKey(main) || from != 0 && !devices.containsKey(from)) {
            return 1;
        }
        doubleSets.put(from, main);
        return 0;
    }

    /** 固件升级分包：总包数、包序号、本包长度(short)，22起为本包数据；回同样三个值。收齐后固件第一行为新版本 */
    private Out firmware(In in) {
        int total = in.s(16);
        int index = in.s(18);
        int length = in.s(20);
        if (index == 1) {
            firmware.reset();
        }
        // The firmware image is only buffered, and its first line becomes the reported version.
        // Nothing is written to or run on any device, unlike a gateway that installs the received
        // firmware.
        firmware.write(in.bytes(22, length), 0, length);
        if (index == total) {
            String image = new String(firmware.toByteArray(), StandardCharsets.UTF_8);
            int end = image.indexOf('\n');
            if (end > 0) {
                version = image.substring(0, end).trim();
            }
        }
        return new Out(TYPE_BOX).i(56).s(total).s(index).s(length);
    }

    /** 主机编号的十六进制按字节倒序 */
    private byte[] numBytes() {
        byte[] bytes = new byte[8];
        for (int i = 0; i + 1 < num.length() && i / 2 < 8; i += 2) {
            bytes[7 - i / 2] = (byte) Integer.parseInt(num.substring(i, i + 2), 16);
        }
        return bytes;
    }

    static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        InetAddress address = InetAddress.getByName(args.length > 0 ? args[0] : "0.0.0.0");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 7800;
        new V1Gateway().start(address, port);
        System.out.println("V1 gateway stand-in on " + address.getHostAddress() + ":" + port);
        Thread.currentThread().join();
    }

    // ====================================================================================
    // 包的读写(小端)
    // ====================================================================================

    private static final class In {
        private final ByteBuffer buffer;

        In(byte[] data) {
            buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        }

        int i(int at) {
            return at + 4 <= buffer.limit() ? buffer.getInt(at) : 0;
        }

        short s(int at) {
            return at + 2 <= buffer.limit() ? buffer.getShort(at) : 0;
        }

        byte[] bytes(int at, int length) {
            byte[] bytes = new byte[length];
            if (at + length <= buffer.limit()) {
                System.arraycopy(buffer.array(), at, bytes, 0, length);
            }
            return bytes;
        }

        byte b(int at) {
            return at < buffer.limit() ? buffer.get(at) : 0;
        }

        /** 定长字段，截到第一个0 */
        String str(int at, int length) {
            int end = at;
            while (end < Math.min(at + length, buffer.limit()) && buffer.get(end) != 0) {
                end++;
            }
            return new String(buffer.array(), at, Math.max(0, end - at), StandardCharsets.UTF_8).trim();
        }
    }

    private static final class Out {
        private final ByteBuffer buffer = ByteBuffer.allocate(1400).order(ByteOrder.LITTLE_ENDIAN);

        /** 一条记录 */
        Out() {
        }

        /** 一个包：ID、长度、类型，ID和长度在 build 时填 */
        Out(int type) {
            buffer.putInt(0).putInt(0).putInt(type);
        }

        Out i(int value) {
            buffer.putInt(value);
            return this;
        }

        Out s(int value) {
            buffer.putShort((short) value);
            return this;
        }

        Out zero(int length) {
            buffer.put(new byte[length]);
            return this;
        }

        /** 定长字段，超长截断，不足补0 */
        Out str(String text, int length) {
            return str(text, length, StandardCharsets.UTF_8);
        }

        Out str(String text, int length, Charset charset) {
            byte[] bytes = text == null ? new byte[0] : text.getBytes(charset);
            int n = Math.min(bytes.length, length);
            buffer.put(bytes, 0, n);
            return zero(length - n);
        }

        Out raw(byte[] bytes) {
            buffer.put(bytes);
            return this;
        }

        byte[] bytes() {
            byte[] data = new byte[buffer.position()];
            System.arraycopy(buffer.array(), 0, data, 0, data.length);
            return data;
        }

        byte[] build(int id) {
            buffer.putInt(0, id).putInt(4, buffer.position());
            return bytes();
        }
    }

    // ====================================================================================
    // 记录
    // ====================================================================================

    static final class Room {
        final int id;
        String name;
        int type;

        Room(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    static final class Device {
        final int devID;
        int unitCode;
        final int devType;
        String name;
        int roomID;
        int status;

        Device(int devID, int unitCode, int devType, String name, int roomID, int status) {
            this.devID = devID;
            this.unitCode = unitCode;
            this.devType = devType;
            this.name = name;
            this.roomID = roomID;
            this.status = status;
        }
    }

    static final class Scene {
        final int id;
        String name;
        /** {设备, 遥控器, 状态, 延时} */
        final List<int[]> actions = new ArrayList<>();

        Scene(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class TimedTask {
        final int id;
        final String name;
        final int status;
        final int h;
        final int m;
        final int s;
        /** 高7位为周一到周日 */
        final byte cyclic;
        final int sceneID;

        TimedTask(int id, String name, int status, int h, int m, int s, byte cyclic, int sceneID) {
            this.id = id;
            this.name = name;
            this.status = status;
            this.h = h;
            this.m = m;
            this.s = s;
            this.cyclic = cyclic;
            this.sceneID = sceneID;
        }
    }

    static final class Remote {
        final int id;
        int devType;
        String name;
        final int roomID;

        Remote(int id, int devType, String name, int roomID) {
            this.id = id;
            this.devType = devType;
            this.name = name;
            this.roomID = roomID;
        }
    }

    static final class Key {
        final int id;
        String name;
        int type;
        int x;
        int y;
        int remoteID;
        boolean learned;

        Key(int id, String name, int type, int remoteID) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.remoteID = remoteID;
        }
    }

    static final class Lock {
        final List<LockKey> keys = new ArrayList<>();
        final List<LockPassword> passwords = new ArrayList<>();
        int openSceneId;
        boolean openLinked;
        /** 四个'0'/'1'：锁定、开锁、参数、启用 */
        String alarmFlags = "0000";

        LockKey key(int id) {
            for (LockKey k : keys) {
                if (k.id == id) {
                    return k;
                }
            }
            return null;
        }

        LockPassword password(int id) {
            for (LockPassword p : passwords) {
                if (p.id == id) {
                    return p;
                }
            }
            return null;
        }
    }

    static final class LockKey {
        final int id;
        final int type;
        String label;

        LockKey(int id, int type, String label) {
            this.id = id;
            this.type = type;
            this.label = label;
        }
    }

    static final class LockPassword {
        final int id;
        final String psw;
        final String hour;
        final String count;
        final String data;
        final int status = 1;

        LockPassword(int id, String psw, String hour, String count, String data) {
            this.id = id;
            this.psw = psw;
            this.hour = hour;
            this.count = count;
            this.data = data;
        }
    }
}
