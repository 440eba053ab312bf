/*
 * Hosts two reminder tabs, pet-care reminders and service appointments, in a CustomViewPager whose
 * pages come from RemindAffairAdapter. A row of tab labels with a sliding indicator view sits
 * above the pages. Tapping a label switches the page, and onPageSelected then restyles the labels
 * and animates the indicator to the offset stored for that page in mDistanceList. On restart the
 * adapter rebuilds and reloads its pages. An event tagged "toRemindDate" forwards a date, cut to
 * day precision, to the adapter.
 */
package com.mivalio.app.view.activity.serve;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.base.BaseActivity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.CustomViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.adapter.RemindAffairAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * @Package: com.mivalio.app.view.activity.serve
 * @ClassName: RemindAffairActivity
 * @Description: 提醒事项
 */
@NBSInstrumented
public class RemindAffairActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public NBSTraceUnit _nbs_trace;

    private CustomViewPager mRemindAffair;
    private RemindAffairAdapter mRemindAffairAdapter;
    private View mIndexView;
    private LinearLayout mRadioGroup;
    /**
     * Indicator translationX for each page, in pixels, indexed by page position; filled once by
     * initIndex with two entries.
     */
    private List<Float> mDistanceList;

    @Override
    protected int initViewId() {
        return R.layout.activity_remind_affair;
    }

    @Override
    protected String initTitle() {
        return "提醒事项";
    }

    @Override
    protected void initView() {
        mRemindAffair = findViewById(R.id.remind);
        mIndexView = findViewById(R.id.index_view);
        mRadioGroup = findViewById(R.id.ll_select);
        List<String> list = new ArrayList<>();
        list.add("养宠提醒");
        list.add("服务预约");
        mRemindAffairAdapter = new RemindAffairAdapter(mContext, list);
        mRemindAffair.setAdapter(mRemindAffairAdapter);

        // initIndex must run before any page change, because onPageSelected reads mDistanceList.
        initIndex();
        mRemindAffairAdapter.initRemindAffairView();
    }

    @Override
    protected void initEvent() {
        mRemindAffair.addOnPageChangeListener(this);
    }

    /**
     * 初始化指示器
     */
    private void initIndex() {
        mDistanceList = new ArrayList<>();
        int childCount = mRadioGroup.getChildCount();
        // Centres a 40dp indicator inside a 96dp tab: (96 - 40) / 2 = 28dp from the left edge of
        // the first tab.
        float distance = (float) ((DensityUtil.dp2px(mContext, 96) - DensityUtil.dp2px(mContext, 40)) / 2.0);
        mDistanceList.add(distance);
        // Second-tab offset: 3 × 28 + 40 = 124dp, which equals one 96dp tab width plus the same
        // 28dp margin.
        mDistanceList.add(distance * 3 + DensityUtil.dp2px(mContext, 40));
        // With no duration set, the indicator slides to the first tab over ObjectAnimator's
        // default duration.
        ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(0)).start();
        for (int i = 0; i < childCount; i++) {
            // i is copied into a final local because the lambda captures it; each label then
            // selects its own page.
            final int index = i;
            mRadioGroup.getChildAt(i).setOnClickListener(view -> mRemindAffair.setCurrentItem(index));
        }
    }

    /**
     * Bolds the label at position and gives it the main text colour, and sets every other label to
     * normal weight and gray. Every child of ll_select must be a TextView, or the cast fails.
     */
    public void initTagView(int position) {
        int childCount = mRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView button = (TextView) mRadioGroup.getChildAt(i);
            if (i == position) {
                button.setTypeface(button.getTypeface(), Typeface.BOLD);
                button.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
            } else {
                // Passing null resets the font family as well as the style, whereas the selected
                // branch keeps the label's current family.
                button.setTypeface(null, Typeface.NORMAL);
                button.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        initTagView(position);
        ObjectAnimator.ofFloat(mIndexView, "translationX", mDistanceList.get(position)).start();
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();

        // Each time the screen comes back from the stopped state, the adapter's pages are rebuilt
        // and their data reloaded, between the restart tracing hooks.
        mRemindAffairAdapter.initRemindAffairView();
        mRemindAffairAdapter.setData();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Runs for events tagged "toRemindDate". The incoming text must match "yyyy-MM-dd HH:mm:ss",
     * and only its date part, as "yyyy-MM-dd", reaches the adapter.
     */
    @Subscriber(tag = "toRemindDate")
    public void toRemindDate(String remindDate) {
        remindDate = TimeUtil.timeToStr(TimeUtil.getTime(remindDate, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
        mRemindAffairAdapter.toRemindDate(remindDate);
    }

    @Override
    protected void onCreate(Bundle bundle) {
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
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
