/*
 * Runs a phone-number login screen. The user picks a dial code from a popup that the presenter
 * fills, requests an SMS code, types the four-character code and taps the submit button. Submit
 * either logs in or, when the intent's type extra is 1, changes the account's mobile number.
 * Either success leads to getInfo, and onGetUserInfo stores the user and token before opening
 * HomeActivity or finishing. Third-party login through ShareSDK sets `type` and `openId` before
 * calling otherLogin, and a custom error hook reads those fields to switch to OtherBindActivity.
 * Text watchers enable submit only when the phone has 11 characters and the code has 4.
 */
package com.mivalio.app.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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
import com.mivalio.app.presenter.LogInPresenter;
import com.mivalio.app.presenter.view.LogInIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.AraeCodeAdapter;
import com.mivalio.app.view.widget.CountDownTextView;
import com.ruffian.library.RTextView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

/**
 * Describe:登录页面
 */
@NBSInstrumented
public class LogInPhoneActivity extends BaseMVPActivity<LogInPresenter> implements View.OnClickListener, LogInIView {

    /**
     * Dial-code dropdown, built only in onGetCountryCode. It stays null until that callback, so
     * tapping area_page does nothing before the list loads.
     */
    private PopupWindow mPopupWindow;
    private EditText mInputCode;
    private EditText mInputPhone;
    private TextView mAreaCode;
    private CountDownTextView mCodeGet;
    /**
     * Dial code sent with every SMS, login and change-mobile request. It starts as "86" in
     * initView and is replaced only by a popup selection.
     */
    private String mCountryCode;
    /**
     * Read from the TYPE extra and defaults to 0. On submit, 1 calls changeMobile and any other
     * value calls logIn. After user info arrives, 0 opens HomeActivity and any other value just
     * finishes.
     */
    private int mType;
    /**
     * Set only by onGetSmsCode. Submit requires a non-empty sms_id from it, and logIn sends that
     * id.
     */
    private SmsCodeEntity mSmsCodeEntity;
    @BindView(R.id.agreement_tx)
    TextView agreementTx;
    @BindView(R.id.rtc_agree)
    RTextView rtcAgree;
    /**
     * Holds the login response until getInfo returns, when its account and user_sign are copied
     * onto the fetched user.
     */
    private UserImEntity mUserImEntity;
    /**
     * protocol() finds agreement_tx1 and agreement_tx2 inside this sentence with indexOf, so both
     * must stay exact substrings of it.
     */
    private String agreement_tx = "登录注册代表同意用户协议、隐私政策";
    private String agreement_tx1 = "用户协议";
    private String agreement_tx2 = "隐私政策";
    /**
     * Platform code set by the click just before authorize: "1" for Wechat, "2" for QQ, "3" for
     * SinaWeibo. It is sent to otherLogin and passed on to OtherBindActivity.
     */
    private String type = "";
    /**
     * Filled by a completed third-party authorization. The 1267 error hook acts only when this is
     * non-empty.
     */
    private String openId = "";

    /**
     * Intent extra key that initView reads into mType.
     */
    public static final String TYPE = "type";
    public NBSTraceUnit _nbs_trace;
    @Override
    protected void initPresenter() {
        mPresenter = new LogInPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.white);
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initView() {
        // Submit starts disabled, and only the two text watchers enable it.
        rtcAgree.setEnabled(false);
        mType = getIntent().getIntExtra(TYPE, 0);
        mCodeGet = (CountDownTextView) findViewById(R.id.code_get);
        mInputCode = (EditText) findViewById(R.id.input_code);
        mInputPhone = (EditText) findViewById(R.id.input_phone);
        mAreaCode = (TextView) findViewById(R.id.area_code);
        // Default dial code. The visible label is rewritten only when a country is picked from the
        // popup.
        mCountryCode = "86";
        // The result arrives asynchronously in onGetCountryCode, which builds mPopupWindow.
        mPresenter.getCountryCode(false);
        // Must come after mCodeGet is looked up above, because count() configures that view.
        count();
        protocol();
    }

