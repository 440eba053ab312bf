/*
 * Image viewer that reads a list of image URLs and a starting index from the launching Intent,
 * hands the URLs to an ImageShowView pager, and draws one small dot per image in a row,
 * highlighting the dot of the visible page. initView builds the dots and moves the pager to the
 * start page, initEvent registers the activity as the page listener, and onPageSelected repaints
 * the dots as the user swipes. The lifecycle overrides wrap each super call with calls into the
 * NBS instrumentation agent.
 */
package com.base.lib.view.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.base.lib.R;
import com.base.lib.base.BaseActivity;
import com.base.lib.utils.DensityUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Callers put a string ArrayList under URL_KEY and an int index under CURRENT_KEY; a missing
     * index defaults to 0.
     */
    public static final String URL_KEY = "url_list";
    public static final String CURRENT_KEY = "current_key";
    public NBSTraceUnit _nbs_trace;
    private ImageShowView mImageShowView;
    private List<String> mListImageData;
    private LinearLayout mPointContainer;
    /**
     * One dot view per URL, in list order; it stays null when the Intent carries no URL list, a
     * case onPageSelected checks for.
     */
    private ImageView[] mDecorate;
    /**
     * Drawable resource ids for the highlighted and plain dot backgrounds, assigned in initView.
     */
    private int mSelectedPoint;
    private int mUnCheckPoint;

    @Override
    protected String initTitle() {
        setStatusBarConfig(false, R.color.black);
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_image_show;
    }

    @Override
    protected void initView() {
        mImageShowView = findViewById(R.id.imageShowView);
        Intent intent = getIntent();
        mListImageData = intent.getStringArrayListExtra(URL_KEY);
        // Without a URL list no dots are made and the pager is given no adapter.
        if (mListImageData != null) {
            int current = intent.getIntExtra(CURRENT_KEY, 0);
            mPointContainer = findViewById(R.id.ll_point_container);
            mSelectedPoint = R.drawable.base_round_30_white;
            mUnCheckPoint = R.drawable.base_round_30_303030;
            mDecorate = new ImageView[mListImageData.size()];
            for (int i = 0; i < mDecorate.length; i++) {
                // Each dot is 6dp square and every dot after the first gets an 8dp left margin, so
                // three images give a row of 6+8+6+8+6 = 34dp.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 6), DensityUtil.dp2px(mContext, 6));
                if (i != 0) {
                    mParams.setMargins(DensityUtil.dp2px(mContext, 8), 0, 0, 0);
                }
                mDecorate[i]= new ImageView(mContext);
                // Example: three URLs with current = 1 give the dots plain, highlighted, plain.
                if (i == current) {
                    mDecorate[i].setBackgroundResource(mSelectedPoint);
                } else {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
                mPointContainer.addView(mDecorate[i], mParams);
            }
           mImageShowView.setImageAdapter(mListImageData);
           // Runs after setImageAdapter so the pager has pages to move to; false skips the scroll
           // animation.
           mImageShowView.setCurrentItem(current, false);
        }
    }


    @Override
    protected void initEvent() {
        mImageShowView.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // The enter and exit calls bracket the dot update for the instrumentation agent.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Each pass re-highlights the selected dot and resets any other index, so after the loop
        // only mDecorate[position] has the highlighted background.
        if (mDecorate != null && mDecorate.length > 0) {
            for (int i = 0; i < mDecorate.length; i++) {
                mDecorate[position].setBackgroundResource(mSelectedPoint);
                if (position != i) {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end call follows it, so the base-class
        // setup runs between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Same begin/super/end bracketing as onCreate, here around the restart step.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told of the start before super.onStart and of the stop before
        // super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
