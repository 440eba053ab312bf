/*
 * Lists the user's coupons in a paged, pull-to-refresh ListView and redeems a typed coupon code. A
 * shared page counter drives every request: the first load and pull-to-refresh use page 1, and
 * load-more increments it. onGetCouponList replaces the list on page 1 and appends on later pages.
 * A failed load-more rolls the counter back. A successful redemption resets to page 1 and reloads.
 * Tapping a coupon shows its use rule in a dialog.
 */
package com.mivalio.app.view.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.CouponEntity;
import com.base.lib.model.NullEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyRedPresenter;
import com.mivalio.app.presenter.view.MyRedIView;
import com.mivalio.app.view.adapter.RedViewAdapter;
import com.mivalio.app.view.dialog.GetPrizeDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
@NBSInstrumented
public class MyRedActivity extends BaseMVPActivity<MyRedPresenter> implements MyRedIView{
    public NBSTraceUnit _nbs_trace;
    private ListView mRedInfo;
    private EditText number_edt;
    private TextView submit_tv;
    /**
     * Backing list shared with RedViewAdapter. It is mutated in place and then followed by
     * notifyDataSetChanged, so the adapter and the list never diverge.
     */
    private ArrayList<CouponEntity> mList = new ArrayList<>();
    private RedViewAdapter redViewAdapter;
    private SmartRefreshLayout smallLabel;
    /**
     * Next page to request, starting at 1. It is sent to the presenter as a string, for example 2
     * becomes "2".
     */
    private int page = 1;
    @Override
    protected void initView() {
        mRedInfo = findViewById(R.id.lv_red_info);
        number_edt = findViewById(R.id.number_edt);
        submit_tv = findViewById(R.id.submit_tv);
        smallLabel = findViewById(R.id.smallLabel);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer_red,null,false);
        // The footer is added before setAdapter, so it occupies the position right after the last
        // coupon. The item click handler has to skip it.
        mRedInfo.addFooterView(view);
        redViewAdapter = new RedViewAdapter(mContext,mList);
        mRedInfo.setAdapter(redViewAdapter);

        mPresenter.getCouponList(true,""+page);
    }

    @Override
    protected void initEvent() {
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String number = number_edt.getText().toString();
                if(TextUtils.isEmpty(number)){
                    showToast("请输入优惠券号码");
                    // The exit hook is called before the early return, keeping every enter paired
                    // with an exit.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The keyboard is hidden only when the window already has a decor view. The field
                // text is then left as typed.
                if(MyRedActivity.this.getWindow().peekDecorView() != null){
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Success arrives through redeemCoupon. Failure arrives through onGetDataError,
                // which also stops any refresh or load spinner.
                mPresenter.redeemCoupon(true,number);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        smallLabel.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getCouponList(false,""+page);
            }
        });
        smallLabel.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter rises before the request. If page 2 fails, onGetDataError drops it
                // back to 1, so the next load-more asks for page 2 again.
                page++;
                mPresenter.getCouponList(false,""+page);
            }
        });
        mRedInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // the footer view sits past the last coupon
                if(position < mList.size()){
                    new GetPrizeDialog(MyRedActivity.this,mList.get(position).getUse_rule(),"知道了", new GetPrizeDialog.OnSelectListener() {

                        @Override
                        public void onClick(GetPrizeDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_red;
    }

    @Override
    protected String initTitle() {
        return "我的红包";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyRedPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetCouponList(List<CouponEntity> couponList) {
        // Page 1 means a first load, a refresh or a reload after redemption, so old rows are
        // dropped. Later pages append. An empty response on page 1 empties the list.
        if(page == 1){
            mList.clear();
        }
        mList.addAll(couponList);
        redViewAdapter.notifyDataSetChanged();
        // Both are finished because the response may answer either a refresh or a load-more.
        smallLabel.finishRefresh();
        smallLabel.finishLoadMore();
    }

    @Override
    public void redeemCoupon(NullEntity nullEntity) {
        showToast("兑换成功");
        // The reset must precede the reload, or onGetCouponList would append the fresh first page
        // to the old rows.
        page = 1;
        mPresenter.getCouponList(true,""+page);
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
        // The counter is rolled back only for a failed load-more on page 2 or later. A failed
        // refresh leaves it at 1.
        if (smallLabel.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        smallLabel.finishRefresh();
        smallLabel.finishLoadMore();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The NBS hooks wrap each lifecycle call on the superclass without changing its behaviour.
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
