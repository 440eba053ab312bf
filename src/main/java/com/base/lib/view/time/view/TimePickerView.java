/*
 * A bottom dialog with six NumberPicker columns for year through second, bounded by a start time
 * and an end time. The selection lives in mValues as Calendar field values, with zero-based
 * months. Every change goes through refresh, which clamps each column to the bounds and rewrites
 * the pickers. The submit button builds a Calendar from mValues, passes its Date to the listener
 * and dismisses the dialog; cancel only dismisses.
 */
package com.base.lib.view.time.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.base.lib.R;
import com.base.lib.view.time.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择弹窗：年、月、日、时、分、秒 六列滚轮（按 type 显示），底部弹出，确定后回调所选时间
 */
public class TimePickerView {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] PICKER_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};

    private final Dialog mDialog;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final int[] mValues = new int[FIELDS.length];
    private final OnTimeSelectListener mTimeSelectListener;
    private Calendar mStartDate;
    private Calendar mEndDate;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        mTimeSelectListener = listener;
        mStartDate = Calendar.getInstance();
        mStartDate.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        mEndDate = Calendar.getInstance();
        mEndDate.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31, 23, 59, 59);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null, false);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = view.findViewById(PICKER_IDS[i]);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Hidden columns still count: their value comes from setDate and stays part of the
            // selected time.
            picker.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            final int index = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                // The picker shows months as 1-12, so the offset is removed to store Calendar's
                // 0-11.
                mValues[index] = newVal - offset(index);
                refresh();
            });
            mPickers[i] = picker;
        }
        // The picker starts on the current time, clamped into the default range.
        setDate(Calendar.getInstance());

        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        view.findViewById(R.id.btnCancel).setOnClickListener(v -> mDialog.dismiss());
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (mTimeSelectListener != null) {
                mTimeSelectListener.onTimeSelect(getSelectedDate().getTime(), v);
            }
            mDialog.dismiss();
        });
    }

    /**
     * 设置当前选中的时间
     */
    public void setDate(Calendar date) {
        setValues(date);
    }

    /**
     * 设置可选的最晚时间
     */
    public void setEndDate(Calendar endDate) {
        // The end date is cloned so later changes to the caller's Calendar do not move the bound;
        // the current selection is then clamped again.
        mEndDate = (Calendar) endDate.clone();
        setValues(getSelectedDate());
    }

    public void show() {
        mDialog.show();
    }

    /**
     * 当前滚轮上的时间
     */
    private Calendar getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // clear resets milliseconds and all other fields, so only the six column values define the
        // time.
        calendar.clear();
        calendar.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
        return calendar;
    }

    /**
     * 选中时间，超出可选范围时取最近的边界
     */
    private void setValues(Calendar date) {
        Calendar value = date;
        // Input outside the range snaps to the nearer bound; the input Calendar itself is not
        // modified.
        if (value.after(mEndDate)) {
            value = mEndDate;
        } else if (value.before(mStartDate)) {
            value = mStartDate;
        }
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = value.get(FIELDS[i]);
        }
        refresh();
    }

    /**
     * 按开始/结束时间逐列收紧范围：高位列处在边界上时，低位列才受边界限制
     */
    private void refresh() {
        // atStart and atEnd stay true only while every higher column sits on its bound. Example:
        // if the end falls in month 5 of year Y, choosing year Y limits months to 0..5, while an
        // earlier year allows 0..11.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int min = atStart ? mStartDate.get(FIELDS[i]) : lowest(i);
            int max = atEnd ? mEndDate.get(FIELDS[i]) : highest(i);
            // Clamping column by column in this order matters, because highest for the day column
            // reads the year and month already clamped in this loop.
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            atStart = atStart && mValues[i] == min;
            atEnd = atEnd && mValues[i] == max;

            NumberPicker picker = mPickers[i];
            // Dropping the minimum to 0 first lets the new maximum and minimum be set without the
            // old range getting in the way.
            picker.setMinValue(0);
            picker.setMaxValue(max + offset(i));
            picker.setMinValue(min + offset(i));
            picker.setValue(mValues[i] + offset(i));
            // With wrapping off, the wheel stops at its ends instead of looping.
            picker.setWrapSelectorWheel(false);
        }
    }

    private int lowest(int index) {
        return FIELDS[index] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int highest(int index) {
        switch (FIELDS[index]) {
            case Calendar.MONTH:
                return Calendar.DECEMBER;
            case Calendar.DAY_OF_MONTH:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(mValues[0], mValues[1], 1);
                // The number of days depends on the selected month, for example 29 for February in
                // a leap year.
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    /**
     * 月份在滚轮上显示为 1-12
     */
    private int offset(int index) {
        return FIELDS[index] == Calendar.MONTH ? 1 : 0;
    }
}
