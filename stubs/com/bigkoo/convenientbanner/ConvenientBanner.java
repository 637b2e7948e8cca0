// Stand-in for the ConvenientBanner library's banner view (not served), written from the app's callers.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 轮播广告条：铺满自身的一个 ViewPager。App 只在布局里放它、用 findViewById 取到它，
 * 不调用任何设置页面的方法，所以这里也没有。
 */
public class ConvenientBanner extends FrameLayout {

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ViewPager(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
