/*
 * Takes payment for an order by wallet balance, Alipay or WeChat. Intent extras give the amount,
 * order id, points, coupon id and pay_different, which picks the activity-payment endpoint or the
 * merchant-order endpoint. Tapping a type row sets mPayType and repaints the three check icons,
 * and the pay button routes through get_pay to the presenter. The presenter's success callbacks
 * either finish at once for balance or start the matching payment SDK; Alipay results come back
 * through mHandler and a post tagged "PaySuccess" through EventBus. Each success path ends in
 * different_Jump. Balance payment needs walletEntity loaded and a pay password, which
 * PayPasswordActivity sets under request 1077.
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
import com.mivalio.app.presenter.PayPresenter;
import com.mivalio.app.presenter.view.PayIView;
import com.mivalio.app.utils.AvilibleUtils;
import com.mivalio.app.utils.StringUtils;
import com.mivalio.app.view.activity.user.money.PayPasswordActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 支付界面
 */
@NBSInstrumented
public class PayActivity extends BaseMVPActivity<PayPresenter> implements View.OnClickListener, PayIView {
    public NBSTraceUnit _nbs_trace;
    private TextView mPayMoney;
    private ImageView mCheckBoxWx;
    private ImageView mCheckBoxZfb;
    private ImageView mCheckBoxYe;
    private TextView mPay;

    private IWXAPI msgApi;
    /**
     * 1 is balance, 2 is Alipay, 3 is WeChat; the value is sent to the server as text, so WeChat
     * goes out as "3".
     */
    private int mPayType = 3;
    /**
     * getStringExtra gives null for a missing extra; only money is checked for emptiness, the
     * other strings are passed on as received.
     */
    private String money = "";
    private String order_id = "";
    private String integral = "";
    private String coupon_id = "";
    /**
     * 1 selects the activity endpoint and the Lottery_PaySuccess event; any other value, including
     * the default 0, is treated as a merchant order.
     */
    private int pay_different = 0;
    /**
     * Stays null until onGetWalletInfo runs; balance payment reads it to decide whether a password
     * exists.
     */
    private UserWalletEntity walletEntity;

    @Override
    protected void initView() {
        money = getIntent().getStringExtra("money");
        order_id = getIntent().getStringExtra("order_id");
        integral = getIntent().getStringExtra("integral");
        coupon_id = getIntent().getStringExtra("coupon_id");
        pay_different = getIntent().getIntExtra("pay_different", 0);
        mPayMoney = findViewById(R.id.pay_money);
        mCheckBoxWx = findViewById(R.id.cb_wx);
        mCheckBoxZfb = findViewById(R.id.cb_zfb);
        mCheckBoxYe = findViewById(R.id.cb_ye);
        mPay = findViewById(R.id.pay);

        if (!TextUtils.isEmpty(money)) {
            // The formatted amount is shown both in the label and on the pay button; with an empty
            // amount both keep their layout text.
            mPayMoney.setText("¥" + StringUtils.floadFormatStrTwoPoint(money));
            mPay.setText("立即支付¥" + StringUtils.floadFormatStrTwoPoint(money));
        }

        // The WeChat API is created and registered here because wxPay sends its request through
        // this same instance.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // Loaded up front so that choosing balance normally finds walletEntity already set.
        mPresenter.getWalletInfo(true);
    }

