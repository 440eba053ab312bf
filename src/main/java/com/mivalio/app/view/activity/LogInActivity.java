/*
 * Login screen that offers three third-party sign-ins through ShareSDK, carrier one-tap login
 * through JVerification, and a hand-off to phone-number login, and the first two end in the same
 * presenter flow. Either a ShareSDK openId or a JVerification token goes to OtherLoginPresenter.
 * Its onLogIn callback stores the IM entity and requests user info, and onGetUserInfo merges that
 * entity in, saves the user and token, then routes by mType. A server error 1267 after a
 * third-party sign-in instead forwards the openId and type to OtherBindActivity. Meanwhile a
 * RecyclerView scrolls images and the agreement line gets two clickable links.
 */
package com.mivalio.app.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.config.Constants;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.BaseHttpResult;
import com.base.lib.retrofit.ObservableExt;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.OtherLoginPresenter;
import com.mivalio.app.presenter.view.OtherLoginIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.SettingConfigUtils;
import com.mivalio.app.view.adapter.SplashAdapter;
import com.mivalio.app.view.widget.ScollLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * Instrumented by the NBS agent: the NBS calls at the start and end of lifecycle, key and click
 * methods bracket each callback for tracing, and _nbs_trace holds the trace unit.
 */
@NBSInstrumented
public class LogInActivity extends BaseMVPActivity<OtherLoginPresenter> implements OtherLoginIView, View.OnClickListener {

    /**
     * Intent extra key used with two value types: an int entry mode when this screen is launched
     * and when passed to LogInPhoneActivity, but the string login type when passed to
     * OtherBindActivity.
     */
    public static final String TYPE = "type";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    /**
     * Entry mode read from the launching intent, 0 when the extra is absent; 0 sends a finished
     * login to HomeActivity, and any other value just closes this screen.
     */
    private int mType;
    /**
     * Set by onLogIn and read by onGetUserInfo to copy account and user_sign into the saved user;
     * null until the first login callback arrives.
     */
    private UserImEntity mUserImEntity;
    /**
     * Third-party user id from the last completed authorization; it stays empty on the one-tap
     * path, so the 1267 handler does not open the bind screen there.
     */
    private String openId = "";
    private String type = "";// 登陆类型   1 微信  2 QQ   3 微博
    /**
     * Shorter and longer sides of the default display in pixels, fixed in onCreate whatever the
     * orientation; winWidth sizes the one-tap dialog.
     */
    private int winWidth, winHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        setImmersiveConfig(true);
        Display display = getWindowManager().getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        // Swap so that width is always the shorter side: a 2400x1080 landscape reading gives
        // winHeight 2400 and winWidth 1080, the same as in portrait.
        if (pt.x > pt.y) {
            winHeight = pt.x;
            winWidth = pt.y;
        } else {
            winHeight = pt.y;
            winWidth = pt.x;
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra(TYPE, 0);
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void initEvent() {
        get_phone();
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.wei_login).setOnClickListener(this);
        findViewById(R.id.phone_login).setOnClickListener(this);
        findViewById(R.id.wb_login).setOnClickListener(this);
        findViewById(R.id.one_login).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        // Only code 1267 with a non-empty openId is handled; this handler does nothing for any
        // other code.
        mPresenter.mObservableExt.setCustomError(new ObservableExt.CustomError() {
            @Override
            public void onCustomError(int errorCode, String message, BaseHttpResult baseHttpResult) {
                if (errorCode == 1267 && !TextUtils.isEmpty(openId)) {
                    showToast(message);
                    // Sends the int mode as back_type and the string login type under TYPE, then
                    // finishes so that back does not return here.
                    startActivity(new Intent(LogInActivity.this.mContext, OtherBindActivity.class)
                            .putExtra("back_type", mType)
                            .putExtra(TYPE, type)
                            .putExtra("other_id", openId)
                    );
                    finish();
                }
            }
        });
        protocol();
        scroll_img();
    }

    private void scroll_img() {
        mRecyclerView.setAdapter(new SplashAdapter(LogInActivity.this));
        mRecyclerView.setLayoutManager(new ScollLinearLayoutManager(LogInActivity.this));
        // Requests a smooth scroll toward a very distant position; how far it really moves depends
        // on the adapter's item count and on ScollLinearLayoutManager.
        mRecyclerView.smoothScrollToPosition(1073741823);
    }

    private void get_phone() {
        // 5000 is the timeout argument; only the success code produces a log line, and failures
        // are dropped silently.
        JVerificationInterface.getToken(this, 5000, new VerifyListener() {
            @Override
            public void onResult(int i, String s, String s1) {
                if (i == Constants.FETCH_TOKEN_SUCCESS) {
                    Log.e("onResult: ", "getToken success");
                }

            }
        });
    }

