// Stand-in for MPAndroidChart's XAxis (not served), written from the app's callers.
package com.github.mikephil.charting.components;

/** 横轴：标签画在图下方，可旋转。 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private float mLabelRotationAngle;

    /** 标签总在下方。 */
    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }
}
