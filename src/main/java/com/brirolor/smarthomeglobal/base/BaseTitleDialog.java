/*
 * Base for dialogs that share a title bar and a close button, created with the Dialog_No_Border
 * style. initView fills the title from setTitle() before running the subclass's initViews, and
 * initListener wires the close button to cancel() before running initListeners, so subclasses only
 * supply their own views and listeners.
 */
package com.brirolor.smarthomeglobal.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brirolor.code.mvp.view.base.BaseDialog;
import com.brirolor.global.R;

/**通用标题对话框
 *
 */
public abstract class BaseTitleDialog extends BaseDialog{

    /**
     * Kept for subclasses; it is the same context passed to the BaseDialog constructor.
     */
    protected final Context CONTEXT;
    protected TextView tvDialogTitle;


    public BaseTitleDialog(Context context) {
        // The style is from com.brirolor.global.R, while the view ids below come from
        // com.brirolor.smarthomeglobal.R.
        super(context, R.style.Dialog_No_Border);
        this.CONTEXT=context;
    }

    /**设置对话框标题*/
    protected abstract String setTitle();

    protected abstract void initViews();

    protected abstract void initListeners();

    @Override
    public void initView() {
        tvDialogTitle= (TextView) findViewById(com.brirolor.smarthomeglobal.R.id.tv_dialog_title);
        String title=setTitle();
        // A null title, or a layout without tv_dialog_title, leaves the title untouched instead of
        // failing.
        if(null!=title && null!= tvDialogTitle){
            tvDialogTitle.setText(title);
        }
        initViews();
    }

    @Override
    public void initListener() {
        View imvClose=findViewById(com.brirolor.smarthomeglobal.R.id.imv_close);
        if(null!=imvClose){
            imvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        }
        initListeners();
    }
}
