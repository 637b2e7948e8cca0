/*
 * One type serves the device, room and scene change slots, each receiving a list of changes.
 */
package com.brirolor.areasdk5000.callback;

import com.brirolor.areasdk5000.bean.ChangeBean;

import java.util.List;

public interface OnChangeListener {
    void onChange(List<ChangeBean> changeBeans);
}
