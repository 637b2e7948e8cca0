/*
 * Shows an icon with a count badge, both inflated from one layout into this frame. The count view
 * is kept in a field after construction, while the icon view is looked up again on each
 * setImageResource call.
 */
package com.brirolor.code.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolor.code.R;

/**
 * An icon with a count on its corner; no count shows at 0, "99+" above 99.
 */
public class BadgeImageView extends FrameLayout {
    private final TextView mNum;

    public BadgeImageView(Context context) {
        this(context, null);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.code_layout_badge_image, this);
        mNum = (TextView) findViewById(R.id.code_tv_badge_num);
    }

    public void setImageResource(int resId) {
        ((ImageView) findViewById(R.id.code_imv_badge)).setImageResource(resId);
    }

    public void setNum(int num) {
        // Negative counts are hidden like 0. For example, 150 shows "99+" and 7 shows "7".
        mNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        mNum.setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
