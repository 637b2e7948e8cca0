/*
 * A PopupWindow that shows a title, a list of strings and a cancel view, with the title and items
 * fixed at construction. List clicks send the position to the callback without closing the popup,
 * and cancel closes it. The window is full width, focusable and dismissed by outside touches.
 */
package com.welmelor.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmelor.app.R;
import com.welmelor.app.adapter.TextAdapter;

public class TextListPop extends PopupWindow {
    private View view;
    private TextView tv_title;
    private TextView tv_cancel;
    private ListView lv;
    private Context context;
    private OnItemClickListener callback;

    public TextListPop(Context ctx, String title, String[] items) {
        super(ctx);
        this.context = ctx;
        initView(title, items);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwin_anim_style1);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent drawable still counts as a background. That is what lets outside touches
        // dismiss the popup without dimming the screen.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView(String title, String[] items) {
        view = LayoutInflater.from(context).inflate(R.layout.pop_text_list, null);
        tv_title = (TextView) view.findViewById(R.id.tv_pop_title);
        tv_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
        lv = (ListView) view.findViewById(R.id.lv_pop);
        // A null or empty title keeps the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        lv.setAdapter(new TextAdapter(items));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback is looked up at click time, so setItemCallback may be called after
                // construction. The position is the index into items.
                if (callback != null) {
                    callback.onItemClick(position);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
    }

    public void setItemCallback(OnItemClickListener callback) {
        this.callback = callback;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
