/*
 * Shows the signed-in user's orders as a paged list, split into six status tabs, and lets the user
 * act on each order from buttons on its row. OrderPresenter does the requests, and its results
 * come back through the OrderView callbacks at the bottom of the class. Three fields drive every
 * list request: page, show_status and mList. The tab handler, pull-to-refresh, load-more and the
 * event-bus hook all change page and show_status and then call getOrderList. getOrderList either
 * replaces or appends to mList, depending on whether page is 1. Actions that change an order
 * (cancel, confirm receipt, delete) reload page 1 of the current tab when they succeed, so the row
 * shows its new state.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.CancellationReasonView;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.DetailsBean;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderItem;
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
import com.mivalio.app.presenter.OrderPresenter;
import com.mivalio.app.presenter.view.OrderView;
import com.mivalio.app.view.activity.LookGoodCommentActivity;
import com.mivalio.app.view.activity.serve.ApplyRefundActivity;
import com.mivalio.app.view.activity.serve.ConfirmBusOrderActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.activity.serve.SearchOrderActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 我的订单
 */
@NBSInstrumented
public class OrderActivity extends BaseMVPActivity<OrderPresenter> implements OrderView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * One-based page number, sent to the server as a string. It is reset to 1 on a tab switch, a
     * refresh or a successful change to an order, and raised by one on load-more. onError lowers
     * it again when a load-more fails. getOrderList reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    private RecyclerView reason_list;
    private SmartRefreshLayout smallLabel;
    private BaseQuickAdapter<OrderItem, BaseViewHolder> mAdapter;
    /**
     * The same list object is passed to mAdapter's constructor, so clearing or filling it and then
     * calling notifyDataSetChanged is how the screen updates. Item-click positions index straight
     * into it.
     */
    private List<OrderItem> mList = new ArrayList<>();
    /**
     * The six tab labels each pair with the indicator view of the same order below: all_order_tv
     * with index_view, obligation_order_tv with index_view2, and so on down to ok_tv with
     * index_view6.
     */
    private TextView all_order_tv;
    private TextView obligation_order_tv;
    private TextView send_goods_tv;
    private TextView wait_receiving_tv;
    private TextView remain_evaluated_tv;
    private TextView ok_tv;
    private View index_view;
    private View index_view2;
    private View index_view3;
    private View index_view4;
    private View index_view5;
    private View index_view6;

    /**
     * Filter code of the selected tab, from "0" (all) to "5" (completed). It starts at "0" to
     * match the default tab. These codes are not the same as the order status codes tested in
     * convert, where "0" means awaiting payment.
     */
    private String show_status = "0";

    /**
     * Event-bus hook under the tag "order_list_refresh". The message text is ignored. It reloads
     * page 1 of whichever tab is selected, with the presenter's loading flag on.
     */
    @Subscriber(tag = "order_list_refresh")
    public void order_list_refresh(String msg) {
        page = 1;
        mPresenter.getOrderList(true, page + "", show_status);
    }

    @Override
    protected void initPresenter() {
        // The presenter is created here and handed this activity as its view. initView and every
        // click handler call mPresenter, so this has to run before any of them.
        mPresenter = new OrderPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // setView must run before initAdapter, because initAdapter attaches the adapter to
        // reason_list, which is null until it is found here.
        setView();
        initAdapter();
        // First fetch: page 1 of tab "0" (all orders).
        mPresenter.getOrderList(true, page + "", show_status);
    }

    /**
     * Looks up every view that the later methods use; none of them checks for null afterwards.
     */
    private void setView() {
        reason_list = findViewById(R.id.reason_list);
        smallLabel = findViewById(R.id.smallLabel);
        all_order_tv = findViewById(R.id.all_order_tv);
        obligation_order_tv = findViewById(R.id.obligation_order_tv);
        send_goods_tv = findViewById(R.id.send_goods_tv);
        wait_receiving_tv = findViewById(R.id.wait_receiving_tv);
        remain_evaluated_tv = findViewById(R.id.remain_evaluated_tv);
        ok_tv = findViewById(R.id.ok_tv);
        index_view = findViewById(R.id.index_view);
        index_view2 = findViewById(R.id.index_view2);
        index_view3 = findViewById(R.id.index_view3);
        index_view4 = findViewById(R.id.index_view4);
        index_view5 = findViewById(R.id.index_view5);
        index_view6 = findViewById(R.id.index_view6);
    }

    /**
     * Builds the outer list. Each row shows one order, including a nested list of its goods and a
     * set of action buttons whose visibility depends on the order's state.
     */
    private void initAdapter() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reason_list.setLayoutManager(linearLayoutManager);
        // convert runs on every bind, and row views are reused, so each branch below sets every
        // button explicitly instead of relying on defaults from the layout.
        mAdapter = new BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_view, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, OrderItem item) {
                helper.setText(R.id.time, item.getCreated_at());
                //标签字体变黑
                String str = "共" + item.getGoods_num() + "件商品";

                SpannableString styledText = new SpannableString(str);
                // The span runs from index 1 to length minus 2, which covers the count and the
                // character after it. For goods_num 3, "共3件商品" has length 5, so span [1,3) turns
                // "3件" black. For 12 the span is [1,4) over "12件".
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, styledText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.stop_number, styledText);
                helper.setText(R.id.pay_money_tv, "¥" + item.getPay_money());
                ButtonBgUi cancel_btn = helper.getView(R.id.cancel_btn);
                ButtonBgUi examine_btn = helper.getView(R.id.examine_btn);
                ButtonBgUi gray_button = helper.getView(R.id.gray_button);
                ButtonBgUi evaluate_btn = helper.getView(R.id.evaluate_btn);
                ButtonBgUi affirm_btn = helper.getView(R.id.affirm_btn);
                ButtonBgUi remind_btn = helper.getView(R.id.remind_btn);
                ButtonBgUi red_button = helper.getView(R.id.red_button);
                ButtonBgUi refund_btn = helper.getView(R.id.refund_btn);
                ButtonBgUi refund_audit_btn = helper.getView(R.id.refund_audit_btn);
                ButtonBgUi refund_no_btn = helper.getView(R.id.refund_no_btn);
                ButtonBgUi delete_btn = helper.getView(R.id.delete_btn);
                ButtonBgUi look_refund_btn = helper.getView(R.id.look_refund_btn);
                ButtonBgUi look_comment_btn = helper.getView(R.id.look_comment_btn);
                ButtonBgUi again_order_btn = helper.getView(R.id.again_order_btn);

                LinearLayout ll_fukuan = helper.getView(R.id.ll_fukuan);
                // Reset to visible on each bind because status "0" and status "5" hide it. Without
                // the reset, a reused row could keep it hidden for an order in another state.
                ll_fukuan.setVisibility(View.VISIBLE);

                // Order status codes: "0" awaiting payment, "1" paid (refined below by
                // refund_status), "2" shipped, "3" received, "4" refunded, "5" cancelled. The
                // status label for each case is the text set on type_tv.
                switch (item.getStatus()) {
                    case "0":
                        helper.setText(R.id.type_tv, "待付款");
                        // Awaiting payment: only cancel and pay (red_button) are shown.
                        cancel_btn.setVisibility(View.VISIBLE);
                        examine_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.GONE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.GONE);
                        remind_btn.setVisibility(View.GONE);
                        red_button.setVisibility(View.VISIBLE);
                        delete_btn.setVisibility(View.GONE);
                        look_comment_btn.setVisibility(View.GONE);
                        again_order_btn.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.GONE);
                        refund_audit_btn.setVisibility(View.GONE);
                        refund_no_btn.setVisibility(View.GONE);
                        look_refund_btn.setVisibility(View.GONE);
                        ll_fukuan.setVisibility(View.INVISIBLE);
                        break;
                    case "1":
                        // Paid orders branch on refund state. "0" is awaiting shipment, with
                        // remind and refund. "1" is refund under review. "2" is refunded, with
                        // delete and view-refund. "3" is awaiting shipment after a rejected
                        // refund, with remind and the rejected-refund button.
                        switch (item.getRefund_status()) {
                            case "0":
                                helper.setText(R.id.type_tv, "等待发货");
                                cancel_btn.setVisibility(View.GONE);
                                examine_btn.setVisibility(View.GONE);
                                gray_button.setVisibility(View.GONE);
                                evaluate_btn.setVisibility(View.GONE);
                                affirm_btn.setVisibility(View.GONE);
                                remind_btn.setVisibility(View.VISIBLE);
                                red_button.setVisibility(View.GONE);
                                refund_btn.setVisibility(View.VISIBLE);
                                refund_audit_btn.setVisibility(View.GONE);
                                refund_no_btn.setVisibility(View.GONE);

                                delete_btn.setVisibility(View.GONE);
                                look_refund_btn.setVisibility(View.GONE);
                                look_comment_btn.setVisibility(View.GONE);
                                again_order_btn.setVisibility(View.GONE);
                                //免费领取 - 不能退款
                                if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                                    refund_btn.setVisibility(View.GONE);
                                    refund_audit_btn.setVisibility(View.GONE);
                                    refund_no_btn.setVisibility(View.GONE);
                                    look_refund_btn.setVisibility(View.GONE);
                                }
                                break;
                            case "1":
                                helper.setText(R.id.type_tv, "退款审核中");
                                cancel_btn.setVisibility(View.GONE);
                                examine_btn.setVisibility(View.GONE);
                                gray_button.setVisibility(View.GONE);
                                evaluate_btn.setVisibility(View.GONE);
                                affirm_btn.setVisibility(View.GONE);
                                remind_btn.setVisibility(View.GONE);
                                red_button.setVisibility(View.GONE);
                                refund_btn.setVisibility(View.GONE);
                                refund_audit_btn.setVisibility(View.VISIBLE);
                                refund_no_btn.setVisibility(View.GONE);
                                delete_btn.setVisibility(View.GONE);
                                look_refund_btn.setVisibility(View.GONE);
                                look_comment_btn.setVisibility(View.GONE);
                                again_order_btn.setVisibility(View.GONE);
                                //免费领取 - 不能退款
                                if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                                    refund_btn.setVisibility(View.GONE);
                                    // In this case the override also hides the refund-review
                                    // button, the only one the case showed, so a free-get order
                                    // under review shows no buttons.
                                    refund_audit_btn.setVisibility(View.GONE);
                                    refund_no_btn.setVisibility(View.GONE);
                                    look_refund_btn.setVisibility(View.GONE);
                                }

                                break;
                            case "2":
                                helper.setText(R.id.type_tv, "已退款");

                                cancel_btn.setVisibility(View.GONE);
                                examine_btn.setVisibility(View.GONE);
                                gray_button.setVisibility(View.GONE);
                                evaluate_btn.setVisibility(View.GONE);
                                affirm_btn.setVisibility(View.GONE);
                                remind_btn.setVisibility(View.GONE);
                                red_button.setVisibility(View.GONE);
                                refund_btn.setVisibility(View.GONE);
                                refund_audit_btn.setVisibility(View.GONE);
                                refund_no_btn.setVisibility(View.GONE);
                                delete_btn.setVisibility(View.VISIBLE);
                                look_refund_btn.setVisibility(View.VISIBLE);

                                look_comment_btn.setVisibility(View.GONE);
                                again_order_btn.setVisibility(View.GONE);
                                //免费领取 - 不能退款
                                if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                                    refund_btn.setVisibility(View.GONE);
                                    refund_audit_btn.setVisibility(View.GONE);
                                    refund_no_btn.setVisibility(View.GONE);
                                    look_refund_btn.setVisibility(View.GONE);
                                }

                                break;
                            case "3":
                                helper.setText(R.id.type_tv, "等待发货");
                                cancel_btn.setVisibility(View.GONE);
                                examine_btn.setVisibility(View.GONE);
                                gray_button.setVisibility(View.GONE);
                                evaluate_btn.setVisibility(View.GONE);
                                affirm_btn.setVisibility(View.GONE);
                                remind_btn.setVisibility(View.VISIBLE);
                                red_button.setVisibility(View.GONE);

                                refund_btn.setVisibility(View.GONE);
                                refund_audit_btn.setVisibility(View.GONE);
                                refund_no_btn.setVisibility(View.VISIBLE);
                                delete_btn.setVisibility(View.GONE);
                                look_refund_btn.setVisibility(View.GONE);

                                look_comment_btn.setVisibility(View.GONE);
                                again_order_btn.setVisibility(View.GONE);
                                //免费领取 - 不能退款
                                if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                                    refund_btn.setVisibility(View.GONE);
                                    refund_audit_btn.setVisibility(View.GONE);
                                    refund_no_btn.setVisibility(View.GONE);
                                    look_refund_btn.setVisibility(View.GONE);
                                }
                                break;
                        }
                        break;
                    case "2":
                        // Shipped: logistics (gray_button) and confirm receipt are shown.
                        helper.setText(R.id.type_tv, "商品已发货");
                        cancel_btn.setVisibility(View.GONE);
                        examine_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.VISIBLE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.VISIBLE);
                        remind_btn.setVisibility(View.GONE);
                        red_button.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.GONE);

                        refund_audit_btn.setVisibility(View.GONE);
                        refund_no_btn.setVisibility(View.GONE);
                        delete_btn.setVisibility(View.GONE);
                        look_refund_btn.setVisibility(View.GONE);
                        look_comment_btn.setVisibility(View.GONE);
                        again_order_btn.setVisibility(View.GONE);
                        //免费领取 - 不能退款
                        if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                            refund_btn.setVisibility(View.GONE);
                            refund_audit_btn.setVisibility(View.GONE);
                            refund_no_btn.setVisibility(View.GONE);
                            look_refund_btn.setVisibility(View.GONE);
                        }
                        break;
                    case "3":
                        // Received orders split on appraise_status. "1" means already reviewed and
                        // shows delete, view-review and buy-again. Any other value shows review
                        // and delete.
                        if (TextUtils.equals("1", item.getAppraise_status())) {
                            helper.setText(R.id.type_tv, "已评价");
                            cancel_btn.setVisibility(View.GONE);
                            examine_btn.setVisibility(View.GONE);
                            gray_button.setVisibility(View.GONE);
                            evaluate_btn.setVisibility(View.GONE);
                            affirm_btn.setVisibility(View.GONE);
                            remind_btn.setVisibility(View.GONE);
                            red_button.setVisibility(View.GONE);
                            refund_btn.setVisibility(View.GONE);
                            refund_audit_btn.setVisibility(View.GONE);
                            refund_no_btn.setVisibility(View.GONE);
                            delete_btn.setVisibility(View.VISIBLE);
                            look_refund_btn.setVisibility(View.GONE);
                            look_comment_btn.setVisibility(View.VISIBLE);
                            again_order_btn.setVisibility(View.VISIBLE);
                        } else {
                            helper.setText(R.id.type_tv, "已收货");
                            cancel_btn.setVisibility(View.GONE);
                            examine_btn.setVisibility(View.GONE);
                            gray_button.setVisibility(View.GONE);
                            evaluate_btn.setVisibility(View.VISIBLE);
                            affirm_btn.setVisibility(View.GONE);
                            remind_btn.setVisibility(View.GONE);
                            red_button.setVisibility(View.GONE);
                            refund_btn.setVisibility(View.GONE);
                            refund_audit_btn.setVisibility(View.GONE);
                            refund_no_btn.setVisibility(View.GONE);
                            delete_btn.setVisibility(View.VISIBLE);
                            look_refund_btn.setVisibility(View.GONE);
                            look_comment_btn.setVisibility(View.GONE);
                            again_order_btn.setVisibility(View.GONE);
                        }
                        //免费领取 - 不能退款
                        if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                            refund_btn.setVisibility(View.GONE);
                            refund_audit_btn.setVisibility(View.GONE);
                            refund_no_btn.setVisibility(View.GONE);
                            look_refund_btn.setVisibility(View.GONE);
                        }
                        break;
                    case "4":
                        // Refunded at the order level shows the same buttons as paid-and-refunded:
                        // delete and view-refund.
                        helper.setText(R.id.type_tv, "已退款");
                        cancel_btn.setVisibility(View.GONE);
                        examine_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.GONE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.GONE);
                        remind_btn.setVisibility(View.GONE);
                        red_button.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.GONE);
                        refund_audit_btn.setVisibility(View.GONE);
                        refund_no_btn.setVisibility(View.GONE);
                        delete_btn.setVisibility(View.VISIBLE);
                        look_refund_btn.setVisibility(View.VISIBLE);
                        look_comment_btn.setVisibility(View.GONE);
                        again_order_btn.setVisibility(View.GONE);

                        //免费领取 - 不能退款
                        if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                            refund_btn.setVisibility(View.GONE);
                            refund_audit_btn.setVisibility(View.GONE);
                            refund_no_btn.setVisibility(View.GONE);
                            look_refund_btn.setVisibility(View.GONE);
                        }

                        break;
                    case "5":
                        // Cancelled: only delete is shown, and ll_fukuan is hidden as it is for
                        // unpaid orders.
                        helper.setText(R.id.type_tv, "已取消");
                        cancel_btn.setVisibility(View.GONE);
                        examine_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.GONE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.GONE);
                        remind_btn.setVisibility(View.GONE);
                        red_button.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.GONE);
                        refund_audit_btn.setVisibility(View.GONE);
                        refund_no_btn.setVisibility(View.GONE);
                        delete_btn.setVisibility(View.VISIBLE);

                        look_refund_btn.setVisibility(View.GONE);
                        again_order_btn.setVisibility(View.GONE);
                        look_comment_btn.setVisibility(View.GONE);
                        ll_fukuan.setVisibility(View.INVISIBLE);
                        //免费领取 - 不能退款
                        if (TextUtils.equals("1", item.getIs_vip_free_get())) {
                            refund_btn.setVisibility(View.GONE);
                            refund_audit_btn.setVisibility(View.GONE);
                            refund_no_btn.setVisibility(View.GONE);
                            look_refund_btn.setVisibility(View.GONE);
                        }
                        break;

                }

                // Each bind builds a fresh layout manager and adapter for the nested goods list,
                // backed directly by item.getDetails().
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderActivity.this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                RecyclerView order_info = helper.getView(R.id.order_info);
                order_info.setLayoutManager(linearLayoutManager);
                BaseQuickAdapter<DetailsBean, BaseViewHolder> adapter = new BaseQuickAdapter<DetailsBean, BaseViewHolder>(R.layout.order_item_child, item.getDetails()) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, DetailsBean items) {
                        SimpleDraweeView shop_image = helper.getView(R.id.shop_image);
                        // Only the first image is used; the image is set only when the list exists
                        // and is not empty.
                        if (items.getImgs() != null && items.getImgs().size() > 0) {
                            shop_image.setImageURI(items.getImgs().get(0));
                        }
                        helper.setText(R.id.good_name_tv, items.getGoods_name());
                        helper.setText(R.id.number_tv, "x" + items.getNum());
                        // Line total is price times quantity in float, shown with two decimals.
                        // For example, price "12.5" and num "3" give 37.5, shown as "37.50".
                        // Float.valueOf throws NumberFormatException if either string is not
                        // numeric.
                        float multiply = Float.valueOf(items.getPrice()) * Float.valueOf(items.getNum());

                        DecimalFormat df = new DecimalFormat("0.00");
                        helper.setText(R.id.money_tv, df.format(multiply));
                    }
                };

                order_info.setAdapter(adapter);


                // Tapping a goods line inside a row opens the details of the whole order, using
                // the same target and the same "id" extra as the outer row click set up in
                // initEvent.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                });

                //取消订单
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Asks for a reason through the shared reason dialog, called with the
                        // argument "2". The submitted reason goes to cancelGoodsOrder, and on
                        // success the callback of the same name reloads page 1.
                        DialogManager.getInstance().showReasonMenuDialog(mContext, "2", new CancellationReasonView.CancellationReasonListener() {
                            @Override
                            public void onSubmit(String reason) {
                                mPresenter.cancelGoodsOrder(true, item.getId(), reason);
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //查看订单
                examine_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //查看物流
                gray_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Labelled as view logistics; it opens ExpressInfoActivity for this order.
                        Intent intent = new Intent(mContext, ExpressInfoActivity.class);
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //评价
                evaluate_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The review screen receives the order id under "order_id", not "id".
                        mContext.startActivity(new Intent(mContext, GoodEvaluateActivity.class).putExtra("order_id", item.getId()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //确认收货
                affirm_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Receipt is sent only after the user confirms; choosing cancel in the
                        // dialog does nothing. On success receiveGoodsOrder reloads the list.
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确定要收货吗？"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.receiveGoodsOrder(true, item.getId());
                            }

                            @Override
                            public void onDialogConfirmCancel() {

                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //提醒发货
                remind_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Sent at once, with no confirmation; on success the callback only shows a
                        // toast and does not reload.
                        mPresenter.urgeGoodsOrderDeliver(true, item.getId());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //去付款
                red_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Reuses the order-confirmation screen in pay mode. isPayOrder true,
                        // together with the order id and type, tells it to pay an existing order.
                        Intent intent = new Intent(mContext, ConfirmBusOrderActivity.class);
                        intent.putExtra("isPayOrder", true);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("type", item.getType());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //退款
                refund_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The refund request screen takes the id under "order_id" along with the
                        // order type.
                        Intent intent = new Intent(OrderActivity.this, ApplyRefundActivity.class);
                        intent.putExtra("order_id", item.getId());
                        intent.putExtra("type", item.getType());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //退款审核中
                refund_audit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The review-pending, rejected and view-refund buttons all open the same
                        // RefundMessageActivity with the same "order_id" extra.
                        Intent intent = new Intent(mContext, RefundMessageActivity.class);
                        intent.putExtra("order_id", item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //退款拒绝
                refund_no_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Intent intent = new Intent(mContext, RefundMessageActivity.class);
                        intent.putExtra("order_id", item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //查看退款
                look_refund_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        Intent intent = new Intent(mContext, RefundMessageActivity.class);
                        intent.putExtra("order_id", item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //删除订单
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Deletion also waits for confirmation; on success delGoodsOrder reloads
                        // page 1.
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确定要删除订单吗？"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.delGoodsOrder(true, item.getId());
                            }

                            @Override
                            public void onDialogConfirmCancel() {

                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //查看评价
                look_comment_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Opens the review viewer with the order id and type "2".
                        mContext.startActivity(new Intent(mContext, LookGoodCommentActivity.class).putExtra("id", item.getId()).putExtra("type", "2"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //重新购买
                again_order_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        //检测商品合法性，非法则不进行跳转
                        mPresenter.getGoodsInfo(true, item.getDetails().get(0).getGoods_id());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });


            }
        };
        // Shown by the adapter whenever mList is empty, including after a filtered tab returns
        // nothing.
        View notDataView = LayoutInflater.from(this).inflate(
                R.layout.null_layout, null, false);
        mAdapter.setEmptyView(notDataView);
        reason_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // The toolbar's search action opens the order search screen; mToolbarView comes from the
        // base activity.
        mToolbarView.toolbarSearch(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(OrderActivity.this, SearchOrderActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for page 1 with the loading flag off, since the refresh
                // header already shows progress. getOrderList then replaces the list.
                page = 1;
                mPresenter.getOrderList(false, page + "", show_status);
            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request. If the request fails, onError sees the
                // Loading state and undoes the increment, so a retry asks for the same page again.
                page++;
                mPresenter.getOrderList(false, page + "", show_status);
            }
        });
        all_order_tv.setOnClickListener(this);
        obligation_order_tv.setOnClickListener(this);
        send_goods_tv.setOnClickListener(this);
        wait_receiving_tv.setOnClickListener(this);
        remain_evaluated_tv.setOnClickListener(this);
        ok_tv.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderActivity.this, OrderDetailsActivity.class);
                // position indexes mList directly, which works because mList is the adapter's own
                // data list.
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Each tab follows the same steps. initTagView clears every tab, the chosen tab is made bold
     * and its indicator shown, then show_status is set and page reset to 1 before the fetch, so
     * the new tab's results replace the old list instead of being appended to it.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.all_order_tv://全部订单
                initTagView();
                // Passing the current typeface keeps the font family and only adds bold.
                all_order_tv.setTypeface(all_order_tv.getTypeface(), Typeface.BOLD);
                index_view.setVisibility(View.VISIBLE);
                show_status = "0";
                page = 1;
                mPresenter.getOrderList(true, page + "", show_status);
                break;
            case R.id.obligation_order_tv://待付款
                initTagView();
                obligation_order_tv.setTypeface(obligation_order_tv.getTypeface(), Typeface.BOLD);
                index_view2.setVisibility(View.VISIBLE);
                show_status = "1";
                page = 1;
                mPresenter.getOrderList(true, page + "", show_status);
                break;
            case R.id.send_goods_tv://待发货
                initTagView();
                send_goods_tv.setTypeface(send_goods_tv.getTypeface(), Typeface.BOLD);
                index_view3.setVisibility(View.VISIBLE);
                show_status = "2";
                page = 1;
                mPresenter.getOrderList(true, page + "", show_status);
                break;
            case R.id.wait_receiving_tv://待收货
                initTagView();
                wait_receiving_tv.setTypeface(wait_receiving_tv.getTypeface(), Typeface.BOLD);
                index_view4.setVisibility(View.VISIBLE);
                show_status = "3";
                page = 1;
                mPresenter.getOrderList(true, page + "", show_status);
                break;
            case R.id.remain_evaluated_tv://待评价
                initTagView();
                remain_evaluated_tv.setTypeface(remain_evaluated_tv.getTypeface(), Typeface.BOLD);
                index_view5.setVisibility(View.VISIBLE);
                show_status = "4";
                page = 1;
                mPresenter.getOrderList(true, page + "", show_status);
                break;
            case R.id.ok_tv://已完成
                initTagView();
                ok_tv.setTypeface(ok_tv.getTypeface(), Typeface.BOLD);
                index_view6.setVisibility(View.VISIBLE);
                show_status = "5";
                page = 1;
                mPresenter.getOrderList(true, page + "", show_status);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Puts every tab back to normal weight and hides all six indicators, so exactly one can then
     * be marked as selected.
     */
    public void initTagView() {
        all_order_tv.setTypeface(null, Typeface.NORMAL);
        obligation_order_tv.setTypeface(null, Typeface.NORMAL);
        send_goods_tv.setTypeface(null, Typeface.NORMAL);
        wait_receiving_tv.setTypeface(null, Typeface.NORMAL);
        remain_evaluated_tv.setTypeface(null, Typeface.NORMAL);
        ok_tv.setTypeface(null, Typeface.NORMAL);

        index_view.setVisibility(View.GONE);
        index_view2.setVisibility(View.GONE);
        index_view3.setVisibility(View.GONE);
        index_view4.setVisibility(View.GONE);
        index_view5.setVisibility(View.GONE);
        index_view6.setVisibility(View.GONE);

    }

    /**
     * Presenter callback with one page of orders. On page 1 the list is cleared first, so a
     * refresh or tab switch replaces it. On later pages items are appended; for example, page 2
     * adds its items after those from page 1. Both finishLoadMore and finishRefresh are called,
     * because the caller might have been either.
     */
    @Override
    public void getOrderList(List<OrderItem> entities) {
        if (page == 1)
            mList.clear();
        mList.addAll(entities);
        mAdapter.notifyDataSetChanged();
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    @Override
    public void receiveGoodsOrder(NullEntity entity) {
        // A successful receipt confirmation reloads page 1 of the current tab, so the row shows
        // its new status.
        page = 1;
        mPresenter.getOrderList(true, page + "", show_status);
    }

    @Override
    public void delGoodsOrder(NullEntity entity) {
        // A successful delete reloads page 1 so the removed order disappears.
        page = 1;
        mPresenter.getOrderList(true, page + "", show_status);
    }

    @Override
    public void cancelGoodsOrder(NullEntity entity) {
        // A successful cancel reloads page 1 so the row shows the cancelled state.
        page = 1;
        mPresenter.getOrderList(true, page + "", show_status);
    }

    @Override
    public void urgeGoodsOrderDeliver(NullEntity entity) {
        // Urging delivery changes nothing on the list, so only a toast is shown.
        showToast("已提醒卖家发货");
    }

    /**
     * Answers the buy-again check. The goods page opens only when the entity is non-null, its id
     * is non-empty, and neither flag nor status equals "0". Every other path shows the same
     * removed-or-delisted toast.
     */
    @Override
    public void getGoodsInfo(GoodDetailsEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getId())) {
                if (TextUtils.equals("0", entity.getFlag()) || TextUtils.equals("0", entity.getStatus())) {
                    showToast("该商品已下架/删除");
                } else {
                    //正常进入商品详情
                    Intent intent = new Intent(mContext, GoodDetailsActivity.class);
                    intent.putExtra("id", entity.getId());
                    startActivity(intent);
                }
            } else {
                showToast("该商品已下架/删除");
            }
        } else {
            showToast("该商品已下架/删除");
        }
    }

    @Override
    public void onGoodsInfo(String msg) {
        // Failure path for the goods lookup; it shows the same toast as a rejected item.
        showToast("该商品已下架/删除");
    }

    /**
     * Shared failure callback: it shows the server message and then stops both refresh indicators.
     */
    @Override
    public void onError(String msg) {
        showToast(msg);
        // Rolls back only a failed load-more, when the layout is in Loading state and page is
        // above 1. For example, page went from 1 to 2 and the request failed, so it returns to 1
        // and the next load-more asks for 2 again. Failures on page 1 leave page alone.
        if (smallLabel.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    @Subscriber(tag = "payGoodFinish")
    public void payGoodFinish(String msg) {
        // Closes this screen when a payment completes elsewhere and posts "payGoodFinish".
        finish();
    }

    @Override
    protected String initTitle() {
        // Title shown in the base activity's toolbar.
        return "我的订单";
    }

    @Override
    protected int initViewId() {
        // Layout that setView reads its views from.
        return R.layout.activity_order;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each lifecycle override wraps the super call in NBS calls, with the begin or start call
        // before super and the end call after it; the overrides below follow the same pattern.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Records the key press with NBS and otherwise keeps the default key handling.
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
        // Reports the start to the NBS state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // onStop only reports the stop and has no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
