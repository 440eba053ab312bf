/*
 * Wallet screen that shows the money, bean and integral balances and opens the related payment,
 * withdrawal and conversion screens. Data arrives in two steps: getWalletInfo fills the balances
 * through onGetWalletInfo, which then requests settings. onInitSettingConfig then turns the
 * integral_rate setting into the bean exchange text. The loaded UserWalletEntity is kept in
 * mEntity, and the two actions that pass a balance on to another screen do nothing until it is
 * set. Wallet info is fetched again on every onRestart, so the balances update after the user
 * returns from a child screen.
 */
package com.mivalio.app.view.activity.user.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.PetsRemindsEntity;
import com.base.lib.model.QrCodeEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyPresenter;
import com.mivalio.app.presenter.view.MyIView;
import com.mivalio.app.view.activity.user.MoneyBillActivity;
import com.mivalio.app.view.activity.user.MoneyWithdrawActivity;
import com.mivalio.app.view.activity.user.MyYhkActivity;
import com.mivalio.app.view.activity.user.PrizeConversionActivity;
import com.mivalio.app.view.activity.user.RechargeActivity;

import java.util.List;

/**
 * 我的钱包
 */
@NBSInstrumented
public class MoneyActivity extends BaseMVPActivity<MyPresenter> implements View.OnClickListener, MyIView {

    public NBSTraceUnit _nbs_trace;
    private TextView mMoneyValue;
    private TextView mBeanValue;
    private TextView mIntegralValue;
    private TextView mBeanRule;
    /**
     * Raw integral_rate value from the settings list; it stays empty until onInitSettingConfig
     * finds that key.
     */
    private String integral_rate = "";
    /**
     * Cash amount for 1000 beans, derived as 1000 / integral_rate using integer division.
     */
    private int deduction = 0;

    /**
     * Last wallet response; null until the first onGetWalletInfo, which is why the bean and
     * withdraw handlers check it.
     */
    private UserWalletEntity mEntity;

    @Override
    protected void initPresenter() {
        mPresenter = new MyPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // Inflated against mToolbarView without attaching it, so addRightPage can place it as the
        // toolbar's right button that opens the bill screen.
        TextView group_join = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button,mToolbarView,false);
        group_join.setText("账单");
        mToolbarView.addRightPage(group_join,view -> {
            startActivity(new Intent(mContext,MoneyBillActivity.class));
        });
        mMoneyValue = (TextView) findViewById(R.id.money);
        mBeanValue = (TextView) findViewById(R.id.bean_value);
        mIntegralValue = (TextView) findViewById(R.id.integral_value);
        mBeanRule = (TextView) findViewById(R.id.bean_rule);
        // First wallet request; onGetWalletInfo chains the settings request after it.
        mPresenter.getWalletInfo(false);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.item_tx).setOnClickListener(this);
        findViewById(R.id.item_qdh).setOnClickListener(this);
        findViewById(R.id.item_setting).setOnClickListener(this);
        findViewById(R.id.item_yhk).setOnClickListener(this);
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.withdraw).setOnClickListener(this);
        // Tapping the bean balance opens the bean withdrawal screen with the current bean balance;
        // before the wallet loads, the tap is ignored.
        mBeanValue.setOnClickListener(v -> {
            if (mEntity != null) {
                startActivity(new Intent(mContext, com.mivalio.app.view.activity.user.FDWithdrawActivity.class).putExtra("bean", mEntity.getBean()));
            }
        });
    }

    @Override
    protected String initTitle() {
        return "钱包";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_money;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit markers bracket the whole switch, so every branch is recorded by the
        // NetworkBench instrumentation.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Both conversion items open PrizeConversionActivity and differ only in the type
            // extra: "3" here and "2" for item_qdh.
            case R.id.item_tx:
                startActivity(new Intent(mContext, PrizeConversionActivity.class).putExtra("type", "3"));
                break;
            case R.id.item_qdh:
                startActivity(new Intent(mContext, PrizeConversionActivity.class).putExtra("type", "2"));
                break;
            case R.id.item_setting:
                startActivity(new Intent(mContext, PayPasswordActivity.class));
                break;
            case R.id.item_yhk:
                startActivity(new Intent(mContext, MyYhkActivity.class));
                break;
            case R.id.recharge:
                startActivity(new Intent(mContext, RechargeActivity.class));
                break;
            case R.id.withdraw:
                // Withdraw passes on the loaded money balance, so it does nothing until the wallet
                // has loaded.
                if (mEntity != null) {
                    startActivity(new Intent(mContext, MoneyWithdrawActivity.class).putExtra("money", mEntity.getMoney()));
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onJoinCompleteGroup(String group_id) {

    }

    @Override
    public void onGetWalletInfo(UserWalletEntity entity) {
        mEntity = entity;
        mIntegralValue.setText(entity.getIntegral());
        mBeanValue.setText(entity.getBean());
        mMoneyValue.setText(entity.getMoney());
        if (entity != null) {
            // Settings are requested only after a wallet response, so the exchange text is filled
            // after the balances; because onRestart refetches the wallet, this runs again on each
            // return.
            mPresenter.getSettings(true);
        }
    }

    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> list) {
        // Scans every entry instead of stopping at the first match, so if integral_rate appears
        // more than once, the last entry sets the text.
        for (int a = 0; a < list.size(); a++) {
            String key = list.get(a).getKey();
            if (key.equals("integral_rate")) {
                integral_rate = list.get(a).getVal();
                // Integer division: a rate of "100" gives a deduction of 10 and the text
                // "1000福豆=10元现金", while "300" gives 3 because the remainder is dropped.
                deduction = 1000 / Integer.parseInt(integral_rate);
                mBeanRule.setText("1000福豆=" + deduction + "元现金");
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        // Refetches the wallet between the restart markers, so balances changed on a child screen
        // show when the user comes back.
        mPresenter.getWalletInfo(false);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Presenter failures are ignored here and in the other empty callbacks, so a failed wallet
     * load leaves the shown values and mEntity unchanged.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onGetWalletInfoError(String error) {

    }

    @Override
    public void onGetUserInfo(UserInfoEntity entity) {

    }

    @Override
    public void onGetUserInfoError(String error) {

    }

    @Override
    public void onJoinGroupError(String error) {

    }

    @Override
    public void onGetUserPets(List<PetEntity> list) {

    }

    @Override
    public void onGetUserPetsError() {

    }

    @Override
    public void onGetQrCode(QrCodeEntity entity) {

    }

    @Override
    public void onGetQrCodeError(String error) {

    }

    @Override
    public void onGetDataError(String error) {

    }

    @Override
    public void shareSuccess(NullEntity msg) {

    }

    @Override
    public void onGetPetsReminds(List<PetsRemindsEntity> list) {

    }

    @Override
    public void onGetPetsRemindsError(String error) {

    }

    @Override
    public void getCircleChatGroupInfo(ChatGroupInfoEntity entity) {

    }

    @Override
    public void getCircleChatGroupInfoError(String error) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base-class setup is measured, and the end
        // marker follows it.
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
