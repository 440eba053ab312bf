/*
 * Searches orders by keyword and shows the results as a paged, pull-to-refresh list, with the
 * action buttons on each order row chosen from that order's status. The keyboard search action
 * stores the keyword in search and asks SearchOrderPresenter for page 1. Refresh, load-more and
 * the reloads after an order is confirmed, deleted or cancelled all reuse that keyword and the
 * shared page counter. Results come back through getOrderListSearch, which replaces or extends
 * mList, the list mAdapter renders; errors come back through onError, which undoes the page step
 * of a failed load-more. Each order row holds its own nested list of goods lines, and its buttons
 * either open another screen with the order id or call the presenter.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.CancellationReasonView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.DetailsBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderItem;
import com.base.lib.utils.StringUtils;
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
import com.mivalio.app.presenter.SearchOrderPresenter;
import com.mivalio.app.presenter.SearchOrderView;
import com.mivalio.app.view.activity.user.AllGoodCommentActivity;
import com.mivalio.app.view.activity.user.ExpressInfoActivity;
import com.mivalio.app.view.activity.user.GoodEvaluateActivity;
import com.mivalio.app.view.activity.user.OrderDetailsActivity;
import com.mivalio.app.view.activity.user.RefundMessageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@NBSInstrumented
public class SearchOrderActivity extends BaseMVPActivity<SearchOrderPresenter> implements SearchOrderView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Outer RecyclerView that shows the search results, one row per OrderItem in mList.
     */
    private RecyclerView reason_list;
    /**
     * Refresh layout around reason_list. Its refresh and load-more listeners drive paging, and
     * every result or error path below ends both its refresh and load-more states so the spinner
     * never stays up.
     */
    private SmartRefreshLayout smallLabel;
    private BaseQuickAdapter<OrderItem, BaseViewHolder> mAdapter;
    /**
     * 1-based number of the last requested result page, sent to the presenter as a string. A new
     * keyword, a refresh or a post-action reload sets it to 1, load-more raises it, and onError
     * lowers it again when a load-more fails.
     */
    private int page = 1;
    /**
     * Backing list handed to mAdapter when the adapter is built. It is changed in place (clear,
     * addAll) and then announced with notifyDataSetChanged, so reassigning the field would leave
     * the adapter showing the old list.
     */
    private List<OrderItem> mList = new ArrayList<>();
    private EditText mInputSearch;
    private TextView cancel;
    /**
     * Last keyword read from the input box on a keyboard search; null until the first search.
     * Refresh and load-more refuse to run while it is empty, and the reloads after order actions
     * skip the query.
     */
    private String search;

    @Override
    protected String initTitle() {
        // Supplies no title text for this screen.
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_search_order;
    }

    /**
     * Views are looked up first because initAdapter attaches its layout manager and adapter to
     * reason_list.
     */
    @Override
    protected void initView() {
        //加载视图
        setView();

        //加载适配器
        initAdapter();
    }

    /**
     * Binds the four views this class uses from R.layout.activity_search_order; each later method
     * assumes these fields are non-null.
     */
    private void setView() {
        reason_list = (RecyclerView)findViewById(R.id.reason_list);
        smallLabel = (SmartRefreshLayout) findViewById(R.id.smallLabel);
        mInputSearch = findViewById(R.id.input_search);
        cancel = findViewById(R.id.cancel);
    }

    /**
     * Builds the vertical order list and its adapter over mList. mAdapter has to exist before
     * initEvent runs, since that method attaches the row click listener to it.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        reason_list.setLayoutManager(linearLayoutManager);

        // Binds one OrderItem per row: header text, then a status-driven set of visible buttons,
        // then a nested goods list, then a click listener for each button. Listeners are set again
        // on every bind so that each one captures the item of the row it is now showing, not one
        // from an earlier recycled use of the holder.
        mAdapter = new BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.item_order_view,mList) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, OrderItem item) {
                holder.setText(R.id.time,item.getCreated_at());
                // Goods count inside a fixed label, e.g. goods_num 3 gives "共3件商品".
                holder.setText(R.id.stop_number,"共" + item.getGoods_num() + "件商品");
                // The pay amount is shown as it comes from the item, only prefixed with the
                // currency sign, with no decimal formatting here.
                holder.setText(R.id.pay_money_tv,"¥" + item.getPay_money());

                ButtonBgUi cancel_btn = (ButtonBgUi) holder.getView(R.id.cancel_btn); //取消订单
                ButtonBgUi examine_btn = (ButtonBgUi) holder.getView(R.id.examine_btn); //查看订单
                ButtonBgUi gray_button = (ButtonBgUi) holder.getView(R.id.gray_button); //查看物流
                ButtonBgUi evaluate_btn = (ButtonBgUi) holder.getView(R.id.evaluate_btn); //去评价
                ButtonBgUi affirm_btn = (ButtonBgUi) holder.getView(R.id.affirm_btn); //确认收货
                ButtonBgUi remind_btn = (ButtonBgUi) holder.getView(R.id.remind_btn); //提醒发货
                ButtonBgUi red_button = (ButtonBgUi) holder.getView(R.id.red_button); //立即付款
                ButtonBgUi refund_btn = (ButtonBgUi) holder.getView(R.id.refund_btn); //申请退款
                ButtonBgUi refund_audit_btn = (ButtonBgUi) holder.getView(R.id.refund_audit_btn); //退款审核中
                ButtonBgUi refund_no_btn = (ButtonBgUi) holder.getView(R.id.refund_no_btn); //重新申请
                ButtonBgUi delete_btn = (ButtonBgUi) holder.getView(R.id.delete_btn); //删除订单
                ButtonBgUi look_refund_btn = (ButtonBgUi) holder.getView(R.id.look_refund_btn); //查看退款
                ButtonBgUi look_comment_btn = (ButtonBgUi) holder.getView(R.id.look_comment_btn); //查看评价
                ButtonBgUi again_order_btn = (ButtonBgUi) holder.getView(R.id.again_order_btn); //重新下单

                // Status picks the label and the buttons. "0" shows cancel and pay, "1" depends on
                // the refund status, "2" shows logistics and confirm receipt, "3" depends on the
                // appraise status, "4" shows delete and view refund, and "5" shows only delete.
                // Each case sets all fourteen buttons explicitly, so a recycled holder cannot keep
                // a button from the order it showed before.
                switch (item.getStatus()){
                    case "0":   //待付款
                        holder.setText(R.id.type_tv,"待付款");

                        cancel_btn.setVisibility(View.VISIBLE); //取消
                        examine_btn.setVisibility(View.GONE); //查看订单
                        gray_button.setVisibility(View.GONE); //查看物流
                        evaluate_btn.setVisibility(View.GONE); //评价
                        affirm_btn.setVisibility(View.GONE); //确认收货
                        remind_btn.setVisibility(View.GONE); //提醒发货
                        red_button.setVisibility(View.VISIBLE); //付款
                        refund_btn.setVisibility(View.GONE); //申请退货款
                        refund_audit_btn.setVisibility(View.GONE); //退款审核中
                        refund_no_btn.setVisibility(View.GONE); //不同意退款
                        delete_btn.setVisibility(View.GONE); //删除订单
                        look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                        look_comment_btn.setVisibility(View.GONE); // 查看评价
                        again_order_btn.setVisibility(View.GONE); //重新下单
                        break;
                    // While waiting for shipment, the refund status refines the row. "0" offers
                    // remind and refund, "1" shows the refund-under-review button, "2" shows
                    // delete and view refund, and "3" offers remind plus refund_no_btn.
                    case "1":   //待发货
                        switch (item.getRefund_status()){
                            case "0":
                                holder.setText(R.id.type_tv,"等待发货");

                                cancel_btn.setVisibility(View.GONE); //取消
                                examine_btn.setVisibility(View.GONE); //查看订单
                                gray_button.setVisibility(View.GONE); //查看物流
                                evaluate_btn.setVisibility(View.GONE); //评价
                                affirm_btn.setVisibility(View.GONE); //确认收货
                                remind_btn.setVisibility(View.VISIBLE); //提醒发货
                                red_button.setVisibility(View.GONE); //付款
                                refund_btn.setVisibility(View.VISIBLE); //申请退货款
                                refund_audit_btn.setVisibility(View.GONE); //退款审核中
                                refund_no_btn.setVisibility(View.GONE); //不同意退款
                                delete_btn.setVisibility(View.GONE); //删除订单
                                look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                                look_comment_btn.setVisibility(View.GONE); // 查看评价
                                again_order_btn.setVisibility(View.GONE); //重新下单
                                break;
                            case "1":
                                holder.setText(R.id.type_tv,"退款审核中");

                                cancel_btn.setVisibility(View.GONE); //取消
                                examine_btn.setVisibility(View.GONE); //查看订单
                                gray_button.setVisibility(View.GONE); //查看物流
                                evaluate_btn.setVisibility(View.GONE); //评价
                                affirm_btn.setVisibility(View.GONE); //确认收货
                                remind_btn.setVisibility(View.GONE); //提醒发货
                                red_button.setVisibility(View.GONE); //付款
                                refund_btn.setVisibility(View.GONE); //申请退货款
                                refund_audit_btn.setVisibility(View.VISIBLE); //退款审核中
                                refund_no_btn.setVisibility(View.GONE); //不同意退款
                                delete_btn.setVisibility(View.GONE); //删除订单
                                look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                                look_comment_btn.setVisibility(View.GONE); // 查看评价
                                again_order_btn.setVisibility(View.GONE); //重新下单

                                break;
                            case "2":
                                holder.setText(R.id.type_tv,"已退款");

                                cancel_btn.setVisibility(View.GONE); //取消
                                examine_btn.setVisibility(View.GONE); //查看订单
                                gray_button.setVisibility(View.GONE); //查看物流
                                evaluate_btn.setVisibility(View.GONE); //评价
                                affirm_btn.setVisibility(View.GONE); //确认收货
                                remind_btn.setVisibility(View.GONE); //提醒发货
                                red_button.setVisibility(View.GONE); //付款
                                refund_btn.setVisibility(View.GONE); //申请退货款
                                refund_audit_btn.setVisibility(View.GONE); //退款审核中
                                refund_no_btn.setVisibility(View.GONE); //不同意退款
                                delete_btn.setVisibility(View.VISIBLE); //删除订单
                                look_refund_btn.setVisibility(View.VISIBLE); // 查看退款信息
                                look_comment_btn.setVisibility(View.GONE); // 查看评价
                                again_order_btn.setVisibility(View.GONE); //重新下单

                                break;
                            // Same label as refund status "0", but refund_no_btn replaces
                            // refund_btn, so the user reaches the refund message screen instead of
                            // a new refund form.
                            case "3":
                                holder.setText(R.id.type_tv,"等待发货");

                                cancel_btn.setVisibility(View.GONE); //取消
                                examine_btn.setVisibility(View.GONE); //查看订单
                                gray_button.setVisibility(View.GONE); //查看物流
                                evaluate_btn.setVisibility(View.GONE); //评价
                                affirm_btn.setVisibility(View.GONE); //确认收货
                                remind_btn.setVisibility(View.VISIBLE); //提醒发货
                                red_button.setVisibility(View.GONE); //付款
                                refund_btn.setVisibility(View.GONE); //申请退货款
                                refund_audit_btn.setVisibility(View.GONE); //退款审核中
                                refund_no_btn.setVisibility(View.VISIBLE); //不同意退款
                                delete_btn.setVisibility(View.GONE); //删除订单
                                look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                                look_comment_btn.setVisibility(View.GONE); // 查看评价
                                again_order_btn.setVisibility(View.GONE); //重新下单

                                break;
                        }

                        break;
                    case "2":   //待收货
                        holder.setText(R.id.type_tv,"商品已发货");

                        cancel_btn.setVisibility(View.GONE); //取消
                        examine_btn.setVisibility(View.GONE); //查看订单
                        gray_button.setVisibility(View.VISIBLE); //查看物流
                        evaluate_btn.setVisibility(View.GONE); //评价
                        affirm_btn.setVisibility(View.VISIBLE); //确认收货
                        remind_btn.setVisibility(View.GONE); //提醒发货
                        red_button.setVisibility(View.GONE); //付款
                        refund_btn.setVisibility(View.GONE); //申请退货款
                        refund_audit_btn.setVisibility(View.GONE); //退款审核中
                        refund_no_btn.setVisibility(View.GONE); //不同意退款
                        delete_btn.setVisibility(View.GONE); //删除订单
                        look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                        look_comment_btn.setVisibility(View.GONE); // 查看评价
                        again_order_btn.setVisibility(View.GONE); //重新下单

                        break;
                    case "3":   //已完成
                        // TextUtils.equals is null-safe, so a null appraise status counts as not
                        // appraised and falls to the else branch, which offers evaluation and
                        // delete.
                        if (TextUtils.equals("1", item.getAppraise_status())) {
                            holder.setText(R.id.type_tv,"已评价");

                            cancel_btn.setVisibility(View.GONE); //取消
                            examine_btn.setVisibility(View.GONE); //查看订单
                            gray_button.setVisibility(View.GONE); //查看物流
                            evaluate_btn.setVisibility(View.GONE); //评价
                            affirm_btn.setVisibility(View.GONE); //确认收货
                            remind_btn.setVisibility(View.GONE); //提醒发货
                            red_button.setVisibility(View.GONE); //付款
                            refund_btn.setVisibility(View.GONE); //申请退货款
                            refund_audit_btn.setVisibility(View.GONE); //退款审核中
                            refund_no_btn.setVisibility(View.GONE); //不同意退款
                            delete_btn.setVisibility(View.VISIBLE); //删除订单
                            look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                            look_comment_btn.setVisibility(View.VISIBLE); // 查看评价
                            again_order_btn.setVisibility(View.VISIBLE); //重新下单
                        } else {
                            holder.setText(R.id.type_tv,"已收货");

                            cancel_btn.setVisibility(View.GONE); //取消
                            examine_btn.setVisibility(View.GONE); //查看订单
                            gray_button.setVisibility(View.GONE); //查看物流
                            evaluate_btn.setVisibility(View.VISIBLE); //评价
                            affirm_btn.setVisibility(View.GONE); //确认收货
                            remind_btn.setVisibility(View.GONE); //提醒发货
                            red_button.setVisibility(View.GONE); //付款
                            refund_btn.setVisibility(View.GONE); //申请退货款
                            refund_audit_btn.setVisibility(View.GONE); //退款审核中
                            refund_no_btn.setVisibility(View.GONE); //不同意退款
                            delete_btn.setVisibility(View.VISIBLE); //删除订单
                            look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                            look_comment_btn.setVisibility(View.GONE); // 查看评价
                            again_order_btn.setVisibility(View.GONE); //重新下单
                        }
                        break;
                    case "4":   //已退款
                        holder.setText(R.id.type_tv,"已退款");

                        cancel_btn.setVisibility(View.GONE); //取消
                        examine_btn.setVisibility(View.GONE); //查看订单
                        gray_button.setVisibility(View.GONE); //查看物流
                        evaluate_btn.setVisibility(View.GONE); //评价
                        affirm_btn.setVisibility(View.GONE); //确认收货
                        remind_btn.setVisibility(View.GONE); //提醒发货
                        red_button.setVisibility(View.GONE); //付款
                        refund_btn.setVisibility(View.GONE); //申请退货款
                        refund_audit_btn.setVisibility(View.GONE); //退款审核中
                        refund_no_btn.setVisibility(View.GONE); //不同意退款
                        delete_btn.setVisibility(View.VISIBLE); //删除订单
                        look_refund_btn.setVisibility(View.VISIBLE); // 查看退款信息
                        look_comment_btn.setVisibility(View.GONE); // 查看评价
                        again_order_btn.setVisibility(View.GONE); //重新下单

                        break;
                    case "5":   //已取消
                        holder.setText(R.id.type_tv,"已取消");

                        cancel_btn.setVisibility(View.GONE); //取消
                        examine_btn.setVisibility(View.GONE); //查看订单
                        gray_button.setVisibility(View.GONE); //查看物流
                        evaluate_btn.setVisibility(View.GONE); //评价
                        affirm_btn.setVisibility(View.GONE); //确认收货
                        remind_btn.setVisibility(View.GONE); //提醒发货
                        red_button.setVisibility(View.GONE); //付款
                        refund_btn.setVisibility(View.GONE); //申请退货款
                        refund_audit_btn.setVisibility(View.GONE); //退款审核中
                        refund_no_btn.setVisibility(View.GONE); //不同意退款
                        delete_btn.setVisibility(View.VISIBLE); //删除订单
                        look_refund_btn.setVisibility(View.GONE); // 查看退款信息
                        look_comment_btn.setVisibility(View.GONE); // 查看评价
                        again_order_btn.setVisibility(View.GONE); //重新下单

                        break;
                }

                // A fresh LayoutManager and adapter are made for the nested list on every bind. A
                // LayoutManager can belong to only one RecyclerView, and the new adapter carries
                // this item's details instead of the previous row's.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchOrderActivity.this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                RecyclerView order_info = (RecyclerView) holder.getView(R.id.order_info);
                order_info.setLayoutManager(linearLayoutManager);

                // Renders one goods line of the order from item.getDetails(); inside convert,
                // holder and item shadow the outer row's holder and item.
                BaseQuickAdapter<DetailsBean,BaseViewHolder> adapter = new BaseQuickAdapter<DetailsBean, BaseViewHolder>(R.layout.order_item_child,item.getDetails()) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, DetailsBean item) {
                        SimpleDraweeView shop_image = (SimpleDraweeView) holder.getView(R.id.shop_image);
                        // Only the first image URL is used. When the image list is null or empty
                        // the view is left as it was.
                        if (item.getImgs()!= null && item.getImgs().size()>0){
                            shop_image.setImageURI(item.getImgs().get(0));
                        }
                        holder.setText(R.id.good_name_tv,item.getGoods_name());
                        holder.setText(R.id.number_tv,"x" + item.getNum());

                        // Line total is price times quantity as floats, shown with DecimalFormat
                        // "0.00" (half-even rounding), e.g. price 12.5 and num 3 give 37.5 and the
                        // text "37.50"; 0.5 gives "0.50".
                        float f = Float.valueOf(item.getPrice())*Float.valueOf(item.getNum());
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        holder.setText(R.id.money_tv,decimalFormat.format(f));
                    }
                };
                order_info.setAdapter(adapter);

                // Clicking any goods line opens the whole order: item here is the outer OrderItem,
                // because this listener is created outside the nested convert.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                        Intent intent = new Intent(SearchOrderActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("id",item.getId());
                        startActivity(intent);
                    }
                });

                // Cancelling first asks for a reason in a dialog. The presenter is called only
                // from onSubmit with that reason and the order id, and on success cancelGoodsOrder
                // below reloads page 1.
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        DialogManager.getInstance().showReasonMenuDialog(mContext, "2", new CancellationReasonView.CancellationReasonListener() {
                            @Override
                            public void onSubmit(String reason) {
                                mPresenter.cancelGoodsOrder(true,item.getId(),reason);
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Opens the same order details screen as a row click, passing the id under the key
                // "id".
                examine_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //查询订单
                        Intent intent = new Intent(SearchOrderActivity.this, OrderDetailsActivity.class);
                        intent.putExtra("id",item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Opens the express info screen for this order under the key "id".
                gray_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //查看物流

                        Intent intent = new Intent(mContext, ExpressInfoActivity.class);
                        intent.putExtra("id",item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Opens the evaluation screen. Unlike most buttons here it passes the id under
                // "order_id" and starts through mContext.
                evaluate_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mContext.startActivity(new Intent(mContext, GoodEvaluateActivity.class).putExtra("order_id", item.getId()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Asks the presenter to confirm receipt. The reply arrives in receiveGoodsOrder,
                // which reloads the first page so the row's status and buttons change.
                affirm_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //确认收货
                        mPresenter.receiveGoodsOrder(true,item.getId());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Asks the presenter to remind the seller. The reply only shows a toast in
                // urgeGoodsOrderDeliver; the list is not reloaded.
                remind_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 提醒发货
                        mPresenter.urgeGoodsOrderDeliver(true,item.getId());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Payment reuses the order confirm screen with isPayOrder true, the existing order
                // id and the order type, instead of creating a new order.
                red_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //付款
                        Intent intent = new Intent(mContext, ConfirmBusOrderActivity.class);
                        intent.putExtra("isPayOrder",true);
                        intent.putExtra("id",item.getId());
                        intent.putExtra("type",item.getType());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Opens the refund application with the order id under "order_id" plus the order
                // type. The extra keys differ between target screens, so each must match what its
                // target reads.
                refund_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //申请退款
                        Intent intent = new Intent(SearchOrderActivity.this, ApplyRefundActivity.class);
                        intent.putExtra("order_id",item.getId());
                        intent.putExtra("type",item.getType());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // This button, refund_no_btn and look_refund_btn all open the refund message
                // screen with the same "order_id" extra; they differ only in which status shows
                // them.
                refund_audit_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //退款审核中，查看退款信息（申请的意思）
                        Intent intent = new Intent(mContext, RefundMessageActivity.class);
                        intent.putExtra("order_id",item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                refund_no_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 重新申请退款 不同意退款  (查看退款信息(拒绝原因)
                        Intent intent = new Intent(mContext, RefundMessageActivity.class);
                        intent.putExtra("order_id",item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                look_refund_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 查看退款信息
                        Intent intent = new Intent(mContext, RefundMessageActivity.class);
                        intent.putExtra("order_id",item.getId());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Deletes at once, with no confirmation dialog. Success reloads page 1 through
                // delGoodsOrder.
                delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 删除订单
                        mPresenter.delGoodsOrder(true,item.getId());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Opens the comments for the first goods line only (details index 0), so an order
                // with several goods shows the first one's comments.
                look_comment_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 查看评论
                        mContext.startActivity(new Intent(mContext, AllGoodCommentActivity.class).putExtra("good_id", item.getDetails().get(0).getGoods_id()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Reordering opens the details page of the first goods line only, passing its
                // goods id under "id".
                again_order_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 打开商品详情重新下单
                        Intent intent = new Intent(mContext, GoodDetailsActivity.class);
                        intent.putExtra("id",item.getDetails().get(0).getGoods_id());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };

        // Shown by the adapter whenever mList is empty, which includes the state before any search
        // has run.
        View view = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAdapter.setEmptyView(view);

        reason_list.setAdapter(mAdapter);
    }

    /**
     * Wires paging, row clicks, keyboard search and the cancel button. The refresh, load-more and
     * keyboard handlers share page and search with the presenter callbacks below.
     */
    @Override
    protected void initEvent() {
        smallLabel.setOnRefreshListener(new OnRefreshListener() {  //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a stored keyword there is nothing to refresh, so both spinner states are
                // ended at once; otherwise the spinner would wait for a result that is never
                // requested.
                if (TextUtils.isEmpty(search)) {
                    showToast("请输入关键字");
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                } else {
                    // Refresh restarts from page 1, and getOrderListSearch then clears mList
                    // before adding the results.
                    page = 1;
                    mPresenter.getOrderListSearch(false, page + "", search);
                }
            }
        });

        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {  //加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Same empty-keyword guard as refresh, since a load-more without a keyword has no
                // query to continue.
                if (TextUtils.isEmpty(search)) {
                    showToast("请输入关键字");
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                } else {
                    // The page is raised before the request. If the request fails, onError lowers
                    // it again, e.g. page 2 to 3, then back to 2 on error, so the next load-more
                    // asks for page 3 again.
                    page++;
                    mPresenter.getOrderListSearch(false, page + "", search);
                }
            }
        });

        // Position indexes mList directly. That holds because mList is the adapter's own data and
        // no header is added.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchOrderActivity.this, OrderDetailsActivity.class);
                intent.putExtra("id", mList.get(position).getId());
                startActivity(intent);
            }
        });

        // Only the keyboard search action starts a new query; other editor actions fall through
        // and return false.
        mInputSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is stored before the empty check, so an empty submission also clears
                // search, and later refresh and load-more then refuse to run.
                search = mInputSearch.getText().toString();
                if (StringUtils.isEmpty(search)) {
                    showToast("请输入关键字");
                    // Returning true consumes the action on empty input, leaving the keyboard open
                    // and no request sent.
                    return true;
                }
                // peekDecorView returns null while the window has no decor view yet, so the
                // keyboard is hidden only when a window token exists.
                View sx = getWindow().peekDecorView();
                if (sx != null) {
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(sx.getWindowToken(), 0);
                }
                // 新的关键字从第一页开始搜索
                page = 1;
                // Unlike refresh, load-more and the post-action reloads, which pass false, the
                // keyboard search passes true as the presenter's first argument.
                mPresenter.getOrderListSearch(true, page + "", search);
            }
            // After a search is started the event is not consumed, so default editor handling
            // still runs.
            return false;
        });

        // Closes the screen without any search state being kept.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The presenter is given this activity as its view, so results and errors come back
        // through the SearchOrderView methods below.
        mPresenter = new SearchOrderPresenter();
        mPresenter.setIView(this);
    }

    /**
     * A result for page 1 replaces the list and any later page is appended, e.g. page 1 with 10
     * items and then page 2 with 4 gives 14 rows. An empty page 1 clears the list and shows the
     * empty view.
     */
    @Override
    public void getOrderListSearch(List<OrderItem> list) {
        if (page == 1){
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    /**
     * After receipt is confirmed the list restarts from page 1 with the stored keyword, so any
     * pages loaded beyond the first are dropped.
     */
    @Override
    public void receiveGoodsOrder(NullEntity nullEntity) {
        page = 1;
        if (!TextUtils.isEmpty(search)) {
            mPresenter.getOrderListSearch(false, page + "", search);
        }
    }

    /**
     * After a deletion the first page is reloaded so the deleted order leaves the list; skipped if
     * no keyword is stored.
     */
    @Override
    public void delGoodsOrder(NullEntity nullEntity) {
        page = 1;
        if (!TextUtils.isEmpty(search)) {
            mPresenter.getOrderListSearch(false, page + "", search);
        }
    }

    /**
     * After a cancellation the first page is reloaded so the row shows its new status and buttons.
     */
    @Override
    public void cancelGoodsOrder(NullEntity nullEntity) {
        page = 1;
        if (!TextUtils.isEmpty(search)) {
            mPresenter.getOrderListSearch(false, page + "", search);
        }
    }

    /**
     * A reminder does not change the order list, so only a toast is shown.
     */
    @Override
    public void urgeGoodsOrderDeliver(NullEntity nullEntity) {
        showToast("已提醒卖家发货");
    }

    /**
     * The page is lowered only for a failed load-more (state Loading, page above 1). A failed
     * refresh or first search keeps page 1, e.g. a failure at page 1 leaves it at 1, not 0.
     */
    @Override
    public void onError(String desc) {
        showToast(desc);
        if (smallLabel.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        smallLabel.finishLoadMore();
        smallLabel.finishRefresh();
    }

    /**
     * Runs when an event tagged "payGoodFinish" is delivered and closes this screen; the string
     * payload is ignored.
     */
    @Subscriber(tag = "payGoodFinish")
    public void payGoodFinish(String s) {
        finish();
    }

    /**
     * startTracing is called before super.onCreate so that the base class setup falls between it
     * and activityCreateEndIns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports the key press through NBSActionInstrumentation, then keeps default key handling,
     * including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The instrumentation begin and end calls bracket super.onRestart, so the base work falls
     * between them.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Same bracketing around super.onResume as for restart.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The activity start is reported to NBSApplicationStateMonitor before super.onStart, and the
     * end call follows it.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop is reported before super.onStop; no end call follows.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
