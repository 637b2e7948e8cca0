/*
 * Scene actions for a fresh-air unit, each constant pairing the value sent to the device with its
 * label through IKeyAndName.
 */
package com.brirolor.smarthome.enums.devicekey;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

/**
 * AI健康新风（类型54）的情景动作。Keys are the values AiFreshControlFragment sends: 255 off, 0
 * auto, 1 low, 2 high.
 */
public enum AIFreshKey implements IKeyAndName {

    /**
     * OFF uses 255 rather than 0 because 0 already means automatic speed, so the two states stay
     * distinct.
     */
    OFF(255, "关"),
    SPEED_AUTO(0, "自动"),
    SPEED_LOW(1, "低速"),
    SPEED_HIGH(2, "高速"),
    ;

    private final int key;
    private final String name;

    AIFreshKey(int key, String name) {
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
