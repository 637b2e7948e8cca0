// Stand-in support for the LAN devices (the V1 and V2 gateways): a device stand-in's JVM on a host of its own, a network namespace reached over a veth pair.
package standin.lan;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * {@link #start} (root) makes the network namespace with a veth pair: the near end, in the caller's namespace,
 * is the given interface (address/24), the far end is eth0 in the namespace (address/24). A second JVM runs the
 * given main class there; its line "ready" says it listens, and its other lines are printed here.
 * {@link #close()} ends that JVM and removes the namespace, and with it the pair.
 */
public final class LanHost implements Closeable {

    private final String namespace;
    private final Process process;

    private LanHost(String namespace, Process process) {
        this.namespace = namespace;
        this.process = process;
    }

    public static LanHost start(String namespace, String nearInterface, String nearAddress, String farAddress,
                                Class<?> main, String... args) throws Exception {
        ip(false, "netns", "del", namespace);
        ip(false, "link", "del", nearInterface);
        ip(true, "netns", "add", namespace);
        ip(true, "link", "add", nearInterface, "type", "veth", "peer", "name", "eth0", "netns", namespace);
        ip(true, "addr", "add", nearAddress + "/24", "brd", "+", "dev", nearInterface);
        ip(true, "link", "set", nearInterface, "up");
        ip(true, "netns", "exec", namespace, "ip", "addr", "add", farAddress + "/24", "brd", "+", "dev", "eth0");
        ip(true, "netns", "exec", namespace, "ip", "link", "set", "eth0", "up");
        ip(true, "netns", "exec", namespace, "ip", "link", "set", "lo", "up");
        List<String> command = new ArrayList<>(Arrays.asList("ip", "netns", "exec", namespace,
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        LanHost host = new LanHost(namespace, process);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.equals("ready")) {
            System.out.println(line);
        }
        if (line == null) {
            host.close();
            throw new IllegalStateException(main.getSimpleName() + " did not start in " + namespace);
        }
        // 之后的输出照常打印，免得管道写满
        Thread printer = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    System.out.println(l);
                }
            } catch (IOException ignored) {
            }
        }, namespace);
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
