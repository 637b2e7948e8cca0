/*
 * Loads bitmaps on a pool of three worker threads and shows them on the main thread. init must run
 * before displayImage, which uses the executor and handler that init creates. For each request the
 * worker checks the optional cache, otherwise loads through the loader registered for the uri's
 * scheme and stores the result. It then posts back to the main thread, which shows the bitmap (or
 * the configured error image) and calls onSuccess or onFail with a failure message.
 */
package com.gui.cycleviewpager.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.gui.cycleviewpager.cache.ImageCache;
import com.gui.cycleviewpager.loader.Loader;
import com.gui.cycleviewpager.loader.LoaderManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：按 uri 的协议头找到 LoaderManager 中登记的加载器，在工作线程取图，
 * 回到主线程显示到 ImageView 并回调 DisplayCallBack。
 */
public class SimpleImageLoader {

    private static final SimpleImageLoader INSTANCE = new SimpleImageLoader();

    private ExecutorService mExecutor;
    private Handler mMainHandler;

    public static SimpleImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized with a null check, so repeated calls keep the first pool and handler; at most
     * three loads run at the same time.
     */
    public synchronized void init() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(3);
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * @param cache 可为 null；不为 null 时先查缓存，取到图后放入缓存
     */
    public void displayImage(final String uri, final ImageView imageView, final int width, final int height,
                             final ImageCache cache, final DisplayConfig config, final DisplayCallBack callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String failMsg = null;
                try {
                    // The cache is read by uri, width and height, but put only writes by uri.
                    bitmap = cache == null ? null : cache.get(uri, width, height);
                    if (bitmap == null) {
                        Loader loader = LoaderManager.getInstance().getLoader(uri);
                        // An unregistered scheme, or a uri without "://", ends up here as a
                        // failure message rather than as an exception.
                        if (loader == null) {
                            failMsg = "No loader for " + uri;
                        } else {
                            bitmap = loader.load(uri, width, height);
                            if (bitmap == null) failMsg = "Can't decode " + uri;
                            else if (cache != null) cache.put(uri, bitmap);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the cache or the loader becomes the failure message; if
                    // cache.put throws after a successful load, bitmap is already set, so the
                    // success path still runs.
                    failMsg = e.toString();
                }
                final Bitmap result = bitmap;
                final String msg = failMsg;
                // ImageView changes and callbacks happen only on the main thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // onSuccess is called even when show skips the view because its tag
                            // names a different uri.
                            show(imageView, uri, result, config);
                            callBack.onSuccess(uri, result, imageView);
                        } else {
                            Bitmap err = null;
                            // The error image is decoded only for a config with a non-zero
                            // errResourceID; otherwise onFail receives a null bitmap.
                            if (config != null && config.errResourceID != 0) {
                                err = BitmapFactory.decodeResource(imageView.getResources(), config.errResourceID);
                                show(imageView, uri, err, config);
                            }
                            callBack.onFail(uri, imageView, err, msg, config);
                        }
                    }
                });
            }
        });
    }

    /**
     * 标记了 uri 的 ImageView（tag）只显示这个 uri 的图；背景类型的图设为背景
     */
    private static void show(ImageView imageView, String uri, Bitmap bitmap, DisplayConfig config) {
        // A view tagged with a newer uri ignores a late result for an older one, while an untagged
        // view takes any result.
        if (bitmap == null || (imageView.getTag() != null && !uri.equals(imageView.getTag()))) {
            return;
        }
        // The background type sets the view's background and leaves its image content as it was.
        if (config != null && config.imageType == DisplayConfig.IMAGETYPE_BACKGROUND) {
            imageView.setBackground(new BitmapDrawable(imageView.getResources(), bitmap));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public interface DisplayCallBack {
        void onSuccess(String uri, Bitmap bitmap, ImageView imageView);

        void onFail(String uri, ImageView imageView, Bitmap bitmap, String failMsg, DisplayConfig displayConfig);
    }
}
