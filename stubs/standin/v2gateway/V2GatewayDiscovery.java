// Stand-in for the V2 ("5000") gateway's UDP side on port 9886: discovery, network set-up and link notices, run on a host of its own.
package standin.v2gateway;

import com.brirolor.areasdk5000.bean.ConfigureGatewayNetwork;
import com.brirolor.areasdk5000.bean.ConfigureNetworkBack;
import com.brirolor.areasdk5000.bean.LinkManager;
import com.brirolor.areasdk5000.bean.Machine;
import com.brirolor.areasdk5000.util.ByteUtil;
import com.brirolor.areasdk5000.util.GsonUtil;
import com.brirolor.areasdk5000.util.SocketPackContentUtil;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import standin.lan.LanHost;

/**
 * 网关的 UDP 部分：搜索网关（14 → 41）、配置网关网络（55 → 56）、链接通知（25 → 26）。
 * App 与网关都绑定 UDP 9886，所以网关须在另一台主机上：{@link #startInNamespace} 以 root 建一个网络命名空间 v2gw-&lt;pid&gt;
 * （veth 一对，本机一端名为 wlan-v2gw，10.98.86.1/24；网关一端 10.98.86.2/24），在其中另起一个 JVM 运行 {@link #main}（{@link LanHost}），
 * 关闭时删掉命名空间。SDK 搜索时发往 WLAN 网卡的广播地址，即到达这里。
 */
public class V2GatewayDiscovery {

    private static final int UDP_PORT = 9886;
    /** 每个 JVM 一个名字：命名空间的名字是整台机器共用的 */
    private static final String NAMESPACE = "v2gw-" + java.lang.management.ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
    public static final String HOST_INTERFACE = "wlan-v2gw";
    public static final String HOST_ADDRESS = "10.98.86.1";
    private static final String GATEWAY_ADDRESS = "10.98.86.2";

    /**
     * 参数：网关 TCP 服务的地址与端口（搜索结果里报给 App）
     */
    public static void main(String[] args) throws Exception {
        Machine machine;
        try (Reader reader = new InputStreamReader(V2GatewayDiscovery.class.getResourceAsStream("v2gateway.json"), StandardCharsets.UTF_8)) {
            machine = GsonUtil.getGson().fromJson(GsonUtil.getGson().fromJson(reader, JsonObject.class).get("machine"), Machine.class);
        }
        machine.setIp(args[0]);
        machine.setPort(Integer.parseInt(args[1]));
        DatagramSocket socket = new DatagramSocket(UDP_PORT);
        // 父进程结束（标准输入关闭）时随之退出
        Thread watcher = new Thread(() -> {
            try {
                while (System.in.read() != -1) {
                    continue;
                }
            } catch (Exception ignored) {
            }
            System.exit(0);
        });
        watcher.setDaemon(true);
        watcher.start();
        System.out.println("ready");
        System.out.flush();
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            if (packet.getLength() < 14 || buffer[0] != (byte) 0xff || buffer[1] != (byte) 0xff) {
                continue;
            }
            int size = Math.min(ByteUtil.getInt(Arrays.copyOfRange(buffer, 2, 6)), packet.getLength());
            int packId = ByteUtil.getInt(Arrays.copyOfRange(buffer, 6, 10));
            int cmd = ByteUtil.getInt(Arrays.copyOfRange(buffer, 10, 14));
            String content = new String(buffer, 14, Math.max(size - 14, 0), StandardCharsets.UTF_8);
            byte[] reply = null;
            if (cmd == 14) {
                reply = SocketPackContentUtil.command(packId, 41, GsonUtil.getGson().toJson(machine));
            } else if (cmd == 55) {
                ConfigureGatewayNetwork network = GsonUtil.getGson().fromJson(content, ConfigureGatewayNetwork.class);
                ConfigureNetworkBack back = new ConfigureNetworkBack();
                back.setStatus(network != null && network.getWifiSsid() != null && !network.getWifiSsid().isEmpty());
                back.setMachineInfo(machine);
                reply = SocketPackContentUtil.command(packId, 56, GsonUtil.getGson().toJson(back));
            } else if (cmd == 25) {
                LinkManager link = GsonUtil.getGson().fromJson(content, LinkManager.class);
                boolean ok = link != null && (link.getOperation() == 1 || link.getOperation() == 2) && link.getServerIp() != null;
                reply = SocketPackContentUtil.commandStatusMessage(packId, 26, ok ? 0 : 1, ok ? "success" : "参数错误");
            }
            if (reply != null) {
                socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
            }
        }
    }

    /**
     * 建命名空间并在其中启动网关的 UDP 部分；返回的 Closeable 结束进程并删除命名空间
     *
     * @param tcpIp   网关 TCP 服务的地址
     * @param tcpPort 网关 TCP 服务的端口
     */
    public static Closeable startInNamespace(String tcpIp, int tcpPort) throws Exception {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (networkInterface.getName().startsWith("wlan") && !networkInterface.getName().equals(HOST_INTERFACE)) {
                throw new IllegalStateException("a real WLAN interface exists: " + networkInterface.getName());
            }
        }
        return LanHost.start(NAMESPACE, HOST_INTERFACE, HOST_ADDRESS, GATEWAY_ADDRESS, V2GatewayDiscovery.class,
                tcpIp, String.valueOf(tcpPort));
    }
}
