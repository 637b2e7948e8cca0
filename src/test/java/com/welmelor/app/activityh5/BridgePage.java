package com.welmelor.app.activityh5;

import android.webkit.WebView;

import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web engine's part, which Robolectric's WebView doesn't play: fetches the page a WebView last
 * loaded and runs the bridge call ({@code welmelor.method('a', …)}) in one element's onclick.
 */
public final class BridgePage {

    private BridgePage() {
    }

    /** The page the WebView last loaded, as the cloud serves it. */
    public static String fetch(WebView webView) throws Exception {
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** Clicks the element of this id on the page: its onclick calls the bridge the WebView holds. */
    public static void click(WebView webView, String id) throws Exception {
        Matcher element = Pattern.compile("id=\"" + id + "\"[^>]*onclick=\"welmelor\\.(\\w+)\\((.*?)\\)\"")
                .matcher(fetch(webView));
        if (!element.find()) {
            throw new AssertionError("no bridge call on #" + id);
        }
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("'((?:\\\\.|[^'\\\\])*)'").matcher(element.group(2));
        while (arg.find()) {
            args.add(arg.group(1).replaceAll("\\\\(.)", "$1"));
        }
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("welmelor");
        Class<?>[] types = new Class<?>[args.size()];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(element.group(1), types);
        if (!method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
            throw new AssertionError("the page can't see " + method);
        }
        method.invoke(bridge, args.toArray());
    }
}
