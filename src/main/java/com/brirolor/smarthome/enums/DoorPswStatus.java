/*
 * Temporary-password states, each pairing the int key used in data with a display name, both read
 * through the IKeyAndName getters.
 */
package com.brirolor.smarthome.enums;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

/**
 * 门锁临时密码状态
 */
public enum DoorPswStatus implements IKeyAndName {

    /**
     * Keys 0 to 3 match declaration order here, but getKey, not ordinal(), carries the stored
     * value.
     */
    toBeEffective(0, "未生效"),
    effectOf(1, "有效"),
    hasFailure(2, "已过期"),
    error(3, "错误");

    private final int key;
    private final String name;

    DoorPswStatus(int key, String name) {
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
