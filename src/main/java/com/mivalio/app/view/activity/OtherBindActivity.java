/*
 * Sign-in screen that links an outside account (identified by the "type" and "other_id" extras) to
 * a phone number checked by an SMS code, then logs in and stores the user. The steps run as a
 * chain of presenter callbacks. getCountryCode fills the area-code popup, and getSmsCode leads to
 * onGetSmsCode, which stores the sms_id. Submitting calls bindOtherLogin. onBindOtherLogin then
 * calls otherLogin, onLogIn calls getInfo, and onGetUserInfo saves the user and leaves the screen.
 * Two text watchers share one rule, an 11-character phone and a 4-character code, which gates the
 * submit button.
 */
package com.mivalio.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.PopupWindowManager;
import com.base.lib.model.user.CountryCodeEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.DensityUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.OtherBindPresenter;
import com.mivalio.app.presenter.view.OtherBindIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.adapter.AraeCodeAdapter;
import com.mivalio.app.view.widget.CountDownTextView;
import com.ruffian.library.RTextView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

@NBSInstrumented
public class OtherBindActivity extends BaseMVPActivity<OtherBindPresenter> implements OtherBindIView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays null until onGetCountryCode builds it, so tapping the area selector before the country
     * list arrives does nothing.
     */
    private PopupWindow mPopupWindow;

    private EditText mInputCode;
    private EditText mInputPhone;
    private CountDownTextView mCodeGet;
    private TextView mAreaCode;

    // 86 为中国手机号码前缀
    private String mCountryCode;
    /**
     * Set only in onGetSmsCode; the submit handler refuses to bind until this holds a non-empty
     * sms_id.
     */
    private SmsCodeEntity mSmsCodeEntity;

    /**
     * Filled by onLogIn and read in onGetUserInfo to copy the IM account and signature into the
     * saved user.
     */
    private UserImEntity mUserImEntity;

    /**
     * Type, id and back type come from the launching intent. Type and id are passed unchanged to
     * both bindOtherLogin and otherLogin.
     */
    private String mType = "";
    private String mOtherId = "";
    /**
     * 0 (the default when the extra is missing) sends the user to HomeActivity after login; any
     * other value just finishes this screen.
     */
    private int mBackType = 0;

    @BindView(R.id.rtc_agree)
    RTextView rtcAgree;
    @Override
    protected int initViewId() {
        return R.layout.activity_other_bind;
    }

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.white);
        return null;
    }

    @Override
    protected void initView() {
        // Submit starts disabled; only the text watchers enable it once both fields reach their
        // required lengths.
        rtcAgree.setEnabled(false);
        mBackType = getIntent().getIntExtra("back_type", 0);
        // getStringExtra returns null for a missing extra, so these can overwrite the empty-string
        // defaults with null.
        mType = getIntent().getStringExtra("type");
        mOtherId = getIntent().getStringExtra("other_id");
        mCodeGet = findViewById(R.id.code_get);
        mInputCode = findViewById(R.id.input_code);
        mInputPhone = findViewById(R.id.input_phone);
        mAreaCode = findViewById(R.id.area_code);
        // 先设置默认的中国区号
        mCountryCode = "86";
        // 然后获取区号列表
        mPresenter.getCountryCode(false);
        // Only configures the code button's labels and listeners; no countdown runs until
        // onGetSmsCode calls startCountDown.
        count();
    }

    private void count() {
        // While counting, the label reads "重新获取(" + seconds + "s)". The phone watcher looks for
        // the "s)" suffix to tell whether a countdown is in progress.
        mCodeGet.setNormalText("获取验证码")
                .setCountDownText("重新获取(", "s)")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onStart() {

                    }
                })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long l) {
                        Log.e("------", "onTick: " + l);
                        // Keeps the button grey for every tick; onFinish switches it back to the
                        // active blue.
                        mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // Re-enables the button after the countdown so a new code can be
                        // requested.
                        mCodeGet.setEnabled(true);
                        mCodeGet.setText("重新获取");
                        mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_3286a2));
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Sends the phone text as typed, with no length check here. The phone
                        // watcher disables this button while the number is under 11 characters.
                        String s = mInputPhone.getText().toString();
                        mPresenter.getSmsCode(true, mCountryCode, s);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.area_page).setOnClickListener(this);
        findViewById(R.id.rtc_agree).setOnClickListener(this);
        //电话号码输入
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Phone length drives the code button. Under 11 characters it is disabled. At
                // exactly 11 it is enabled unless a countdown label is showing. Above 11 its
                // enabled state is left as it was.
                String s = mInputPhone.getText().toString();
                if (s == null) {
                    mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_3286a2));
                } else if (s.length() < 11) {
                    mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_3286a2));
                    mCodeGet.setEnabled(false);
                } else if (s.length() == 11) {
                    // For example, with the label "重新获取(42s)" the text contains "s)", so typing
                    // the 11th digit does not re-enable the button mid-countdown.
                    if (!mCodeGet.getText().toString().contains("s)")) {
                        mCodeGet.setEnabled(true);
                    }
                }
                // Same rule as the code watcher; each field's watcher rechecks both because either
                // edit can satisfy or break it. With 11 phone characters and 3 code digits the
                // button is grey and disabled, and the 4th digit turns it blue and enabled.
                if (mInputPhone.getText().toString().length() == 11
                        && mInputCode.getText().toString().length() == 4) {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_3286a2));
                    rtcAgree.setEnabled(true);
                } else {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_dadee8));
                    rtcAgree.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //验证码输入
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String s = mInputCode.getText().toString();
                // Mirrors the phone watcher's submit rule so the button reacts to code edits as
                // well.
                if (mInputPhone.getText().toString().length() == 11
                        && mInputCode.getText().toString().length() == 4) {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_3286a2));
                    rtcAgree.setEnabled(true);
                } else {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_dadee8));
                    rtcAgree.setEnabled(false);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initPresenter() {

        mPresenter = new OtherBindPresenter();
        mPresenter.setIView(this);
    }

    public class Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCodeGet.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            mCodeGet.setEnabled(true);
            mCodeGet.setText("重新获取");
            mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_3286a2));
        }
    }
    @Override
    public void onClick(View v) {
        // Every exit path, including each early return below, must call onClickEventExit so the
        // enter/exit pair stays balanced.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;

            case R.id.area_page:
                // Shows the country list under the tapped area row once it has loaded.
                if (mPopupWindow != null) {
                    mPopupWindow.showAsDropDown(v);
                }
                break;
            case R.id.rtc_agree:
                // Checks run in a fixed order: a code must have been requested, then it must be 4
                // characters, then the number must pass judgePhoneNums. Only the first failing
                // check shows its toast.
                if (mSmsCodeEntity == null || TextUtils.isEmpty(mSmsCodeEntity.getSms_id())) {
                    ToastUtil.toastShortMessage("请先获取验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (mInputCode.getText().toString().length() != 4) {
                    ToastUtil.toastShortMessage("请输入验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (!AppUserUtils.judgePhoneNums(mInputPhone.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入正确手机号");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Binds using the chosen country code, the phone, the server's sms_id, the typed
                // code and the outside account's type and id. Success arrives in onBindOtherLogin.
                mPresenter.bindOtherLogin(false, mCountryCode
                        , mInputPhone.getText().toString(), mSmsCodeEntity.getSms_id(), mInputCode.getText().toString(), mType, mOtherId);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onGetSmsCode(SmsCodeEntity entity) {
        // The 60-second countdown starts only after the server accepts the request. Storing the
        // entity here is what unlocks submission.
        mCodeGet.startCountDown(60);
        mSmsCodeEntity = entity;
        mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        // Moves focus to the code field so the user can type the code at once.
        mInputCode.setFocusable(true);
        mInputCode.setFocusableInTouchMode(true);
        mInputCode.requestFocus();
        toggleSoftInput();
    }

    @Override
    public void onGetSmsError(String errMsg) {

        showToast(errMsg);
    }

    @Override
    public void onGetCountryCode(List<CountryCodeEntity> entityList) {
        // Builds the 80×150 dp area-code popup once the list arrives. The click handler reads
        // entityList by position, so the adapter and the handler share the same list.
        mPopupWindow = PopupWindowManager.getInstance().getPopupWindow(mContext,
                R.layout.popup_window_arae_code,
                DensityUtil.dp2px(mContext, 80),
                DensityUtil.dp2px(mContext, 150),
                contentView -> {
                    ListView listView = contentView.findViewById(R.id.list_view);
                    listView.setAdapter(new AraeCodeAdapter(mContext, entityList));
                    listView.setOnItemClickListener((adapterView, view12, i, l) -> {
                        // Position i maps directly into entityList. Choosing an entry with code 86
                        // stores "86" for later requests and shows "+86".
                        mCountryCode = entityList.get(i).getCountry_code();
                        mAreaCode.setText("+" + mCountryCode);
                        mPopupWindow.dismiss();
                    });
                });
    }

    @Override
    public void onGetCountryCodeError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void onGetUserInfo(UserInfoEntity entity) {

        // Copies the account and signature received in onLogIn, when present, into the profile
        // before it is saved.
        if (mUserImEntity != null) {
            entity.setAccount(mUserImEntity.getAccount());
            entity.setUser_sign(mUserImEntity.getUser_sign());
        }

        // User and access token are saved before navigating, so the next screen can read them.
        AppUserUtils.saveUser(mContext, entity);
        AppUserUtils.saveToken(mContext, entity.getAccess_token());
        dismissDialog();
        // With back type 0, HomeActivity is started with CLEAR_TOP and a "ToHomePage" event is
        // posted under the tag "ToHomePage". With any other value the screen simply closes and
        // returns to its caller.
        if (mBackType == 0) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post("ToHomePage", "ToHomePage");
        } else {

            finish();
        }

    }

    @Override
    public void onGetUserInfoError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void onLogIn(UserImEntity entity) {
        // Keeps the login result for onGetUserInfo and then fetches the profile, the next step of
        // the chain.
        mUserImEntity = entity;
        showDialog("正在获取用户信息，请稍等...");
        mPresenter.getInfo(false);
    }

    @Override
    public void onLogInError(String errMsg) {
        showToast(errMsg);
        dismissDialog();
        // A failed login clears the code and refocuses its field, so the user re-enters a code.
        mInputCode.setText(null);
        mInputCode.setFocusable(true);
        mInputCode.setFocusableInTouchMode(true);
        mInputCode.requestFocus();
        toggleSoftInput();
    }

    @Override
    public void onBindOtherLogin(String message) {
        // Binding succeeded; logs in with the same outside account type and id, continuing to
        // onLogIn.
        showToast(message);
        mPresenter.otherLogin(true, mType, mOtherId);
    }

    @Override
    public void onBindOtherLoginError(String errMsg) {
        showToast(errMsg);
        dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the trace also covers the base class's creation
        // work.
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
