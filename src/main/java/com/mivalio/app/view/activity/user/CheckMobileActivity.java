/*
 * Verifies a phone number by SMS code. On open it asks the presenter for a code, using the country
 * code and mobile from the intent. The reply in onGetSmsCode stores the SMS record, shows the code
 * page and starts a 60 second Count timer that keeps the resend button disabled. Typing goes into
 * one EditText whose text is mirrored digit by digit into four TextViews with colored indicators,
 * and the fourth digit sends the code with the stored sms_id for checking. A successful check
 * opens LogInPhoneActivity with type 1 and closes this screen; when the timer ends, the code page
 * hides and resending is allowed again.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.PayPasswordCheckEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CheckMobilePresenter;
import com.mivalio.app.presenter.view.CheckMobileIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.LogInPhoneActivity;

@NBSInstrumented
public class CheckMobileActivity extends BaseMVPActivity<CheckMobilePresenter> implements CheckMobileIView, View.OnClickListener {

    /** 获取验证码 */
    private TextView mCodeGet;

    /** 验证码输入框 */
    private EditText mInputCode;
    /**
     * Heading that reads 验证码 while a code is pending and goes back to 手机号码 when the timer ends.
     */
    private TextView mStateTitle;

    /** 验证码页面 */
    private RelativeLayout mCodeInputPage;

    /** 验证码 */
    private TextView mCodeOne;
    private TextView mCodeTwe;
    private TextView mCodeThree;
    private TextView mCodeFour;

    /**
     * Indicator bars under the four digit slots, colored main_text_color when a slot holds a digit
     * and gray when it is empty.
     */
    private View mCodeIndex1;
    private View mCodeIndex2;
    private View mCodeIndex3;
    private View mCodeIndex4;

    /**
     * Created once in initView and reused for every resend. It is cancelled in onDestroy because
     * its callbacks touch this activity's views.
     */
    private Count mCount;

    /** 国家区号 */
    private String mCountryCode;

    /** 手机号码 */
    private String mMobile;

    /** 短信发送返回 */
    private SmsCodeEntity mSmsCodeEntity;

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.white);
        return null;
    }

    @Override
    protected void initView() {
        mCountryCode = getIntent().getStringExtra("country_code");
        mMobile = getIntent().getStringExtra("mobile");

        mCodeGet = findViewById(R.id.code_get);
        mInputCode = findViewById(R.id.input_code);
        mStateTitle = findViewById(R.id.state_title);

        mCodeInputPage = findViewById(R.id.code_input_page);
        mCodeOne = findViewById(R.id.code_one);
        mCodeTwe = findViewById(R.id.code_twe);
        mCodeThree = findViewById(R.id.code_three);
        mCodeFour = findViewById(R.id.code_four);

        mCodeIndex1 = findViewById(R.id.code_index_1);
        mCodeIndex2 = findViewById(R.id.code_index_2);
        mCodeIndex3 = findViewById(R.id.code_index_3);
        mCodeIndex4 = findViewById(R.id.code_index_4);

        // 60,000 ms in total with 1,000 ms ticks, so the resend label counts down about once a
        // second for one minute.
        mCount = new Count(60 * 1000, 1000);

        // The first code is requested as soon as the views exist, passing false as the first
        // argument where the resend button passes true.
        mPresenter.getSmsCode(false, mCountryCode, mMobile);
    }

    @Override
    protected void initEvent() {
        mCodeGet.setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);

        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String inputCode = mInputCode.getText().toString();
                // Slots past the current length are cleared first, which handles deletions. Going
                // from 1234 to 12 empties slots three and four and grays their indicators before
                // the loop below refills slots one and two; lengths of four or more need no
                // clearing.
                if(!StringUtils.isEmpty(inputCode)) {
                    int length = inputCode.length();
                    if(length == 1) {
                        mCodeTwe.setText(null);
                        mCodeThree.setText(null);
                        mCodeFour.setText(null);

                        mCodeIndex2.setBackgroundResource(R.color.gray);
                        mCodeIndex3.setBackgroundResource(R.color.gray);
                        mCodeIndex4.setBackgroundResource(R.color.gray);
                    } else if(length == 2) {
                        mCodeThree.setText(null);
                        mCodeFour.setText(null);

                        mCodeIndex3.setBackgroundResource(R.color.gray);
                        mCodeIndex4.setBackgroundResource(R.color.gray);
                    } else if(length == 3) {
                        mCodeFour.setText(null);
                        mCodeIndex4.setBackgroundResource(R.color.gray);
                    }
                } else {
                    // Empty text, such as after the last digit is deleted, resets all four slots
                    // and indicators.
                    mCodeOne.setText(null);
                    mCodeTwe.setText(null);
                    mCodeThree.setText(null);
                    mCodeFour.setText(null);

                    mCodeIndex1.setBackgroundResource(R.color.gray);
                    mCodeIndex2.setBackgroundResource(R.color.gray);
                    mCodeIndex3.setBackgroundResource(R.color.gray);
                    mCodeIndex4.setBackgroundResource(R.color.gray);
                }

                // Each character is then written into its slot and its indicator colored.
                // Characters past the fourth fall to default and are not shown.
                for (int i = 0; i < inputCode.length(); i++) {
                    String substring = inputCode.substring(i, i + 1);
                    switch (i) {
                        case 0:
                            mCodeOne.setText(substring);
                            mCodeIndex1.setBackgroundResource(R.color.main_text_color);
                            break;
                        case 1:
                            mCodeTwe.setText(substring);
                            mCodeIndex2.setBackgroundResource(R.color.main_text_color);
                            break;
                        case 2:
                            mCodeThree.setText(substring);
                            mCodeIndex3.setBackgroundResource(R.color.main_text_color);
                            break;
                        // Reaching index 3 means at least four characters are present. Every text
                        // change that leaves four or more characters sends the whole text,
                        // together with the sms_id from the last onGetSmsCode reply.
                        case 3:
                            mCodeFour.setText(substring);
                            mCodeIndex4.setBackgroundResource(R.color.main_text_color);
                            /** 检测验证码 */
                            mPresenter.passwordCheck(true, mSmsCodeEntity.getSms_id(), inputCode);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CheckMobilePresenter();
        mPresenter.setIView(this);
    }

    /**
     * 获取验证码成功
     *
     * @param smsCode
     */
    @Override
    public void onGetSmsCode(SmsCodeEntity smsCode) {
        /** 短信发送返回 */
        mSmsCodeEntity = smsCode;
        // Switches to code entry and grays out the resend button until Count.onFinish re-enables
        // it, so no new code can be requested during the 60 seconds.
        mStateTitle.setText("验证码");
        mCodeGet.setEnabled(false);
        mCodeGet.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
        mCodeInputPage.setVisibility(View.VISIBLE);
        mCount.start();

        // The field is made focusable and focused before the keyboard is toggled, so typed digits
        // land in the hidden input that feeds the four slots.
        mInputCode.setFocusable(true);
        mInputCode.setFocusableInTouchMode(true);
        mInputCode.requestFocus();

        toggleSoftInput();
    }

    /**
     * 获取短信验证码错误
     *
     * @param message
     */
    @Override
    public void onGetSmsError(String message) {
        showToast(message);
    }

    /**
     * 验证成功
     *
     * @param mobileCheckEntity
     */
    @Override
    public void onPayPasswordPhone(PayPasswordCheckEntity mobileCheckEntity) {
        mobileCheckEntity.getAuth_token();

        // Passes type 1 to the login screen, and finish removes this screen so going back does not
        // return to code entry.
        startActivity(new Intent(mContext, LogInPhoneActivity.class)
                .putExtra("type", 1));

        finish();
    }

    /**
     * 验证失败
     *
     * @param message
     */
    @Override
    public void onPayPasswordPhoneError(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        switch (id) {
            // Resend uses the same country code and mobile as the first request. Its reply again
            // goes to onGetSmsCode, which restarts the shared timer.
            case R.id.code_get:
                /** 获取短信验证码 */
                mPresenter.getSmsCode(true, mCountryCode, mMobile);
                break;
            // Hides the keyboard through the pressed view before closing the screen.
            case R.id.back_button:
                SystemManager.hideSoftKeyboard(mContext, view);
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Ties the countdown to the resend button. As an inner class it reaches the activity's views
     * directly, which is why onDestroy cancels it.
     */
    public class Count extends CountDownTimer {
        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds, so 45,300 ms left shows 重新获取(45s).
            mCodeGet.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // When time is up, the code page hides, the heading returns to 手机号码 and the button
            // gets its enabled background, white text and click handling back, ready to send a new
            // code.
            mCodeInputPage.setVisibility(View.GONE);

            mCodeGet.setEnabled(true);
            mStateTitle.setText("手机号码");
            mCodeGet.setText("重新获取");
            mCodeGet.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish do not update views after the activity is
        // destroyed.
        mCount.cancel();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_check_mobile;
    }
    public NBSTraceUnit _nbs_trace;

    /**
     * These lifecycle overrides only wrap each super call with the tracing agent's begin and end
     * hooks and do not change the screen's behavior.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
