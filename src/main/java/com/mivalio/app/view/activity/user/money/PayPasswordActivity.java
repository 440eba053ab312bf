/*
 * Verifies the user's phone by SMS before they set or change the pay password. The title step
 * loads the stored user info, and initView and both click handlers then read it, so they depend on
 * it having run first. Tapping "get code" asks the presenter for an SMS. onGetSmsCode keeps the
 * returned sms id and starts a 60-second resend countdown. The text watcher enables Next once four
 * or more characters are entered. Next sends the sms id and the typed code to passwordCheck. On
 * success, onPayPasswordPhone passes the returned auth token on to SetPayPasswordActivity and
 * finishes this screen.
 */
package com.mivalio.app.view.activity.user.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.PayPasswordCheckEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.UpdateInfoPresenter;
import com.mivalio.app.presenter.view.UpdateInfoIView;
import com.mivalio.app.utils.AppUserUtils;

/**
 * 验证手机 设置密码
 */
@NBSInstrumented
public class PayPasswordActivity extends BaseMVPActivity<UpdateInfoPresenter> implements TextWatcher, UpdateInfoIView {

    public NBSTraceUnit _nbs_trace;
    private EditText mInputCode;
    private TextView mNextButton;
    private TextView mGetCode;
    /**
     * Resend countdown. It is created in initView, started after each successful SMS request and
     * cancelled in onDestroy.
     */
    private Count mCount;
    private UserInfoEntity mUserInfo;
    /**
     * Sms id from the last successful SMS request. It stays empty until a code has been requested,
     * and while it is empty the Next step is refused.
     */
    private String mSmsId;

    @Override
    protected int initViewId() {
        return R.layout.activity_pay_password;
    }

    @Override
    protected String initTitle() {
        mUserInfo = AppUserUtils.getUserInfo(mContext);
        // Also caches mUserInfo for initView and the click handlers. An empty stored pay password
        // gives the "set" title; otherwise the title is "change".
        return StringUtils.isEmpty(mUserInfo.getPay_password()) ? "设置密码" : "修改密码";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UpdateInfoPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mInputCode = (EditText) findViewById(R.id.input_code);
        mGetCode = (TextView) findViewById(R.id.code_get);
        mNextButton = (TextView) findViewById(R.id.next_button);
        TextView mHint = findViewById(R.id.hint);
        // Masks the middle of any run of eleven digits. For example, 13812345678 becomes
        // 138****5678. A number without eleven consecutive digits is shown unchanged.
        mHint.setText("为了你的账户安全，需要验证您的手机" + mUserInfo.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // 60 000 ms in total, ticking every 1 000 ms, so onTick shows roughly 59, 58, … seconds.
        mCount = new Count(60 * 1000L, 1000L);
    }

    @Override
    protected void initEvent() {
        mInputCode.addTextChangedListener(this);
        mGetCode.setOnClickListener((v) -> {
            String country_code = mUserInfo.getCountry_code();
            String mobile = mUserInfo.getMobile();
            // The response comes back through onGetSmsCode on success or onGetSmsError on failure.
            mPresenter.getSmsCode(true, country_code, mobile);
        });
        mNextButton.setOnClickListener((v) -> {
            String smsCode = mInputCode.getText().toString();
            // The gate is whether an sms id exists, not the code's content. Code length is already
            // enforced by the Next button's enabled state.
            if (TextUtils.isEmpty(mSmsId)) {
                showToast("请获取验证码");
            } else {
                mPresenter.passwordCheck(true, mSmsId, smsCode);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String trim = mInputCode.getText().toString();
        // Reads the field itself rather than s. "123" disables Next and shows the grey background;
        // "1234" enables it and shows the blue one.
        if (StringUtils.isEmpty(trim) || trim.length() < 4) {
            mNextButton.setEnabled(false);
            mNextButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
        } else {
            mNextButton.setEnabled(true);
            mNextButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGetSmsCode(SmsCodeEntity result) {
        // A later request replaces this id. passwordCheck always sends the most recent one.
        mSmsId = result.getSms_id();
        // The button stays disabled until Count.onFinish re-enables it, so the timer cannot be
        // started again while it is running.
        mGetCode.setEnabled(false);
        mCount.start();
    }

    @Override
    public void onGetSmsError(String error) {

    }

    @Override
    public void onPayPasswordPhone(PayPasswordCheckEntity result) {
        String authToken = result.getAuth_token();
        // The "authToken" key matches SetPayPasswordActivity.AUTH_TOKEN. FORWARD_RESULT together
        // with finish() means the result set by the next screen goes to whoever started this
        // activity.
        startActivity(new Intent(mContext,SetPayPasswordActivity.class)
                .putExtra("authToken",authToken).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        finish();
    }

    @Override
    public void onPayPasswordPhoneError(String error) {
        showToast(error);
    }


    /**
     * Drives the resend button's label and re-enables the button when the 60 seconds are up.
     */
    public class Count extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link
         *                          #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         */
        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 400 ms shows as "59s".
            mGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            mGetCode.setEnabled(true);
            mGetCode.setText("重新获取");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating mGetCode after the activity is destroyed.
        mCount.cancel();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing hooks wrap the super calls in this and the following lifecycle methods. Keep
        // each begin call before super and each end call after it.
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
