/*
 * Takes the new pay password twice and submits it together with the auth token from phone
 * verification. Confirm is enabled only while both fields are non-empty. The click handler checks
 * that the two entries are equal before calling passwordUpdate. On success the screen shows a
 * toast, asks for fresh user info, sets result 291 and finishes. onGetUserInfo then stores the
 * returned user and access token.
 */
package com.mivalio.app.view.activity.user.money;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.UpDatePasswordEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.SetPayPasswordPresenter;
import com.mivalio.app.presenter.view.SetPayPasswordIView;
import com.mivalio.app.utils.AppUserUtils;

/**
 * 设置支付密码
 */
@NBSInstrumented
public class SetPayPasswordActivity extends BaseMVPActivity<SetPayPasswordPresenter> implements TextWatcher, SetPayPasswordIView {


    public NBSTraceUnit _nbs_trace;
    private EditText mInputPass;
    private EditText mInputConfirmPass;
    private TextView mConfirm;
    private String mAuthToken;
    /**
     * Must match the extra key written by PayPasswordActivity, which uses the literal "authToken".
     */
    public static final String AUTH_TOKEN = "authToken";

    @Override
    protected int initViewId() {
        return R.layout.activity_set_pay_password;
    }

    @Override
    protected String initTitle() {
        return "支付密码";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SetPayPasswordPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // Null if the activity was started without the extra; the value is passed to
        // passwordUpdate as it is.
        mAuthToken = getIntent().getStringExtra(AUTH_TOKEN);

        mConfirm = (TextView) findViewById(R.id.confirm);
        mInputPass = (EditText) findViewById(R.id.input_pass);
        mInputConfirmPass = (EditText) findViewById(R.id.input_confirm_pass);
    }

    @Override
    protected void initEvent() {
        mConfirm.setOnClickListener((v) -> {
            String pass = mInputPass.getText().toString();
            String confirm = mInputConfirmPass.getText().toString();
            // Exact comparison with no trimming, so "1234" and "1234 " count as different.
            if (pass.equals(confirm)) {
                mPresenter.passwordUpdate(true, pass, mAuthToken);
            } else {
                showToast("两次密码不一致");
            }
        });
        // Both fields share this watcher, so editing either one re-checks the Confirm button.
        mInputPass.addTextChangedListener(this);
        mInputConfirmPass.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String pass = mInputPass.getText().toString();
        String confirm = mInputConfirmPass.getText().toString();
        // Checks only that both fields are filled. Whether they match is checked on click.
        if (StringUtils.isEmpty(pass) || StringUtils.isEmpty(confirm)) {
            mConfirm.setEnabled(false);
            mConfirm.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
        } else {
            mConfirm.setEnabled(true);
            mConfirm.setBackgroundResource(R.drawable.base_round_4_0078ff);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPayPassword(UpDatePasswordEntity result) {
        showToast("设置成功");
        // The reply is handled by onGetUserInfo, which stores the refreshed user. Later reads of
        // the stored user, such as PayPasswordActivity's title check, then see updated data.
        mPresenter.getInfo(true);
        // Because the previous screen was launched with FORWARD_RESULT, this code reaches the
        // activity that opened PayPasswordActivity.
        setResult(291);

        finish();
    }

    @Override
    public void onPayPasswordError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetUserInfo(UserInfoEntity result) {
        // Both the user record and its access token are stored from the same response.
        AppUserUtils.saveUser(mContext,result);
        AppUserUtils.saveToken(mContext,result.getAccess_token());
    }

    @Override
    public void onGetUserInfoError(String msg) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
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
