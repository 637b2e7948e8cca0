/*
 * A reusable title bar. The constructor inflates the bar, sets a custom asset font on the title,
 * and makes the left icon finish the hosting activity by default. Callers then set the title,
 * reveal and fill the right-hand icon or text, show or hide the bottom line, and replace any click
 * handler.
 */
package com.welmelor.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmelor.app.R;

public class TitleBar extends RelativeLayout {

    private ImageView iv_left;
    private TextView tv_title;
    private ImageView iv_right;
    private TextView tv_right;
    private View v_line;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context ctx) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.welmelor_title, null);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        // The font is loaded from assets on every construction, and a missing asset file makes
        // createFromAsset throw.
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/title_font.otf");
        tv_title.setTypeface(tf);
        iv_left = (ImageView) v.findViewById(R.id.iv_title_left);
        iv_right = (ImageView) v.findViewById(R.id.iv_title_right);
        tv_right = (TextView) v.findViewById(R.id.tv_title_right);
        v_line = v.findViewById(R.id.line_title);

        // The default back action casts the constructor's context to Activity. The bar must
        // therefore be inflated with an Activity context, or a click throws ClassCastException.
        // setOnLeftIvClickListener replaces this action.
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) ctx).finish();
            }
        });
        addView(v);
    }

    /**
     * Uses INVISIBLE, not GONE, so the icon still takes up its space in the layout.
     */
    public void hideLeft() {
        iv_left.setVisibility(View.INVISIBLE);
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public void setTitle(String s) {
        tv_title.setText(s);
    }

    /**
     * An empty string keeps the current text but still shows the view.
     */
    public void showRightTv(String s) {
        if (!TextUtils.isEmpty(s)) {
            tv_right.setText(s);
        }
        tv_right.setVisibility(VISIBLE);
    }

    public void showRightIv() {
        iv_right.setVisibility(VISIBLE);
    }

    /**
     * Sets the image and makes the icon visible in one call.
     */
    public void setRightIv(int resId) {
        iv_right.setImageResource(resId);
        showRightIv();
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    /**
     * Hiding uses INVISIBLE, so the line keeps its space in the layout.
     */
    public void setLineShow(boolean isShow) {
        v_line.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnLeftIvClickListener(OnClickListener listener) {
        iv_left.setOnClickListener(listener);
    }

    public void setOnRightTvClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    public void setOnRightIvClickListener(OnClickListener listener) {
        iv_right.setOnClickListener(listener);
    }
}
