/*
 * A centered, clickable text view that dims itself while pressed to give touch feedback. The
 * constructor chain passes the text view style attribute, so the view keeps normal TextView
 * theming.
 */
package com.base.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 按钮样式的文字：居中显示，按下时变暗作为点击反馈（背景由布局给出）
 */
public class ButtonBgUi extends AppCompatTextView {

    private static final float PRESSED_ALPHA = 0.6f;

    public ButtonBgUi(@NonNull Context context) {
        this(context, null);
    }

    public ButtonBgUi(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ButtonBgUi(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Being clickable lets the view reach the pressed state even before a click listener is
        // set.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on every drawable state change, and alpha goes back to 1 on release.
        setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
    }
}
