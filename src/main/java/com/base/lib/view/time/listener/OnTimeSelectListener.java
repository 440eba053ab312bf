/*
 * A callback that receives the chosen time and the view that confirmed it.
 */
package com.base.lib.view.time.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择回调：确定时返回选中的时间和触发的按钮
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
