/*
 * Shows one paged list chosen by the integer "type" extra: type 1 shows comments through
 * CommentsAdapter, and 0 or any other value shows likes through LikeListAdapter. initView attaches
 * the adapter for that type, requests page 1 and asks the presenter to clear the matching unread
 * count. Pull to refresh resets the page to 1 and load-more moves it forward. The presenter
 * callbacks then replace or append rows, and an empty later page or an error steps the page back
 * so the next load-more asks for the same page again.
 */
package com.mivalio.app.view.activity.circle;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.LikeListEntity;
import com.base.lib.model.MyCommentEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CommentsPresenter;
import com.mivalio.app.presenter.view.CommentsIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.CommentsAdapter;
import com.mivalio.app.view.adapter.LikeListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:（消息）圈子的评论和点赞列表，type=0点赞，type=1评论
 */
@NBSInstrumented
public class CommentsActivity extends BaseMVPActivity<CommentsPresenter> implements CommentsIView {
    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout mSrlView;
    private RecyclerView mListView;
    /**
     * Read from the intent in initTitle. 1 selects comments and every other value selects likes;
     * only the title tells 0 and 2 apart.
     */
    private int mType;
    /**
     * Current 1-based page, sent to the presenter as a string. Only load-more moves it forward,
     * and the callbacks back it off on an empty page or an error.
     */
    private int page = 1;

    private CommentsAdapter commentsAdapter;
    private ArrayList<MyCommentEntity> mData = new ArrayList<>();

    private LikeListAdapter likeListAdapter;
    private ArrayList<LikeListEntity> mLikeList = new ArrayList<>();

    public static final String TYPE = "type";
    /**
     * Category code passed to clearMsgNum. initView sets it to "3" for comments and "2" for likes.
     */
    private String clearNum = "2";

    @Override
    protected String initTitle() {
        // A missing extra gives 0, the likes list. initView and the refresh listener branch on the
        // value stored here.
        mType = getIntent().getIntExtra(TYPE,0);
        return mType==0 ? "点赞" : mType==1 ? "评论" : "我的获赞";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initView() {
        mSrlView = findViewById(R.id.lv_view_srl);
        mListView = findViewById(R.id.lv_view);

        SystemManager.configRecyclerView(mListView, new LinearLayoutManager(this));
        commentsAdapter = new CommentsAdapter(mData);
        likeListAdapter = new LikeListAdapter(mLikeList);
        // Both adapters are built, but only the one for this type is attached, and only its list
        // is notified later.
        if(mType==1){
            mListView.setAdapter(commentsAdapter);
            // 评论列表
            mPresenter.getCommentList(true,page+"");
            clearNum = "3";
        }else{
            mListView.setAdapter(likeListAdapter);
            // 点赞列表
            mPresenter.getLikeList(true,page+"");
            clearNum = "2";
        }
        //清空消息数量
        mPresenter.clearMsgNum(true,clearNum);
    }

    @Override
    protected void initEvent() {
        mSrlView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. The callbacks undo this if that page
                // comes back empty or fails.
                page++;

                if(mType==1){
                    // 评论列表
                    mPresenter.getCommentList(true,page+"");
                }else{
                    // 点赞列表
                    mPresenter.getLikeList(true,page+"");
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, so the callback clears the old rows before adding
                // the new ones.
                page = 1;

                if(mType==1){
                    // 评论列表
                    mPresenter.getCommentList(true,page+"");
                }else{
                    // 点赞列表
                    mPresenter.getLikeList(true,page+"");
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CommentsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetCommentList(List<MyCommentEntity> list) {
        // Both indicators are finished because either a refresh or a load-more may have started
        // this request.
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        // Page 1 replaces the list. A later page that is empty steps back instead: load-more from
        // 3 to 4 returning nothing leaves page at 3 and the rows unchanged.
        if(page==1){
            mData.clear();
        }else{
            if(list==null||list.size()==0){
                page--;
                return;
            }
        }
        mData.addAll(list);
        commentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetLikeList(List<LikeListEntity> list) {
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        // Same paging rules as onGetCommentList, applied to the likes list.
        if(page==1){
            mLikeList.clear();
        }else{
            if(list==null||list.size()==0){
                page--;
                return;
            }
        }
        mLikeList.addAll(list);
        likeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClearMsgNum(String message) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onGetDataError(String message) {
        mSrlView.finishRefresh();
        mSrlView.finishLoadMore();
        // Page 1 is never decremented, so the page stays at least 1. A failed load-more from 2 to
        // 3 returns the page to 2.
        if(page>1){
            page--;
        }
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
