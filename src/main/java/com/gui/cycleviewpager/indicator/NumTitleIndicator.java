/*
 * Draws a full-width strip at the bottom that holds the page title on the left and a
 * "current/total" counter on the right. initView resolves two text sizes and three colours from
 * the config, with resource fallbacks for zero or non-positive values, and builds a horizontal
 * LinearLayout for the title and counter. On each page change, switchPosition updates the counter
 * and looks up the title in the config's listTitles by index. The location setting has no effect
 * here.
 */
package com.gui.cycleviewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gui.cycleviewpager_library.R;

import java.util.List;

/**
 * 指示器.
 */
public class NumTitleIndicator extends Indicator {
    private TextView textView,textViewTitle;
    public NumTitleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumTitleIndicator(Context context, IndicatorConfig config) {
        super(context,config);
    }

    @Override
    protected void initView() {

        //数字字体大小
        float numTextSize_i = mIndicatorConfig.numTextSize;
        if(numTextSize_i<=0){
            numTextSize_i = context.getResources().getDimension(R.dimen.numTextSize_normal);
        }

        //标题字体大小
        float titleTextSize_i = mIndicatorConfig.titleTextSize;
        if(titleTextSize_i<=0){
            titleTextSize_i = context.getResources().getDimension(R.dimen.titleTextSize_normal);
        }

        //数字字体颜色
        int numTextColor_i = mIndicatorConfig.numTextColor;
        if(numTextColor_i==0){
            numTextColor_i = context.getResources().getColor(R.color.numTextColor_normal);
        }

        //标题字体颜色
        int titleTextColor_i = mIndicatorConfig.titleTextColor;
        if(titleTextColor_i==0){
            titleTextColor_i = context.getResources().getColor(R.color.titleTextColor_normal);
        }

        //指示器底色
        int numAndTitleBackgroundColor_i = mIndicatorConfig.numAndTitleBackgroundColor;
        if(numAndTitleBackgroundColor_i==0){
            numAndTitleBackgroundColor_i = context.getResources().getColor(R.color.numAndTitleBackgroundColor_normal);
        }

        // These margins are in pixels and apply only around the title. The vertical margin is what
        // sets the strip's height.
        int margin_top_bottom = 20;
        int margin_right = 10;
        int margin_left = 30;

        LinearLayout linearLayout_numAndTitle = new LinearLayout(context);
        linearLayout_numAndTitle.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout_numAndTitle.setBackgroundColor(numAndTitleBackgroundColor_i);


        //标题
        textViewTitle = new TextView(context);
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize_i);
        textViewTitle.setTextColor(titleTextColor_i);

        // With zero width, the title takes weight 12 of the space left after the counter's wrap
        // width. The counter's weight of 1 gives it the remaining thirteenth as well.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.weight =12;
        ll.gravity = Gravity.CENTER_VERTICAL;
        ll.setMargins(margin_left, margin_top_bottom, margin_right, margin_top_bottom);
        textViewTitle.setLayoutParams(ll);
        linearLayout_numAndTitle.addView(textViewTitle);

        //数字
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize_i);
        textView.setTextColor(numTextColor_i);

        LinearLayout.LayoutParams ll_num = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_num.weight =1;
        ll_num.gravity = Gravity.CENTER;
        textView.setLayoutParams(ll_num);
        textView.setGravity(Gravity.CENTER);
        linearLayout_numAndTitle.addView(textView);

        setIndicationLocation();
        addView(linearLayout_numAndTitle);
    }

    private void setIndicationLocation() {

        // Always fills the parent's width and sits at the bottom, whatever location the config
        // holds.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置显示位置
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
    }

    @Override
    protected void switchPosition(int fromPosition, int toPosition) {
        if(textView!=null){
            // Example: toPosition 2 with pageCount 4 shows "3/4".
            textView.setText((toPosition+1)+"/"+pageCount);
        }
        if(textViewTitle!=null){
            List<String> listTitles = mIndicatorConfig.listTitles;
            // A title list shorter than pageCount, or a null entry, clears the title. For example,
            // with 2 titles, toPosition 2 shows an empty string.
            if(listTitles.size()>toPosition&&listTitles.get(toPosition)!=null){
                textViewTitle.setText(listTitles.get(toPosition));
            }else{
                textViewTitle.setText("");
            }
        }
    }
}
