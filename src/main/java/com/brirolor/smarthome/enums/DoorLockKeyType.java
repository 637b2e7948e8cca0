/*
 * Maps door-lock unlock methods to numeric keys and display names, with a reverse lookup from key
 * to name.
 */
package com.brirolor.smarthome.enums;

import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

public enum DoorLockKeyType implements IKeyAndName {
    FINGERPRINT(1, "指纹"),		// 指纹
    FACE(2, "人脸"),			// 人脸
    IC_CORD(3, "IC卡"),		// IC 卡
    PASSWORD(4, "密码"),		// 密码
    YI_JIAN_OPEN(5, "一键开门");	// 一键开门

    private int key;
    private String name;

    DoorLockKeyType() {
        key = ordinal();
    }

    DoorLockKeyType(int key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getKey() {
        return key;
    }

    /**
     * Scans values() in order and returns the name of the first match; a key with no match, such
     * as 0 or 6, gives an empty string rather than null.
     */
    public static String getNameByKey(int key){
        for (DoorLockKeyType doorLockKeyType : values()){
            if (doorLockKeyType.getKey() == key){
                return doorLockKeyType.getName();
            }
        }
        return "";
    }
}
