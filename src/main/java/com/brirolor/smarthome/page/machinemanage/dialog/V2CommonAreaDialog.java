/*
 * Base for machine-v2 dialogs: useEventBus returns true, and an EventData with action 16, handled
 * on the main thread, closes the dialog.
 */
package com.brirolor.smarthome.page.machinemanage.dialog;

import android.content.Context;

import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.ui.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：机器v2 弹窗的基类
 */

public abstract class V2CommonAreaDialog extends CommonDialog {

    public V2CommonAreaDialog(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData event) {
        // Only action 16 is handled; every other action is ignored.
        switch (event.eventAction) {
            case 16:
                //关闭弹窗
                cancel();
                break;
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
