/*
 * Lists the user's prizes vertically, with pull-to-refresh, load-more, and a tap that opens
 * MyPrizeDetailsActivity for the chosen id. Requests go through MyPrizePresenter.getLotteryList
 * with the page number as a string. Replies come back to getLotteryList or onError, which share
 * the page counter and the adapter's backing mList. The page is advanced before a load-more
 * request and stepped back by onError when the failure happened while loading more.
 * getLotteryDrawStatus stores a value from its bean and then requests the current page again.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MyPrizeBean;
import com.base.lib.model.RaffleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyPrizePresenter;
import com.mivalio.app.presenter.view.MyPrizeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public  class MyPrizeActivity extends BaseMVPActivity<MyPrizePresenter> implements MyPrizeView {
    public NBSTraceUnit _nbs_trace;
    private SmartRefreshLayout smallLabel;
    private RecyclerView reason_list;

    /**
     * Backing list handed to the adapter; it is cleared and appended in place, so the adapter
     * keeps reading this same list.
     */
    private List<MyPrizeBean> mList = new ArrayList<>();
    private int page = 1;
    private BaseQuickAdapter<MyPrizeBean, BaseViewHolder> mAdapter;
    /**
     * Assigned only in getLotteryDrawStatus, from the bean's getBean value.
     */
    private int fudou=0;
    @Override
    protected String initTitle() {
        return "我的奖品";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_prize;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyPrizePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        setVeiw();
        inttAdapter();
        // The first load passes true as the first argument, while refresh and load-more pass
        // false.
        mPresenter.getLotteryList(true, page+"");
    }
    private void setVeiw() {
        smallLabel = findViewById(R.id.smallLabel);
        reason_list = findViewById(R.id.reason_list);
    }

    private void inttAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直或水平滚动
        reason_list.setLayoutManager(mLayoutManager);
        // Each row shows the first prize image when the image list is non-empty, plus the creation
        // time, the prize name, a fixed quantity of "x1" and the cost; for example, a pay money of
        // 50 renders as "-50福豆".
        mAdapter = new BaseQuickAdapter<MyPrizeBean, BaseViewHolder>(R.layout.item_my_prize_view, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, MyPrizeBean item) {
                SimpleDraweeView offset_img=(SimpleDraweeView) helper.getView(R.id.item_image);
                if(item.getPrize_imgs()!=null&&item.getPrize_imgs().size()>0){
                    offset_img.setImageURI(item.getPrize_imgs().get(0));
                }
                helper.setText(R.id.item_time, item.getCreated_at());
                helper.setText(R.id.item_name, item.getPrize_name());
                helper.setText(R.id.item_number, "x1");
                helper.setText(R.id.item_des, "-"+item.getPay_money()+"福豆");
            }
        };
        // The adapter shows this view while mList is empty; it is inflated with no parent.
        View empty = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAdapter.setEmptyView(empty);
        reason_list.setAdapter(mAdapter);
    }
    @Override
    protected void initEvent() {
        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getLotteryList clear mList before appending the reply.
                page = 1;
                mPresenter.getLotteryList(false, page+"");
            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request so that onError can undo it if loading
                // fails.
                page++;
                mPresenter.getLotteryList(false, page+"");
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(mContext, MyPrizeDetailsActivity.class);
                // The id is read from mList at the clicked position, the same list the adapter
                // displays.
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getLotteryList(List<MyPrizeBean> list) {
        // Page 1 replaces the list and any later page is appended; afterwards both the refresh and
        // load-more indicators are finished, since this one callback serves both.
        if(page==1){
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    @Override
    public void getLotteryDrawStatus(RaffleBean bean) {
        // Keeps the bean's value, then requests the current page again with the true flag.
        fudou=bean.getBean();
        mPresenter.getLotteryList(true, page+"");
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        // The page is rolled back only if the failure happened in the loading (load-more) state
        // and page is above 1. A failing page 4 during load-more returns page to 3, while a failed
        // refresh keeps page at 1.
        if (smallLabel.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides only wrap their super calls with instrumentation hooks and add
        // no behaviour of their own.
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
