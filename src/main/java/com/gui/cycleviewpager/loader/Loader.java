package com.gui.cycleviewpager.loader;

import android.graphics.Bitmap;

/**
 * 按 uri 取得图片；在工作线程调用，可以阻塞。
 */
public interface Loader {

    /**
     * @return 图片，取不到时返回 null
     * @throws Exception 取图失败的原因
     */
    Bitmap load(String uri, int width, int height) throws Exception;
}
