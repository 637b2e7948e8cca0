/*
 * Holds a numeric property's minimum, maximum, step and decimal places. The class has getters
 * only, and nothing in it sets the fields.
 */
package com.brirolor.areasdk5000.bean;

import java.io.Serializable;

/**
 * 数值型属性的范围：最小值、最大值、步进与小数位数；-1 表示不限
 */
public class NumberRange implements Serializable {
    private float min;
    private float max;
    private float step;
    private int precision;

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getStep() {
        return step;
    }

    public int getPrecision() {
        return precision;
    }
}
