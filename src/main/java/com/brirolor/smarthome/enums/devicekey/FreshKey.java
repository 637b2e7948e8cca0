/*
 * Scene actions for fresh-air units as key and label pairs, read through IKeyAndName.
 */
package com.brirolor.smarthome.enums.devicekey;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

/**
 * 新风（类型25、50）的情景动作。Keys are the values FreshControlFragment sends: 0 off, otherwise
 * the speed 1 to 3.
 */
public enum FreshKey implements IKeyAndName {

    /**
     * Here 0 is off and speeds count up from 1, unlike AIFreshKey, where 0 is automatic and 255 is
     * off.
     */
    OFF(0, "关"),
    SPEED_LOW(1, "低速"),
    SPEED_MIDDLE(2, "中速"),
    SPEED_HIGH(3, "高速"),
    ;

    private final int key;
    private final String name;

    FreshKey(int key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public int getKey() {
        return key;
    }

    @Override
    public String getName() {
        return name;
    }
}
