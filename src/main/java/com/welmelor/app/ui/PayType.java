/*
 * A single-choice selector over the children of the pay-type row. Each child gets this view as its
 * click listener, and a click marks that child selected and every other child unselected. The
 * listener receives a code for the chosen index, and setting the listener immediately selects the
 * second child.
 */
package com.welmelor.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welmelor.app.R;

public class PayType extends FrameLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout ll_type;
    private OnPayTypeClickListener mListener;

    public PayType(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context ctx) {

        View v = LayoutInflater.from(ctx).inflate(R.layout.item_pay_type, null);
        ll_type = (LinearLayout) v.findViewById(R.id.ll_pay_type);
        for (int i = 0; i < ll_type.getChildCount(); i++) {
            ll_type.getChildAt(i).setOnClickListener(this);
        }
        addView(v);
    }

    @Override
    public void onClick(View v) {
        // Making the selected child unclickable stops repeat taps from firing the listener again.
        // The loop below makes every other child clickable again.
        v.setSelected(true);
        v.setClickable(false);
        for (int i = 0; i < ll_type.getChildCount(); i++) {
            if (ll_type.getChildAt(i) != v) {
                ll_type.getChildAt(i).setSelected(false);
                ll_type.getChildAt(i).setClickable(true);
            } else {
                if (mListener != null) {
                    mListener.onPayTypeClick(getPayType(i));
                }
            }
        }
    }

    /**
     * Index 0 maps to "2", index 1 to "3", and any later child to null, which the listener then
     * receives.
     */
    private String getPayType(int i) {
        if (i == 0) {
            return "2";
        } else if (i == 1) {
            return "3";
        } else {
            return null;
        }
    }

    /**
     * This needs at least two children, since getChildAt(1) is null otherwise and performClick
     * then throws. performClick runs synchronously, so the new listener already gets "3" before
     * this returns.
     */
    public void setPayTypeClickListener(OnPayTypeClickListener listener) {
        mListener = listener;
        //默认选中第二项
        ll_type.getChildAt(1).performClick();
    }

    public interface OnPayTypeClickListener {
        void onPayTypeClick(String str);
    }
}
