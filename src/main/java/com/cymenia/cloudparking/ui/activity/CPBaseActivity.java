/*
 * Base activity for the MVP screens. It implements the view-side calls of MvpBaseInterface with
 * short toasts, string lookups and one progress dialog per activity. onCreate registers the
 * activity with AppManager and builds the dialog. showLoading and hideLoading forward to
 * showProgressDlg and hideProgressDlg. onDestroy unregisters the activity and releases the dialog
 * through stopProgressDlg. Subclasses override createPresenter to supply their presenter.
 */
package com.cymenia.cloudparking.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.base.MvpBaseActivity4Mobile;
import com.cymenia.cloudparking.base.MvpBaseInterface;
import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.brirolor.global.util.AppManager;

public class CPBaseActivity<V extends MvpBaseInterface, P extends MvpBasePresenter<V>> extends MvpBaseActivity4Mobile<V, P> implements MvpBaseInterface {
    /**
     * TAG is the runtime subclass name with "Activity" shortened to "Aty", e.g. CPCarListActivity
     * gives CPCarListAty.
     */
    protected final String TAG = this.getClass().getSimpleName().replace(
            "Activity", "Aty");
    /**
     * Built in onCreate and set back to null in onDestroy; showProgressDlg rebuilds it when it is
     * null.
     */
    protected Dialog progressDlg = null;


    @Override
    public void showLoading() {
        showProgressDlg(this);
    }

    @Override
    public void hideLoading() {
        hideProgressDlg();
    }

    @Override
    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMsg(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getStrById(int strId) {
        return getString(strId);
    }

    /**
     * 获取字符串，并带%s这样的占位变量-非接口继承方法
     */
    String strFormat(int strId, Object...params) {
        // Fills %s-style placeholders in the resource string in order, e.g. a string "%s cars"
        // with the argument 3 gives "3 cars".
        return String.format(getResources().getString(strId), params);
    }

    @Override
    protected P createPresenter() {
        // This base returns no presenter; each screen below overrides it with its own.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // The dialog is built right away so that showLoading can show it without inflating
        // anything first.
        createDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
        // After AppManager drops this activity, the dialog is dismissed and its reference is
        // cleared.
        stopProgressDlg();
    }

    private void createDialog(Context cxt) {
        // The dialog uses the custom myDialogTheme. Its content is the dialog_progress layout,
        // with its text set to the waiting string and stretched to fill the dialog.
        progressDlg = new Dialog(cxt, R.style.myDialogTheme);
        // 得到加载view
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View v = inflater.inflate(R.layout.dialog_progress, null);// 加载布局
        TextView tv = (TextView) v.findViewById(R.id.textView01);
        tv.setText(R.string.waiting);
        LinearLayout.LayoutParams loadingDialogParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        progressDlg.addContentView(v, loadingDialogParams);
    }

    public void showProgressDlg(Context cxt) {
        // Rebuilds the dialog if it was released. If the dialog is already showing, it returns
        // early, so repeated showLoading calls never show it twice.
        if (progressDlg == null) {
            createDialog(cxt);
        } else {
            if (progressDlg.isShowing()) {
                return;
            }
        }
        progressDlg.show();
    }

    public void hideProgressDlg() {
        // Checks for null and for showing, so calling this with no dialog, or with one already
        // hidden, does nothing.
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    public void stopProgressDlg() {
        hideProgressDlg();
        // Clearing the field makes the next showProgressDlg build a fresh dialog instead of
        // reusing the dismissed one.
        progressDlg = null;
    }


}
