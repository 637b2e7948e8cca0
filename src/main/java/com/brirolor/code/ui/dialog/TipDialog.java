/*
 * Builds and shows a modal message dialog whose buttons report back through a TipClickCallBack.
 * show() is the entry point: it checks the context, constructs the dialog with its texts and
 * flags, and shows it, which runs onCreate to fill the layout and wire the buttons. Confirm
 * dismisses and calls onConfirm, while the cancel button, back and an outside tap all cancel the
 * dialog and reach onCancel through a single cancel listener.
 */
package com.brirolor.code.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brirolor.code.R;

/**
 * A message with a confirm button and, when asked, a cancel button. Back or a tap outside (when
 * cancelable) counts as cancel.
 */
public class TipDialog extends Dialog {
    private final String mMsg;
    private final boolean mShowCancel;
    private final String mCancelText;
    private final String mOkText;
    private final TipClickCallBack mCallBack;

    public TipDialog(Context context, String msg, boolean cancelable, boolean showCancel,
                     String cancelText, String okText, TipClickCallBack callBack) {
        super(context);
        this.mMsg = msg;
        this.mShowCancel = showCancel;
        this.mCancelText = cancelText;
        this.mOkText = okText;
        this.mCallBack = callBack;
        setCancelable(cancelable);
        // One flag drives both back and outside taps, so the two always agree.
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.code_dialog_tip);
        ((TextView) findViewById(R.id.code_tv_tip_msg)).setText(mMsg);
        TextView cancel = (TextView) findViewById(R.id.code_btn_tip_cancel);
        TextView ok = (TextView) findViewById(R.id.code_btn_tip_ok);
        // A null text leaves whatever text the layout gives the button.
        if (mCancelText != null) {
            cancel.setText(mCancelText);
        }
        if (mOkText != null) {
            ok.setText(mOkText);
        }
        // When the cancel button is gone, the dialog closes by confirm, or by back and an outside
        // tap when cancelable.
        cancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener below fires and the
                // callback gets onCancel.
                cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so a confirm yields only onConfirm,
                // never onCancel as well.
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onConfirm();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
            }
        });
    }

    /** Shows the tip when the context is a live activity; returns it, or null. */
    public static TipDialog show(Context context, String msg, boolean cancelable, boolean showCancel,
                                 String cancelText, String okText, TipClickCallBack callBack) {
        // A null context or a finishing activity returns null without showing anything, since
        // adding a dialog window for a finishing activity can fail; callers must allow for null.
        if (context == null || (context instanceof android.app.Activity && ((android.app.Activity) context).isFinishing())) {
            return null;
        }
        TipDialog dialog = new TipDialog(context, msg, cancelable, showCancel, cancelText, okText, callBack);
        dialog.show();
        return dialog;
    }

    public interface TipClickCallBack {
        void onConfirm();

        void onCancel();
    }
}
