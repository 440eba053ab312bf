/*
 * Collects a bank card number, bank name and holder name, checks that each is non-blank after
 * trimming, and submits them through the presenter. Success shows the returned message and closes
 * the page. Failure only shows the message, so the entries stay for another try.
 */
package com.mivalio.app.view.activity.user;

import android.text.TextUtils;
import android.widget.EditText;

import com.base.lib.base.BaseMVPActivity;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AddYhkPresenter;
import com.mivalio.app.presenter.view.AddYhkIView;

/**
 * 添加银行卡：卡号、开户银行、持卡人姓名
 */
public class AddYhkActivity extends BaseMVPActivity<AddYhkPresenter> implements AddYhkIView {

    private EditText mCardNumber;
    private EditText mBankName;
    private EditText mHolderName;

    @Override
    protected String initTitle() {
        return "添加银行卡";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_yhk;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AddYhkPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mCardNumber = findViewById(R.id.card_number_input);
        mBankName = findViewById(R.id.bank_name_input);
        mHolderName = findViewById(R.id.holder_name_input);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.add_yhk_button).setOnClickListener(v -> {
            String cardNumber = mCardNumber.getText().toString().trim();
            String bankName = mBankName.getText().toString().trim();
            String holderName = mHolderName.getText().toString().trim();
            // Checks run in field order and stop at the first empty field, so only one prompt
            // shows per tap.
            if (TextUtils.isEmpty(cardNumber)) {
                showToast("请输入银行卡号");
                return;
            }
            if (TextUtils.isEmpty(bankName)) {
                showToast("请输入开户银行");
                return;
            }
            if (TextUtils.isEmpty(holderName)) {
                showToast("请输入持卡人姓名");
                return;
            }
            // Values are sent trimmed; the card number gets no format check here.
            mPresenter.addBankCard(true, cardNumber, bankName, holderName);
        });
    }

    @Override
    public void onAddBankCard(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }
}
