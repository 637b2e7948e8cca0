/*
 * Lets the user switch between four kinds of history record. The labels are listed in the order of
 * the RECORD_TYPE constants, so a position in the list equals the constant for that kind. The
 * current kind is passed to the adapter for highlighting; a tap is sent to the callback and closes
 * the dialog, and the close icon only closes it.
 */
package com.brirolor.smarthome.page.historyrecord.historyrecorddialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirolor.code.mvp.view.base.BaseDialog;
import com.brirolor.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordDialog extends BaseDialog implements View.OnClickListener, ISelectRecordType {
    private RecyclerView rcv;
    private OnSelectedTypeCallBack onSelectedTypeCallBack;
    private int currentRecordType;
    /**
     * These values equal the label positions built in onBindView.
     */
    public static final int RECORD_TYPE_FILE = 0;
    public static final int RECORD_TYPE_CALL = 1;
    public static final int RECORD_TYPE_ALARM = 2;
    public static final int RECORD_TYPE_FACE = 3;

    public HistoryRecordDialog(Context context, int currentRecordType, OnSelectedTypeCallBack onSelectedTypeCallBack) {
        super(context, R.style.Dialog_No_Border);
        this.currentRecordType = currentRecordType;
        this.onSelectedTypeCallBack = onSelectedTypeCallBack;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_history_record_select;
    }

    @Override
    public void initView() {
        rcv = (RecyclerView) findViewById(R.id.rcv);
    }

    @Override
    public void initListener() {
        findViewById(R.id.imvClose).setOnClickListener(this);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The order of the labels must match the RECORD_TYPE constants, because the chosen
        // position is passed on as the type.
        final List<String> list = new ArrayList<String>();
        list.add("文件记录");
        list.add("通话记录");
        list.add("报警记录");
        list.add("人脸识别记录");
        final SelectRecordTypeAdapter adapter = new SelectRecordTypeAdapter(list, currentRecordType, this);
        rcv.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv.setAdapter(adapter);

    }

    @Override
    public void onSelected(int position) {
        // With no callback set, a tap does nothing and the dialog stays open.
        if (onSelectedTypeCallBack != null) {
            onSelectedTypeCallBack.onSelected(position);
            cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered here, so other ids fall through.
        switch (view.getId()) {
            case R.id.imvClose:
                cancel();
                break;
            default:
                break;
        }
    }

    public interface OnSelectedTypeCallBack {
        void onSelected(int position);
    }

}
