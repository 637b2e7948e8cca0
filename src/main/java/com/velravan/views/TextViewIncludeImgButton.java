/*
 * Combines an image and a text label in one LinearLayout by inflating a child layout into it and
 * keeping references to both children. The constructor reads two XML attributes, a label string
 * and an image resource, and applies whichever is set. Every image setter loads through Glide with
 * the stored context and animation disabled, so URL, resource and Drawable sources all display the
 * same way.
 */
package com.velravan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 包含一个 TextView 和一个 ImageView, 封装了一些方法方便操作, 比如从 url 获取图片
 *
 * @ClassName: TextViewIncludeImgButton
 * @Description: 包含一个 TextView 和一个 ImageView, 封装了一些方法方便操作, 比如从 url 获取图片
 *
 */
public class TextViewIncludeImgButton extends LinearLayout {
    private static final String TAG = TextViewIncludeImgButton.class.getSimpleName();

    private ImageView imageView;

    private TextView textView;

    private Context mContext;
    /**
     * Stays -1 when the imageRes attribute is absent, which tells the constructor to skip loading
     * an image.
     */
    private int imageRes;
    private String textName;

    public TextViewIncludeImgButton(Context context) {
        this(context, null);
    }

    public TextViewIncludeImgButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewIncludeImgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // Attaching to this returns this view, so the lookups below search the newly inflated
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_textview_include_img_button, this, true);
        imageView = (ImageView) view.findViewById(R.id.textview_include_imageView);
        textView = (TextView) view.findViewById(R.id.textview_include_textView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewIncludeImgButton);
        if (typedArray != null) {
            textName = typedArray.getString(R.styleable.TextViewIncludeImgButton_textName);
            imageRes = typedArray.getResourceId(R.styleable.TextViewIncludeImgButton_imageRes, -1);
            // Recycled only after both attributes are read, since reading from a recycled array is
            // not allowed.
            typedArray.recycle();
        }
        // A null or empty name is skipped, leaving whatever text the inflated layout already
        // shows.
        if (textName != null && !textName.isEmpty()) setName(textName);
        if (imageRes != -1) setImageFromRes(imageRes);

    }

    /**
     * 从 URL 设置图片
     *
     * @param url 图片的 URL
     */
    public void setImageFromUrl(String url) {
        // Disabling animation makes the new image replace the old one at once instead of
        // crossfading.
        Glide.with(mContext).load(url).dontAnimate().into(imageView);
    }

    /**
     * 从资源获取图片
     *
     * @param resourceId 资源 id
     */
    public void setImageFromRes(int resourceId) {
        Glide.with(mContext).load(resourceId).dontAnimate().into(imageView);
    }

    /**
     * 从 Drawable 对象设置 imageView 的图片
     *
     * @param drawable drawable 对象
     */
    public void setImageFromDrawable(Drawable drawable) {
        Glide.with(mContext).load(drawable).dontAnimate().into(imageView);
    }

    /**
     * set the text of the TextView
     *
     * @param name TextView text
     */
    public void setName(String name) {
        if(null != textView)
            textView.setText(name);
    }

}
