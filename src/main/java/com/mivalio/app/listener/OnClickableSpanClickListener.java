/*
 * Typed callback that receives the clicked widget together with the ClickableSpanNoUnderline
 * subclass instance that was clicked.
 */
package com.mivalio.app.listener;

import android.view.View;

import com.mivalio.app.utils.ClickableSpanNoUnderline;

/**
 * 可点击的url链接被点击的观察者
 *
 */

public interface OnClickableSpanClickListener<T extends ClickableSpanNoUnderline> {
    void onClick(View widget, T clickableSpan);
}
