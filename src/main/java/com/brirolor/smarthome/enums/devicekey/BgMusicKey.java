package com.brirolor.smarthome.enums.devicekey;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

/**
 * 背景音乐（类型52）的情景动作. A key is the status BgMusicControlFragment sends: the command in
 * the low byte and its value in the next byte, e.g. play mode 2 is 0x29 + (2 << 8).
 */
public enum BgMusicKey implements IKeyAndName {

    PLAY(0x20, "播放"),
    PAUSE(0x21, "暂停"),
    PREVIOUS(0x22, "上一曲"),
    NEXT(0x23, "下一曲"),
    MODE_SINGLE_LOOP(0x29 + (1 << 8), "单曲循环"),
    MODE_ORDER(0x29 + (2 << 8), "顺序播放"),
    MODE_RANDOM(0x29 + (3 << 8), "随机播放"),
    MODE_LOOP(0x29 + (4 << 8), "循环播放"),
    ;

    private final int key;
    private final String name;

    BgMusicKey(int key, String name) {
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
