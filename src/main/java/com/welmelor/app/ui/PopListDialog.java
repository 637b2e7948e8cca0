/*
 * A list-picker dialog. The title and string items are stored by setters and read once in
 * onCreate, which gives the list a TextAdapter over the items and makes the cancel view close the
 * dialog. Item clicks pass their position to the registered callback and do not dismiss.
 * setGravity turns the window into a full-width panel at the bottom.
 */
package com.welmelor.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmelor.app.R;
import com.welmelor.app.adapter.TextAdapter;

public class PopListDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_cancel;
    private ListView lv;

    private String title;
    private OnItemClickListener callback;
    private String[] items;

    public PopListDialog(Context context) {
        super(context, R.style.SmartDialogStyle);
    }

    public PopListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PopListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_text_list);
        initView();
        initData();
    }

    /**
     * Set title and items before the first show(). initView runs only from onCreate, so later
     * changes are not displayed.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_pop_title);
        tv_cancel = (TextView) findViewById(R.id.tv_pop_cancel);
        lv = (ListView) findViewById(R.id.lv_pop);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        lv.setAdapter(new TextAdapter(items));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback is read at click time, so it may be set or replaced after the
                // dialog is shown. The dialog stays open after a pick unless the callback
                // dismisses it.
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
    }

    private void initData() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListData(String[] items) {
        this.items = items;
    }

    /**
     * 底部显示布局
     */
    public void setGravity(Activity activity) {
        // MATCH_PARENT width and WRAP_CONTENT height, combined with bottom gravity, make the
        // dialog a full-width sheet anchored to the screen's lower edge.
        Window mWindow = getWindow();//得到dialog的窗体
        mWindow.setGravity(Gravity.BOTTOM);//将窗体的位置设置到屏幕底部
        activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mWindow.getAttributes(); //获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);//设置生效
    }

    /**
     * Passing null turns item clicks into no-ops.
     */
    public void setOnItemCallback(OnItemClickListener callback) {
        this.callback = callback;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
