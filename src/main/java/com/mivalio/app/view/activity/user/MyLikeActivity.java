/*
 * Shows the user's liked items in a three-column grid, with two tabs that switch the resource
 * type, plus pull-to-refresh and load-more paging. Every load goes through
 * MyLikePresenter.getMyLikeList with the current page and resource_type. Replies come back to
 * onGetLikeList or onGetDataError, which adjust page and the shared mList behind the adapter. The
 * page field is advanced before a load-more request and stepped back when that page fails or comes
 * back empty, so it tracks the last page actually shown. Tapping an item collects the loaded
 * videos and opens the detail screen.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MyLikeEntity;
import com.base.lib.model.ShortVideoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyLikePresenter;
import com.mivalio.app.presenter.view.MyLikeIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.adapter.MyLikeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyLikeActivity extends BaseMVPActivity<MyLikePresenter> implements MyLikeIView, View.OnClickListener {
    /**
     * Trace unit used by the instrumentation that the class annotation enables.
     */
    public NBSTraceUnit _nbs_trace;

    private TextView video_tv, content_tv;
    private View index_view, index_view2;
    private SmartRefreshLayout my_like_srl;
    private RecyclerView my_like_list;
    private RelativeLayout null_l;

    private MyLikeAdapter myLikeAdapter;
    /**
     * Backing list handed to MyLikeAdapter; it is cleared and appended in place and then followed
     * by notifyDataSetChanged, so the adapter keeps seeing this same list object.
     */
    private List<MyLikeEntity> mList = new ArrayList<>();

    private String resource_type = "2";//资源类型,1:动态内容，2：短视频
    /**
     * One-based page number, sent to the presenter as a string; reset to 1 on refresh, tab switch
     * and restart.
     */
    private int page = 1;

    @Override
    protected String initTitle() {
        return "喜欢";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_like;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyLikePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        video_tv = findViewById(R.id.like_video_tv);
        content_tv = findViewById(R.id.like_content_tv);
        index_view = findViewById(R.id.index_view);
        index_view2 = findViewById(R.id.index_view2);
        my_like_srl = findViewById(R.id.my_like_srl);
        my_like_list = findViewById(R.id.my_like_list);
        null_l = findViewById(R.id.null_l);

        // Three items per grid row.
        SystemManager.configRecyclerView(my_like_list, new GridLayoutManager(mContext, 3));

        myLikeAdapter = new MyLikeAdapter(mList);
        my_like_list.setAdapter(myLikeAdapter);

        // The first load asks for page 1 of the default resource_type.
        mPresenter.getMyLikeList(true, page + "", resource_type);
    }

    @Override
    protected void initEvent() {
        video_tv.setOnClickListener(this);
        content_tv.setOnClickListener(this);
        my_like_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request; onGetDataError or an empty reply steps it
                // back.
                page++;
                mPresenter.getMyLikeList(true, page + "", resource_type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onGetLikeList clear mList before adding the reply.
                page = 1;
                mPresenter.getMyLikeList(true, page + "", resource_type);
            }
        });
        myLikeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an entry whose flag and status are both "1" opens the detail screen;
                // otherwise a toast reports that the post was deleted (flag) or taken down
                // (status).
                if (mList.get(position).getFlag().equals("1")) {
                    if (mList.get(position).getStatus().equals("1")) {
                        // Gathers every loaded entry of resource type "2", not just the tapped
                        // one: with 5 loaded entries of which 3 are type "2", the list holds those
                        // 3 in list order.
                        List<ShortVideoEntity> videoGridInfo = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getResource_type().equals("2")) {//得到视频
                                ShortVideoEntity entity = new ShortVideoEntity();
                                entity.setId(mList.get(i).getPosts_id());
                                entity.setUser_id(mList.get(i).getUser_id());
                                entity.setUuid(mList.get(i).getUuid());
                                entity.setVideo(mList.get(i).getVideo());
                                videoGridInfo.add(entity);
                            }
                        }

                        // The tapped post id and the gathered video list are passed as extras; the
                        // list goes through the Intent's Serializable overload.
                        startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                .putExtra("dynamicId", mList.get(position).getPosts_id())
                                .putExtra("videoGridInfo", (Serializable) videoGridInfo)
                        );
                    } else {
                        showToast("该帖子已下架");
                    }
                } else {
                    showToast("该帖子已删除");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each tab first resets both tabs through initTagView, then bolds itself, shows its
        // indicator view, switches resource_type and reloads from page 1.
        switch (v.getId()) {
            case R.id.like_video_tv:
                initTagView();
                video_tv.setTypeface(video_tv.getTypeface(), Typeface.BOLD);
                index_view.setVisibility(View.VISIBLE);
                resource_type = "2";//资源类型,1:动态内容，2：短视频
                page = 1;
                mPresenter.getMyLikeList(true, page + "", resource_type);
                break;
            case R.id.like_content_tv:
                initTagView();
                content_tv.setTypeface(content_tv.getTypeface(), Typeface.BOLD);
                index_view2.setVisibility(View.VISIBLE);
                resource_type = "1";//资源类型,1:动态内容，2：短视频
                page = 1;
                mPresenter.getMyLikeList(true, page + "", resource_type);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Removes bold from both tabs and hides both indicators, so only the tab the click handler
     * then marks stays highlighted.
     */
    public void initTagView() {
        video_tv.setTypeface(null, Typeface.NORMAL);
        content_tv.setTypeface(null, Typeface.NORMAL);
        index_view.setVisibility(View.GONE);
        index_view2.setVisibility(View.GONE);
    }

    @Override
    public void onGetLikeList(List<MyLikeEntity> mDatas) {
        // Both indicators are finished on every reply, because this one callback serves refresh,
        // load-more and tab loads.
        my_like_srl.finishRefresh();
        // A reply of fewer than 10 items is treated as the last page. With 7 items the footer
        // switches to no-more-data; with 10, the no-more state is reset so load-more stays
        // available.
        if (mDatas.size() < 10) {
            my_like_srl.finishLoadMoreWithNoMoreData();
        } else {
            my_like_srl.resetNoMoreData();
            my_like_srl.finishLoadMore();
        }
        // Page 1 replaces the list. For a later page, an empty reply rolls page back (for example
        // 3 to 2) and returns, leaving mList and the empty view unchanged.
        if (page == 1) {
            mList.clear();
        } else {
            if (mDatas == null || mDatas.size() == 0) {
                page--;
                return;
            }
        }

        mList.addAll(mDatas);
        myLikeAdapter.notifyDataSetChanged();

        // The empty placeholder appears only when nothing is loaded at all.
        if (mList.size() > 0) {
            null_l.setVisibility(View.GONE);
        } else {
            null_l.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetDataError(String error) {
        showToast(error);
        // Only load-more raises page above 1, so this undoes the failed page; page 1 is left as it
        // is.
        if (page > 1) {
            page--;
        }
        my_like_srl.finishLoadMore();
        my_like_srl.finishRefresh();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Reloads page 1 of the current tab each time the activity returns from being stopped, so
        // the list is fetched again after the detail screen closes.
        page = 1;
        mPresenter.getMyLikeList(true, page + "", resource_type);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides wrap their super calls with instrumentation hooks; onRestart is
        // the only one that adds behaviour of its own.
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
