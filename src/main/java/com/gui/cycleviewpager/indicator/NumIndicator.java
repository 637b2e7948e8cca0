/*
 * Shows the current page as a "current/total" text centred inside a background shape tinted with
 * the configured colour. initView resolves the text size, text colour and background colour from
 * the config, falling back to resources when they are unset. It then docks the view at the bottom
 * left, right or centre with a 20 px margin. switchPosition rewrites the text from the zero-based
 * index and pageCount.
 */
package com.gui.cycleviewpager.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gui.cycleviewpager_library.R;

/**
 * 指示器.
 */
public class NumIndicator extends Indicator {
    private TextView textView;
    public NumIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumIndicator(Context context, IndicatorConfig config) {
        super(context,config);
    }

    @Override
    protected void initView() {

        //数字字体大小
        float numTextSize_i = mIndicatorConfig.numTextSize;
        // Sizes of 0 or below fall back to the resource dimension. Sizes are applied as raw
        // pixels, matching what getDimension returns.
        if(numTextSize_i<=0){
            numTextSize_i = context.getResources().getDimension(R.dimen.numTextSize_normal);
        }

        //数字字体颜色
        int numTextColor_i = mIndicatorConfig.numTextColor;
        if(numTextColor_i==0){
            numTextColor_i = context.getResources().getColor(R.color.numTextColor_normal);
        }

        //指示器底色
        int numAndTitleBackgroundColor_i = mIndicatorConfig.numAndTitleBackgroundColor;
        if(numAndTitleBackgroundColor_i==0){
            numAndTitleBackgroundColor_i = context.getResources().getColor(R.color.numAndTitleBackgroundColor_normal);
        }

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize_i);
        textView.setTextColor(numTextColor_i);
        // This text stays until the first switchPage call reaches switchPosition.
        textView.setText("1/9");


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        addView(textView);

        //设置背景样式
        GradientDrawable cycleBgDrawable = (GradientDrawable)getResources().getDrawable(R.drawable.shape_normal_cycle).mutate();
        cycleBgDrawable.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cycleBgDrawable.setColor(numAndTitleBackgroundColor_i); //指示器默认背景色
        setBackgroundDrawable(cycleBgDrawable);

        // The 10 px padding on every side is the space between the text and the edge of the tinted
        // background.
        setPadding(10,10,10,10);
        setIndicationLocation();
    }

    /**
     * Uses the same location rules as CircleIndicator: 20 px above the bottom, plus 20 px from the
     * side in the left and right positions.
     */
    private void setIndicationLocation() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = 20;
        int left=0 , right=0, bottom=margin, top=0;
        if (location == IndicatorConfig.LOCATION_RIGHT) {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            right = margin;
        }else if (location == IndicatorConfig.LOCATION_CENTER){
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }else if (location == IndicatorConfig.LOCATION_LEFT){
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            left = margin;
        }
        params.setMargins(left, top, right ,bottom);
        setLayoutParams(params);
    }

    @Override
    protected void switchPosition(int fromPosition, int toPosition) {
        if(textView!=null){
            // The index is zero-based, so toPosition 0 with pageCount 5 shows "1/5".
            textView.setText((toPosition+1)+"/"+pageCount);
        }
    }
}
