/*
 * Restyles one range of a string, by color or by size, and puts the result straight into a
 * TextView, replacing the text it showed. Each call builds a new SpannableString, so spans from an
 * earlier call are not kept.
 */
package com.base.lib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 修改文字中一段的颜色 / 大小
 */
public class TextSpanModifyUtils {

    /**
     * @param colorRes 颜色资源
     * @param start    起始位置（含）
     * @param end      结束位置（不含）
     */
    public static void modifyTextColor(TextView textView, String text, int colorRes, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        // start and end must lie within text, with start no greater than end, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * @param size  文字大小（sp）
     * @param start 起始位置（含）
     * @param end   结束位置（不含）
     */
    public static void modifyTextSize(TextView textView, String text, int size, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // The true flag makes AbsoluteSizeSpan treat size as dp and scale it by screen density.
        spannable.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
