/*
 * Receives a message after a bank card is added, or an error message.
 */
package com.mivalio.app.presenter.view;

public interface AddYhkIView {
    void onAddBankCard(String msg);
    void onGetDataError(String msg);
}
