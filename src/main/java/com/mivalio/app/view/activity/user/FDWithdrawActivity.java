/*
 * Withdraws a typed amount from the balance passed in the intent extra "bean". initView shows that
 * balance and adds a toolbar link to the withdrawal records screen. A text watcher keeps the typed
 * value from going above the balance. The next button sends the trimmed input with a fixed type to
 * the presenter; onApplyWithdraw shows the result and closes the screen, while onGetDataError only
 * shows the message.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.FDWithdrawPresenter;
import com.mivalio.app.presenter.view.FDWithdrawIView;

@NBSInstrumented
public class FDWithdrawActivity extends BaseMVPActivity<FDWithdrawPresenter> implements View.OnClickListener, FDWithdrawIView {
    public NBSTraceUnit _nbs_trace;
    /**
     * Available balance as text; the watcher parses it as a double on every edit.
     */
    private String bean;
    /**
     * Fixed type code sent with every withdraw request.
     */
    private String type = "3";
    private String money = "";

    private EditText mValueInput;
    private TextView mKtxMoney;
    private TextView mNextButton;
    private TextView mBeanNum;

    @Override
    protected void initView() {
        bean = getIntent().getStringExtra("bean");
        TextView mTitleText = (TextView) LayoutInflater.from(mContext)
                .inflate(R.layout.title_text_button, mToolbarView, false);
        mTitleText.setText("提现记录");
        mToolbarView.addRightPage(mTitleText, v -> {
            startActivity(new Intent(mContext, WithdrawalsRecordActivity.class));
        });
        mValueInput = findViewById(R.id.value_input);
        mKtxMoney = findViewById(R.id.ktx_money);
        mNextButton = findViewById(R.id.next_button);
        mBeanNum = findViewById(R.id.bean_num);
        mBeanNum.setText("请输入提现福豆数量");
        mKtxMoney.setText("可提现福豆" + bean);
    }

    @Override
    protected void initEvent() {
        mNextButton.setOnClickListener(this);
        mValueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint view is hidden while there is input and shown again once the field is
                // empty.
                if (s.length() > 0) {
                    mBeanNum.setVisibility(View.GONE);

                    String text = s.toString();

                    // Drop the last typed character when the amount exceeds the available balance
                    if (Double.parseDouble(text) > Double.parseDouble(bean)) {
                        showToast("输入福豆数量不得大于可提现福豆数量");
                        // setText re-enters afterTextChanged, so trimming repeats until the value
                        // fits or the field empties. For example, with a balance of 50, typing 5
                        // then 3 gives 53, which is cut back to 5; pasting 999 steps down through
                        // 99 to 9.
                        text = text.substring(0, text.length() - 1);
                        mValueInput.setText(text);
                        // Puts the cursor back at the end after the text is replaced, so typing
                        // continues from there.
                        mValueInput.setSelection(text.length());
                    }
                } else {
                    mBeanNum.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected String initTitle() {
        return "提现";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_fd_withdraw;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new FDWithdrawPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onApplyWithdraw(String message) {
        showToast(message);
        finish();
    }

    @Override
    public void onGetDataError(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.next_button:
                // Only emptiness is checked here; the upper bound is left to the watcher.
                money = mValueInput.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    showToast("请输入提现金额");
                    // The exit marker is also called on this early return, so each enter call is
                    // matched.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                mPresenter.applyWithdraw(true, type, money);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it. The other lifecycle
        // overrides bracket their super calls with begin and end markers keyed by the class name.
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
