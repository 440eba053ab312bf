/*
 * Runs payment for a goods order. initView reads the order id, display title, points and an
 * optional coupon id from Intent extras, and prefetches wallet info. onClick records one of three
 * pay types and sends it with the order to the presenter's payGoodsOrder. The presenter answers
 * through the PayGoodView callbacks: a balance payment goes straight to the success screen, while
 * the other two types pass the returned data to the Alipay or WeChat SDK. Outcomes arrive through
 * mHandler or through EventBus tags "PaySuccess" and "PayNot", and each one refreshes order lists
 * before opening PayGoodOkActivity or OrderDetailsActivity.
 */
package com.mivalio.app.view.activity.serve;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.InputPasswordView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.AuthResult;
import com.base.lib.model.PayResult;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.PayGoodPresenter;
import com.mivalio.app.presenter.view.PayGoodView;
import com.mivalio.app.utils.AvilibleUtils;
import com.mivalio.app.view.activity.user.OrderDetailsActivity;
import com.mivalio.app.view.activity.user.money.PayPasswordActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品支付
 */
@NBSInstrumented
public class PayGoodActivity extends BaseMVPActivity<PayGoodPresenter> implements PayGoodView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private TextView pay_money;
    private TextView pay;
    /**
     * Each pay row has a matching check image in the row below; onClick sets exactly one of the
     * three to the checked icon.
     */
    private LinearLayout type_wx, type_zfb, type_ye;
    private ImageView cb_wx, cb_zfb, cb_ye;
    private ImageView black_img;
    private IWXAPI msgApi;
    /**
     * Filled once from Intent extras in initView; goodsOrderUsableCouponsBean holds at most one
     * coupon id, which is wrapped in a list only when it is non-empty.
     */
    private String order_id, money, title,integral,goodsOrderUsableCouponsBean;
    // 默认使用微信支付
    private int mPayType = 3;
    /**
     * Stays null until onGetWalletInfo runs, so the balance branch of onClick has to cope with
     * wallet data that has not arrived.
     */
    private UserWalletEntity walletEntity;

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pay_good;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PayGoodPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        setView();
        //初始化微信支付
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        order_id = getIntent().getStringExtra("order_id");
        money = getIntent().getStringExtra("money");
        title = getIntent().getStringExtra("title");
        integral = getIntent().getStringExtra("integral");
        goodsOrderUsableCouponsBean = getIntent().getStringExtra("goodsOrderUsableCouponsBean");
        // Both the amount label and the button show the title extra, so a title of "¥20" makes the
        // button read 立即支付¥20.
        pay_money.setText(title);
        pay.setText("立即支付" + title);

        // Requested up front so the password check on the balance path usually has wallet data by
        // the time pay is tapped.
        mPresenter.getWalletInfo(true);
    }

    private void setView() {
        pay_money =findViewById(R.id.pay_money);
        type_wx = findViewById(R.id.type_wx);
        cb_wx = findViewById(R.id.cb_wx);
        type_zfb = findViewById(R.id.type_zfb);
        cb_zfb = findViewById(R.id.cb_zfb);
        type_ye = findViewById(R.id.type_ye);
        cb_ye = findViewById(R.id.cb_ye);
        pay = findViewById(R.id.pay);
        black_img = (ImageView) findViewById(R.id.black_img);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.type_wx://微信
                // Pay type codes are 3 for WeChat, 2 for Alipay and 1 for balance; the code is
                // sent as the "pay_type" string, and payGoodsOrder(RechargeEntity) branches on it
                // again.
                mPayType = 3;
                cb_zfb.setImageResource(R.mipmap.ic_pay_type_un);
                cb_ye.setImageResource(R.mipmap.ic_pay_type_un);
                cb_wx.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
            case R.id.type_zfb://支付宝
                mPayType = 2;
                cb_wx.setImageResource(R.mipmap.ic_pay_type_un);
               cb_ye.setImageResource(R.mipmap.ic_pay_type_un);
                cb_zfb.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
            case R.id.type_ye://余额
                mPayType = 1;
                cb_wx.setImageResource(R.mipmap.ic_pay_type_un);
                cb_zfb.setImageResource(R.mipmap.ic_pay_type_un);
                cb_ye.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
            case R.id.pay://支付
                if (mPayType == 1) {
                    // Wallet data is not loaded yet, so it is requested again and this tap does
                    // nothing more; the user has to tap pay again.
                    if (walletEntity == null) {
                        mPresenter.getWalletInfo(true);
                        break;
                    }
                    // A value of 0 means no pay password is set; request code 1077 is matched in
                    // onActivityResult, which then asks for the new password.
                    if (walletEntity.getSet_pay_password() == 0) {
                        showToast("未设置支付密码，请设置支付密码");
                        startActivityForResult(new Intent(mContext, PayPasswordActivity.class), 1077);
                    } else {
                        // On confirm the request map gets pay_password in addition to the fields
                        // sent by the other pay types.
                        DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                            @Override
                            public void onPasswordConfirm(String s) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("id", order_id);
                                map.put("pay_type", mPayType + "");
                                map.put("pay_password", s);
                                map.put("integral",integral);
                                // For a coupon id such as "12" the request carries coupon_ids =
                                // ["12"]; with an empty or null id the key is omitted.
                                if(!TextUtils.isEmpty(goodsOrderUsableCouponsBean)){
                                    List<String > ids = new ArrayList<>();
                                    ids.add(goodsOrderUsableCouponsBean);
                                    map.put("coupon_ids",ids);
                                }
                                mPresenter.payGoodsOrder(true, map);
                            }
                        });

                    }
                } else {
                    // WeChat and Alipay send the same map without a password; the server reply
                    // carries the data for the SDK step.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", order_id);
                    map.put("pay_type", mPayType + "");
                    map.put("integral",integral);
                    if(!TextUtils.isEmpty(goodsOrderUsableCouponsBean)){
                        List<String > ids = new ArrayList<>();
                        ids.add(goodsOrderUsableCouponsBean);
                        map.put("coupon_ids",ids);
                    }
                    mPresenter.payGoodsOrder(true, map);
                }
                break;
            case R.id.black_img:
                // This activity also subscribes to the "payGoodFinish" tag, and any other
                // subscriber closes as well; finish() is still called directly here.
                EventBus.getDefault().post("payGoodFinish","payGoodFinish");
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void initEvent() {
        pay.setOnClickListener(this);
        type_wx.setOnClickListener(this);
        type_zfb.setOnClickListener(this);
        type_ye.setOnClickListener(this);
        black_img.setOnClickListener(this);
    }

    @Override
    public void payGoodsOrder(RechargeEntity entity) {
        // For balance payments a successful server reply already means the order is paid, so there
        // is no SDK step.
        if (mPayType == 1) {
            showToast("支付成功");
            EventBus.getDefault().post("", "order_list_refresh");
            startActivity(new Intent(mContext, PayGoodOkActivity.class).putExtra("order_id", order_id));
            finish();
            return;
        }
        // Any type other than 1 or 2 (the default is 3) takes the WeChat branch.
        if (mPayType == 2) {//支付宝支付
            aliPay(entity);
        } else {
            wxPay(entity);
        }
    }

    @Override
    public void onError(int type, String message) {
        showToast(message);
        // An error type of 777 also opens PayPasswordActivity after the toast.
        if (type == 777) {
            Intent intent = new Intent(mContext, PayPasswordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onGetWalletInfo(UserWalletEntity walletEntity) {
        this.walletEntity = walletEntity;
    }

    @Override
    public void onGetWalletInfoError(String message) {
        showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read: any return for request 1077 refreshes the wallet and
        // opens the password dialog straight away.
        if (requestCode == 1077) {//重新请求支付钱包信息
            mPresenter.getWalletInfo(false);

            DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                @Override
                public void onPasswordConfirm(String s) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", order_id);
                    map.put("pay_type", mPayType + "");
                    map.put("pay_password", s);
                    map.put("integral",integral);
                    if(!TextUtils.isEmpty(goodsOrderUsableCouponsBean)){
                        List<String > ids = new ArrayList<>();
                        ids.add(goodsOrderUsableCouponsBean);
                        map.put("coupon_ids",ids);
                    }
                    mPresenter.payGoodsOrder(true, map);
                }
            });
        }
    }

    //支付成功
    @Subscriber(tag = "PaySuccess")
    public void paySuccess(String str) {
        // Same steps as a successful balance payment: toast, post "order_list_refresh", open the
        // success screen, then close.
        showToast("支付成功");
        EventBus.getDefault().post("", "order_list_refresh");
        startActivity(new Intent(mContext, PayGoodOkActivity.class).putExtra("order_id", order_id));
        finish();
    }

    //支付失败
    @Subscriber(tag = "PayNot")
    public void paySuccesss(String str) {
        // No toast on this path; the lists are refreshed and the user lands on the order's details
        // screen.
        EventBus.getDefault().post("", "order_list_refresh");
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("id", order_id);
        startActivity(intent);
        finish();
    }

    //微信支付
    private void wxPay(RechargeEntity entity) {
        // Checks for the installed client before building the request; otherwise only a toast
        // appears and the order stays unpaid here.
        if (AvilibleUtils.isWeixinAvilible(mContext)) {
            // Every PayReq field is copied one to one from the server's wx_info.
            PayReq req = new PayReq();
            req.appId = entity.getWx_info().getAppid();
            req.partnerId = entity.getWx_info().getPartnerid();
            req.prepayId = entity.getWx_info().getPrepayid();
            req.packageValue = entity.getWx_info().get_package();
            req.nonceStr = entity.getWx_info().getNoncestr();
            req.timeStamp = entity.getWx_info().getTimestamp();
            req.sign = entity.getWx_info().getSign();
            msgApi.sendReq(req);
        } else {
            showToast("请安装微信客户端");
        }
    }

    //阿里支付宝支付
    private void aliPay(RechargeEntity entity) {

        //异步调用支付宝支付
        final String orderInfo = entity.getAli_info();   // 订单信息

        // payV2 blocks until the Alipay flow returns, so it runs on a new thread, and its result
        // map goes to mHandler instead of touching views from that thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayGoodActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message codes for mHandler; only SDK_PAY_FLAG is posted in this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        EventBus.getDefault().post("", "order_list_refresh");
                        startActivity(new Intent(mContext, PayGoodOkActivity.class).putExtra("order_id", order_id));
                        finish();
                    } else {
                        // Any other status, including a null one, counts as failure; the order
                        // lists are still refreshed and the user is sent to the order's details
                        // screen.
                        showToast("支付失败");
                        EventBus.getDefault().post("", "order_list_refresh");
                        Intent intent = new Intent(PayGoodActivity.this.mContext, OrderDetailsActivity.class);
                        intent.putExtra("id",order_id);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToast("授权成功");
                    } else {
                        // 其他状态值则为授权失败
                        showToast("授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Lets PayGoodOkActivity, or this screen's own back image, close this activity through the
     * shared "payGoodFinish" tag.
     */
    @Subscriber(tag = "payGoodFinish")
    public void payGoodFinish(String str) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below only wraps the super call in NBS instrumentation hooks,
        // with begin calls before super and end calls after it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
