/*
 * Shows a ranked list of hot videos below a header with the update time, and opens the player at a
 * tapped entry. Unlike the search rank screen, the adapter is built once in initView over the list
 * field, and is refreshed with notifyDataSetChanged when the presenter delivers data through
 * onGetHotVideo. Item taps come from the adapter's own listener rather than the ListView, and the
 * position it reports is used as given. On a tap, all loaded videos are copied into
 * ShortVideoEntity objects and passed to VodPlayerActivity along with that position. Load errors
 * show the presenter's message as a toast.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.HotVideoEntity;
import com.base.lib.model.ShortVideoEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.HotVideoRankPresenter;
import com.mivalio.app.presenter.view.HotVideoRankIView;
import com.mivalio.app.view.adapter.HotVideoAdapter;

import java.util.ArrayList;

/**
 * 热门视频榜
 */
@NBSInstrumented
public class HotVideoRankActivity extends BaseMVPActivity<HotVideoRankPresenter> implements HotVideoRankIView {
    /**
     * Trace handle for the tracing agent; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * 更新时间
     */
    private TextView mTimeUpdateView;
    /**
     * ListView
     */
    private ListView mListView;
    /**
     * 集合
     */
    private ArrayList<HotVideoEntity.VideoBean> list = new ArrayList<>();
    /**
     * 适配器
     */
    private HotVideoAdapter hotVideoAdapter;

    @Override
    protected int initViewId() {
        return R.layout.activity_hot_video_rank;
    }

    @Override
    protected String initTitle() {
        return "热门视频榜";
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.list_view);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_video_rank_head, mListView, false);
        mTimeUpdateView = (TextView) view.findViewById(R.id.update_time);
        mListView.addHeaderView(view);
        // The adapter shares the list field, so rows added to list later appear once
        // notifyDataSetChanged is called.
        hotVideoAdapter = new HotVideoAdapter(mContext, list);
        mListView.setAdapter(hotVideoAdapter);
        // Starts the video load; the result comes back through onGetHotVideo.
        mPresenter.getHotVideo(true);
    }

    @Override
    protected void initEvent() {
        mToolbarView.toolbarShare(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showToast("分享");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // setListener is called on the adapter created in initView, so this would throw a null
        // error if initEvent ran before initView.
        hotVideoAdapter.setListener(new HotVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The progress dialog covers the copying and the start call, and is dismissed as
                // soon as startActivity returns.
                showDialog();
                //转换播放数据
                ArrayList<ShortVideoEntity> videoGridInfo = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ShortVideoEntity entity = new ShortVideoEntity();
                    entity.setDesc(list.get(i).getDesc());
                    entity.setId(list.get(i).getId());
                    entity.setUser_avatar(list.get(i).getUser_avatar());
                    entity.setUser_id(list.get(i).getUser_id());
                    entity.setUser_name(list.get(i).getUser_name());
                    entity.setUuid(list.get(i).getUuid());
                    entity.setVideo(list.get(i).getVideo());
                    videoGridInfo.add(entity);
                }
                // The ArrayList goes into the Intent as a Serializable extra, so each of its
                // entries is serialized with the Intent.
                startActivity(new Intent(mContext, VodPlayerActivity.class)
                        .putExtra("position", position)
                        .putExtra("videoGridInfo", videoGridInfo));
                dismissDialog();
            }
        });
    }

    /**
     * 热点排行
     */
    public void setHotSearchRank(HotVideoEntity mEntity) {
        // A null response leaves the header text and the rows as they were.
        if (mEntity != null) {
            mTimeUpdateView.setText("上次更新时间：" + mEntity.getLast_update());
            // The new data is appended to what list already holds, because nothing clears it
            // first.
            list.addAll(mEntity.getData());
            hotVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HotVideoRankPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetHotVideo(HotVideoEntity mEntity) {
        // Delivered by the presenter after the getHotVideo call in initView.
        setHotSearchRank(mEntity);
    }

    @Override
    public void onGetDataError(String message) {
        // Shows the message the presenter passed in as a toast.
        showToast(message);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the work done in the super call falls inside
        // the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to the agent first, and the superclass result is returned
        // unchanged.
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
