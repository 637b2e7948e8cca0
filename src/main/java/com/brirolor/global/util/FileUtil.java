/*
 * Picks the app cache directory and writes a downscaled JPEG copy of an image there. A bounds-only
 * decode first finds a power-of-two sample size, then a second decode loads the reduced bitmap.
 * The compressed file is returned, or the original file when decoding or writing fails.
 */
package com.brirolor.global.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存目录与图片压缩
 */
public class FileUtil {

    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;
    private static final int SMALL_QUALITY = 80;

    /**
     * 应用的缓存目录（有外部存储时用外部的）
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir is null when external storage is unavailable, so internal cache is
        // used instead.
        if (dir == null) dir = context.getCacheDir();
        return dir.getPath();
    }

    /**
     * 把 path 的图片缩到不超过 480x800、以 JPEG 存入缓存目录，返回该文件；图片无法读取时返回原文件
     */
    public static File getSmallBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the image fits. For 2000x3000, sample goes 1→2→4→8, since
        // 2000>1920 but 2000≤3840 and 3000≤6400, giving about 250x375. An unreadable file leaves
        // width and height at -1, so sample stays 1.
        while (options.outWidth > SMALL_WIDTH * sample || options.outHeight > SMALL_HEIGHT * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        File source = new File(path);
        if (bitmap == null) return source;
        // The name comes from the source, so compressing a file of the same name again overwrites
        // the earlier copy.
        File small = new File(getCachePath(context), "small_" + source.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(small);
            bitmap.compress(Bitmap.CompressFormat.JPEG, SMALL_QUALITY, out);
            return small;
        } catch (IOException e) {
            return source;
        } finally {
            // Frees the pixel memory whether compression succeeded or threw.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
