/*
 * Receives the WeChat Pay result for this app. initData creates the WeChat API object and hands it
 * the launching intent, and onNewIntent does the same for later intents. The SDK then calls back
 * onReq or onResp on this activity. onResp turns the error code into success or failure, posts it
 * as two EventBus events and closes the activity. onNewIntent relies on initData having already
 * set api.
 */
package com.brirolor.ucloud.app.wxapi;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.brirolor.global.eventbus.EventWXPayResult;
import com.brirolor.global.util.AppManager;
import com.brirolor.ucloud.app.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_pay_entry;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // handleIntent reads the intent and calls onReq or onResp on the handler given as the
        // second argument.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an error code of 0 counts as success; any other code, a user cancel included, is
        // reported as failure.
        boolean isSuccess = String.valueOf(resp.errCode).equals("0");
        Log.i("lmy", "微信支付：isSuccess：" + isSuccess);
        Log.i("lmy", "resp.errCode：" + resp.errCode);
        // Subscribers get a MsgEvent of 108 or 109 and an EventWXPayResult of 0 or -1, so both
        // kinds of listener learn the outcome.
        EventBus.getDefault().post(new MsgEvent(isSuccess ? 108 : 109));
        EventBus.getDefault().post(new EventWXPayResult(isSuccess ? 0 : -1));
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        api = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /** 返回按钮监听 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes every activity except the main one through AppManager; returning true
            // stops the default back handling.
            AppManager.getInstance().finishActivityExceptMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
