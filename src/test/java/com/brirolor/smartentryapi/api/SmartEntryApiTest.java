/*
 * Tests the HTTP call layer against an in-process JDK HttpServer on a free loopback port. The
 * server answers by path suffix with a JSON equipment list, a 500 error or a body that is not
 * JSON, and records the last Authorization header and query string. Each call is started with
 * enqueue while the test pumps the main looper so that callbacks posted there run. The tests then
 * check success, HTTP errors, parse failures and Convert results.
 */
package com.brirolor.smartentryapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirolor.http.Callback;
import com.brirolor.http.Convert;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartEntryApiTest {

    private HttpServer server;
    /**
     * Written on the server's thread for each request and read by the test afterwards; only the
     * last request's values are kept.
     */
    private String lastAuth;
    private String lastQuery;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        // Backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            lastAuth = ex.getRequestHeaders().getFirst("Authorization");
            lastQuery = ex.getRequestURI().getQuery();
            int status = 200;
            String body;
            // Paths are matched by suffix, so any prefix in the base path still reaches the right
            // reply.
            if (path.endsWith("SearchEquipment")) {
                body = "{\"State\":true,\"Msg\":\"ok\",\"Data\":[{\"EQ_Name\":\"东门\",\"EQ_Num\":\"1001\"}]}";
            } else if (path.endsWith("GetAfficheContent")) {
                // GetAfficheContent always answers 500 with a body that is not JSON.
                status = 500;
                body = "boom";
            } else {
                // Every other path gets 200 with text that cannot be parsed, which is used to
                // cause a parse failure.
                body = "not json";
            }
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count; 东门 takes more bytes
            // than characters.
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // The base URL is built from the bound server's actual port.
        SmartEntryApi.init("http://127.0.0.1:" + server.getAddress().getPort(), "tk1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the call and returns the Response, or the Throwable given to onFailure. */
    private static <T> Object run(RequestCall<T> call) throws InterruptedException {
        // A one-element array lets the anonymous callback store its result; null means nothing has
        // arrived yet.
        final Object[] out = new Object[1];
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(RequestCall<T> c, Response<T> response) {
                // onResponse must be delivered on the main thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                out[0] = response;
            }

            @Override
            public void onFailure(RequestCall<T> c, Throwable t) {
                out[0] = t;
            }
        });
        // Pumps the main looper every 10 ms for up to ten seconds. Without idle(), callbacks
        // posted to the paused main looper would never run. Returns null if nothing arrived in
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (out[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out[0];
    }

    @Test
    public void equipmentListReachesServerAndCallback() throws Exception {
        @SuppressWarnings("unchecked")
        Response<ResultList<Equipment_Mobile>> r =
                (Response<ResultList<Equipment_Mobile>>) run(SmartEntryApi.getEquipmentList("tk1"));
        assertTrue(r.isSuccessful());
        assertTrue(r.body().isState());
        assertEquals("东门", r.body().getData().get(0).getEQ_Name());
        assertEquals("1001", r.body().getData().get(0).getEQ_Num());
        // Token tk1 must travel twice: as a Bearer header and as the token query parameter.
        assertEquals("Bearer tk1", lastAuth);
        assertEquals("token=tk1", lastQuery);
    }

    @Test
    public void httpErrorAndBadBodyAndConvert() throws Exception {
        // an HTTP error still reaches onResponse, with no body
        Response<?> error = (Response<?>) run(SmartEntryApi.getAfficheList("tk1"));
        assertFalse(error.isSuccessful());
        assertEquals(500, error.code());
        assertNull(error.body());

        // a body that can't be parsed reaches onFailure
        assertTrue(run(SmartEntryApi.getAppPlatform("tk1")) instanceof Throwable);

        // Convert.func runs on the parsed body before the callback; if it throws, onFailure
        RequestCall<String> names = new RequestCall<String>().convert(
                new Convert<ResultList<Equipment_Mobile>, String>(SmartEntry.get().getSEService().SearchAllEquipment()) {
                    @Override
                    public String func(ResultList<Equipment_Mobile> list) {
                        return list.getData().get(0).getEQ_Name();
                    }
                });
        // The body is the String that func returned, not the parsed ResultList.
        assertEquals("东门", ((Response<?>) run(names)).body());
        // The same request, but its func throws; that exception's message must reach onFailure
        // unchanged.
        RequestCall<List<String>> broken = new RequestCall<List<String>>().convert(
                new Convert<ResultList<Equipment_Mobile>, List<String>>(SmartEntry.get().getSEService().SearchAllEquipment()) {
                    @Override
                    public List<String> func(ResultList<Equipment_Mobile> list) {
                        throw new IllegalStateException("bad data");
                    }
                });
        assertEquals("bad data", ((Throwable) run(broken)).getMessage());
    }
}
