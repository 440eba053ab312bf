/*
 * Receives user search results; failures arrive through onSearchCircleError.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.UserAllResultEntity;

import java.util.List;

public interface SearchAllUserIView {
    void onSearchCircleError(String code);
    void onSearchUser(List<UserAllResultEntity> userAllResultEntity);
}
