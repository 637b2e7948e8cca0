/*
 * Shows two message entries, order/payment and notifications, each with a summary line and a
 * clickable state set by the presenter. The presenter refreshes both entries on create, whenever a
 * refresh broadcast arrives while the screen is in the foreground, and whenever a message list
 * opened from here returns. Tapping an entry opens CPMsgListActivity with the matching type extra
 * under REQ_CODE_REFRESH.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.push.Extras;
import com.cymenia.cloudparking.mvp.presenter.CPMyMsgActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMyMsgInterface;
import com.cymenia.cloudparking.ui.view.TopBar;

/**
 * 我的消息页面（Activity）
 *
 */
public class CPMyMsgActivity extends CPBaseActivity<CPMyMsgInterface, CPMyMsgActivityPresenter> implements CPMyMsgInterface {

    /**
     * Request code for both message-list launches; its result triggers a full refresh.
     */
    private static final int REQ_CODE_REFRESH = 0;

    private TopBar mTopBar;
    private TextView mTxtNotifyContent;
    private LinearLayout mLlyNotifyMsg;
    private TextView mTxtPayContent;
    private LinearLayout mLlyPayMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_my_msg);
        init();
        mPresenter.refreshAll();
    }

    @Override
    protected void onResume() {
        // The receiver is registered in onResume and removed in onPause, so each register is
        // matched by one unregister and broadcasts are handled only while the screen is visible.
        regReceiver();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolor.cp.msg.refresh");
        registerReceiver(mReceiver, filter);
    }

    private void init() {
        mTopBar = (TopBar)$(R.id.topbar_cp);
        mTopBar.hideBtnSearch();
        mTopBar.hideBtnMy();
        mTopBar.showTitle(this, R.string.my_msg);
        mLlyPayMsg = (LinearLayout)$(R.id.lly_my_msg_order);
        mLlyNotifyMsg = (LinearLayout)$(R.id.lly_my_msg_notify);
        mTxtPayContent = (TextView)$(R.id.txt_my_msg_order_content);
        mTxtNotifyContent = (TextView)$(R.id.txt_my_msg_notify_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onAtyResult " + requestCode + " / " + resultCode);
        switch (requestCode) {
            // The result code is not checked, so returning from a list by any means reloads both
            // summaries.
            case REQ_CODE_REFRESH:
                mPresenter.refreshAll();
                break;
        }
    }

    @Override
    protected CPMyMsgActivityPresenter createPresenter() {
        return new CPMyMsgActivityPresenter();
    }

    /**
     * Created as a field with the activity, so the same receiver object is registered and
     * unregistered on every resume and pause.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the refresh action is acted on, matching the single action that regReceiver
            // adds.
            if (action.equals("com.brirolor.cp.msg.refresh")) {
                mPresenter.refreshAll();
            }
        }
    };

    @Override
    public void onXmlClick(View view) {
        int vId = view.getId();
        if (vId == R.id.imgBtn_topBar_back) {
            finish();
        } else if (vId == R.id.lly_my_msg_order) {
            // Both entries open the same list activity and are told apart only by the "type"
            // extra.
            startActivityForResult(new Intent(this, CPMsgListActivity.class).putExtra("type", Extras.TYPE_ORDER), REQ_CODE_REFRESH);
        } else if (vId == R.id.lly_my_msg_notify) {
            startActivityForResult(new Intent(this, CPMsgListActivity.class).putExtra("type", Extras.TYPE_NOTIFY), REQ_CODE_REFRESH);
        }
    }

    @Override
    public void setPayContent(String content) {
        mTxtPayContent.setText(content);
    }

    @Override
    public void setNotifyContent(String content) {
        mTxtNotifyContent.setText(content);
    }

    @Override
    public void setPayMsgEnable(boolean enable) {
        // When disabled, the row stops receiving clicks, so onXmlClick will not open that list.
        mLlyPayMsg.setClickable(enable);
    }

    @Override
    public void setNotifyMsgEnable(boolean enable) {
        mLlyNotifyMsg.setClickable(enable);
    }
}
