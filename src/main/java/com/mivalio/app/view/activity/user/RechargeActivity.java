/*
 * Tops up the balance. The user enters an amount and picks WeChat Pay or Alipay; onClick checks
 * the amount and asks the presenter for an order, and onRecharge passes the returned order data to
 * the matching SDK. onRecharge reads mPayType again to choose the SDK. The Alipay result is
 * produced on a worker thread and posted to the main thread, while the WeChat result arrives as an
 * event-bus event tagged PaySuccess. Each success shows a toast and finishes the screen.
 */
package com.mivalio.app.view.activity.user;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.PayResult;
import com.base.lib.model.RechargeEntity;
import com.mivalio.app.R;
import com.mivalio.app.presenter.RechargePresenter;
import com.mivalio.app.presenter.view.RechargeIView;
import com.mivalio.app.utils.AvilibleUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.Subscriber;

import java.util.Map;

/**
 * 余额充值：输入金额，选择微信 / 支付宝
 */
public class RechargeActivity extends BaseMVPActivity<RechargePresenter> implements RechargeIView, View.OnClickListener {

    /** 支付方式：2 支付宝，3 微信 */
    private static final int PAY_ZFB = 2;
    private static final int PAY_WX = 3;

    private EditText mValueInput;
    private ImageView mCbWx, mCbZfb;
    private TextView mPay;
    private IWXAPI msgApi;
    // 默认使用微信支付
    private int mPayType = PAY_WX;

    /**
     * This handler uses the main looper so the Alipay result, produced on a background thread,
     * updates the UI and finishes the activity on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected String initTitle() {
        return "充值";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RechargePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mValueInput = findViewById(R.id.value_input);
        mCbWx = findViewById(R.id.cb_wx);
        mCbZfb = findViewById(R.id.cb_zfb);
        mPay = findViewById(R.id.pay);
        //初始化微信支付
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        // This sets both check icons to match the default WeChat choice.
        setPayType(PAY_WX);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.type_wx).setOnClickListener(this);
        findViewById(R.id.type_zfb).setOnClickListener(this);
        mPay.setOnClickListener(this);
    }

    private void setPayType(int payType) {
        mPayType = payType;
        // At most one icon shows as checked, because payType can equal only one of the two
        // constants.
        mCbWx.setImageResource(payType == PAY_WX ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);
        mCbZfb.setImageResource(payType == PAY_ZFB ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_wx:      // 微信
                setPayType(PAY_WX);
                break;
            case R.id.type_zfb:     // 支付宝
                setPayType(PAY_ZFB);
                break;
            case R.id.pay:          // 充值
                String money = mValueInput.getText().toString().trim();
                double value;
                try {
                    // Text that is not a number, such as "abc" or ".", becomes 0 and fails the
                    // check below. For example, "0" and "-5" are rejected, while "12.5" passes.
                    value = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (TextUtils.isEmpty(money) || value <= 0) {
                    showToast("请输入充值金额");
                    return;
                }
                // The trimmed text is sent exactly as typed, not the parsed double, and the pay
                // type is sent as the string "2" or "3".
                mPresenter.recharge(true, money, mPayType + "");
                break;
        }
    }

    @Override
    public void onRecharge(RechargeEntity rechargeEntity) {
        if (mPayType == PAY_ZFB) {
            aliPay(rechargeEntity);
        } else {
            wxPay(rechargeEntity);
        }
    }

    @Override
    public void onGetDataError(String code) {
        showToast(code);
    }

    // 微信支付结果
    @Subscriber(tag = "PaySuccess")
    public void paySuccess(String event) {
        showToast("充值成功");
        finish();
    }

    private void wxPay(RechargeEntity entity) {
        // This only checks that the WeChat app is installed. Every request field, including the
        // sign, is copied from the server's wx_info.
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

    //支付宝支付
    private void aliPay(RechargeEntity entity) {
        final String orderInfo = entity.getAli_info();
        // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread rather
        // than the main thread.
        new Thread(() -> {
            PayTask alipay = new PayTask(RechargeActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // The result is posted back because the toast and finish must happen on the main
            // thread.
            mHandler.post(() -> {
                PayResult payResult = new PayResult(result);
                // resultStatus 为 9000 代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    showToast("充值成功");
                    finish();
                } else {
                    showToast("充值失败");
                }
            });
        }).start();
    }
}
