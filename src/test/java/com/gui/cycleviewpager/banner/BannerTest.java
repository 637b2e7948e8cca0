/*
 * Builds a Banner of three pages whose images come over HTTP from a local HttpServer, and checks
 * what each ImageView ends up with as its background. The server returns a fixed PNG for /a.png
 * and /b.png; /c.png answers 404 until cReady is set, and cHits counts each request for it. The
 * server thread and the test share cReady (volatile) and cHits (atomic). Loads finish on
 * background threads and post their results, so waitFor and the wait loops keep idling the main
 * looper while time passes.
 */
package com.gui.cycleviewpager.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gui.cycleviewpager.core.DisplayConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private HttpServer server;
    private String base;
    private final AtomicInteger cHits = new AtomicInteger();
    private volatile boolean cReady;

    /**
     * A blank image of the given size; each width differs, so the background's width tells which
     * image arrived.
     */
    private static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Before
    public void startServer() throws Exception {
        final byte[] a = png(40, 20), b = png(30, 30), c = png(20, 10);
        // Port 0 lets the system choose a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.equals("/a.png") ? a : path.equals("/b.png") ? b : null;
            if (path.equals("/c.png")) {
                cHits.incrementAndGet();
                body = cReady ? c : null;
            }
            // A length of -1 sends headers with no body, which is how the 404 goes out.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls for up to ten seconds; the final assert fails the test if the condition never became
     * true.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Returns -1 when there is no bitmap background, so a missing image never matches a width.
     */
    private static int backgroundWidth(ImageView view) {
        return view.getBackground() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getBackground()).getBitmap().getWidth() : -1;
    }

    @Test
    public void pagesShowImagesByUrlAndRetryFailedOnesOnPageChange() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Banner banner = new Banner(activity);
        // The background image type is what makes backgroundWidth see the loaded pictures.
        DisplayConfig config = new DisplayConfig().setImageType(DisplayConfig.IMAGETYPE_BACKGROUND);
        for (String name : new String[]{"a", "b", "c"}) {
            banner.addPage(base + "/" + name + ".png", config);
        }
        banner.initBanner();
        // the pager adds its pages once it is attached and laid out
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        shadowOf(Looper.getMainLooper()).idle();
        final ImageView a = (ImageView) banner.findViewWithTag("banner://" + base + "/a.png");
        final ImageView b = (ImageView) banner.findViewWithTag("banner://" + base + "/b.png");
        final ImageView c = (ImageView) banner.findViewWithTag("banner://" + base + "/c.png");

        // a and b have loaded (widths 40 and 30) and c has failed on its one request.
        waitFor(() -> backgroundWidth(a) == 40 && backgroundWidth(b) == 30 && cHits.get() == 1);
        // let the failure of c reach the banner
        long until = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(c.getBackground());
        assertEquals(0, banner.getCurrentPagePosition());

        // the timer turns the page, which reloads the image that failed
        cReady = true;
        // Moving the looper clock 4000 ms forward fires the page timer, so position goes from 0 to
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, banner.getCurrentPagePosition());
        waitFor(() -> backgroundWidth(c) == 20);
        // A second request for c means turning the page retried the failed image exactly once.
        assertEquals(2, cHits.get());
        banner.stopTimer();
    }
}
