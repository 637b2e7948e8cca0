/*
 * Exercises RestClient against a local HttpServer bound to a free port and set up as the API host.
 * /api/echo records each request's method, URI and body and answers 500 for paths ending in /fail.
 * /api/slow records its hit, then blocks on a latch for up to five seconds. /files/ serves a
 * 20000-byte firmware image. The server threads hand request lines to the test through a blocking
 * queue, while the client's callbacks land on the main looper, so the tests poll with short
 * idle-and-sleep loops.
 */
package com.brirolor.code.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.http.callback.RequestCallbacks;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private HttpServer server;
    /**
     * Filled by server handler threads; the tests take from it with a five-second poll so a
     * missing request fails instead of hanging.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * Holds the slow handler until counted down. tearDown also counts it down, so a blocked
     * handler is not left waiting out its five seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final byte[] firmware = new byte[20000];

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < firmware.length; i++) {
            // Each byte is i * 7 truncated to a byte, so misplaced offsets show up; byte 40, for
            // example, is 280 - 256 = 24.
            firmware[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port, which is then read back for every URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/echo", ex -> {
            String body = read(ex.getRequestBody());
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
            // Both the 200 and the 500 reply carry the same JSON body, so only the status tells
            // the cases apart.
            reply(ex, ex.getRequestURI().getPath().endsWith("/fail") ? 500 : 200, "{\"code\":\"0\"}".getBytes());
        });
        server.createContext("/api/slow", ex -> {
            requests.add("slow");
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            reply(ex, 200, "late".getBytes());
        });
        server.createContext("/files/", ex -> reply(ex, 200, firmware));
        server.start();
        // The public parameter app=4 goes out with every request unless a builder turns public
        // params off.
        AppGlobal.init(RuntimeEnvironment.getApplication())
                .withApiHost("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .withPublicRESTFulParams(Collections.singletonMap("app", "4"))
                .configure();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void postSendsParamsAsFormAndHandsBackTheBody() throws Exception {
        Result result = new Result();
        // The expected body shows the public param placed first, the int 3 sent as "3", and the
        // null "none" param left out entirely.
        RestClient.builder().url("/api/echo").param("account", "u1").param("n", 3).param("none", null)
                .callback(result).build().post();
        assertEquals("POST /api/echo app=4&account=u1&n=3", requests.poll(5, TimeUnit.SECONDS));
        waitFor(result);
        assertEquals("{\"code\":\"0\"}", result.body);

        Result failed = new Result();
        RestClient.builder().url("/api/echo/fail").isUsePublicParams(false).param("id", 9)
                .callback(failed).build().get();
        // With public params off, the query holds only id=9, and the empty GET body leaves a
        // trailing space in the recorded line; the 500 status then reaches onRequestFail as
        // errorType 500.
        assertEquals("GET /api/echo/fail?id=9 ", requests.poll(5, TimeUnit.SECONDS));
        waitFor(failed);
        assertEquals(Integer.valueOf(500), failed.error);
    }

    @Test
    public void downloadWritesTheFileAndEndsWithFullProgress() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        List<long[]> progress = new ArrayList<>();
        // A full URL is given instead of a path under the API host, and the file is expected in
        // dir under the URL's last segment, fw.bin.
        RestClient.builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/files/fw.bin")
                .dir(dir.getPath())
                .onDownLoadProgress((length, done) -> progress.add(new long[]{length, done}))
                .build().download();
        // Up to 500 rounds of about 10 ms each, stopping once the last progress entry's done count
        // reaches the full 20000 bytes.
        for (int i = 0; i < 500 && (progress.isEmpty() || progress.get(progress.size() - 1)[1] < firmware.length); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Each entry is {length, done}; the final one must report 20000 of 20000.
        assertArrayEquals(new long[]{firmware.length, firmware.length}, progress.get(progress.size() - 1));
        assertArrayEquals(firmware, Files.readAllBytes(new File(dir, "fw.bin").toPath()));
    }

    @Test
    public void downloadCutOffEarlyLeavesNoFileAndReportsTheError() throws Exception {
        // the server announces the whole firmware, then the connection drops after 8000 bytes
        server.createContext("/cut/", ex -> {
            // The announced length is 20000 but only 8000 bytes follow, so the client reads a
            // short body.
            ex.sendResponseHeaders(200, firmware.length);
            ex.getResponseBody().write(firmware, 0, 8000);
            ex.getResponseBody().flush();
            throw new IOException("cut off"); // the server closes the connection
        });
        File dir = Files.createTempDirectory("dl").toFile();
        List<Integer> errors = new ArrayList<>();
        RestClient.builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/cut/fw.bin")
                .dir(dir.getPath()).error((code, msg) -> errors.add(code)).build().download();
        for (int i = 0; i < 500 && errors.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The cut-off is reported once, with error code -1.
        assertEquals(Collections.singletonList(-1), errors);
        assertFalse("a truncated download was kept as the file", new File(dir, "fw.bin").exists());
    }

    @Test
    public void leavingThePageCancelsItsRequestWithoutCallback() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Result result = new Result();
        // The request is tied to the activity so that destroying the page cancels it.
        RestClient.builder().exitPageAutoCancel(page.get()).url("/api/slow").callback(result).build().get();
        assertEquals("slow", requests.poll(5, TimeUnit.SECONDS));
        // The page is destroyed while the server is still blocked; releasing the server afterwards
        // lets a reply arrive that must not reach the callback.
        page.pause().stop().destroy();
        release.countDown();
        // Fifty rounds of about 10 ms each give a late callback time to show up before the test
        // asserts that none came.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(result.body);
        assertNull(result.error);
    }

    private static void waitFor(Result result) throws InterruptedException {
        // Up to 500 rounds of about 10 ms, ending early as soon as either field is set.
        for (int i = 0; i < 500 && result.body == null && result.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", result.body != null || result.error != null);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1, so the whole request body is collected whatever its size.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        // Passing the body length fixes the Content-Length; closing the stream in
        // try-with-resources ends the exchange.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    /**
     * Keeps whichever outcome arrives, so a test can tell success from failure by which field is
     * non-null.
     */
    private static class Result extends RequestCallbacks<String> {
        String body;
        Integer error;

        Result() {
            super(null, null, null);
        }

        @Override
        protected void onRequestSuccess(Call<String> call, String response) {
            body = response;
        }

        @Override
        protected void onRequestFail(Call<String> call, int errorType) {
            error = errorType;
        }
    }
}
