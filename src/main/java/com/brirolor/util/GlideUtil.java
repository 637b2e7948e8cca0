/*
 * Loads an image from a URL or path string into an ImageView with Glide. While the image loads it
 * shows a loading drawable, and it shows an error drawable when the source is null or the load
 * fails. Both methods build identical options and differ only in parameter names.
 */
package com.brirolor.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brirolor.mobileapi.R;

public class GlideUtil {

    public static void loadVideoScreenshot(Context context, String pic, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_load_file)//正在加载占位符
                .fallback(R.drawable.ic_load_err)//null占位符
                .error(R.drawable.ic_load_err);

        // Glide.with(context) ties the request to that context's lifecycle, so the load is dropped
        // if the context is destroyed.
        Glide.with(context).load(pic).apply(options).into(imageView);
    }


    public static void loadPic(Context context, String url, ImageView view) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_load_file)//正在加载占位符
                .fallback(R.drawable.ic_load_err)//null占位符
                .error(R.drawable.ic_load_err);
        Glide.with(context).load(url).apply(options).into(view);
    }

}
