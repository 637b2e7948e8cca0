/*
 * Gives fragments a guard that stops a page from running when the shared ControllingMachineHolder
 * singleton holds no selected equipment.
 */
package com.brirolor.smarthome.base;

import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.util.ControllingMachineHolder;

public abstract class CheckMachineFragment extends BaseFragment {
    /**
     * 检查主机是否选中，未选中时提示并关闭当前页面
     *
     * @return 是否已有选中的主机
     */
    protected boolean checkControllingMachine() {
        // On false it has already shown a short message and popped the page, so callers should
        // abandon their setup instead of touching the missing equipment.
        if (ControllingMachineHolder.getInstance()
                .getEquipment() == null) {
            showShort("主机信息错误，请重试");
            pop();
            return false;
        }
        return true;
    }
}
