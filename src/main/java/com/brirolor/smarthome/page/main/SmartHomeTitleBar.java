/*
 * Restyles the MToolBar title bar for two pages: a transparent bar with a white title for the
 * gateway, and a white bar with a dark grey title for the cat eye. Each method swaps the right and
 * left button images only for buttons that are currently visible, and always sets the title's left
 * icon.
 */
package com.brirolor.smarthome.page.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.brirolor.code.ui.topbar.MToolBar;
import com.brirolor.smarthome.R;

public class SmartHomeTitleBar extends MToolBar {

    public SmartHomeTitleBar(Context context) {
        super(context);
    }

    public SmartHomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGatewayTitle(boolean isShowLeftButton) {
        // In the ARGB form that Color.parseColor accepts, "#00000000" has zero alpha, so whatever
        // lies behind the bar shows through.
        initBackground(Color.parseColor("#00000000"), Color.parseColor("#00000000"));
        setTitleTextColor(Color.parseColor("#ffffff"));
        // Button visibility must be set before this call, because a hidden button keeps its
        // previous image.
        if (getRightBtn().getVisibility() == VISIBLE) {
            setRightBtnImgSrc(R.drawable.ic_news_nor);
        }
        if (getLeftBtn().getVisibility() == VISIBLE) {
            setLeftBtnImgSrc(R.drawable.ic_return_white);
        }
        setTitleLeftIconSrc(R.drawable.ic_gateway_title);
    }

    public void showCatEyeTitle(boolean isShowLeftButton) {
        initBackground(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        setTitleTextColor(Color.parseColor("#333333"));
        if (getRightBtn().getVisibility() == VISIBLE) {
            setRightBtnImgSrc(R.drawable.ic_cat_eye_setting);
        }
        if (getLeftBtn().getVisibility() == VISIBLE) {
            setLeftBtnImgSrc(R.drawable.ic_back_cat_eye);
        }
        setTitleLeftIconSrc(R.drawable.ic_cat_eye_title);
    }
}
