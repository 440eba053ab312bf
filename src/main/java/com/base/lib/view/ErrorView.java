/*
 * Shows the error_view layout and passes clicks on its tv_error_button view to an optional
 * RefreshListener. The subclass supplies the layout id, finds the button and attaches its click
 * handler through the BaseView hooks.
 */
package com.base.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;

public class ErrorView extends BaseView {
    TextView mErrorButton;
    RefreshListener mRefreshListener;
    public ErrorView(@NonNull Context context) {
        super(context);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.error_view;
    }

    @Override
    protected void initView(View view) {
        mErrorButton = view.findViewById(R.id.tv_error_button);
    }

    @Override
    protected void initEvent(View view) {
        // The listener is read when the click happens, so setRefreshListener may be called before
        // or after the handler is attached. With no listener set, a click does nothing.
        mErrorButton.setOnClickListener(v -> {
            if (null != mRefreshListener){
                mRefreshListener.onRefreshListener();
            }
        });
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefreshListener();
    }
}
