// Stand-in for the V1 gateway's own LAN host: the V1 gateway stand-in in a network namespace, reached over a veth pair whose near end is wlan0.
package standin.v1gateway;

import java.io.Closeable;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;

import standin.lan.LanHost;

/**
 * The app binds UDP 7800 on the wildcard address, as the gateway does, so the gateway needs a host of
 * its own. {@link #start()} (root) makes a network namespace named v1gw-&lt;this JVM's pid&gt; with a veth
 * pair: the near end, in the caller's namespace, is {@value #APP_INTERFACE} ({@value #APP_ADDRESS}/24),
 * where the V1 SDK sends its search broadcast; the far end is eth0 ({@value #GATEWAY_ADDRESS}/24), where a
 * second JVM runs a seeded {@link V1Gateway} on 0.0.0.0:7800 ({@link LanHost}); closing what it returns ends that
 * JVM and removes the namespace and the pair. The gateway's state is read and changed over its own protocol (AreaNetClient).
 */
public final class V1GatewayHost {

    public static final String APP_INTERFACE = "wlan0";
    public static final String APP_ADDRESS = "10.78.0.1";
    public static final String GATEWAY_ADDRESS = "10.78.0.2";
    private static final int PORT = 7800;

    private V1GatewayHost() {
    }

    /**
     * The gateway side, run in the namespace: the seeded gateway until standard input closes.
     */
    public static void main(String[] args) throws Exception {
        new V1Gateway().start(InetAddress.getByName("0.0.0.0"), PORT);
        System.out.println("ready");
        System.out.flush();
        while (System.in.read() != -1) {
            continue;
        }
        System.exit(0);
    }

    public static Closeable start() throws Exception {
        String namespace = "v1gw-" + ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        return LanHost.start(namespace, APP_INTERFACE, APP_ADDRESS, GATEWAY_ADDRESS, V1GatewayHost.class);
    }
}
