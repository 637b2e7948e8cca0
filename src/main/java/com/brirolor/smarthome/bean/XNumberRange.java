/*
 * Describes a numeric property's allowed values with float bounds and step plus an int precision;
 * for example min 16, max 30, step 0.5 and precision 1 allow 16.0, 16.5, 17.0 up to 30.0, each
 * shown with one decimal.
 */
package com.brirolor.smarthome.bean;

import java.io.Serializable;

/**
 * 数值型属性的范围：最小值、最大值、步进与小数位数
 */
public class XNumberRange implements Serializable {
    private float min;
    private float max;
    private float step;
    private int precision;

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}
