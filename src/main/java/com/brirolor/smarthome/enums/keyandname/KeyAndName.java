/*
 * Immutable IKeyAndName pair created with new, so it can stand in wherever an IKeyAndName enum
 * constant is accepted.
 */
package com.brirolor.smarthome.enums.keyandname;

/**
 * 运行时得到的键值和名称（如已学习的自定义红外按键）
 */
public class KeyAndName implements IKeyAndName {
    private final int key;
    private final String name;

    public KeyAndName(int key, String name) {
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
