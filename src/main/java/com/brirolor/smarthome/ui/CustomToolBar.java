/*
 * Toolbar that draws its title in a font taken from the app's assets, and can switch the title
 * back to the system default typeface.
 */
package com.brirolor.smarthome.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.brirolor.code.ui.topbar.MToolBar;

/**
 * 自定义标题
 */
public class CustomToolBar extends MToolBar {
    public CustomToolBar(Context context) {
        super(context);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initTitle(String barTitle, int backgroundColor,
                             int rightBackgroundColor, int textColor) {
        super.initTitle(barTitle, backgroundColor, rightBackgroundColor, textColor);
        // The font is loaded again on every initTitle call, and a missing asset makes
        // createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/title_font.otf");
        tv_title.setTypeface(typeface);

    }

    public void setDefaultFace() {
        tv_title.setTypeface(Typeface.DEFAULT);
    }

}
