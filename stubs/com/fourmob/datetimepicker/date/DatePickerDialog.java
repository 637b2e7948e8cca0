// Stand-in for the fourmob date picker dialog (not served), written from the app's callers.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 选日期的对话框（DialogFragment）：一个 DatePicker，限在设定的年份范围内；
 * 点“确定”把年、月（0 起，同 Calendar）、日报给监听。设了单击即关时，选中一天就报并关闭。
 */
public class DatePickerDialog extends DialogFragment {

    private OnDateSetListener mListener;
    private int mYear;
    private int mMonth;
    private int mDay;
    private boolean mVibrate;
    private int mMinYear = 1900;
    private int mMaxYear = 2100;
    private boolean mCloseOnSingleTapDay;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day,
                                               boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        dialog.mYear = year;
        dialog.mMonth = month;
        dialog.mDay = day;
        dialog.mVibrate = vibrate;
        return dialog;
    }

    /** 选日期时给一下触感反馈。 */
    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    /**
     * No range check here; fourmob's setYearRange throws IllegalArgumentException when the end
     * year is before the start year or outside 1900 to 2100.
     */
    public void setYearRange(int minYear, int maxYear) {
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        mCloseOnSingleTapDay = closeOnSingleTapDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(mMinYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(mMaxYear, Calendar.DECEMBER, 31);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        picker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (mVibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                if (mCloseOnSingleTapDay) {
                    report(year, monthOfYear, dayOfMonth);
                    dismiss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        report(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void report(int year, int month, int day) {
        if (mListener != null) {
            mListener.onDateSet(this, year, month, day);
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }
}
