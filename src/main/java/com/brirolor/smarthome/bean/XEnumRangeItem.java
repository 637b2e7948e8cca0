/*
 * One option of an enum-type property: value is the int stored for that option and display maps a
 * language code to its label, so looking up a language the map lacks yields null.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 枚举型属性的一项：取值与各语言的显示名称（"zh"、"en"）
 */
public class XEnumRangeItem implements Serializable {
    private int value;
    private Map<String, String> display;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Map<String, String> getDisplay() {
        return display;
    }

    public void setDisplay(Map<String, String> display) {
        this.display = display;
    }
}
