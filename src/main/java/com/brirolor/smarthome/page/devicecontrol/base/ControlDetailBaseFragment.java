/*
 * Base for device control detail screens. It registers the fragment on the event bus and, on the
 * main thread, reacts to one event action by telling the user and leaving the screen.
 */
package com.brirolor.smarthome.page.devicecontrol.base;

import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.base.CheckMachineFragment;
import com.brirolor.smarthome.bean.ControlDevice;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ControlDetailBaseFragment extends CheckMachineFragment {

    protected ControlDevice controlDevice;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventData eventData) {
        switch (eventData.eventAction) {
            // network mode changed
            case 7:
                onNetModeChange();
                break;
        }
    }

    /**
     * Subclasses may override this; the default shows a long toast and then pops the page.
     */
    protected void onNetModeChange() {
        showLong("网络模式改变，请重新进入");
        pop();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

}
