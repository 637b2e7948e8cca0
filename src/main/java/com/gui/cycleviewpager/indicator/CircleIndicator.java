/*
 * Draws a horizontal row of dots, one ImageView per page, and places the row in a bottom corner or
 * the bottom centre. Construction through the config constructor runs initView. It prepares two
 * shared GradientDrawables from config sizes and colours, adds the dots, then sets this view's own
 * layout params. On each page change the base class calls switchPosition with indices already
 * reduced to 0..pageCount-1. It gives the old dot the normal shape and the new dot the selected
 * shape.
 */
package com.gui.cycleviewpager.indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gui.cycleviewpager_library.R;

/**
 * 指示器.
 */
public class CircleIndicator extends Indicator implements View.OnClickListener{
    private LinearLayout content_linearLayout;//圆点内容布局
    /**
     * Every dot points at one of these two instances, so changing either one restyles all dots
     * that use it.
     */
    private GradientDrawable shape_normal,shape_select;
    private LinearLayout.LayoutParams cycleLP_normal, cycleLP_right;

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, IndicatorConfig config) {
        super(context,config);
    }

    @Override
    protected void initView() {
        content_linearLayout = new LinearLayout(context);
        content_linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        //初始化shape
        initShape();

        for (int i = 0; i < pageCount; i++) {
            initCycleBtn(i);
        }
        addView(content_linearLayout);
        setIndicationLocation();
    }

    /** 初始化shape */
    private void initShape(){
        //初始化默认的shape
        shape_normal = (GradientDrawable)getResources().getDrawable(R.drawable.shape_normal_cycle).mutate();
        // mutate() lets setSize and setColor change only these copies, not other drawables loaded
        // from the same resources.
        shape_select = (GradientDrawable)getResources().getDrawable(R.drawable.shape_selected_cycle).mutate();
        //如果自定義宽高度，则重新设置
        if(mIndicatorConfig.cycleWidth!=0||mIndicatorConfig.cycleHeight!=0){
            int cycleWidth_i = (int) getResources().getDimension(R.dimen.cycle_width);
            int cycleHeight_i = (int) getResources().getDimension(R.dimen.cycle_height);

            if(mIndicatorConfig.cycleWidth!=0){
                cycleWidth_i =(int)mIndicatorConfig.cycleWidth;
            }

            if(mIndicatorConfig.cycleHeight!=0){
                cycleHeight_i =(int)mIndicatorConfig.cycleHeight;
            }
            shape_normal.setSize(cycleWidth_i, cycleHeight_i);
            shape_select.setSize(cycleWidth_i,cycleHeight_i);
        }

        // A colour of 0 means not set and keeps the drawable's own colour, so fully transparent
        // black cannot be chosen here.
        if(mIndicatorConfig.cycleNormalColor!=0){
            shape_normal.setColor(mIndicatorConfig.cycleNormalColor); //指示器默认背景色
        }
        if(mIndicatorConfig.cycleSelectedColor!=0){
            shape_select.setColor(mIndicatorConfig.cycleSelectedColor);//指示器选中背景色
        }

    }

    private void initCycleBtn(int i) {
        initCycleLP();
        ImageView imageView = new ImageView(context);
        // The last dot gets params without a right margin, so the row has no gap after its last
        // dot.
        imageView.setLayoutParams(i == pageCount - 1 ? cycleLP_right : cycleLP_normal);
        // The tag holds the dot's page index.
        imageView.setTag(i);
        imageView.setBackgroundDrawable(getResources().getDrawable((R.drawable.shape_normal_cycle)));
        imageView.setOnClickListener(this);
        content_linearLayout.addView(imageView);
        imageView.setBackgroundDrawable(shape_normal);//默认样式
    }

    /**
     * The row always sits 20 px above the bottom edge, and it also sits 20 px in from the side in
     * the left and right positions. A location value outside the three constants sets no gravity.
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

    /**
     * Both params objects are created only once and shared by all dots. cycleMargin is cast to int
     * pixels and used as the spacing to the next dot.
     */
    private void initCycleLP(){
        if(cycleLP_normal==null){
            cycleLP_normal = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cycleLP_normal.setMargins(0, 0, (int)mIndicatorConfig.cycleMargin, 0);
        }
        if(cycleLP_right==null) {
            cycleLP_right = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void switchPosition(int fromPosition, int toPosition) {
        // On the first switch the base class passes nowPage % pageCount, which is -1 while nowPage
        // is still -1 and pageCount is greater than 1, so no earlier dot is reset.
        if (fromPosition != -1) {
            // 上一个圆点变成正常
            int oldIndex = fromPosition % pageCount;
            content_linearLayout.getChildAt(oldIndex).setBackgroundDrawable(shape_normal);
        }
        //设置当前选中的圆点
        content_linearLayout.getChildAt(toPosition).setBackgroundDrawable(shape_select);
    }

    @Override
    public void onClick(View v) {
    }
}
