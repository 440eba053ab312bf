/*
 * Shows the details of one won prize. A prize id is read from the launching intent and passed to
 * MyPrizeDetailsPresenter; the presenter calls back getLotteryInfo, which fills the views. The
 * loaded bean is stored in a field that the two click handlers share, so both handlers do nothing
 * until data has arrived. Prizes of type "2" hide the delivery and consignee sections. The
 * lifecycle overrides wrap each superclass call with NBS tracing hooks.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.MyPrizeDetailsBean;
import com.base.lib.utils.TextSpanModifyUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyPrizeDetailsPresenter;
import com.mivalio.app.presenter.view.MyPrizeDetailsView;

/**
 * 我的奖品详情
 */
@NBSInstrumented
public class MyPrizeDetailsActivity extends BaseMVPActivity<MyPrizeDetailsPresenter> implements MyPrizeDetailsView {
    public NBSTraceUnit _nbs_trace;

    TextView mShrView;

    TextView mShDzView;
    private TextView kd_info,kd_time_tv,item_name,item_number,item_des,price_tv,pay_money_tv,pay_time_tv,number_tv;
    private SimpleDraweeView item_image;
    /**
     * Prize id from the intent extra "id", sent unchanged to the presenter. It stays null if the
     * extra is absent.
     */
    private String id ;
    private RelativeLayout kd_page,user_page,sp_page;
    /**
     * Null until the presenter delivers data. Each click handler checks it, so taps made before
     * loading finishes are ignored.
     */
    private MyPrizeDetailsBean myPrizeDetailsBean;

    @Override
    protected int initViewId() {
        return R.layout.activity_my_prize_details;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyPrizeDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.page_bg);
        // The id is read here, not in initView. The request in initView relies on this method
        // having already filled it.
        id = getIntent().getStringExtra("id");
        return "奖品详情";
    }

    @Override
    protected void initView() {
        mToolbarView.setBackground(R.color.page_bg);
        setView();
        // Uses the id captured in initTitle. The result arrives through getLotteryInfo, or through
        // onError, which shows the message as a toast.
        mPresenter.getLotteryInfo(true,id);
    }

    /**
     * Binds every view field. It must run before initEvent, and before any presenter callback,
     * because both use these views without null checks.
     */
    private void setView() {
        mShrView = findViewById(R.id.shr_view);
        mShDzView = findViewById(R.id.dz_view);
        kd_info = findViewById(R.id.kd_info);
        kd_time_tv = findViewById(R.id.kd_time_tv);
        item_image = findViewById(R.id.item_image);
        item_name = findViewById(R.id.item_name);
        item_number = findViewById(R.id.item_number);
        item_des = findViewById(R.id.item_des);
        price_tv = findViewById(R.id.price_tv);
        pay_money_tv = findViewById(R.id.pay_money_tv);
        pay_time_tv = findViewById(R.id.pay_time_tv);
        number_tv = findViewById(R.id.number_tv);
        kd_page = findViewById(R.id.kd_page);
        user_page = findViewById(R.id.user_page);
        sp_page = findViewById(R.id.sp_page);
    }

    @Override
    protected void initEvent() {
        kd_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logistics open only once data exists and the delivery status is not "0". Status
                // "0" is the case that getLotteryInfo shows as not yet shipped.
                if(myPrizeDetailsBean != null && !TextUtils.equals("0",myPrizeDetailsBean.getDelivery_status())){
                    Intent intent = new Intent(mContext,PrizeLogisticsActivity.class);
                    // The whole bean travels as an extra, so MyPrizeDetailsBean must be
                    // Serializable or Parcelable for this putExtra overload to compile.
                    intent.putExtra("myPrizeDetailsBean",myPrizeDetailsBean);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sp_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(myPrizeDetailsBean != null){
                    Intent intent = new Intent(mContext,PrizeParticularsActivity.class);
                    // The prize page gets the lottery prize id, not this activity's id extra.
                    intent.putExtra("id",myPrizeDetailsBean.getLottery_prize_id());
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void getLotteryInfo(MyPrizeDetailsBean parameters) {
        // The bean is kept before rendering so the click handlers in initEvent can use it
        // afterwards.
        myPrizeDetailsBean = parameters;
        if(TextUtils.equals("2",myPrizeDetailsBean.getType())){
            // type "2" has no delivery or consignee sections
            item_des.setVisibility(View.GONE);
            kd_page.setVisibility(View.GONE);
            user_page.setVisibility(View.GONE);
        }else{
            item_des.setVisibility(View.VISIBLE);
            kd_page.setVisibility(View.VISIBLE);
            user_page.setVisibility(View.VISIBLE);
            item_des.setText("");
            // Status "0" shows a fixed placeholder and blanks the time. Any other status shows the
            // first delivery_data entry, for example its context and time.
            if(TextUtils.equals("0",myPrizeDetailsBean.getDelivery_status())){
                kd_info.setText("暂未发货");
                kd_time_tv.setText("");
            }else{
                // A missing or empty delivery list clears both fields, so no stale text is left
                // behind.
                if(myPrizeDetailsBean.getDelivery_data()!=null&&myPrizeDetailsBean.getDelivery_data().size()>0){
                    kd_info.setText(myPrizeDetailsBean.getDelivery_data().get(0).getContext());
                    kd_time_tv.setText(myPrizeDetailsBean.getDelivery_data().get(0).getTime());
                }else{
                    kd_info.setText("");
                    kd_time_tv.setText("");
                }
            }
            String sh = "收货人：" + myPrizeDetailsBean.getConsignee_name() + "  " + myPrizeDetailsBean.getConsignee_mobile();
            // The first 4 characters, the consignee label "收货人：", are tinted deep_gray. The name
            // and the mobile number follow two spaces later.
            TextSpanModifyUtils.modifyTextColor(mShrView, sh, R.color.deep_gray, 0, 4);
            String sh2 = "收货地址：" + myPrizeDetailsBean.getConsignee_province()+myPrizeDetailsBean.getConsignee_city()+myPrizeDetailsBean.getConsignee_address();
            // The address label "收货地址：" is 5 characters long, so the span is 0 to 5. Province,
            // city and address are joined with no separator.
            TextSpanModifyUtils.modifyTextColor(mShDzView, sh2, R.color.deep_gray, 0, 5);
        }
        // Only the first image is shown. With no images the drawee keeps whatever it showed
        // before.
        if(myPrizeDetailsBean.getPrize_imgs()!=null&&myPrizeDetailsBean.getPrize_imgs().size()>0){
            item_image.setImageURI(myPrizeDetailsBean.getPrize_imgs().get(0));
        }
        item_name.setText(myPrizeDetailsBean.getPrize_name());
        // The quantity is fixed: "x"+1 yields "x1" for every prize.
        item_number.setText("x"+1);
        price_tv.setText(myPrizeDetailsBean.getPrize_price());
        pay_money_tv.setText(myPrizeDetailsBean.getPay_money());
        pay_time_tv.setText(myPrizeDetailsBean.getDate());
        number_tv.setText(myPrizeDetailsBean.getOrder_no());
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class setup is inside the traced
        // span.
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