    @Override
    protected void initEvent() {

        findViewById(R.id.type_wx).setOnClickListener(this);
        findViewById(R.id.type_zfb).setOnClickListener(this);
        findViewById(R.id.type_ye).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.pay:
                if (mPayType == 1) {
                    // If the wallet has not arrived yet, this tap only refetches it and pays
                    // nothing; the user has to tap again.
                    if (walletEntity == null) {
                        mPresenter.getWalletInfo(true);
                        break;
                    }
                    // 0 means no password has been set, so the user is sent to set one and
                    // onActivityResult continues the flow under request 1077.
                    if (walletEntity.getSet_pay_password() == 0) {
                        showToast("未设置支付密码，请设置支付密码");
                        startActivityForResult(new Intent(mContext, PayPasswordActivity.class), 1077);
                    } else {
                        //弹出密码输入框输入密码
                        DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                            @Override
                            public void onPasswordConfirm(String password) {
                                get_pay(password);
                            }
                        });
                    }
                } else {
                    // Alipay and WeChat payments send an empty password.
                    get_pay("");
                }
                break;
            case R.id.type_wx:
                // Each type case sets mPayType and resets all three icons, so exactly one shows as
                // checked.
                mPayType = 3;
                mCheckBoxZfb.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxYe.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxWx.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
            case R.id.type_zfb:
                mPayType = 2;
                mCheckBoxWx.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxYe.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxZfb.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
            case R.id.type_ye:
                mPayType = 1;
                mCheckBoxWx.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxZfb.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxYe.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void get_pay(String payPassword) {
        if (pay_different == 1) {//活动接口
            mPresenter.pay_activity(true, order_id + "", mPayType + "", payPassword);
        } else {//商家订单
            // Unlike the activity endpoint, the merchant endpoint also receives the points and
            // coupon id chosen earlier.
            mPresenter.payMerchantServiceOrder(true, order_id, mPayType + "", integral, coupon_id, payPassword);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PayPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "支付";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pay;
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the map returned by payV2, which PayResult reads the status
                    // and result from.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        different_Jump();

                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        showToast("支付失败");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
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


    @Override
    public void onPayMerchantServiceOrder(RechargeEntity rechargeEntity) {
        // For balance the server call itself completes the payment, so no SDK step follows.
        if (mPayType == 1) {//使用余额支付,直接返回成功
            different_Jump();
        } else if (mPayType == 2) {
            aliPay(rechargeEntity);
        } else {
            wxPay(rechargeEntity);
        }
    }

    /**
     * Shared end of every successful payment: activity payments broadcast "Lottery_PaySuccess"
     * with an empty payload, merchant orders open MyReservationActivity with the order id and type
     * 1, and both close this screen.
     */
    private void different_Jump() {
        showToast("支付成功");
        if (pay_different == 1) {
            EventBus.getDefault().post("", "Lottery_PaySuccess");
        } else {
            startActivity(new Intent(mContext, MyReservationActivity.class)
                    .putExtra("order_id", order_id).putExtra("type", 1));
        }
        finish();
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetWalletInfo(UserWalletEntity entity) {
        // Cached for the password check in onClick; it is replaced again after a password is set.
        walletEntity = entity;
    }

    /**
     * 活动支付成功
     *
     * @param rechargeEntity 充值信息
     */
    @Override
    public void onpayActivitySucceed(RechargeEntity rechargeEntity) {
        if (mPayType == 1) {//使用余额支付,直接返回成功
            different_Jump();
        } else if (mPayType == 2) {
            aliPay(rechargeEntity);
        } else {
            wxPay(rechargeEntity);
        }
    }

    @Override
    public void onGetWalletInfoError(String msg) {
        showToast(msg);
    }

    /**
     * Any EventBus post tagged "PaySuccess" is treated as a completed payment and runs the same
     * end step as balance or Alipay success.
     */
    @Subscriber(tag = "PaySuccess")
    public void paySuccess(String msg) {
        different_Jump();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the wallet is reloaded and the password dialog opens
        // whenever PayPasswordActivity returns.
        if (requestCode == 1077) {
            mPresenter.getWalletInfo(false);
            DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                @Override
                public void onPasswordConfirm(String password) {
                    get_pay(password);
                }
            });
        }

    }

    private void wxPay(RechargeEntity rechargeEntity) {
        // With no WeChat client installed the user only gets a toast and mPayType is left
        // unchanged.
        if (AvilibleUtils.isWeixinAvilible(mContext)) {
            PayReq request = new PayReq();
            // All seven request fields are copied unchanged from the server's wx_info, and sendReq
            // hands the signed request to the installed client.
            request.appId = rechargeEntity.getWx_info().getAppid();
            request.partnerId = rechargeEntity.getWx_info().getPartnerid();
            request.prepayId = rechargeEntity.getWx_info().getPrepayid();
            request.packageValue = rechargeEntity.getWx_info().get_package();
            request.nonceStr = rechargeEntity.getWx_info().getNoncestr();
            request.timeStamp = rechargeEntity.getWx_info().getTimestamp();
            request.sign = rechargeEntity.getWx_info().getSign();
            msgApi.sendReq(request);
        } else {
            showToast("请安装微信客户端");
        }
    }

    private void aliPay(RechargeEntity rechargeEntity) {
        // The server-built order string is passed to payV2 unchanged.
        final String orderInfo = rechargeEntity.getAli_info();   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in the Alipay flow, which is why it runs on
                // a new thread; true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Returning the map through mHandler moves result handling back onto the main
                // thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Same instrumentation pattern as the other lifecycle methods: begin before super, end
        // marker after it.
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
        // The stop is reported to the state monitor before the base class handles onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
