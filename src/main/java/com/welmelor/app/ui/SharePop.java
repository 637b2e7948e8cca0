/*
 * A bottom share menu built as a PopupWindow. The constructor inflates the content, wires its
 * three controls, and sets full width, focus, outside touch and a semi-transparent dark
 * background. Each share option reports its type to the callback and then closes the popup; cancel
 * only closes it.
 */
package com.welmelor.app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmelor.app.R;

public class SharePop extends PopupWindow {

    private TextView tv_wx_contact;
    private TextView tv_wx_circle;
    private Button btn_cancel;
    private Context context;
    private View view;
    private ShareCallback callback;

    public SharePop(Context ctx) {
        super(ctx);
        this.context = ctx;
        // initView has to run before setContentView, because it creates the view that becomes the
        // content.
        initView();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, touches outside the content dismiss the popup. Being
        // focusable lets it receive the back key.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwin_anim_style1);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ColorDrawable takes an ARGB value, so this is black with partial alpha, dimming what
        // lies behind the menu.
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));

    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        tv_wx_contact = (TextView) view.findViewById(R.id.tv_share_wx_contact);
        tv_wx_circle = (TextView) view.findViewById(R.id.tv_share_wx_circle);
        btn_cancel = (Button) view.findViewById(R.id.btn_share_cancel);

        tv_wx_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), and with no callback the popup still closes.
                if (callback != null) {
                    callback.share(0);
                }
                dismiss();
            }
        });

        tv_wx_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.share(1);
                }
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The callback is read when an option is clicked, so it can be set any time before that.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public interface ShareCallback {
        /**
         * 分享方式
         *
         * @param shareType 0:微信好友 1:朋友圈
         */
        void share(int shareType);
    }
}
