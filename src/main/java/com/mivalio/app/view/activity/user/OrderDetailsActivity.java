/*
 * Shows one goods order fetched by the presenter for the "id" intent extra and lets the user act
 * on it according to its status. initView reads the id, binds views, attaches the item list
 * adapter and requests the order; the presenter answers through the OrderDetailsView callbacks,
 * and getOrderInfo stores the bean and calls setData, which fills the screen and switches every
 * action button on or off for the current status. Clicks either open another screen with the order
 * id or call a presenter action, whose success callback posts the "order_list_refresh" event and
 * reloads or closes this page. Unpaid and shipped orders also start a one-second countdown that
 * rewrites the header text until the server-given deadline.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.CancellationReasonView;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.DetailsBean;
import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.OrderDetailsPresenter;
import com.mivalio.app.presenter.view.OrderDetailsView;
import com.mivalio.app.utils.StringUtils;
import com.mivalio.app.view.activity.LookGoodCommentActivity;
import com.mivalio.app.view.activity.serve.ApplyRefundActivity;
import com.mivalio.app.view.activity.serve.ConfirmBusOrderActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Order details screen driven by OrderDetailsPresenter, with the layout, title, presenter setup
 * and view initialisation supplied through the base activity's init hooks; it implements
 * OrderDetailsView to receive load and action results and is the single click listener for every
 * action button.
 */
