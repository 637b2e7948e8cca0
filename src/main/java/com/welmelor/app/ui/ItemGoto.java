/*
 * A settings-style row. The constructor inflates the row layout and adds it as this view's child.
 * Callers then fill the name with showItem, the right-hand value with showAttr, and the whole-row
 * click with setOnItemClickListener. showItem also decides whether the arrow is shown or the value
 * text is pushed to the right edge instead.
 */
package com.welmelor.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmelor.app.R;

/**
 * 左边为名称，右边可带箭头的条目
 */
public class ItemGoto extends LinearLayout {
    private RelativeLayout rl_item;
    private TextView tv_title;
    private TextView tv_attr;
    private ImageView iv_goto;

    public ItemGoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemGoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent means the root's layout_ attributes are not applied; the
        // row is added with this LinearLayout's default params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_goto, null);
        rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
        tv_title = (TextView) v.findViewById(R.id.tv_name);
        tv_attr = (TextView) v.findViewById(R.id.tv_attr);
        iv_goto = (ImageView) v.findViewById(R.id.iv_goto);
        addView(v);
    }

    /**
     * 设置名称以及是否显示右侧箭头
     */
    public void showItem(String name, boolean hasBack) {
        if (!TextUtils.isEmpty(name)) {
            tv_title.setText(name);
            // The value view is marked selected only when a non-empty name is given; the int
            // overload never does this.
            tv_attr.setSelected(true);
        }
        if (hasBack) {
            iv_goto.setVisibility(View.VISIBLE);
        } else {
            //靠右显示
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_attr.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    public void showItem(int resId, boolean hasBack) {
        tv_title.setText(resId);
        if (hasBack) {
            iv_goto.setVisibility(View.VISIBLE);
        } else {
            //靠右显示
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_attr.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    public void showAttr(String str) {
        if (!TextUtils.isEmpty(str)) {
            tv_attr.setText(str);
        }
    }

    /**
     * Unlike the String overload, any resource id is applied, with no empty check.
     */
    public void showAttr(int resId) {
        tv_attr.setText(resId);
    }

    /**
     * 设置整行点击事件监听
     */
    public void setOnItemClickListener(OnClickListener l) {
        rl_item.setOnClickListener(l);
    }
}