    /**
     * Colors the two phrases by character index. In this sentence "用户协议" covers indices 8 to 12
     * (end exclusive) and "隐私政策" covers 13 to 17.
     */
    private void protocol() {
        SpannableString spannableString = new SpannableString(agreement_tx);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3286A2")), agreement_tx.indexOf(agreement_tx1), agreement_tx.indexOf(agreement_tx1) + agreement_tx1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3286A2")), agreement_tx.indexOf(agreement_tx2), agreement_tx.indexOf(agreement_tx2) + agreement_tx2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTx.setText(spannableString);

    }

    private void count() {
        // The "s)" suffix in the countdown text is what the phone watcher checks to tell that a
        // countdown is running. Changing it changes that check.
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
                    public void onTick(long millisUntilFinished) {
                        Log.e("------", "onTick: "+millisUntilFinished );
                        // Re-applies the grey color on every tick while counting down.
                        mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // Makes the button tappable again so the user can request another code.
                        mCodeGet.setEnabled(true);
                        mCodeGet.setText("重新获取");
                        mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_3286a2));

                    }

                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        String phone = mInputPhone.getText().toString();
                        // The countdown starts only in onGetSmsCode, after the server answers, so
                        // a failed request leaves the button idle.
                        mPresenter.getSmsCode(true, mCountryCode, phone);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_button:
                SystemManager.hideSoftKeyboard(mContext, v);
                finish();
                break;
            case R.id.area_page:
                // Does nothing until the country list has loaded and built the popup.
                if (mPopupWindow != null) mPopupWindow.showAsDropDown(v);
                break;
            case R.id.rtc_agree:
                // Checks run in order: an SMS id exists, the code has 4 characters, the phone
                // number is valid. Each failed check toasts and returns early, calling
                // onClickEventExit first so enter and exit stay paired.
                if (mSmsCodeEntity == null ||
                        TextUtils.isEmpty(mSmsCodeEntity.getSms_id())) {
                    ToastUtil.toastShortMessage("请先获取验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if ((mInputCode.getText().toString().length() != 4)) {
                    ToastUtil.toastShortMessage("请输入验证码");
                    NBSActionInstrumentation.onClickEventExit();
                    return;

                }
                if (!AppUserUtils.judgePhoneNums(mInputPhone.getText().toString())) {
                    ToastUtil.toastShortMessage("请输入正确手机号");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else if (mType == 1) {
                    // Sends the stored user's current mobile as the old number and the typed
                    // number as the new one. No sms_id is passed here.
                    mPresenter.changeMobile(false, mCountryCode, AppUserUtils.getUserInfo(mContext).getMobile(), mInputPhone.getText().toString(), mInputCode.getText().toString());
                } else {
                    mPresenter.logIn(false, mCountryCode, mInputPhone.getText().toString(), mSmsCodeEntity.getSms_id(), mInputCode.getText().toString());
                }
                break;
            case R.id.img_qq:
                // Must be set before authorize, because onComplete sends this value to otherLogin.
                type = "2";
                authorize(QQ.NAME);
                break;
            case R.id.img_wb:
                type = "3";
                authorize(SinaWeibo.NAME);
                break;
            case R.id.img_wx:
                type = "1";
                authorize(Wechat.NAME);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void initInputPhonePage() {


    }

    @Override
    protected void initEvent() {
        // Only error code 1267 is handled, and only after a third-party authorization set openId.
        // It shows the message, opens OtherBindActivity with back_type, type and other_id, and
        // closes this screen.
        mPresenter.mObservableExt.setCustomError((errorCode, msg, t) -> {
            if (errorCode == 1267) {
                if (!TextUtils.isEmpty(openId)) {
                    showToast(msg);
                    startActivity(new Intent(mContext, OtherBindActivity.class).putExtra("back_type", mType).putExtra("type", type).putExtra("other_id", openId));
                    finish();
                }
            }
        });
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.area_page).setOnClickListener(this);
        findViewById(R.id.rtc_agree).setOnClickListener(this);
        findViewById(R.id.img_qq).setOnClickListener(this);
        findViewById(R.id.img_wb).setOnClickListener(this);
        findViewById(R.id.img_wx).setOnClickListener(this);
        mInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = mInputPhone.getText().toString();

                if (s1 == null) {
                    mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_3286a2));

                } else if (s1.length() < 11) {
                    mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_3286a2));
                    mCodeGet.setEnabled(false);
                } else if (s1.length() == 11) {
                    if (!mCodeGet.getText().toString().contains("s)")) {
                        mCodeGet.setEnabled(true);

                    }
                }
                // Both watchers repeat this check because either field can change last. For
                // example, an 11-digit phone plus "1234" enables submit, and deleting one
                // character from either field disables it again.
                if ((mInputPhone.getText().toString().length() == 11) && (mInputCode.getText().toString().length() == 4)) {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_3286a2));
                    rtcAgree.setEnabled(true);

                } else {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_dadee8));
                    rtcAgree.setEnabled(false);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher's submit check so typing the code can also enable the
                // button.
                if ((mInputPhone.getText().toString().length() == 11) && (mInputCode.getText().toString().length() == 4)) {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_3286a2));
                    rtcAgree.setEnabled(true);

                } else {
                    rtcAgree.setBackgroundColorNormal(getResources().getColor(R.color.color_dadee8));
                    rtcAgree.setEnabled(false);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onGetSmsCode(SmsCodeEntity entity) {
        // The 60-second countdown starts only once the server has returned a code entity.
        mCodeGet.startCountDown(60);
        // Stores the entity whose sms_id submit requires.
        mSmsCodeEntity = entity;
        mCodeGet.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));

        // Moves focus to the code field and toggles the keyboard so the code can be typed right
        // away.
        mInputCode.setFocusable(true);
        mInputCode.setFocusableInTouchMode(true);
        mInputCode.requestFocus();
        toggleSoftInput();
    }

    @Override
    public void onGetSmsError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetCountryCode(List<CountryCodeEntity> list) {
        // The popup lists the fetched entries. Tapping an item stores its country_code, shows it
        // as "+" plus the code and dismisses the popup; for example, a code of "1" shows "+1".
        mPopupWindow = PopupWindowManager.getInstance().getPopupWindow(mContext, R.layout.popup_window_arae_code, DensityUtil.dp2px(mContext, 80), DensityUtil.dp2px(mContext, 150), v -> {
            ListView listView = (ListView) v.findViewById(R.id.list_view);
            AraeCodeAdapter pageAdapter = new AraeCodeAdapter(mContext, list);
            listView.setAdapter(pageAdapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // The position indexes the same list the adapter was built from, so the row and
                // the entry match.
                mCountryCode = list.get(position).getCountry_code();
                mAreaCode.setText("+" + mCountryCode);
                mPopupWindow.dismiss();
            });
        });
    }

    @Override
    public void onGetCountryCodeError(String msg) {
        showToast(msg);
    }

    @Override
    public void onLogIn(UserImEntity entity) {
        // Kept for onGetUserInfo. The dialog opened next stays up until the user-info success or
        // error callback dismisses it.
        mUserImEntity = entity;
        showDialog("正在获取用户信息，请稍等...");
        mPresenter.getInfo(false);
    }

    @Override
    public void onLogInError(String msg) {
        showToast(msg);
        dismissDialog();
        // Clearing the code also fires the code watcher, which disables submit until 4 characters
        // are typed again.
        mInputCode.setText(null);
        mInputCode.setFocusable(true);
        mInputCode.setFocusableInTouchMode(true);
        mInputCode.requestFocus();
        toggleSoftInput();
    }

    @Override
    public void onGetUserInfo(UserInfoEntity entity) {
        // Null in the change-mobile flow, since only onLogIn sets it; the fetched values are then
        // kept as they are.
        if (mUserImEntity != null) {
            entity.setAccount(mUserImEntity.getAccount());
            entity.setUser_sign(mUserImEntity.getUser_sign());
        }
        // Saves the user record, then its access token.
        AppUserUtils.saveUser(mContext, entity);
        AppUserUtils.saveToken(mContext, entity.getAccess_token());
        if (mType == 0) {
            dismissDialog();
            Intent intent = new Intent(mContext, HomeActivity.class);
            // Opens HomeActivity with CLEAR_TOP, then posts the "ToHomePage" event under the same
            // tag.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post("ToHomePage", "ToHomePage");
        } else {
            dismissDialog();
            finish();
        }
    }

    @Override
    public void onGetUserInfoError(String msg) {
        showToast(msg);
        dismissDialog();
    }

    @Override
    public void onChangeMobile(UserInfoEntity entity) {
        // The returned entity is not used. The profile is fetched again and handled by
        // onGetUserInfo.
        showDialog("正在同步用户信息，请稍等...");
        mPresenter.getInfo(false);
    }

    @Override
    public void onChangeMobileError(String msg) {
        showToast(msg);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * CountDownTimer that writes the same countdown text as mCodeGet. Integer division floors the
     * seconds, so 59,500 ms left shows "重新获取(59s)".
     */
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

    /**
     * Shows a wait dialog, attaches a listener to the named ShareSDK platform, then starts
     * authorization. On completion with action code 1, it reads the platform user id into openId
     * and calls otherLogin with the type set by the click. Error and cancel only dismiss the
     * dialog.
     */
    private void authorize(String name) {
        showDialog("请稍后...");
        Platform platform = ShareSDK.getPlatform(name);
        // Gives the SDK this activity before authorize is called.
        ShareSDK.setActivity(this);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                dismissDialog();
            }

            @Override
            public void onComplete(Platform p, int i, HashMap<String, Object> hashMap) {
                if (i == 1) {
                    // Reads the user id from the outer platform object, the one this listener was
                    // attached to.
                    PlatformDb platDB = platform.getDb();                //获取平台数据DB
                    openId = platDB.getUserId();
                    mPresenter.otherLogin(false, type, openId);


                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissDialog();
            }
        });
        platform.authorize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing before super.onCreate so the whole creation is timed, and closes it
        // after.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then returns the default handling's result unchanged.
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
        // Each lifecycle override wraps the super call with paired begin and end tracing calls.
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
