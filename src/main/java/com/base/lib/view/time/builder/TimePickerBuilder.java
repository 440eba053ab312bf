/*
 * Collects the context, the listener and the column visibility flags, then creates a
 * TimePickerView from them in build. All six columns show unless setType is called.
 */
package com.base.lib.view.time.builder;

import android.content.Context;

import com.base.lib.view.time.listener.OnTimeSelectListener;
import com.base.lib.view.time.view.TimePickerView;

/**
 * 时间选择器构建：setType 分别对应 年、月、日、时、分、秒 是否显示
 */
public class TimePickerBuilder {

    private final Context mContext;
    private final OnTimeSelectListener mTimeSelectListener;
    private boolean[] mType = new boolean[]{true, true, true, true, true, true};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mTimeSelectListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        // The array is kept as given and is read only when the picker builds its columns; entries
        // missing at the end hide those columns.
        mType = type;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mType, mTimeSelectListener);
    }
}
