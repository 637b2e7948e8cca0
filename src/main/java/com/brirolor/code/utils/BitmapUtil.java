/*
 * Bitmap helpers: scaling through the platform call, converting pixels to an NV21 byte array, and
 * writing a JPEG into a folder that is created first. IO errors are logged and reported as false.
 */
package com.brirolor.code.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap createScaledBitmap(Bitmap src, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(src, width, height, filter);
    }

    /** The picture as YUV 4:2:0, NV21 layout (the Y plane, then V and U interleaved). */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        // The Y plane takes one byte per pixel, plus one V,U pair per 2x2 block, rounded up on odd
        // sizes. For example, 3x3 gives 9 + 2*2*2 = 17 bytes.
        byte[] yuv = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                // Integer fixed-point RGB to limited-range luma. For example, white r=g=b=255
                // gives (220*255+128)>>8 = 219, plus 16 = 235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * w + i] = (byte) clamp(y);
                // Chroma is taken only from the top-left pixel of each 2x2 block, not averaged. V
                // is written before U, as NV21 orders them.
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uv++] = (byte) clamp(v);
                    yuv[uv++] = (byte) clamp(u);
                }
            }
        }
        return yuv;
    }

    private static int clamp(int v) {
        // Keeps results in 0..255 before the cast to byte, so a value above 127 is stored as its
        // unsigned bit pattern.
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /** Saves the picture as a JPEG dir/name. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        // If the folder cannot be made, the FileOutputStream below throws and the method returns
        // false.
        FileUtil.createDir(dir);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Quality 100; the result is whatever compress reports, and the stream is closed by
            // try-with-resources.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtil.e("BitmapUtil", "saveBitmap " + name + ": " + e);
            return false;
        }
    }
}
