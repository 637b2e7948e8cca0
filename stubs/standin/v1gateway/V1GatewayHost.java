// Stand-in for the V1 gateway's own LAN host: the V1 gateway stand-in in a network namespace, reached over a veth pair whose near end is wlan0.
package standin.v1gateway;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * The app binds UDP 7800 on the wildcard address, as the gateway does, so the gateway needs a host of
 * its own. {@link #start()} (root) makes a network namespace named v1gw-&lt;this JVM's pid&gt; with a veth
 * pair: the near end, in the caller's namespace, is {@value #APP_INTERFACE} ({@value #APP_ADDRESS}/24),
 * where the V1 SDK sends its search broadcast; the far end is eth0 ({@value #GATEWAY_ADDRESS}/24), where a
 * second JVM runs a seeded {@link V1Gateway} on 0.0.0.0:7800. {@link #close()} ends that JVM and removes
 * the namespace and the pair. The gateway's state is read and changed over its own protocol (AreaNetClient).
 */
public final class V1GatewayHost implements Closeable {

    public static final String APP_INTERFACE = "wlan0";
    public static final String APP_ADDRESS = "10.78.0.1";
    public static final String GATEWAY_ADDRESS = "10.78.0.2";
    private static final int PORT = 7800;

    private final String namespace;
    private final Process process;

    private V1GatewayHost(String namespace, Process process) {
        this.namespace = namespace;
        this.process = process;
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

    public static V1GatewayHost start() throws Exception {
        String namespace = "v1gw-" + ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        ip(false, "link", "del", APP_INTERFACE);
        ip(false, "netns", "del", namespace);
        ip(true, "netns", "add", namespace);
        ip(true, "link", "add", APP_INTERFACE, "type", "veth", "peer", "name", "eth0", "netns", namespace);
        ip(true, "addr", "add", APP_ADDRESS + "/24", "brd", "+", "dev", APP_INTERFACE);
        ip(true, "link", "set", APP_INTERFACE, "up");
        ip(true, "netns", "exec", namespace, "ip", "addr", "add", GATEWAY_ADDRESS + "/24", "brd", "+", "dev", "eth0");
        ip(true, "netns", "exec", namespace, "ip", "link", "set", "eth0", "up");
        ip(true, "netns", "exec", namespace, "ip", "link", "set", "lo", "up");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder("ip", "netns", "exec", namespace, java, "-cp",
                System.getProperty("java.class.path"), V1GatewayHost.class.getName()).redirectErrorStream(true).start();
        V1GatewayHost host = new V1GatewayHost(namespace, process);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.equals("ready")) {
            System.out.println(line);
        }
        if (line == null) {
            host.close();
            throw new IllegalStateException("V1 gateway host did not start");
        }
        // 之后的输出照常打印，免得管道写满
        Thread printer = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    System.out.println(l);
                }
            } catch (IOException ignored) {
            }
        }, "V1GatewayHost");
        printer.setDaemon(true);
        printer.start();
        return host;
    }

    @Override
    public void close() throws IOException {
        process.destroy();
        try {
            process.waitFor();
            ip(false, "netns", "del", namespace);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void ip(boolean check, String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = "ip";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder text = new StringBuilder();
        for (String line; (line = out.readLine()) != null; ) {
            text.append(line).append('\n');
        }
        if (process.waitFor() != 0 && check) {
            throw new IllegalStateException(String.join(" ", command) + ": " + text);
        }
    }
}
