/*
 * Lets the user pick one of three payment options and buy the membership for the amount passed in
 * the "money" extra. mPayType tracks the choice: 1 for the type_ye option, which is paid with a
 * password, 2 for Alipay and 3 for WeChat, with 3 as the default. The pay button asks
 * VipPayOrderPresenter to buy. onBuyVip then either launches the matching SDK or finishes at once
 * for type 1. Alipay runs on a worker thread and reports back through mHandler, while the
 * "PaySuccess" subscriber handles payments that finish outside this screen. Every success path
 * sets RESULT_OK and finishes, and the calling screen treats that as the end of the purchase.
 */
package com.mivalio.app.view.activity.user;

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
import com.mivalio.app.presenter.VipPayOrderPresenter;
import com.mivalio.app.presenter.view.VipPayOrderIView;
import com.mivalio.app.utils.AvilibleUtils;
import com.mivalio.app.view.activity.user.money.PayPasswordActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.simple.eventbus.Subscriber;

@NBSInstrumented
public class VipPayOrderActivity extends BaseMVPActivity<VipPayOrderPresenter> implements VipPayOrderIView, View.OnClickListener {

    /**
     * These are the message codes for mHandler: SDK_PAY_FLAG carries an Alipay pay result map, and
     * SDK_AUTH_FLAG carries an auth result map.
     */
    private static final int SDK_PAY_FLAG = 1;

    public NBSTraceUnit _nbs_trace;

    private IWXAPI msgApi;

    private static final int SDK_AUTH_FLAG = 2;

    private TextView mPayMoney, mPay;

    private ImageView mCheckBoxWx, mCheckBoxYe, mCheckBoxZfb;

    /**
     * Stays null until onGetWalletInfo runs; the type 1 pay path reads it to see whether a pay
     * password is set.
     */
    private UserWalletEntity walletEntity;

    @Override
    protected void initView() {
        // The amount arrives already formatted from the caller and is only displayed; buyVip is
        // not given it.
        money = getIntent().getStringExtra("money");
        mPayMoney = findViewById(R.id.pay_money);
        mCheckBoxWx = findViewById(R.id.cb_wx);
        mCheckBoxZfb = findViewById(R.id.cb_zfb);
        mCheckBoxYe = findViewById(R.id.cb_ye);
        mPay = findViewById(R.id.pay);

        mPayMoney.setText("¥" + money);
        mPay.setText("立即支付￥" + money);

        // Registered once here and reused by wxPay for each payment request.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");

        // Fetched early so a type 1 payment can check the password setting without waiting.
        mPresenter.getWalletInfo(true);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        showToast("支付成功");
                        // RESULT_OK tells the calling screen to treat the purchase as done.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    break;
                }
                // Either outcome here only shows a toast; the screen stays open.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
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
    public void onGetWalletInfoError(String message) {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.type_wx).setOnClickListener(this);
        findViewById(R.id.type_zfb).setOnClickListener(this);
        findViewById(R.id.type_ye).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
    }

    /**
     * 初始化presenter
     */
    @Override
    protected void initPresenter() {
        mPresenter = new VipPayOrderPresenter();
        mPresenter.setIView(this);
    }

    private String money = "";


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.type_wx:
                // Each option sets mPayType and marks only its own checkbox, so one option at a
                // time shows as selected.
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
            case R.id.pay:
                // Type 1 needs a wallet record. If the record is not loaded yet, the tap only
                // refetches it and the user must tap again. Without a pay password, the user is
                // sent to set one under request 1077. Otherwise a password dialog passes the
                // entered password to buyVip.
                if (mPayType == 1) {
                    if (walletEntity == null) {
                        mPresenter.getWalletInfo(true);
                    } else if (walletEntity.getSet_pay_password() == 0) {
                        showToast("未设置支付密码，请设置支付密码");
                        startActivityForResult(new Intent(mContext, PayPasswordActivity.class), 1077);
                    } else {
                        DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                            @Override
                            public void onPasswordConfirm(String passwords) {
                                mPresenter.buyVip(true, mPayType + "", passwords);
                            }
                        });
                    }

                } else {
                    // Alipay and WeChat orders are created with an empty password.
                    mPresenter.buyVip(true, mPayType + "", "");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBuyVip(RechargeEntity entity) {
        // The dispatch reads mPayType at response time, so the option selected when the order
        // returns decides which SDK handles it. Type 1 has no SDK step and finishes with RESULT_OK
        // at once.
        if (mPayType == 2) {
            aliPay(entity);
        } else if (mPayType == 3) {
            wxPay(entity);
        } else {
            showToast("支付成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGetDataError(String message) {
        showToast(message);
    }

    @Override
    public void onGetWalletInfo(UserWalletEntity entity) {
        walletEntity = entity;
    }

    /**
     * This success path mirrors the Alipay success branch: toast, RESULT_OK, finish.
     */
    @Subscriber(tag = "PaySuccess")
    public void paySuccess(String event) {
        showToast("支付成功");
        setResult(RESULT_OK);
        finish();
    }

    private void wxPay(RechargeEntity entity) {
        // Without the WeChat client, only a toast appears and no request is sent. The PayReq
        // fields are copied one to one from the order's wx_info.
        if (AvilibleUtils.isWeixinAvilible(mContext)) {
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

    private void aliPay(RechargeEntity entity) {
        final String orderInfo = entity.getAli_info();
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true argument
        // asks the SDK to show its loading UI. The result map goes to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipPayOrderActivity.this);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for 1077 whatever the result code. The wallet is refreshed without a loader, and
        // the password dialog opens straight away so the purchase can continue right after setting
        // a password.
        if (requestCode == 1077) {
            mPresenter.getWalletInfo(false);
            DialogManager.getInstance().showInputPasswordDialog(mContext, new InputPasswordView.InputPasswordListener() {
                @Override
                public void onPasswordConfirm(String passwords) {
                    mPresenter.buyVip(true, mPayType + "", passwords);
                }
            });

        }
    }

    /**
     * 初始化头部
     */
    @Override
    protected String initTitle() {
        return "购买会员";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pay;
    }

    /**
     * The default of 3 means a tap on pay before any option is chosen goes through WeChat.
     */
    private int mPayType = 3;

    @Override
    protected void onCreate(Bundle bundle) {
        // Monitoring hooks wrap this and the lifecycle overrides below around the base calls; they
        // add no screen behaviour.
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
