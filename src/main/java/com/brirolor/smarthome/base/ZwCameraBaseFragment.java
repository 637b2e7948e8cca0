/*
 * Base for swipe-back camera fragments that turns Android Handler messages into onHandler calls
 * and registers itself with the Application as the current notification receiver. The Application
 * is cast to IHandlerLikeNotify, so the host application must implement that interface or each
 * lifecycle call that casts it throws ClassCastException. Registration happens in onCreate and
 * again in onStart, and onDestroyView clears it by passing null. Subclasses fill in four hooks:
 * initSettings and then initUi in onCreate, saveSettings in onPause, and freeMe in onDestroy.
 */
package com.brirolor.smarthome.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;

public abstract class ZwCameraBaseFragment extends SwipeBackBaseFragment
        implements IHandlerNotify,IHandlerLikeNotify {

    /**
     * Built with Handler's no-argument constructor, so it dispatches on the Looper of the thread
     * that constructs the fragment.
     */
    public class MyHandler extends Handler {
        private ZwCameraBaseFragment fragment;

        public MyHandler(ZwCameraBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {

            // Message arg1 and arg2 become the callback's arg1 and arg2 parameters.
            fragment.handlerNotify.onHandler(msg.what, msg.arg1, msg.arg2, msg.obj);

            super.handleMessage(msg);
        }
    }

    protected MyHandler handler = new MyHandler(this);
    /**
     * Defaults to the fragment itself, so every message the handler receives reaches this
     * fragment's own onHandler implementation.
     */
    private IHandlerNotify handlerNotify = this;

    public void setCurrentNotify(IHandlerLikeNotify notify) {}

    //************** 页面生命周期方法************************************
    @Override
    public void onStart() {
        super.onStart();
        ((IHandlerLikeNotify)getActivity().getApplication()).setCurrentNotify(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((IHandlerLikeNotify)getActivity().getApplication()).setCurrentNotify(this);
        // initSettings runs before initUi, so the UI setup comes after the settings are loaded.
        initSettings();
        initUi();
    }

    @Override
    public void onDestroyView() {
        ((IHandlerLikeNotify)getActivity().getApplication()).setCurrentNotify(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Settings are saved before the superclass pause runs, each time the page pauses and not
        // only when it is destroyed.
        saveSettings();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        freeMe();
        super.onDestroy();
    }

    //************** 抽象方法************************************
    /*
     * 获取设置
     */
    abstract protected void initSettings();

    /*
     * 初始化控件
     */
    abstract protected void initUi();

    /*
     * 保存设置
     */
    abstract protected void saveSettings();

    /*
     * 释放资源
     */
    abstract protected void freeMe();
}
