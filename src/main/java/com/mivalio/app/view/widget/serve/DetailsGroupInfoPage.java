/*
 * Shows package details from a GroupGoodsInfoEntity: setData writes a validity period, a use time
 * and use rules into three TextViews found in initView. No listeners are set.
 */
package com.mivalio.app.view.widget.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.model.GroupGoodsInfoEntity;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;

/**
 * 套餐信息
 */
public class DetailsGroupInfoPage extends BaseView {

    private TextView mGroupInfoDate,mGroupInfoTime,
            mGroupInfoRule;

    public DetailsGroupInfoPage(@NonNull Context context) {
        super(context);
    }

    public DetailsGroupInfoPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsGroupInfoPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.page_details_group_info;
    }

    @Override
    protected void initView(View mRootView) {
        mGroupInfoDate = mRootView.findViewById(R.id.group_info_date);
        mGroupInfoTime = mRootView.findViewById(R.id.group_info_time);
        mGroupInfoRule = mRootView.findViewById(R.id.group_info_rule);
    }

    @Override
    protected void initEvent(View mRootView) {

    }

    /**
     * 设置套餐信息
     */
    public void setData(GroupGoodsInfoEntity entity){
        // Start and end times are each formatted by TimeUtil with the yyyy/MM/dd pattern and
        // joined by a hyphen, giving text of the form yyyy/MM/dd-yyyy/MM/dd.
        mGroupInfoDate.setText(TimeUtil.timeToStr(entity.getStart_time(),"yyyy/MM/dd")+"-"
        +TimeUtil.timeToStr(entity.getEnd_time(),"yyyy/MM/dd"));

        // Use time and rule strings are shown as given; setData expects a non-null entity.
        mGroupInfoTime.setText(entity.getUse_time());
        mGroupInfoRule.setText(entity.getUse_rule());
    }
}
