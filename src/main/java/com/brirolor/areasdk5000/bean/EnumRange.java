/*
 * Pairs one allowed integer value of an enum-typed property with its localized display name. It
 * has no setters.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 枚举型属性的一个取值及其显示名称
 */
public class EnumRange implements Serializable {
    private int value;
    private Display display;

    public int getValue() {
        return value;
    }

    public Display getDisplay() {
        return display;
    }
}
