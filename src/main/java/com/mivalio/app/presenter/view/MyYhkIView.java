/*
 * Callbacks for the bank card list and for deleting a card, with a shared error callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BankCardEntity;

import java.util.List;

public interface MyYhkIView{
    void onGetDataError(String code);
    void onGetBankCardList(List<BankCardEntity> bankCardEntity);
    void onDelBankCard(String data);

}
