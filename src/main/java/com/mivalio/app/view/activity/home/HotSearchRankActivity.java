/*
 * Shows a ranked list of hot search keywords below a header row that carries the last update time.
 * initView attaches the header and asks the presenter for keywords. The presenter answers through
 * onGetHotSearchKeyword, which stores the entity and rebuilds the adapter from its data. Tapping a
 * keyword row adds that keyword to the saved search history if it is not already there, then opens
 * SearchResultActivity with it. The lifecycle and input overrides wrap the superclass calls with
 * calls to the tracing agent.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.HotSearchKeywordEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.HotSearchRankPresenter;
import com.mivalio.app.presenter.view.HotSearchRankIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.adapter.HotSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜排行
 */
@NBSInstrumented
public class HotSearchRankActivity extends BaseMVPActivity<HotSearchRankPresenter> implements HotSearchRankIView {
    /**
     * Trace handle for the tracing agent; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * 时间更新
     */
    private TextView mTimeUpdateView;
    /**
     * ListView
     */
    private ListView mListView;
    /**
     * 适配器
     */
    private HotSearchAdapter hotSearchAdapter;
    /**
     * 数据实体
     */
    private HotSearchKeywordEntity mEntity;
    /**
     * 数据集合
     */
    private ArrayList<HotSearchKeywordEntity.KeywordBean> mList;

    @Override
    protected int initViewId() {
        return R.layout.activity_hot_search_rank;
    }

    @Override
    protected String initTitle() {
        return "热搜排行";
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.list_view);
        // The header is inflated with the ListView as parent but not attached to it, so it gets
        // list layout params and joins the list only through addHeaderView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_search_rank_head, mListView, false);
        mTimeUpdateView = (TextView) view.findViewById(R.id.update_time);
        // The header takes list position 0, so every position the item click listener receives is
        // offset by the header count.
        mListView.addHeaderView(view);
        // mList has to exist before the load starts, because setHotSearchRank fills it when the
        // reply arrives.
        mList = new ArrayList<>();
        // Starts the keyword load; the result comes back through onGetHotSearchKeyword.
        mPresenter.getHotSearchKeyword(true);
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Turns a list position into an index in mList; with one header, tapping position
                // 3 gives index 2 and tapping the header gives -1.
                int head_position = position - mListView.getHeaderViewsCount();
                //点击头部时不处理
                if (head_position < 0) {
                    // The exit hook runs on the early return too, so every enter call to the agent
                    // is matched by an exit call.
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                String keyword = mList.get(head_position).getKeyword();
                //设置历史记录
                List<String> search_list = AppUserUtils.getSearchHistory(mContext);
                // No saved history comes back as null, so start from an empty list.
                if (search_list == null) search_list = new ArrayList<>();
                // Counts exact matches, but only zero matters: a keyword already in history leaves
                // it unchanged and is not moved. A new keyword is appended at the end and the
                // whole list is written back.
                int same = 0;
                for (int i = 0; i < search_list.size(); i++) {
                    if (search_list.get(i).equals(keyword)) same = same + 1;
                }
                if (same == 0) {
                    search_list.add(keyword);
                    AppUserUtils.setSearchHistory(mContext, search_list);
                }
                // The search result screen opens whether or not the history changed.
                startActivity(new Intent(mContext, SearchResultActivity.class)
                        .putExtra("keyword", keyword));
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * 设置热搜排行版
     */
    public void setHotSearchRank() {
        // Reads mEntity, which onGetHotSearchKeyword sets just before calling this.
        mTimeUpdateView.setText("上次更新时间：" + mEntity.getLast_update());
        // Clearing first makes a later response replace the rows instead of adding to them.
        mList.clear();
        mList.addAll(mEntity.getData());
        // A new adapter is built for each response over the same mList, rather than notifying the
        // old one.
        hotSearchAdapter = new HotSearchAdapter(mContext, mList);
        mListView.setAdapter(hotSearchAdapter);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HotSearchRankPresenter();
        // Links the presenter back to this activity, so its results reach onGetHotSearchKeyword
        // and onGetDataError.
        mPresenter.setIView(this);
    }

    @Override
    public void onGetHotSearchKeyword(HotSearchKeywordEntity mEntity) {
        // The parameter has the same name as the field, so this. is needed to store it.
        this.mEntity = mEntity;
        setHotSearchRank();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the work done in the super call falls inside
        // the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * A failed load is ignored here, and the list keeps whatever it showed before.
     */
    @Override
    public void onGetDataError(String message) {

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
