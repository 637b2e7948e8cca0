// Stand-in for MPAndroidChart's Legend (not served), written from the app's callers.
package com.github.mikephil.charting.components;

/**
 * 图例设置。这个替身只画数据，不画图例：设置照收不用。
 */
public class Legend {

    public enum LegendPosition { RIGHT_OF_CHART_INSIDE }

    public enum LegendForm { NONE }

    public void setPosition(LegendPosition position) {
    }

    public void setTextSize(float size) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setFormLineWidth(float width) {
    }
}
