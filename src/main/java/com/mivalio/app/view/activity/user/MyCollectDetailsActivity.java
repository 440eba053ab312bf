/*
 * Shows the items of one collection folder, chosen by the "folder_id" extra, in a three-column
 * grid with pull-to-refresh and load-more paging. The page field is state shared by the gesture
 * listener and the presenter callbacks. Refresh resets it to 1, load-more raises it before the
 * request, and the result and error callbacks use it to choose between replacing and appending,
 * and to roll it back when a page is empty or fails. Tapping an item opens DynamicDetailsActivity
 * with that item's type id and a video list built from the loaded items.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CollectEntity;
import com.base.lib.model.ShortVideoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyCollectDetailsPresenter;
import com.mivalio.app.presenter.view.MyCollectDetailsIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.adapter.MyCollectDetailsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyCollectDetailsActivity extends BaseMVPActivity<MyCollectDetailsPresenter> implements MyCollectDetailsIView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView mGridView;
    private List<CollectEntity> mList = new ArrayList<>();
    private MyCollectDetailsAdapter myCollectDetailsAdapter;
    /**
     * A 1-based number for the last page requested, sent to the presenter as a string.
     */
    private int page = 1;
    private String folder_id;
    private SmartRefreshLayout mCollectSrl;

    @Override
    protected int initViewId() {
        return R.layout.activity_my_collect_details;
    }

    @Override
    protected String initTitle() {
        return "收藏详情";
    }

    @Override
    protected void initView() {
        // This matches the key that MyCollectActivity puts when a folder is tapped.
        folder_id = getIntent().getStringExtra("folder_id");
        mGridView = findViewById(R.id.collect_table);
        mCollectSrl = findViewById(R.id.collect_srl);

        SystemManager.configRecyclerView(mGridView, new GridLayoutManager(mContext, 3));

        myCollectDetailsAdapter = new MyCollectDetailsAdapter(mList);
        mGridView.setAdapter(myCollectDetailsAdapter);

        // The first request is for page "1"; the results come back in onGetCollectList.
        mPresenter.getCollectList(true, folder_id, page + "");

    }

    @Override
    protected void initEvent() {
        mCollectSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onGetCollectList or onGetDataError lowers
                // it again if the page brings no items or fails.
                page++;
                mPresenter.getCollectList(true, folder_id, page + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes onGetCollectList clear the list instead of appending.
                page = 1;
                mPresenter.getCollectList(true, folder_id, page + "");
            }
        });
        myCollectDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.collect_des_rl:
                        // The list is built from every loaded item, not only the tapped one,
                        // keeping only items whose resource type is "2", with the type id copied
                        // as the entry id. For example, loaded types "1", "2", "2" give a list of
                        // two entries.
                        List<ShortVideoEntity> list = new ArrayList<>();
                        for (int i =0;i<mList.size();i++){
                            if (mList.get(i).getResource_type().equals("2")){
                                ShortVideoEntity item = new ShortVideoEntity();
                                item.setId(mList.get(i).getType_id());
                                item.setUser_id(mList.get(i).getUser_id());
                                item.setUuid(mList.get(i).getUuid());
                                item.setVideo(mList.get(i).getVideo());
                                list.add(item);
                            }
                        }

                        // ArrayList implements Serializable, so the cast holds and the list can
                        // travel as an Intent extra.
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                .putExtra("dynamicId", mList.get(position).getType_id())
                                .putExtra("videoGridInfo", (Serializable) list));
                        break;
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyCollectDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetCollectList(List<CollectEntity> mList) {
        // Both finish calls are made whichever gesture started the request, so the active
        // indicator always stops.
        mCollectSrl.finishRefresh();
        mCollectSrl.finishLoadMore();
        // For page 1 the old items are dropped and the new ones shown. For a later page with no
        // items, for example page 3, the counter returns to 2 and the list is left unchanged.
        // Otherwise the items are appended. The parameter shadows the field, hence this.mList.
        if (page == 1) {
            this.mList.clear();
        } else if (mList == null || mList.size() == 0) {
            page--;
            return;
        }
        this.mList.addAll(mList);
        myCollectDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String msg) {
        mCollectSrl.finishRefresh();
        mCollectSrl.finishLoadMore();
        // The page never drops below 1. A failed load-more of page 2 goes back to 1, so the next
        // load-more asks for page 2 again. A failed refresh keeps the old items on screen.
        if (page > 1) {
            page--;
        }
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base setup is timed too.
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
