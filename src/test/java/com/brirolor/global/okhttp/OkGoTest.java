/*
 * Checks OkGo's request flow against a local HttpServer whose "/" context takes every path,
 * recording each query and counting hits. "/down" always answers 500; "/flaky" answers 500 on
 * odd-numbered hits. Each test builds a fresh server and counter, but OkGo's debug, retry count
 * and common params are set only once, guarded by a static flag, since OkGo.get() returns a shared
 * instance. Recorder logs the callback sequence and checks that success runs on the main looper;
 * await drives that looper until onAfter has run or ten seconds pass.
 */
package com.brirolor.global.okhttp;

import android.app.Application;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.model.HttpParams;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkGoTest {

    /**
     * Static, so it survives across test instances and the shared OkGo settings are applied only
     * once.
     */
    private static boolean configured;
    private HttpServer server;
    private String base;
    /**
     * The raw query string of each hit, in arrival order.
     */
    private final List<String> queries = new ArrayList<>();
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            queries.add(ex.getRequestURI().getQuery());
            int n = hits.incrementAndGet();
            String path = ex.getRequestURI().getPath();
            // "/flaky" fails every other hit, so one retry always gets through
            int status = path.equals("/down") || (path.equals("/flaky") && n % 2 == 1) ? 500 : 200;
            byte[] b = "{\"resultCode\":\"0\",\"msg\":\"ok\",\"data\":{\"account\":\"13800000000\",\"comId\":\"c1\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            // Closing the exchange ends the response after the full body is written.
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OkGo.init(RuntimeEnvironment.getApplication());
        if (!configured) {
            configured = true;
            HttpParams params = new HttpParams();
            params.put("app", "4", new boolean[0]);
            OkGo.get().debug("okhttp", true).setRetryCount(1).addCommonParams(params);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The answer is parsed as the callback's type argument; the common params go along; callbacks in order. */
    @Test
    public void getParsesGenericTypeAndSendsCommonParams() throws Exception {
        // The empty anonymous subclass keeps ResultObj<UserInfo> in its generic superclass, where
        // it can be read by reflection at run time.
        Recorder<ResultObj<UserInfo>> cb = new Recorder<ResultObj<UserInfo>>() {
        };
        OkGo.get(base + "/user").tag(this).params("id", "7").execute(cb);
        cb.await();
        assertEquals("before,success,after", String.join(",", cb.events));
        assertEquals("c1", cb.result.getData().getComId());
        // The common param comes before the request's own param in the query.
        assertEquals("app=4&id=7", queries.get(0));
    }

    /** Each request gets its own retry; a server that keeps failing ends in onError and onAfter(null, e). */
    @Test
    public void everyRequestIsRetriedOnceThenFails() throws Exception {
        for (int i = 0; i < 2; i++) {
            Recorder<ResultObj<UserInfo>> cb = new Recorder<ResultObj<UserInfo>>() {
            };
            OkGo.get(base + "/flaky").execute(cb);
            cb.await();
            assertEquals("before,success,after", String.join(",", cb.events));
        }
        // Two requests, each failing once and then retried once: 2 × 2 = 4 hits.
        assertEquals(4, hits.get());

        Recorder<ResultObj<UserInfo>> cb = new Recorder<ResultObj<UserInfo>>() {
        };
        OkGo.post(base + "/down").params("k", "v").execute(cb);
        cb.await();
        // /down fails on its first try and its retry, adding 2 hits for 6 in total; onSuccess
        // never runs, so result stays null.
        assertEquals("before,error 500,after", String.join(",", cb.events));
        assertNull(cb.result);
        assertEquals(6, hits.get());
    }

    private abstract static class Recorder<T> extends JsonCallback<T> {
        final List<String> events = new ArrayList<>();
        T result;

        @Override
        public void onBefore(BaseRequest request) {
            events.add("before");
        }

        @Override
        public void onSuccess(T t, Call call, Response response) {
            // Success must be delivered on the main looper.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            result = t;
            events.add("success");
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            // Records the status code, or "-" when there is no response.
            events.add("error " + (response == null ? "-" : response.code()));
        }

        @Override
        public void onAfter(T t, Exception e) {
            events.add("after");
        }

        void await() throws InterruptedException {
            // A ten-second deadline, so a missing onAfter ends the wait and the assertions then
            // fail instead of the test hanging.
            long end = System.currentTimeMillis() + 10000;
            while (!events.contains("after") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }
}
