/*
 * Builds the search landing screen, which has a saved search-history tag strip, a grid of up to
 * six hot keywords and a grid of hot videos. initView binds the views, fills the history strip
 * from AppUserUtils storage, attaches adapters to the lists hotGridInfo and videoGridInfo, and
 * asks SearchPresenter for both data sets. The presenter answers through onGetHotSearchKeyword and
 * onGetHotVideo, which refill those lists and notify the adapters. Tapping a hot keyword saves it
 * to history once and opens SearchResultActivity; tapping a video opens VodPlayerActivity with the
 * whole video list and the tapped index. The lifecycle overrides wrap the base calls with NBS
 * instrumentation hooks.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.model.HotVideoEntity;
import com.base.lib.model.ShortVideoEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SearchPresenter;
import com.mivalio.app.presenter.view.SearchIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.adapter.SearchHotAdapter;
import com.mivalio.app.view.adapter.SearchVideoAdapter;
import com.mivalio.app.view.widget.SinceMeasuringHeightGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchActivity extends BaseMVPActivity<SearchPresenter> implements View.OnClickListener, SearchIView {
    public NBSTraceUnit _nbs_trace;
    private SinceMeasuringHeightGridView mHotGrid, mVideoGrid;
    private TagFlowLayout mHistoryList;
    private RelativeLayout mHistoryPage;
    private SearchHotAdapter searchHotAdapter;
    private SearchVideoAdapter searchVideoAdapter;
    /**
     * These two lists are handed to the adapters in initView. Later they are changed in place,
     * never replaced, before each notifyDataSetChanged call.
     */
    private ArrayList<HotSearchKeywordEntity.KeywordBean> hotGridInfo = new ArrayList<>();
    private ArrayList<HotVideoEntity.VideoBean> videoGridInfo = new ArrayList<>();
    /**
     * Holds the latest hot-keyword response. setHotGridList reads it, so it must be assigned
     * before that call, as onGetHotSearchKeyword does.
     */
    private HotSearchKeywordEntity mEntity;

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.white);
        return null;
    }

    @Override
    protected void initView() {
        mHotGrid = (SinceMeasuringHeightGridView) findViewById(R.id.hotGrid);
        mVideoGrid = (SinceMeasuringHeightGridView) findViewById(R.id.videoGrid);
        mHistoryList = (TagFlowLayout) findViewById(R.id.historyList);
        mHistoryPage = (RelativeLayout) findViewById(R.id.historyPage);

        // setHistoryList runs after the four findViewById calls because it changes the visibility
        // of mHistoryPage and mHistoryList.
        setHistoryList();
        searchHotAdapter = new SearchHotAdapter(mContext, hotGridInfo);
        mHotGrid.setAdapter(searchHotAdapter);
        searchVideoAdapter = new SearchVideoAdapter(mContext, videoGridInfo);
        mVideoGrid.setAdapter(searchVideoAdapter);
        // Both requests go out only after the adapters exist, because the presenter callbacks end
        // in notifyDataSetChanged on those adapters.
        mPresenter.getHotSearchKeyword(true);
        mPresenter.getHotVideo(true);
    }

    @Override
    protected void initEvent() {
        // All five views share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.input_page).setOnClickListener(this);
        findViewById(R.id.ic_delete).setOnClickListener(this);
        findViewById(R.id.all_rs).setOnClickListener(this);
        findViewById(R.id.all_sp).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // position indexes hotGridInfo because mHotGrid's adapter was built on that list.
        mHotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                String keyword = hotGridInfo.get(position).getKeyword();
                List<String> searchHistory = AppUserUtils.getSearchHistory(mContext);
                // Null from storage means nothing has been saved yet, so an empty list is used and
                // the keyword becomes its first entry.
                if (searchHistory == null) searchHistory = new ArrayList<>();
                // Only store the keyword if it is not in the history yet
                int same = 0;
                for (int i = 0; i < searchHistory.size(); i++) {
                    if (searchHistory.get(i).equals(keyword)) {
                        same++;
                    }
                }
                // Example: with history [cat, dog] and keyword dog, same is 1, so storage is left
                // untouched. The result screen still opens with dog either way.
                if (same == 0) {
                    searchHistory.add(keyword);
                    AppUserUtils.setSearchHistory(mContext, searchHistory);
                }
                startActivity(new Intent(mContext, SearchResultActivity.class).putExtra("keyword", keyword));
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // This depends on searchVideoAdapter having been created in initView. The adapter reports
        // only the tapped position.
        searchVideoAdapter.setListener(new SearchVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showDialog("加载中...");
                startVideoPlay(position);
            }
        });
    }

    /**
     * Copies each hot-video bean field by field into a ShortVideoEntity, keeping list order, so
     * position still points at the tapped item; for example, tapping the third tile sends position
     * 2 along with every video. The loading dialog shown by the click listener is dismissed right
     * after the player activity is started.
     */
    private void startVideoPlay(int position) {
        ArrayList vodPlayerInfo = new ArrayList();
        for (int i = 0; i < videoGridInfo.size(); i++) {
            ShortVideoEntity videoEntity = new ShortVideoEntity();
            videoEntity.setDesc(videoGridInfo.get(i).getDesc());
            videoEntity.setId(videoGridInfo.get(i).getId());
            videoEntity.setUser_avatar(videoGridInfo.get(i).getUser_avatar());
            videoEntity.setUser_id(videoGridInfo.get(i).getUser_id());
            videoEntity.setUser_name(videoGridInfo.get(i).getUser_name());
            videoEntity.setUuid(videoGridInfo.get(i).getUuid());
            videoEntity.setVideo(videoGridInfo.get(i).getVideo());
            vodPlayerInfo.add(videoEntity);
        }
        Intent intent = new Intent(this, VodPlayerActivity.class);
        startActivity(intent.putExtra("position", position).putExtra("videoGridInfo", vodPlayerInfo));
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.input_page:
                startActivity(new Intent(mContext, SearchInputActivity.class));
                break;
            case R.id.all_rs:
                startActivity(new Intent(mContext, HotSearchRankActivity.class));
                break;
            case R.id.all_sp:
                startActivity(new Intent(mContext, HotVideoRankActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ic_delete:
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否清空所有搜索记录？"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmConfirm() {
                        // Confirming writes an empty list rather than null, removes the tag views
                        // and hides the section. Cancelling changes nothing.
                        List<String> list = new ArrayList<>();
                        AppUserUtils.setSearchHistory(mContext, list);
                        mHistoryList.removeAllViews();
                        mHistoryPage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDialogConfirmCancel() {

                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reads the history fresh from storage each time. Null hides both the section and the strip
     * and skips the adapter, while any non-null list, even an empty one, makes them visible.
     */
    public void setHistoryList() {
        List<String> searchHistory = AppUserUtils.getSearchHistory(this);
        if (searchHistory == null) {
            mHistoryPage.setVisibility(View.GONE);
            mHistoryList.setVisibility(View.GONE);
            return;
        }
        mHistoryPage.setVisibility(View.VISIBLE);
        mHistoryList.setVisibility(View.VISIBLE);
        mHistoryList.setAdapter(new TagAdapter<String>(searchHistory) {
            @Override
            public View getView(FlowLayout parent, int position, String value) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_history_view, parent, false);
                TextView tag_name = v.findViewById(R.id.tag_name);
                LinearLayout tag_ll = v.findViewById(R.id.tag_ll);
                tag_name.setText(value);
                // A history tag opens the results directly without touching storage, since its
                // keyword is already saved.
                tag_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        String keyword = value;
                        startActivity(new Intent(mContext, SearchResultActivity.class).putExtra("keyword", keyword));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return v;
            }
        });
    }

    // Shows at most the first six hot keywords
    public void setHotGridList() {
        hotGridInfo.clear();
        if (mEntity.getData() != null) {
            // Example: four keywords are all copied, while ten keywords yield indices 0 to 5. Null
            // data leaves the grid empty because the list was cleared first.
            if (mEntity.getData().size() < 6) {
                hotGridInfo.addAll(mEntity.getData());
            } else {
                for (int i = 0; i < 6; i++) {
                    hotGridInfo.add(mEntity.getData().get(i));
                }
            }
        }
        searchHotAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the response's videos to whatever videoGridInfo already holds. A null entity leaves
     * both the list and the grid unchanged.
     */
    public void setVideoGridList(HotVideoEntity entity) {
        if (entity != null) {
            videoGridInfo.addAll(entity.getData());
            searchVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter has to exist before initView, which calls it. It is given this activity as
        // the view that receives its callbacks.
        mPresenter = new SearchPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetHotSearchKeyword(HotSearchKeywordEntity entity) {
        mEntity = entity;
        setHotGridList();
    }

    @Override
    public void onGetHotVideo(HotVideoEntity entity) {
        setVideoGridList(entity);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base class setup is included in the trace.
        // The create-end hook runs once that setup returns.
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
