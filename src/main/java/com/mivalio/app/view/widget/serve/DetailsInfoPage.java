/*
 * Inflates page_details_info as a fixed page; it looks up no views and sets no listeners, so all
 * of its content comes from that layout.
 */
package com.mivalio.app.view.widget.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.mivalio.app.R;

public class DetailsInfoPage extends BaseView {
    public DetailsInfoPage(@NonNull Context context) {
        super(context);
    }

    public DetailsInfoPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsInfoPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.page_details_info;
    }

    @Override
    protected void initView(View mRootView) {
    }

    @Override
    protected void initEvent(View mRootView) {

    }

}
