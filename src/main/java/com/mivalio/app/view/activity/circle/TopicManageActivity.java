/*
 * Manages the topics of one circle, whose id comes from the launching intent. The presenter loads
 * that circle's topics into a ListView, and each row has a menu to pin or delete its topic. Pin
 * and delete go out through the presenter; each success callback shows the returned message and
 * reloads the whole topic list, which rebuilds the adapter. A full-screen list header serves as
 * the empty-state view and is shown or hidden after every load. Tapping a row opens that topic's
 * details screen.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.TopicEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.MenuSelectView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.TopicManagePresenter;
import com.mivalio.app.presenter.view.TopicManageIView;
import com.mivalio.app.view.adapter.TopicManageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子话题管理
 */
@NBSInstrumented
public class TopicManageActivity extends BaseMVPActivity<TopicManagePresenter> implements TopicManageAdapter.MenuClickListener, TopicManageIView {
    /**
     * Intent extra key under which the caller passes the circle id that initTitle reads.
     */
    public static final String CIRCLE_ID = "circleId";
    public NBSTraceUnit _nbs_trace;
    private ListView mListView;
    private RelativeLayout nullView;
    private TopicManageAdapter mTopicManageAdapter;
    /**
     * Replaced wholesale by each topic load and null until the first load arrives, which is why
     * the row click handler checks it.
     */
    private List<TopicEntity> mListDate;
    private String mCircleId;

    @Override
    protected String initTitle() {
        // mCircleId is assigned only here, so every presenter call that uses it relies on
        // initTitle having already run.
        mCircleId = getIntent().getStringExtra(CIRCLE_ID);
        return "话题管理";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TopicManagePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.list_view);
        // The null layout becomes a list header instead of an empty view. Its height is the screen
        // height minus 70dp so it fills the area below the title; for example, a 2000px screen at
        // 3x density gives 2000 - 210 = 1790px.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_null_hear, null);
        nullView = (RelativeLayout) v.findViewById(R.id.null_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nullView.getLayoutParams();
        lp.height = DensityUtil.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 70f);
        // The header is attached here, before onGetCircleTopics sets any adapter.
        mListView.addHeaderView(v);

        mPresenter.getCircleTopics(true, mCircleId);
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions include the header view
            int index = position - mListView.getHeaderViewsCount();
            if (mListDate == null || index < 0 || index >= mListDate.size()) {
                return;
            }
            TopicEntity entity = mListDate.get(index);
            startActivity(new Intent(TopicManageActivity.this.mContext, CircleTopicDetailsActivity.class)
                    .putExtra("topicId", entity.getId())
                    .putExtra("topicName", entity.getName()));
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_topic_manage;
    }

    @Override
    public void onClickMenu(View v, int position) {
        //设置Alpha的值
        backgroundAlpha(0.4f);
        // Labels and icons are parallel arrays: entry 0 is pin and entry 1 is delete, and onSelect
        // receives that same index.
        List<String> mStringList = new ArrayList<>();
        mStringList.add("置顶");
        mStringList.add("删除");
        Integer[] resIds = {R.mipmap.ic_menu_top, R.mipmap.ic_menu_delete};

        // However the dialog is dismissed, its dismiss listener restores the window to full
        // opacity.
        DialogManager.getInstance().showIconMenuDialog(mContext, resIds, mStringList, v, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int index) {
                switch (index) {
                    case 0:
                        // position comes from the adapter's menu callback and indexes mListDate
                        // directly, with no header offset; pinning sends the flag "1".
                        mPresenter.setCircleTopicTop(true, mCircleId, mListDate.get(position).getTopic_id(), "1");
                        break;
                    case 1:
                        mPresenter.delCircleTopic(true, mCircleId, mListDate.get(position).getTopic_id());
                        break;
                }

                // This only redraws the current data; the new order or the removed row shows up
                // once the success callback reloads the list.
                mTopicManageAdapter.notifyDataSetChanged();
            }
        }).setOnDismissListener(() -> backgroundAlpha(1.0f));
    }

    @Override
    public void onGetCircleTopics(List<TopicEntity> data) {
        mListDate = data;
        // A new adapter is built on every load because mListDate is replaced rather than refilled.
        mTopicManageAdapter = new TopicManageAdapter(mContext, mListDate, this);
        mListView.setAdapter(mTopicManageAdapter);

        loadSucceed();

        // The header acts as the empty state: it is visible when the load is null or empty and
        // hidden otherwise.
        if (mListDate == null || mListDate.size() == 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetCircleTopicsError(String msg) {
        // The retry action repeats the initial load with the same true flag.
        loadError(() -> mPresenter.getCircleTopics(true, mCircleId));
    }

    @Override
    public void onSetCircleTopicTop(String msg) {
        showToast(msg);
        // The refresh after a pin passes false, unlike the initial load; the list and adapter are
        // then rebuilt from the fresh result in onGetCircleTopics.
        mPresenter.getCircleTopics(false, mCircleId);
    }

    @Override
    public void onSetCircleTopicTopError(String msg) {
        showToast(msg);
    }

    @Override
    public void onDelCircleTopic(String msg) {
        showToast(msg);
        mPresenter.getCircleTopics(false, mCircleId);
    }

    @Override
    public void onDelCircleTopicError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing brackets super.onCreate so the superclass's create work is measured; the other
        // lifecycle overrides follow the same begin, super, end pattern.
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
