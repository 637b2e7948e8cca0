package com.brirolor.code.mvp.view.viewimpl;

import com.brirolor.code.ui.dialog.TipDialog;

/**
 * What every MVP view (a base activity or fragment of this library) offers its presenter.
 */
public interface ViewBaseInterface {
    void showShort(String msg);

    void showTipDialog(String msg, TipDialog.TipClickCallBack callBack);
}
