// Stand-in for the sleepbot time picker dialog (not served), written from the app's callers.
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

/**
 * 选时间的对话框（DialogFragment）：RadialPickerLayout 里的 TimePicker（可 24 小时制）；
 * 点“确定”把时、分报给监听。设了单击即关时，分钟一改就报并关闭。
 */
public class TimePickerDialog extends DialogFragment {

    private OnTimeSetListener mListener;
    private int mHour;
    private int mMinute;
    private boolean mIs24Hour;
    private boolean mVibrate;
    private boolean mCloseOnSingleTapMinute;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode, boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mListener = listener;
        dialog.mHour = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24Hour = is24HourMode;
        dialog.mVibrate = vibrate;
        return dialog;
    }

    /** 选时间时给一下触感反馈。 */
    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        mCloseOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        TimePicker picker = layout.getTimePicker();
        picker.setIs24HourView(mIs24Hour);
        picker.setHour(mHour);
        picker.setMinute(mMinute);
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            private int mLastMinute = mMinute;

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (mVibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                boolean minuteChanged = minute != mLastMinute;
                mLastMinute = minute;
                if (mCloseOnSingleTapMinute && minuteChanged) {
                    report(layout);
                    dismiss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        layout.clearFocus();
                        report(layout);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void report(RadialPickerLayout layout) {
        if (mListener != null) {
            mListener.onTimeSet(layout, layout.getHours(), layout.getMinutes());
        }
    }

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute);
    }
}