@NBSInstrumented
public class OrderDetailsActivity extends BaseMVPActivity<OrderDetailsPresenter> implements OrderDetailsView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * The action "buttons" are plain TextViews; setData decides which ones are visible for the
     * order status and onClick tells them apart by view id.
     */
    private TextView complete, type_ervice_tv, user_name, user_phone, pet_type_tv, discount_coupon_tv, order_money_tv, true_money_tv,
            order_num, up_order_time_tv, pay_type_tv, remind_btn, cancel_btn, look_btn, gray_button, evaluate_btn, affirm_btn,
            refund_audit_btn, look_refund_btn, again_btn, delete_btn, red_button, refund_btn, type_name_tv, total_money;
    private TextView logistics_address_tv, logistics_time_tv, integral_tv;
    private ImageView studet_img;
    private LinearLayout logistics_ll, total_money_layout;
    private RecyclerView reason_list;
    /**
     * Order id taken from the intent, passed to every presenter request and forwarded to each
     * screen opened from here.
     */
    private String id;
    /**
     * Backing list owned by mAdapter; setData clears and refills it, so the adapter always shows
     * the items of the latest loaded order.
     */
    private List<DetailsBean> mList;
    private BaseQuickAdapter<DetailsBean, BaseViewHolder> mAdapter;
    /**
     * Last order returned by getOrderInfo; null until the first load completes, and read by the
     * pay, refund and buy-again clicks for the order type and first item.
     */
    private OrderDetailsBean orderDetailsBean;
    private RelativeLayout pay_type_rl, rl_amount_paid;
    private View logistics_view;
    /**
     * At most one of these timers is started per render: the close timer for unpaid orders and the
     * receive timer for orders awaiting receipt; onDestroy cancels both.
     */
    private AutoCloseCountdown mAutoCloseCountdown;
    private AutoReceiveCountdown mAutoReceiveCountdown;
    private Group grop_heji;
    /**
     * Set by the delivery-info callbacks: true only when the latest delivery lookup returned at
     * least one entry.
     */
    private boolean isHavelogistics = false;

    @Override
    protected int initViewId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected String initTitle() {
        return "订单详情";
    }

    /**
     * When an event with this tag arrives (this screen also posts it after receive, cancel and
     * delete), the order is reloaded so status and buttons match the server.
     */
    @Subscriber(tag = "order_list_refresh")
    public void order_list_refresh(String msg) {
        mPresenter.getOrderInfo(true, id);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OrderDetailsPresenter();
        mPresenter.setIView(this);
    }

    /**
     * Order matters: the id must be read before the first request, and setView must run before
     * setAdapter because the adapter is attached to reason_list found there.
     */
    @Override
    protected void initView() {
        mList = new ArrayList<>();
        id = getIntent().getStringExtra("id");
        setView();
        setAdapter();
        mPresenter.getOrderInfo(true, id);
    }

    private void setView() {
        complete = findViewById(R.id.complete);
        type_ervice_tv = findViewById(R.id.type_ervice_tv);
        studet_img = findViewById(R.id.studet_img);
        logistics_ll = findViewById(R.id.logistics_ll);
        logistics_address_tv = findViewById(R.id.logistics_address_tv);
        logistics_time_tv = findViewById(R.id.logistics_time_tv);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        pet_type_tv = findViewById(R.id.pet_type_tv);
        reason_list = findViewById(R.id.reason_list);
        integral_tv = findViewById(R.id.integral_tv);
        discount_coupon_tv = findViewById(R.id.discount_coupon_tv);
        order_money_tv = findViewById(R.id.order_money_tv);
        true_money_tv = findViewById(R.id.true_money_tv);
        order_num = findViewById(R.id.order_num);
        up_order_time_tv = findViewById(R.id.up_order_time_tv);
        pay_type_tv = findViewById(R.id.pay_type_tv);
        cancel_btn = findViewById(R.id.cancel_btn);
        look_btn = findViewById(R.id.look_btn);
        gray_button = findViewById(R.id.gray_button);
        evaluate_btn = findViewById(R.id.evaluate_btn);
        affirm_btn = findViewById(R.id.affirm_btn);
        remind_btn = findViewById(R.id.remind_btn);
        red_button = findViewById(R.id.red_button);
        refund_btn = findViewById(R.id.refund_btn);
        refund_audit_btn = findViewById(R.id.refund_audit_btn);
        delete_btn = findViewById(R.id.delete_btn);
        again_btn = findViewById(R.id.again_btn);
        look_refund_btn = findViewById(R.id.look_refund_btn);
        pay_type_rl = findViewById(R.id.pay_type_rl);
        logistics_view = findViewById(R.id.logistics_view);
        type_name_tv = findViewById(R.id.type_name_tv);
        total_money = findViewById(R.id.total_money);
        total_money_layout = findViewById(R.id.total_money_layout);
        rl_amount_paid = findViewById(R.id.rl_amount_paid);
        grop_heji = findViewById(R.id.grop_heji);
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reason_list.setLayoutManager(linearLayoutManager);
        // Renders one order line with name, unit price, quantity, the line total, the chosen
        // specification values and the first image.
        mAdapter = new BaseQuickAdapter<DetailsBean, BaseViewHolder>(R.layout.order_details_item3, mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DetailsBean item) {
                ImageView order_image = helper.getView(R.id.order_image);
                helper.setText(R.id.order_name, item.getGoods_name());
                helper.setText(R.id.price_num_tv, "¥" + item.getPrice());
                helper.setText(R.id.num_tv, "x" + item.getNum());
                // Price and quantity are strings and must parse as numbers, otherwise
                // Float.valueOf throws NumberFormatException; for example price "12.5" and num "2"
                // give 25.0, shown as "¥25.00".
                float pri = Float.valueOf(item.getPrice()) * Float.valueOf(item.getNum());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String p = decimalFormat.format(pri);
                helper.setText(R.id.price_all_money_tv, "¥" + p);
                // Joins the property values with commas and no trailing comma, e.g. values A and B
                // become "A,B"; with no properties the specification text is left as the layout or
                // a reused row had it.
                if (item.getProperties() != null && item.getProperties().size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < item.getProperties().size(); i++) {
                        if (i == item.getProperties().size() - 1) {
                            stringBuffer.append(item.getProperties().get(i).getProperty_val());
                        } else {
                            stringBuffer.append(item.getProperties().get(i).getProperty_val() + ",");
                        }
                    }
                    helper.setText(R.id.specification_tv, "已选 " + stringBuffer.toString());
                }
                // Only the first image URL is loaded; an empty or null image list leaves the image
                // view untouched.
                if (item.getImgs() != null && item.getImgs().size() > 0) {
                    ImageLoaderProxy.loadHeaderImageFromUrl(OrderDetailsActivity.this, item.getImgs().get(0), order_image);
                }
            }
        };
        reason_list.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // All action views share this activity as listener; logistics_ll and gray_button both lead
        // to the delivery tracking screen.
        cancel_btn.setOnClickListener(this);
        look_btn.setOnClickListener(this);
        gray_button.setOnClickListener(this);
        evaluate_btn.setOnClickListener(this);
        affirm_btn.setOnClickListener(this);
        remind_btn.setOnClickListener(this);
        red_button.setOnClickListener(this);
        refund_btn.setOnClickListener(this);
        refund_audit_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        again_btn.setOnClickListener(this);
        look_refund_btn.setOnClickListener(this);
        logistics_ll.setOnClickListener(this);

    }

    /**
     * Each branch either opens another screen with the order id or asks the presenter for an
     * action; the result arrives later in the matching OrderDetailsView callback, and the
     * entry/exit instrumentation calls bracket the whole switch.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.cancel_btn://取消订单
                // The reason picked in the dialog is sent with the cancel request; success lands
                // in cancelGoodsOrder, which refreshes the list and reloads this order.
                DialogManager.getInstance().showReasonMenuDialog(mContext,
                        "2", new CancellationReasonView.CancellationReasonListener() {
                            @Override
                            public void onSubmit(String text) {
                                mPresenter.cancelGoodsOrder(true, id, text);
                            }
                        });
                break;
            case R.id.look_btn://查看评论
                startActivity(new Intent(mContext, LookGoodCommentActivity.class)
                        .putExtra("id", id).putExtra("type", "2"));
                break;
            case R.id.gray_button://查看物流
            case R.id.logistics_ll:
                // Opens the tracking screen for this order; reached from both the "view logistics"
                // button and the logistics row.
                Intent intent = new Intent(mContext, ExpressInfoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.evaluate_btn://评价
                mContext.startActivity(new Intent(mContext,
                        GoodEvaluateActivity.class).putExtra("order_id", id));
                break;
            case R.id.affirm_btn://确认收货
                // Receipt is confirmed only after the user accepts the dialog; cancelling the
                // dialog does nothing.
                DialogManager.getInstance().showDialogConfirmDialog(mContext,
                        new DialogConfirmConfig("确定要收货吗？"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.receiveGoodsOrder(true, id);
                            }

                            @Override
                            public void onDialogConfirmCancel() {
                            }
                        });
                break;
            case R.id.remind_btn://提醒发货
                mPresenter.urgeGoodsOrderDeliver(true, id);
                break;
            case R.id.red_button://立即支付
                // Sends the order back into the payment confirmation flow with the isPayOrder flag
                // and the order type; when a "payGoodFinish" event later arrives, payGoodFinish
                // closes this page.
                Intent intent2 = new Intent(mContext, ConfirmBusOrderActivity.class);
                intent2.putExtra("isPayOrder", true);
                intent2.putExtra("id", id);
                intent2.putExtra("type", orderDetailsBean.getType());
                startActivity(intent2);
                break;
            case R.id.refund_btn://申请退款
                // The refund screen gets the order id under "order_id" and the order type from the
                // loaded bean.
                Intent intent3 = new Intent(this, ApplyRefundActivity.class);
                intent3.putExtra("order_id", id);
                intent3.putExtra("type", orderDetailsBean.getType());
                startActivity(intent3);

                break;
            case R.id.refund_audit_btn://审核中//拒绝退款（仅待发货可拒绝退款）
            case R.id.look_refund_btn://查看退款订单
                // The under-review button, also relabelled for refund status "3", and the
                // view-refund button open the same refund message screen.
                Intent intent4 = new Intent(mContext, RefundMessageActivity.class);
                intent4.putExtra("order_id", id);
                startActivity(intent4);
                break;
            case R.id.delete_btn://删除订单
                // Deletion needs dialog confirmation; on success delGoodsOrder refreshes the list
                // and closes this screen.
                DialogManager.getInstance().showDialogConfirmDialog(mContext,
                        new DialogConfirmConfig("确定删除此订单？"), new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                mPresenter.delGoodsOrder(true, id);
                            }

                            @Override
                            public void onDialogConfirmCancel() {
                            }
                        });
                break;
            case R.id.again_btn://再次购买
                /**
                 * 进入商品详情页面
                 */
                mPresenter.getGoodsInfo(true, orderDetailsBean.getDetails().get(0).getGoods_id());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void getGoodsOrderDeliveryInfoError(String msg) {
        //查看是否有物流
        isHavelogistics = false;
        logistics_ll.setVisibility(View.VISIBLE);
        logistics_address_tv.setText("暂无物流信息");
        logistics_time_tv.setText("");

    }

    @Override
    public void getOrderInfo(OrderDetailsBean entity) {
        this.orderDetailsBean = entity;
        setData();
    }

    @Override
    public void receiveGoodsOrder(NullEntity entity) {
        //更新订单列表
        EventBus.getDefault().post("", "order_list_refresh");
        //刷新本页
        mPresenter.getOrderInfo(true, id);
    }

    @Override
    public void delGoodsOrder(NullEntity entity) {
        EventBus.getDefault().post("", "order_list_refresh");
        finish();
    }

    @Override
    public void cancelGoodsOrder(NullEntity entity) {
        EventBus.getDefault().post("", "order_list_refresh");
        mPresenter.getOrderInfo(true, id);
    }

    @Override
    public void urgeGoodsOrderDeliver(NullEntity entity) {
        showToast("已提醒卖家发货");
    }

    @Override
    public void getGoodsOrderDeliveryInfo(List<ExpressInfoBean> mList) {
        isHavelogistics = false;
        if (mList != null && mList.size() > 0) {
            isHavelogistics = true;
            ExpressInfoBean bean = mList.get(0);
            logistics_address_tv.setText(bean.getContext());
            logistics_time_tv.setText(bean.getTime());
        }
    }

    @Override
    public void getGoodsInfo(GoodDetailsEntity entity) {
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getId())) {
                if (TextUtils.equals("0", entity.getFlag())
                        || TextUtils.equals("0", entity.getStatus())) {
                    //下架删除
                    showToast("该商品已下架/删除");
                    return;
                }
                Intent intent = new Intent(mContext, GoodDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                startActivity(intent);
            } else {
                showToast("该商品已下架/删除");
            }
        } else {
            showToast("该商品已下架/删除");
        }
    }

    @Override
    public void onGoodsInfoError(String msg) {
        showToast("该商品已下架/删除");
    }

    /**
     * Redraws the screen from orderDetailsBean: item list, consignee, discounts, amounts, order
     * number, pay type and then the status-specific buttons; it may trigger further presenter
     * requests and start a countdown.
     */
    private void setData() {
        mList.clear();
        // Requires a non-null details list; clearing first keeps items from a previous load from
        // being shown twice.
        mList.addAll(orderDetailsBean.getDetails());
        mAdapter.notifyDataSetChanged();
        //设置用户信息 收货人
        user_name.setText(orderDetailsBean.getConsignee_name());
        user_phone.setText(orderDetailsBean.getConsignee_mobile());
        // The address is the province, city, district and street fields concatenated in that order
        // with no separators.
        pet_type_tv.setText("收货地址：" + orderDetailsBean.getConsignee_province() + orderDetailsBean.getConsignee_city()
                + orderDetailsBean.getConsignee_district() + orderDetailsBean.getConsignee_address());
        //积分的type_name
        switch (orderDetailsBean.getType()) {
            case "3":
                type_name_tv.setText("福豆抵扣");
                integral_tv.setText(StringUtils.floadFormatStrNoPoint(orderDetailsBean.getBean()));
                break;
            case "1":
            case "2":
                type_name_tv.setText("积分抵扣");
                integral_tv.setText(orderDetailsBean.getIntegral_discount());
                break;
        }
        //  优惠券
        discount_coupon_tv.setText("-¥" + orderDetailsBean.getCoupon_discount());
        order_money_tv.setText("¥" + orderDetailsBean.getFreight());
        true_money_tv.setText("¥" + orderDetailsBean.getPay_money());
        total_money.setText("¥" + orderDetailsBean.getPay_money());
        //订单编号
        order_num.setText(orderDetailsBean.getOrder_no());
        //创建时间
        up_order_time_tv.setText(orderDetailsBean.getCreated_at());
        //默认支付方式
        pay_type_tv.setText("暂无");
        // Without payment data the pay row is hidden; an unknown pay_type keeps the "none" text
        // and leaves the row's visibility unchanged.
        if (orderDetailsBean.getOrder() != null) {
            switch (orderDetailsBean.getOrder().getPay_type()) {
                case "1":
                    pay_type_rl.setVisibility(View.VISIBLE);
                    pay_type_tv.setText("余额支付");
                    break;
                case "2":
                    pay_type_rl.setVisibility(View.VISIBLE);
                    pay_type_tv.setText("支付宝支付");
                    break;
                case "3":
                    pay_type_rl.setVisibility(View.VISIBLE);
                    pay_type_tv.setText("微信支付");
                    break;
            }
        } else {
            pay_type_rl.setVisibility(View.GONE);
        }

        /**
         * 	订单状态：
         * 0.待付款
         * 1.待发货
         * 2.待收货
         * 3.交易成功
         * 4.已退款
         * 5.已取消
         */
        type_ervice_tv.setVisibility(View.GONE);
        // Each status branch sets the visibility of every action button explicitly, so a reload
        // with a new status fully replaces the previous button set; unknown statuses keep whatever
        // was shown.
        switch (orderDetailsBean.getStatus()) {
            case "0":
                type_ervice_tv.setVisibility(View.VISIBLE);
                total_money_layout.setVisibility(View.VISIBLE);
                studet_img.setImageResource(R.mipmap.daifukuan);
                complete.setText("待付款");
                cancel_btn.setVisibility(View.VISIBLE);
                look_btn.setVisibility(View.GONE);
                gray_button.setVisibility(View.GONE);
                evaluate_btn.setVisibility(View.GONE);
                affirm_btn.setVisibility(View.GONE);
                remind_btn.setVisibility(View.GONE);
                // Unpaid orders offer cancel and pay only, and hide the paid-amount row and the
                // total group.
                red_button.setVisibility(View.VISIBLE);
                refund_btn.setVisibility(View.GONE);
                refund_audit_btn.setVisibility(View.GONE);
                delete_btn.setVisibility(View.GONE);
                again_btn.setVisibility(View.GONE);
                look_refund_btn.setVisibility(View.GONE);
                rl_amount_paid.setVisibility(View.GONE);
                grop_heji.setVisibility(View.INVISIBLE);
                //计算订单最新价格
                double total = 0;
                //商品总价
                for (int i = 0; i < orderDetailsBean.getDetails().size(); i++) {
                    // All prices, quantities and discounts must be numeric strings or parsing
                    // throws; for example items 10.00 x 2 and 5.00 x 1 give 25, a coupon of 3 and
                    // an integral deduction of 2 (type "1") leave 20, shown as "¥20.00".
                    total = total + Double.parseDouble(orderDetailsBean.getDetails().get(i).getPrice())
                            * Float.valueOf(orderDetailsBean.getDetails().get(i).getNum());
                }
                //优惠券抵扣
                total = total - Double.parseDouble(orderDetailsBean.getCoupon_discount());
                //减去积分抵扣
                switch (orderDetailsBean.getType()) {
                    case "1":
                    case "2":
                        total = total - Double.parseDouble(orderDetailsBean.getIntegral_discount());
                        break;
                    case "3":
                        total = total - Double.parseDouble(orderDetailsBean.getBean());
                        break;
                }
                // Both the paid and the total amount views show the recalculated value, replacing
                // the server pay_money set earlier.
                true_money_tv.setText("¥" + StringUtils.floadFormatStrTwoPoint(total));
                total_money.setText("¥" + StringUtils.floadFormatStrTwoPoint(total));
                //计算倒计时
                startAutoCloseCountdown();
                break;
            case "1":
                // Awaiting shipment: the sub-state comes from refund_status, and a refund_status
                // outside "0" to "3" keeps the previous button set.
                total_money_layout.setVisibility(View.INVISIBLE);
                studet_img.setImageResource(R.mipmap.daifahuo);
                // "0" no refund, "1" refund under review, "3" the refund-audit button relabelled,
                // "2" refunded; each case sets the full button set for that case.
                switch (orderDetailsBean.getRefund_status()) {
                    case "0":
                        complete.setText("等待发货");
                        cancel_btn.setVisibility(View.GONE);
                        look_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.GONE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.GONE);
                        remind_btn.setVisibility(View.VISIBLE);
                        red_button.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.VISIBLE);
                        refund_audit_btn.setVisibility(View.GONE);
                        delete_btn.setVisibility(View.GONE);
                        again_btn.setVisibility(View.GONE);
                        look_refund_btn.setVisibility(View.GONE);
                        break;
                    case "1":
                        complete.setText("退款审核中");
                        cancel_btn.setVisibility(View.GONE);
                        look_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.GONE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.GONE);
                        remind_btn.setVisibility(View.GONE);
                        red_button.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.GONE);
                        refund_audit_btn.setVisibility(View.VISIBLE);
                        delete_btn.setVisibility(View.GONE);
                        again_btn.setVisibility(View.GONE);
                        look_refund_btn.setVisibility(View.GONE);
                        break;
                    // Same as waiting for shipment with a reminder button, but the refund-audit
                    // button is shown with a new label and still opens the refund message screen
                    // on click.
                    case "3":
                        complete.setText("等待发货");
                        cancel_btn.setVisibility(View.GONE);
                        look_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.GONE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.GONE);
                        remind_btn.setVisibility(View.VISIBLE);
                        red_button.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.GONE);
                        refund_audit_btn.setVisibility(View.GONE);
                        refund_audit_btn.setVisibility(View.VISIBLE);
                        refund_audit_btn.setText("拒绝退款");
                        delete_btn.setVisibility(View.GONE);
                        again_btn.setVisibility(View.GONE);
                        look_refund_btn.setVisibility(View.GONE);
                        break;
                    // Refunded before shipment: only delete and view-refund remain.
                    case "2":
                        complete.setText("已退款");
                        cancel_btn.setVisibility(View.GONE);
                        look_btn.setVisibility(View.GONE);
                        gray_button.setVisibility(View.GONE);
                        evaluate_btn.setVisibility(View.GONE);
                        affirm_btn.setVisibility(View.GONE);
                        remind_btn.setVisibility(View.GONE);
                        red_button.setVisibility(View.GONE);
                        refund_btn.setVisibility(View.GONE);
                        refund_audit_btn.setVisibility(View.GONE);
                        delete_btn.setVisibility(View.VISIBLE);
                        again_btn.setVisibility(View.GONE);
                        look_refund_btn.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            // Awaiting receipt shows the logistics row, the tracking and confirm-receipt buttons,
            // and the countdown to automatic receipt.
            case "2":
                total_money_layout.setVisibility(View.INVISIBLE);
                type_ervice_tv.setVisibility(View.VISIBLE);
                complete.setText("待收货");
                logistics_ll.setVisibility(View.VISIBLE);
                logistics_view.setVisibility(View.VISIBLE);
                studet_img.setImageResource(R.mipmap.daishouhuo);
                cancel_btn.setVisibility(View.GONE);
                look_btn.setVisibility(View.GONE);
                gray_button.setVisibility(View.VISIBLE);
                evaluate_btn.setVisibility(View.GONE);
                affirm_btn.setVisibility(View.VISIBLE);
                remind_btn.setVisibility(View.GONE);
                red_button.setVisibility(View.GONE);
                refund_btn.setVisibility(View.GONE);
                refund_audit_btn.setVisibility(View.GONE);
                delete_btn.setVisibility(View.GONE);
                again_btn.setVisibility(View.GONE);
                look_refund_btn.setVisibility(View.GONE);
                // The latest tracking entry is requested separately and filled in by
                // getGoodsOrderDeliveryInfo or its error callback.
                mPresenter.getGoodsOrderDeliveryInfo(true, id);
                startAutoReceiveCountdown();
                break;
            case "3":
                total_money_layout.setVisibility(View.INVISIBLE);
                studet_img.setImageResource(R.mipmap.jiaoyichenggong);
                logistics_ll.setVisibility(View.VISIBLE);
                logistics_view.setVisibility(View.VISIBLE);
                // appraise_status "1" means already reviewed: view comments and buy again replace
                // the review button; any other value offers the review button.
                if (TextUtils.equals("1", orderDetailsBean.getAppraise_status())) {
                    complete.setText("已评价");
                    cancel_btn.setVisibility(View.GONE);
                    look_btn.setVisibility(View.VISIBLE);
                    gray_button.setVisibility(View.GONE);
                    evaluate_btn.setVisibility(View.GONE);
                    affirm_btn.setVisibility(View.GONE);
                    remind_btn.setVisibility(View.GONE);
                    red_button.setVisibility(View.GONE);
                    refund_btn.setVisibility(View.GONE);
                    refund_audit_btn.setVisibility(View.GONE);
                    delete_btn.setVisibility(View.VISIBLE);
                    again_btn.setVisibility(View.VISIBLE);
                    look_refund_btn.setVisibility(View.GONE);
                } else {
                    complete.setText("交易成功");
                    cancel_btn.setVisibility(View.GONE);
                    look_btn.setVisibility(View.GONE);
                    gray_button.setVisibility(View.GONE);
                    evaluate_btn.setVisibility(View.VISIBLE);
                    affirm_btn.setVisibility(View.GONE);
                    remind_btn.setVisibility(View.GONE);
                    red_button.setVisibility(View.GONE);
                    refund_btn.setVisibility(View.GONE);
                    refund_audit_btn.setVisibility(View.GONE);
                    delete_btn.setVisibility(View.VISIBLE);
                    again_btn.setVisibility(View.GONE);
                    look_refund_btn.setVisibility(View.GONE);
                }
                //查看物流或者发货时间，收货时间
                mPresenter.getGoodsOrderDeliveryInfo(true, id);
                break;
            // Refunded after the pending states: only delete and view-refund are offered.
            case "4":
                total_money_layout.setVisibility(View.INVISIBLE);
                studet_img.setImageResource(R.mipmap.jiaoyichenggong);
                complete.setText("已退款");
                cancel_btn.setVisibility(View.GONE);
                look_btn.setVisibility(View.GONE);
                gray_button.setVisibility(View.GONE);
                evaluate_btn.setVisibility(View.GONE);
                affirm_btn.setVisibility(View.GONE);
                remind_btn.setVisibility(View.GONE);
                red_button.setVisibility(View.GONE);
                refund_btn.setVisibility(View.GONE);
                refund_audit_btn.setVisibility(View.GONE);
                delete_btn.setVisibility(View.VISIBLE);
                again_btn.setVisibility(View.GONE);
                look_refund_btn.setVisibility(View.VISIBLE);
                break;
            // Cancelled orders offer only delete and, as for unpaid orders, hide the paid row and
            // the total group.
            case "5":
                total_money_layout.setVisibility(View.INVISIBLE);
                studet_img.setImageResource(R.mipmap.jiaoyichenggong);
                complete.setText("已取消");
                cancel_btn.setVisibility(View.GONE);
                look_btn.setVisibility(View.GONE);
                gray_button.setVisibility(View.GONE);
                evaluate_btn.setVisibility(View.GONE);
                affirm_btn.setVisibility(View.GONE);
                remind_btn.setVisibility(View.GONE);
                red_button.setVisibility(View.GONE);
                refund_btn.setVisibility(View.GONE);
                refund_audit_btn.setVisibility(View.GONE);
                delete_btn.setVisibility(View.VISIBLE);
                again_btn.setVisibility(View.GONE);
                look_refund_btn.setVisibility(View.GONE);
                rl_amount_paid.setVisibility(View.GONE);
                grop_heji.setVisibility(View.INVISIBLE);
                break;
        }

        //会员免费领取的订单  隐藏 申请退款、查看退款申请、拒绝退款
        if (TextUtils.equals("1", orderDetailsBean.getIs_vip_free_get())) {
            refund_btn.setVisibility(View.GONE);
            refund_audit_btn.setVisibility(View.GONE);
            look_refund_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 计算自动关闭的时间
     */
    private void startAutoCloseCountdown() {
        // pay_expire_time is in seconds and is scaled to milliseconds before subtracting the
        // current time; e.g. a deadline 600 s ahead gives about 600000 ms, counted down in 1000 ms
        // ticks. A passed deadline gives zero or less, and CountDownTimer then goes straight to
        // onFinish.
        Date date = new Date();
        long from = orderDetailsBean.getPay_expire_time() * 1000L;
        long to = date.getTime();
        long l = from - to;
        mAutoCloseCountdown = new AutoCloseCountdown(l, 1000);
        mAutoCloseCountdown.start();
    }

    /**
     * 计算自动收货的时间
     */
    private void startAutoReceiveCountdown() {
        // Same calculation as the close countdown, using auto_receive_time in seconds as the
        // deadline.
        Date date = new Date();
        long from = orderDetailsBean.getAuto_receive_time() * 1000L;
        long to = date.getTime();
        long l = from - to;
        mAutoReceiveCountdown = new AutoReceiveCountdown(l, 1000);
        mAutoReceiveCountdown.start();
    }

    /**
     * Splits a millisecond duration into days, hours, minutes and seconds and builds the
     * remaining-time text ending with the given action word; the largest non-zero unit picks the
     * format.
     */
    public String dateDiff(long diff, String type) {
        try {
            // Each unit is the remainder after the larger units, truncated; e.g. 90061000 ms gives
            // 1 day, 1 hour, 1 minute, 1 second, and 125000 ms gives 0, 0, 2 and 5.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            long min = ((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000));
            long s = (diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) % (60 * 1000) / 1000;
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min
                    + "分钟" + s + "秒。");
            // Smaller units are always printed once a larger one is shown, so 3600000 ms produces
            // 1 hour, 0 minutes, 0 seconds, while under a minute only seconds appear.
            if (day >= 1) {
                return "剩余" + day + "天" + hour + "小时" + min + "分钟" + s + "秒自动" + type;
            } else if (hour >= 1) {
                return "剩余" + hour + "小时" + min + "分钟" + s + "秒自动" + type;
            } else if (min >= 1) {
                return "剩余" + min + "分钟" + s + "秒自动" + type;
            } else {
                return "剩余" + s + "秒自动" + type;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "剩余0分钟0秒自动" + type;
        }

    }

    /**
     * 订单自动关闭时间
     */
    public class AutoCloseCountdown extends CountDownTimer {
        public AutoCloseCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Called about once per second with the remaining milliseconds, which dateDiff formats
         * with the "close" action word.
         */
        @Override
        public void onTick(long l) {
            type_ervice_tv.setText(dateDiff(l, "关闭"));
        }

        /**
         * When the deadline is reached the text is fixed at zero minutes and zero seconds; the
         * order is not reloaded here.
         */
        @Override
        public void onFinish() {
            type_ervice_tv.setText("剩余0分钟0秒自动关闭");
        }
    }

    /**
     * 自动收货时间
     */
    public class AutoReceiveCountdown extends CountDownTimer {
        public AutoReceiveCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Same formatting as the close timer but with the "receive" action word.
         */
        @Override
        public void onTick(long l) {
            type_ervice_tv.setText(dateDiff(l, "收货"));
        }

        /**
         * Ends at zero remaining time; the status stays as loaded until another refresh.
         */
        @Override
        public void onFinish() {
            type_ervice_tv.setText("剩余0分钟0秒自动收货");
        }
    }

    /**
     * Cancels any running timer so no tick tries to update the views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAutoCloseCountdown != null) {
            mAutoCloseCountdown.cancel();
            mAutoCloseCountdown = null;
        }
        if (mAutoReceiveCountdown != null) {
            mAutoReceiveCountdown.cancel();
            mAutoReceiveCountdown = null;
        }
    }

    /**
     * Closes this page when an event with this tag arrives, e.g. after payment started from the
     * pay button has completed.
     */
    @Subscriber(tag = "payGoodFinish")
    public void payGoodFinish(String msg) {
        this.finish();
    }

    /**
     * Lifecycle overrides wrap the super call with the monitoring agent's begin and end hooks;
     * tracing starts before super.onCreate so the whole creation is measured.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports the key press to the monitoring agent, then keeps the default key handling and its
     * result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restart is measured by calling the begin hook before and the end hook after the super call.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Resume is measured the same way, with begin and end hooks around super.onResume.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The state monitor is told the activity started before super.onStart, and the end hook
     * follows it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The state monitor records the stop before the default stop handling runs.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