    //一键登录
    public void One_click_login() {
        // checkVerifyEnable gates the whole flow: when it is false the user only sees a toast and
        // no auth page opens.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        if (verifyEnable) {
            // The same method supplies both the portrait and landscape configs, built twice as two
            // separate objects.
            JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(), getDialogPortraitConfig());
            JVerificationInterface.loginAuth(this, new VerifyListener() {
                @Override
                public void onResult(int code, final String token, String operator) {
                    Log.e("onResult", "onResult: code=" + code + ",operator=" + operator);
                    final String errorMsg = "operator=" + operator + ",code=" + code + "\ncontent=" + token;
                    // The listener result is moved onto the UI thread before the presenter is
                    // called.
                    LogInActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                // Success passes the carrier token to fast_mobile_login; a cancel
                                // is ignored and any other code is only logged, so no message
                                // tells the user it failed.
                                if (code == Constants.CODE_LOGIN_SUCCESS) {
                                    Log.e("onResult", "onResult: loginSuccess");
                                    mPresenter.fast_mobile_login(false, token);
                                } else if (code != Constants.CODE_LOGIN_CANCELD) {
                                    Log.e("onResult", "onResult: loginError--" + errorMsg);
                                }
                            }
                        });
                }
            });
        } else {
            ToastUtil.toastShortMessage("当前网络不支持一键登录");
        }
    }

    /**
     * agreement_tx1 and agreement_tx2 must each occur inside agreement_tx. Spans are placed by
     * indexOf, and a missing substring would give -1 and make setSpan throw.
     */
    private String agreement_tx = "登录注册代表你已同意用户协议和隐私政策";
    private String agreement_tx1 = "用户协议";
    private String agreement_tx2 = "隐私政策";

    private void protocol() {
        SpannableString spannableString = new SpannableString(agreement_tx);
        //设置前景色为蓝色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#63B8D5")),
                agreement_tx.indexOf(agreement_tx1),
                agreement_tx.indexOf(agreement_tx1) + agreement_tx1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // 7 and 8 are the arguments that tell SettingConfigUtils.agreement which of the
                // two links was tapped.
                SettingConfigUtils.agreement(mContext, 7);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, agreement_tx.indexOf(agreement_tx1),
                agreement_tx.indexOf(agreement_tx1) + agreement_tx1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#63B8D5")),
                agreement_tx.indexOf(agreement_tx2),
                agreement_tx.indexOf(agreement_tx2) + agreement_tx2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                SettingConfigUtils.agreement(mContext, 8);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, agreement_tx.indexOf(agreement_tx2),
                agreement_tx.indexOf(agreement_tx2) + agreement_tx2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the text is
        // coloured but does nothing.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.qq_login://qq登陆
                // type is set before authorize because the asynchronous completion reads the field
                // when it calls otherLogin, and the 1267 handler forwards it.
                type = "2";
                authorize(QQ.NAME);
                break;
            case R.id.wb_login://微博
                type = "3";
                authorize(SinaWeibo.NAME);
                break;
            case R.id.wei_login:// 微信
                type = "1";
                authorize(Wechat.NAME);
                break;
            case R.id.phone_login:// 点击登录 进入手机号登陆页
                // Forwards the entry mode unchanged to the phone login screen and finishes this
                // one.
                startActivity(new Intent(mContext, LogInPhoneActivity.class).putExtra(TYPE, mType));
                finish();
                break;
            case R.id.one_login: //点击一键登录
                One_click_login();
                break;
            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void authorize(String Name) {
        // The waiting dialog stays up until the error or cancel path below, or a later presenter
        // callback, dismisses it.
        showDialog("请稍后...");
        final Platform platform = ShareSDK.getPlatform(Name);
        ShareSDK.setActivity(this);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                dismissDialog();
            }

            @Override
            public void onComplete(Platform completedPlatform, int i, HashMap<String, Object> hashMap) {
                // Only action code 1 proceeds: the user id comes from the platform's stored data
                // and is kept in openId for the 1267 bind redirect.
                if (i == 1) {
                    PlatformDb platDB = platform.getDb();//获取数平台数据DB
                    openId = platDB.getUserId();
                    mPresenter.otherLogin(false, type, openId);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissDialog();
            }
        });// 设置授权事件回调

        platform.authorize();// 执行授权

    }

    @Override
    protected void initPresenter() {
        // The presenter is created here and given this view, so the OtherLoginIView callbacks
        // below arrive on this activity.
        mPresenter = new OtherLoginPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetUserInfo(UserInfoEntity userInfoEntity) {
        if (mUserImEntity != null) {
            userInfoEntity.setAccount(mUserImEntity.getAccount());
            userInfoEntity.setUser_sign(mUserImEntity.getUser_sign());
        }
        // The user record and the access token are saved separately, after the IM account fields
        // have been merged in.
        AppUserUtils.saveUser(mContext, userInfoEntity);
        AppUserUtils.saveToken(mContext, userInfoEntity.getAccess_token());
        dismissDialog();
        // With mType 0, HomeActivity opens with CLEAR_TOP and ToHomePage is posted on EventBus
        // under the same tag; this activity is not finished on that path.
        if (mType == 0) {
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            EventBus.getDefault().post("ToHomePage", "ToHomePage");
        } else {
            finish();
        }
    }

    @Override
    public void onGetUserInfoError(String throwable) {
        showToast(throwable);
        dismissDialog();
    }

    @Override
    public void onLogIn(UserImEntity userImEntity) {
        // The IM entity is kept until user info arrives and is merged in onGetUserInfo; the dialog
        // text changes while getInfo runs.
        mUserImEntity = userImEntity;
        showDialog("正在获取用户信息，请稍等...");
        mPresenter.getInfo(false);
    }

    @Override
    public void onLogInError(String throwable) {
        showToast(throwable);
        dismissDialog();
    }

    private JVerifyUIConfig getDialogPortraitConfig() {
        // Dialog width is winWidth passed through SettingConfigUtils.px2dip minus 60; the
        // remaining arguments are 300, 0, 0 and false.
        JVerifyUIConfig.Builder dialogBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme(SettingConfigUtils.px2dip(LogInActivity.this, winWidth) - 60
                        , 300
                        , 0
                        , 0
                        , false
                );
        dialogBuilder.setLogoHidden(true);

        dialogBuilder.setNumFieldOffsetY(104)
                .setNumberColor(
                        Color.BLACK);
        dialogBuilder.setSloganOffsetY(135);
        dialogBuilder.setSloganTextColor(0xffd0d0d9);
        dialogBuilder.setLogBtnOffsetY(161);
        dialogBuilder.setPrivacyOffsetY(15);
        dialogBuilder.setCheckedImgPath("cb_chosen");
        dialogBuilder.setUncheckedImgPath("cb_unchosen");
        dialogBuilder.setNumberColor(0xff222328);
        dialogBuilder.setLogBtnImgPath("selector_btn_normal");
        // Privacy starts accepted while its checkbox is hidden further down.
        dialogBuilder.setPrivacyState(true);
        dialogBuilder.setLogBtnText("一键登录");
        dialogBuilder.setLogBtnHeight(44);
        dialogBuilder.setLogBtnWidth(250);
        dialogBuilder.setAppPrivacyColor(0xffbbbcc5, 0xff8998ff);
        dialogBuilder.setPrivacyText("登录即同意《", "", "", "》");
        dialogBuilder.setPrivacyCheckboxHidden(true);
        dialogBuilder.setPrivacyTextCenterGravity(true);
        dialogBuilder.setPrivacyTextSize(10);
        //添加标题logo
        LinearLayout.LayoutParams lp;
        // Header row with the logo followed by bold name text, centred horizontally 50dp below the
        // top of the auth page.
        LinearLayout linearLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, SettingConfigUtils.dp2Pix(LogInActivity.this, 50), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        //水平居中
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(layoutParams);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.mipmap.logo_one);

        TextView nameText = new TextView(this);
        nameText.setText("它福认证");
        nameText.setTextSize(19.0f);
        nameText.setTextColor(Color.BLACK);
        nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, SettingConfigUtils.dp2Pix(LogInActivity.this, 6), 0);
        LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This call overwrites the 6dp set just above, so the logo's params end with a 4dp right
        // margin; the name text uses params with no margins.
        lp.setMargins(0, 0, SettingConfigUtils.dp2Pix(LogInActivity.this, 4), 0);
        linearLayout.addView(logo, lp);
        linearLayout.addView(nameText, layoutParamsName);
        // The flag is false here and true for the close image below, so only the close image ends
        // the auth page when tapped.
        dialogBuilder.addCustomView(linearLayout, false, null);

        /**添加自定义布局的关闭按钮**/

        ImageView imgView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The close image sits 10dp from the top and right edges.
        params.setMargins(0, SettingConfigUtils.dp2Pix(LogInActivity.this, 10), SettingConfigUtils.dp2Pix(LogInActivity.this, 10), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        //顶部对齐
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        imgView.setLayoutParams(params);
        imgView.setImageResource(R.mipmap.btn_close);
        //第一个参数为布局View对象
        dialogBuilder.addCustomView(imgView, true, null);

        return dialogBuilder.build();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key presses are reported to the NBS agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
		return super.onKeyDown(i, keyEvent);
    }

    @Override//重启时调用
    protected void onRestart() {
        // Each lifecycle override brackets the super call with NBS begin and end markers so the
        // agent can time it; onStart and onStop also report to the application state monitor.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override//在界面可见时使用
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override//在界面可见时使用
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
