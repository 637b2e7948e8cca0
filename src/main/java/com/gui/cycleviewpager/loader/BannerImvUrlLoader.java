package com.gui.cycleviewpager.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 轮播的网络图片加载器：uri 为 "banner://" 加上图片的 http(s) 地址
 */
public class BannerImvUrlLoader implements Loader {

    private static final String PREFIX = "banner://";
    /**
     * Applies to the connection and to each read separately, not to the whole download.
     */
    private static final int TIMEOUT_MS = 15000;

    public BannerImvUrlLoader(Context context) {
    }

    @Override
    public Bitmap load(String uri, int width, int height) throws IOException {
        // A uri without the prefix is used as the address unchanged.
        byte[] data = download(uri.startsWith(PREFIX) ? uri.substring(PREFIX.length()) : uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // 按请求的宽高缩小采样，避免大图占满内存
        int sample = 1;
        // For a 1600x1200 image and a 400x300 request, sample goes to 2, then to 4 (400x300 still
        // fits), then stops because 200 is below 400. A width or height of 0 or less keeps sample
        // at 1.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Returns null when the bytes are not a decodable image; SimpleImageLoader reports that as
        // a decode failure.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status other than 200, redirects included, throws with the code and address.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // In finally, so the connection is released on errors as well.
            conn.disconnect();
        }
    }
}
