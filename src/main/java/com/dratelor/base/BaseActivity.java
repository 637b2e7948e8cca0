/*
 * Sets the order every camera page follows. On create it registers with the Application, reads
 * settings and builds the UI. On pause it saves and unregisters, on resume it registers again, and
 * on destroy it releases resources. Subclasses fill in the four abstract steps and forward
 * onNotify into handler.
 */
package com.dratelor.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.brirolor.smarthome.base.IHandlerLikeNotify;
import com.brirolor.smarthome.base.IHandlerNotify;

/**
 * 摄像机 SDK 各页面的基类（与 smarthome.base.ZwCameraBaseFragment 同一设计）：
 * 页面在前台时登记为 Application 的回调对象，SDK 回调经 onNotify 到达，
 * 子类把它转给 handler，由 onHandler 在主线程处理。
 */
public abstract class BaseActivity extends AppCompatActivity
        implements IHandlerNotify, IHandlerLikeNotify {

    /**
     * 把每条消息转给页面的 onHandler：what、arg1、arg2、obj 依次对应其参数。
     */
    public class MyHandler extends Handler {
        private BaseActivity activity;

        public MyHandler(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // handlerNotify is this page itself, so the message comes back to its own onHandler.
            activity.handlerNotify.onHandler(msg.what, msg.arg1, msg.arg2, msg.obj);
            super.handleMessage(msg);
        }
    }

    /**
     * The Handler is created with the page, so it binds to the looper of the thread that
     * constructs the activity, which is the main thread.
     */
    protected MyHandler handler = new MyHandler(this);
    private IHandlerNotify handlerNotify = this;

    /**
     * 页面只作接收方，传入的接收方不用。
     */
    @Override
    public void setCurrentNotify(IHandlerLikeNotify notify) {}

    /**
     * 先登记为 Application 的回调对象，再取设置、建界面，界面里发出的请求的回调也能收到。
     * Application 须实现 IHandlerLikeNotify。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((IHandlerLikeNotify) getApplication()).setCurrentNotify(this);
        initSettings();
        initUi();
    }

    /**
     * 从别的页面回到这里时重新登记。
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((IHandlerLikeNotify) getApplication()).setCurrentNotify(this);
    }

    /**
     * 离开前台时保存设置并注销，之后的回调交给新的前台页面。
     */
    @Override
    protected void onPause() {
        // Settings are saved while the page still receives callbacks; super.onPause runs last.
        saveSettings();
        ((IHandlerLikeNotify) getApplication()).setCurrentNotify(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Subclasses release their resources before the platform tears the activity down.
        freeMe();
        super.onDestroy();
    }

    /** 获取设置 */
    protected abstract void initSettings();

    /** 初始化控件 */
    protected abstract void initUi();

    /** 保存设置 */
    protected abstract void saveSettings();

    /** 释放资源 */
    protected abstract void freeMe();
}
