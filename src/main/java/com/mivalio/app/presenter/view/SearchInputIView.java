/*
 * Receives hot search keywords for the input screen, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.HotSearchKeywordEntity;

public interface SearchInputIView {
    void onGetHotSearchKeyword(HotSearchKeywordEntity hotSearchKeywordEntity);
    void onGetDataError(String code);
}
