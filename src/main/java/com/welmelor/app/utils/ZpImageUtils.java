/*
 * Reads the image bounds first, picks a power-of-two sample size and decodes, then recompresses as
 * JPEG at falling quality in memory. Each call writes one new file in the cache directory, named
 * with the millisecond time; the original file is never changed.
 */
package com.welmelor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片压缩：先按宽高缩小采样，再降低 JPEG 质量直到不超过 maxSizeKb，写到缓存目录。
 */
public class ZpImageUtils {

    /**
     * @return 压缩后的文件；图片读不出来或写不了时返回原文件
     */
    public static File compressImage(Context context, String path, int maxWidth, int maxHeight, int maxSizeKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, 4000×3000 with limits 1080×1920: at sample 2, 4000 is still above 2160, so
        // 4 is chosen and the bitmap decodes at about 1000×750.
        while (options.outWidth > maxWidth * sample || options.outHeight > maxHeight * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // This is also reached when reading the bounds failed: outWidth is then -1, sample stays 1
        // and the second decode returns null.
        if (bitmap == null) {
            return new File(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The integer division lets a 200 KB limit pass up to 205823 bytes; quality stops at 10
        // even if the result is still too big.
        while (out.size() / 1024 > maxSizeKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file;
        } catch (IOException e) {
            return new File(path);
        }
    }
}
