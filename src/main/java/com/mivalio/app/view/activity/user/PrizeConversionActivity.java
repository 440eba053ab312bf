/*
 * Shows a two-column grid of redeemable goods, fetched page by page through the presenter and
 * filtered by the "type" extra the activity was started with. initView wires the views and adapter
 * and requests page 1, and initEvent attaches the pull-to-refresh, load-more and item-click
 * handlers. The presenter answers through getGoodsList or onError. Both share the page counter
 * with the refresh handlers: page 1 replaces the list, higher pages append, and a failed page is
 * stepped back. Tapping a cell opens the goods details, while its redeem button goes straight to
 * order confirmation.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.GoodItemBean;
import com.base.lib.view.ButtonBgUi;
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
import com.mivalio.app.presenter.PrizeConversionPresenter;
import com.mivalio.app.presenter.view.PrizeConversionView;
import com.mivalio.app.view.activity.serve.ConfirmBusOrderActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换奖品
 */
@NBSInstrumented
public class PrizeConversionActivity extends BaseMVPActivity<PrizeConversionPresenter> implements PrizeConversionView {

    public NBSTraceUnit _nbs_trace;
    private RecyclerView reason_list;
    private SmartRefreshLayout smallLabel;
    private BaseQuickAdapter<GoodItemBean, BaseViewHolder> mAdapter;
    /**
     * This is the list handed to the adapter. getGoodsList changes it in place and then notifies
     * the adapter, so it must keep the same instance.
     */
    private List<GoodItemBean> mList = new ArrayList<>();
    /**
     * Holds the page shown or being requested, starting at 1. Refresh resets it, load-more
     * advances it, and onError steps it back.
     */
    private int page = 1;
    /**
     * Category filter read from the intent and sent with every list request. It is null if the
     * extra is absent.
     */
    private String type;

    @Override
    protected void initPresenter() {
        mPresenter = new PrizeConversionPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_prize_conversion;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        smallLabel = findViewById(R.id.smallLabel);
        reason_list = findViewById(R.id.reason_list);
        // initEvent calls methods on mAdapter, so it relies on this having run first.
        initAdapter();


        // Initial load of page 1. This call passes true, while refresh and load-more pass false.
        mPresenter.getGoodsList(true, page, type);
    }

    private void initAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        reason_list.setLayoutManager(layoutManager);
        mAdapter = new BaseQuickAdapter<GoodItemBean, BaseViewHolder>(R.layout.item_prize_view2, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, GoodItemBean bean) {
                ButtonBgUi conversion = helper.getView(R.id.conversion);
                SimpleDraweeView price_image = helper.getView(R.id.price_image);
                // Only the first image is shown. A null or empty image list leaves the image view
                // unchanged.
                if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                    price_image.setImageURI(bean.getImgs().get(0));
                }
                helper.setText(R.id.prize_name, bean.getName());
                // Type "3" labels the points part with one unit and any other type with another.
                // For example, price_other 200 and price 9.9 with type "3" show "200福豆+9.9元".
                // TextUtils.equals accepts null, so a null type takes the else branch.
                if (TextUtils.equals("3", bean.getType())) {
                    helper.setText(R.id.price_con, bean.getPrice_other() + "福豆+" + bean.getPrice() + "元");
                } else {
                    helper.setText(R.id.price_con, bean.getPrice_other() + "积分+" + bean.getPrice() + "元");
                }
                // A fresh listener is set on every bind, replacing the one from the cell's
                // previous item, so the captured bean matches the row now shown.
                conversion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);

                        // The redeem button skips the details page and opens order confirmation
                        // with the goods id and type, and isPayOrder set to false.
                        Intent intent = new Intent(PrizeConversionActivity.this, ConfirmBusOrderActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("isPayOrder", false);
                        intent.putExtra("type", bean.getType());

                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };

        reason_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PrizeConversionActivity.this, GoodDetailsActivity.class);
                // Position indexes mList directly, which works because the adapter renders mList
                // in the same order.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes getGoodsList clear the old items before adding the
                // result.
                page = 1;
                mPresenter.getGoodsList(false, page, type);
            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request. If the request fails, onError moves it back.
                page++;
                mPresenter.getGoodsList(false, page, type);
            }
        });
    }

    @Override
    protected String initTitle() {
        return "兑换奖品";
    }

    @Override
    public void getGoodsList(List<GoodItemBean> goodItemBeans) {
        // Page 1 replaces the items and any later page appends. For example, after a refresh 20
        // old items are dropped, while load-more on page 2 keeps them and adds the new ones.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(goodItemBeans);
        mAdapter.notifyDataSetChanged();
        // Both indicators are finished because this one callback answers the initial, refresh and
        // load-more requests alike.
        smallLabel.finishRefresh();
        smallLabel.finishLoadMore();
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        // Undoes the load-more increment so the same page is asked for again. For example, if page
        // 3 fails, page becomes 2 and the next load-more requests 3 again. Page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }
        smallLabel.finishRefresh();
        smallLabel.finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The lifecycle overrides from here only wrap each super call in instrumentation hooks and
        // add no screen behavior.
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
