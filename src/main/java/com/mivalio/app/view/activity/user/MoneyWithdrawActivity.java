/*
 * Withdraws account balance to a bank card. The available balance comes from the "money" extra,
 * defaulting to "0". The presenter reloads the card list on every onResume, so cards added in
 * AddYhkActivity or MyYhkActivity appear on return. onGetBankCardList refills the cached list and
 * keeps the previous choice. The card row opens a picker dialog, or the card list page when there
 * are no cards, and the next button validates amount and card before applyWithdraw; success closes
 * the page.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.SelectYhkView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.BankCardEntity;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MoneyWithdrawPresenter;
import com.mivalio.app.presenter.view.MoneyWithdrawIView;
import com.mivalio.app.utils.SettingConfigUtils;
import com.mivalio.app.utils.SystemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额提现到银行卡
 */
public class MoneyWithdrawActivity extends BaseMVPActivity<MoneyWithdrawPresenter> implements MoneyWithdrawIView, View.OnClickListener {

    /** 提现类型：充值金额提现 */
    private static final String WITHDRAW_TYPE = "money";

    /** 可提现余额 */
    private String money;

    private TextView mKtxMoney, mBankCard;
    private EditText mValueInput;

    /**
     * Cache of the last loaded cards, refilled in place on each reload; the picker dialog receives
     * this same list.
     */
    private List<BankCardEntity> mCards = new ArrayList<>();
    /**
     * After a reload this is always an element of mCards, so the identity check in onClick marks
     * it correctly.
     */
    private BankCardEntity mSelectCard;

    @Override
    protected String initTitle() {
        return "提现";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_money_withdraw;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MoneyWithdrawPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        money = getIntent().getStringExtra("money");
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        TextView mTitleText = (TextView) LayoutInflater.from(mContext)
                .inflate(R.layout.title_text_button, mToolbarView, false);
        mTitleText.setText("提现记录");
        mToolbarView.addRightPage(mTitleText, v -> startActivity(new Intent(mContext, WithdrawalsRecordActivity.class)));

        mKtxMoney = findViewById(R.id.ktx_money);
        mBankCard = findViewById(R.id.bank_card);
        mValueInput = findViewById(R.id.value_input);
        mKtxMoney.setText("可提现余额¥" + money);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getBankCardList(false, "");
    }

    @Override
    protected void initEvent() {
        mBankCard.setOnClickListener(this);
        findViewById(R.id.all_money).setOnClickListener(this);
        findViewById(R.id.withdraw_rule).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_card:        // 选择银行卡
                if (mCards.isEmpty()) {
                    startActivity(new Intent(mContext, MyYhkActivity.class));
                    return;
                }
                for (BankCardEntity card : mCards) {
                    // Marks by object identity, so only the currently selected card shows as
                    // checked.
                    card.setCheck(card == mSelectCard);
                }
                DialogManager.getInstance().showYhkMenuDialog(mContext, mCards, new SelectYhkView.YhkListener() {
                    @Override
                    public void onComplete(BankCardEntity entity) {
                        if (entity != null) {
                            setSelectCard(entity);
                        }
                    }

                    @Override
                    public void onAddYhk() {
                        startActivity(new Intent(mContext, AddYhkActivity.class));
                    }
                });
                break;
            case R.id.all_money:        // 全部提现
                mValueInput.setText(money);
                // Moves the cursor to the end of the filled-in amount.
                mValueInput.setSelection(money.length());
                break;
            case R.id.withdraw_rule:    // 提现规则
                SettingConfigUtils.agreement(mContext, 3);
                break;
            case R.id.next_button:
                String value = mValueInput.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    showToast("请输入提现金额");
                    return;
                }
                double amount;
                try {
                    // Accepts any decimal text such as "12.5"; non-numeric input like "1a" is
                    // rejected with a toast.
                    amount = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    showToast("请输入正确的提现金额");
                    return;
                }
                if (amount <= 0) {
                    showToast("请输入正确的提现金额");
                    return;
                }
                // Compared against the balance as a double: with a balance of "50", "60" is
                // rejected and "50" accepted.
                if (amount > Double.parseDouble(money)) {
                    showToast("提现金额不得大于可提现余额");
                    return;
                }
                if (mSelectCard == null) {
                    showToast("请选择银行卡");
                    return;
                }
                // 参数依次对应 RemoteInterfaceUtil.applyWithdraw(type, bank_card_id, money)
                mPresenter.applyWithdraw(true, WITHDRAW_TYPE, mSelectCard.getId(), value);
                break;
        }
    }

    private void setSelectCard(BankCardEntity card) {
        mSelectCard = card;
        // The card number is shown masked through hideCardNo.
        mBankCard.setText(card.getBank_name() + " " + SystemManager.hideCardNo(card.getCard_no()));
    }

    @Override
    public void onGetBankCardList(List<BankCardEntity> entityList) {
        mCards.clear();
        mCards.addAll(entityList);
        if (mCards.isEmpty()) {
            // With no cards the selection is cleared, so the next button asks for a card.
            mSelectCard = null;
            mBankCard.setText("添加银行卡");
        } else {
            // 重新加载后保持已选的卡
            BankCardEntity select = mCards.get(0);
            for (BankCardEntity card : mCards) {
                if (mSelectCard != null && TextUtils.equals(card.getCard_no(), mSelectCard.getCard_no())) {
                    select = card;
                }
            }
            setSelectCard(select);
        }
    }

    @Override
    public void onApplyWithdraw(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }
}
