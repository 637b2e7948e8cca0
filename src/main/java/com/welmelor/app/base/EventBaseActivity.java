/*
 * Keeps a screen subscribed to the default EventBus from onCreate until onDestroy.
 */
package com.welmelor.app.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 需要接收 EventBus 事件的页面：创建时注册，销毁时注销。
 */
public abstract class EventBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a subscriber that has no @Subscribe methods, so every subclass needs at
        // least one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
