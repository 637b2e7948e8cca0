package standin.cloud;

// Stand-in for the app's cloud: community API, H5 pages, private, public, guard, smart-entry, IoT and parking clouds.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One plain server on 127.0.0.1: HTTP on port 80 and HTTPS on 443, and the other ports the code's
 * URLs name, all answering the same paths. The JVM's hosts file sends every host name the code uses
 * here and its trust store trusts this server's certificate (scripts/standins.sh makes both, pom.xml's
 * argLine sets them). Requests are answered one at a time, from {@link #data()}: the seed
 * (stubs/standin/cloud/seed.json, loaded at each start) and what the app sent since.
 * Run it from the project root.
 */
public final class CloudServer {

    /**
     * Each module's paths: one line a module.
     */
    private static final List<Routes> ROUTES = Arrays.<Routes>asList(
            new EchoRoutes(),
            new AccountRoutes(),
            new DoorRoutes(),
            new ParkingRoutes(),
            new AppPagesRoutes(),
            new SmartHomeRoutes(),
            new DoorLockRoutes(),
            new FirmwareRoutes(),
            new DeviceDetailRoutes(),
            new CameraRoutes(),
            new CameraCatEyeRoutes());

    private static final int[] HTTP_PORTS = {80, 4004, 8089, 33006};
    private static final int[] HTTPS_PORTS = {443, 52189};
    private static final String SEED = "stubs/standin/cloud/seed.json";
    private static final String KEY_STORE = "target/standin/cloud.p12";
    private static final char[] PASSWORD = "standin".toCharArray();

    /**
     * The system property under which the running server's stop lies: one server a JVM, even when
     * each Robolectric sandbox loads this class anew.
     */
    private static final String RUNNING = "standin.cloud.running";
    private static final Runnable STOP = CloudServer::stopHere;

    private static final List<HttpServer> servers = new ArrayList<>();
    private static ExecutorService executor;
    private static Router router;
    private static JSONObject data;

    private CloudServer() {
    }

    /**
     * Starts the server with the seed's data; does nothing when it runs already. A server that
     * another class loader started is stopped first. Fails when a port is taken.
     */
    public static void start() {
        Properties jvm = System.getProperties();
        synchronized (jvm) {
            if (jvm.get(RUNNING) == STOP) {
                return;
            }
            stop();
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
                router = new Router();
                for (Routes routes : ROUTES) {
                    routes.addTo(router);
                }
                executor = Executors.newSingleThreadExecutor();
                SSLContext tls = tls();
                for (int port : HTTP_PORTS) {
                    listen(HttpServer.create(), port, "http");
                }
                for (int port : HTTPS_PORTS) {
                    HttpsServer server = HttpsServer.create();
                    server.setHttpsConfigurator(new HttpsConfigurator(tls));
                    listen(server, port, "https");
                }
            } catch (Exception e) {
                stopHere();
                throw e instanceof IllegalStateException ? (IllegalStateException) e
                        : new IllegalStateException("cloud stand-in: can't start: " + e, e);
            }
            jvm.put(RUNNING, STOP);
        }
    }

    /**
     * Stops the server and drops its data; does nothing when none runs.
     */
    public static void stop() {
        Properties jvm = System.getProperties();
        synchronized (jvm) {
            Object running = jvm.remove(RUNNING);
            if (running instanceof Runnable) {
                ((Runnable) running).run();
            }
        }
    }

    /**
     * What the cloud keeps: each module under keys of its own.
     */
    public static JSONObject data() {
        return data;
    }

    public static void main(String[] args) {
        start();
        System.out.println("cloud stand-in on 127.0.0.1: http " + Arrays.toString(HTTP_PORTS)
                + ", https " + Arrays.toString(HTTPS_PORTS));
    }

    private static void listen(HttpServer server, int port, String scheme) throws IOException {
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            throw new IllegalStateException("cloud stand-in: 127.0.0.1:" + port
                    + " is taken or not allowed (" + e.getMessage() + ")", e);
        }
        server.setExecutor(executor);
        server.createContext("/", exchange -> answer(exchange, scheme));
        server.start();
        servers.add(server);
    }

    private static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        return tls;
    }

    private static void answer(HttpExchange exchange, String scheme) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange, scheme);
            Router.Handler handler = router.find(request);
            if (handler == null) {
                System.err.println("cloud stand-in: no path for " + request.method() + " "
                        + request.host() + request.path());
                response = new Response(404, error(404, "no path " + request.path()));
            } else {
                Object answer = handler.handle(request);
                response = answer instanceof Response ? (Response) answer : new Response(200, answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, error(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Map<String, Object> error(int status, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("status", status);
        error.put("message", message);
        return error;
    }

    private static void stopHere() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        router = null;
        data = null;
    }
}
