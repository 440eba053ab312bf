/*
 * A ClickableSpan that draws its text in a fixed colour without the default underline and forwards
 * each click, together with the span itself, to a listener. The listener reads getCommonNum from
 * the span to tell several spans in the same text apart.
 */
package com.mivalio.app.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.mivalio.app.listener.OnClickableSpanClickListener;

/**
 * 无下划线、指定颜色的可点击文字，点击时交给监听者（按 commonNum 区分是哪段文字）
 */
public class ClickableSpanNoUnderline extends ClickableSpan {

    private final int mCommonNum;
    private final int mColor;
    private final OnClickableSpanClickListener mListener;

    public ClickableSpanNoUnderline(String text, int commonNum, int color, OnClickableSpanClickListener listener) {
        this.mCommonNum = commonNum;
        this.mColor = color;
        this.mListener = listener;
    }

    public int getCommonNum() {
        return mCommonNum;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Overriding the draw state replaces the default link styling, so both the colour and the
        // underline must be set here.
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(@NonNull View widget) {
        if (mListener != null) {
            // Passing this span lets one listener serve many spans. A null listener makes the
            // click do nothing.
            mListener.onClick(widget, this);
        }
    }
}
