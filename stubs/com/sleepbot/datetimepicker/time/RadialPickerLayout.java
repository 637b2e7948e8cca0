// Stand-in for the sleepbot time picker's dial view (not served), written from the app's callers.
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/** 选时间的表盘：这里是其中一个 TimePicker，时、分从它读。 */
public class RadialPickerLayout extends FrameLayout {

    private final TimePicker mTimePicker;

    public RadialPickerLayout(Context context) {
        super(context);
        mTimePicker = new TimePicker(context);
        addView(mTimePicker);
    }

    TimePicker getTimePicker() {
        return mTimePicker;
    }

    public int getHours() {
        return mTimePicker.getHour();
    }

    public int getMinutes() {
        return mTimePicker.getMinute();
    }
}
