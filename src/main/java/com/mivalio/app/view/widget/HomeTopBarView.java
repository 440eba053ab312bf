/*
 * Top bar of the home screen with three tabs (positions 0, 1, 2), a search icon and an icon that
 * opens SignActivity. A tab click or setCurrentPosition stores the position and calls initChecked.
 * initChecked resets all three tabs to the plain style, highlights the chosen one and then reports
 * the position to the CheckedChange listener. The search tap goes to the same listener. Taps made
 * before setCheckedChange still restyle the tabs but are not reported.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.utils.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.user.SignActivity;

/**
 * Home Top Bar
 */
@NBSInstrumented
public class HomeTopBarView extends BaseView implements View.OnClickListener {


    /**
     * Receiver for tab and search events; it is null until setCheckedChange, and each use checks
     * for null.
     */
    private CheckedChange mCheckedChange;
    private TextView mHot;/*热点*/
    private TextView mInterested;/*关注*/
    private TextView mNearby;/*附近*/
    private ImageView mHomeSearch;
    /**
     * Selected tab: 0, 1 or 2. It starts at 0 as an int field default, but nothing is highlighted
     * until initChecked runs.
     */
    private int mCurrentPosition;

    private View mDotHot;/*热点*/
    private View mDotInterested;/*关注*/
    private View mDotNearby;/*附近*/
    private ImageView img_zhuanliang;

    public HomeTopBarView(@NonNull Context context) {
        super(context);
    }

    public HomeTopBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView(View view) {
        mHot = view.findViewById(R.id.hot);
        mInterested = view.findViewById(R.id.interested);
        mNearby = view.findViewById(R.id.nearby);
        mHomeSearch = view.findViewById(R.id.iv_home_search);

        mDotHot = view.findViewById(R.id.dot_hot);
        mDotInterested = view.findViewById(R.id.dot_interested);
        mDotNearby = view.findViewById(R.id.dot_nearby);
        img_zhuanliang =  view.findViewById(R.id.img_zhuanliang);
    }

    @Override
    protected void initEvent(View view) {
        mHot.setOnClickListener(this);
        mInterested.setOnClickListener(this);
        mNearby.setOnClickListener(this);
        mHomeSearch.setOnClickListener(this);
        img_zhuanliang.setOnClickListener(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_home_top_bar;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.hot:
                mCurrentPosition = 0;
                initChecked();
                break;
            case R.id.interested:
                mCurrentPosition = 1;
                initChecked();
                break;
            case R.id.nearby:
                mCurrentPosition = 2;
                initChecked();
                break;
            case R.id.iv_home_search:
                // Search has no local effect, so without a listener the tap does nothing.
                if (mCheckedChange != null) {
                    mCheckedChange.onClickSearch();
                }
                break;
            case R.id.img_zhuanliang:
                getContext().startActivity(new Intent(mContext, SignActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Selects a tab from code; like a click, it also fires onCheckedChange.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        initChecked();
    }

    public void initChecked() {
        mDotHot.setVisibility(GONE);
        mDotInterested.setVisibility(GONE);
        mDotNearby.setVisibility(GONE);
        // The sizes are 18 and 16 dp, converted by DensityUtil to pixels and then to sp. The int
        // results go to setTextSize, which reads them as sp.
        int textSize18 = DensityUtil.px2sp(mContext, DensityUtil.dp2px(mContext, 18));
        int textSize16 = DensityUtil.px2sp(mContext, DensityUtil.dp2px(mContext, 16));
        // Every tab is first reset to the small size, the gray color and a normal typeface, so
        // only one tab stays highlighted.
        mHot.setTextSize(textSize16);
        mHot.setTextColor(getColor(R.color.deep_gray));
        mHot.setTypeface(null, Typeface.NORMAL);
        mInterested.setTextSize(textSize16);
        mInterested.setTextColor(getColor(R.color.deep_gray));
        mInterested.setTypeface(null, Typeface.NORMAL);
        mNearby.setTextSize(textSize16);
        mNearby.setTextColor(getColor(R.color.deep_gray));
        mNearby.setTypeface(null, Typeface.NORMAL);
        // Any position other than 0, 1 or 2 leaves all tabs plain and all dots hidden, yet it is
        // still reported below.
        switch (mCurrentPosition) {
            case 0:
                // Bold is applied on top of the current typeface, which the reset above made
                // normal.
                mHot.setTypeface(mHot.getTypeface(), Typeface.BOLD);
                mHot.setTextSize(textSize18);
                mHot.setTextColor(getColor(R.color.main_text_color));
                mDotHot.setVisibility(VISIBLE);
                break;
            case 1:
                mInterested.setTypeface(mInterested.getTypeface(), Typeface.BOLD);
                mInterested.setTextSize(textSize18);
                mInterested.setTextColor(getColor(R.color.main_text_color));
                mDotInterested.setVisibility(VISIBLE);
                break;
            case 2:
                mNearby.setTypeface(mNearby.getTypeface(), Typeface.BOLD);
                mNearby.setTextSize(textSize18);
                mNearby.setTextColor(getColor(R.color.main_text_color));
                mDotNearby.setVisibility(VISIBLE);
                break;
        }
        // The listener is told after the styling on each call, even when the position did not
        // change.
        if (mCheckedChange != null) {
            mCheckedChange.onCheckedChange(mCurrentPosition);
        }
    }

    public void setCheckedChange(CheckedChange checkedChange) {
        mCheckedChange = checkedChange;
    }

    /**
     * Callbacks for the bar: onCheckedChange receives the tab position, and onClickSearch receives
     * the search-icon tap.
     */
    public interface CheckedChange {
        void onCheckedChange(int position);

        void onClickSearch();
    }
}
