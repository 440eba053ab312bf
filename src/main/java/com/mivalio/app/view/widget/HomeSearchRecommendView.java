/*
 * Supplies only its layout id to BaseView; it binds no views and registers no listeners, so
 * initView and initEvent are left empty.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.mivalio.app.R;

public class HomeSearchRecommendView extends BaseView {
    public HomeSearchRecommendView(@NonNull Context context) {
        super(context);
    }

    public HomeSearchRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSearchRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initEvent(View view) {

    }

    @Override
    protected int initViewId() {
        // Layout that BaseView inflates for this view.
        return R.layout.view_home_search_recommend;
    }
}
