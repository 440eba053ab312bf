/*
 * Receives overall search results and follow-user outcomes; search failures come through
 * onSearchCircleError.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.OverSearchEntity;

public interface SearchResultIView {
    void onOverSearch(OverSearchEntity overSearchEntity);
    void onSearchCircleError(String code);
    void onAttentionUser(String userId,String code);    //关注用户
    void onAttentionUserError(String code);

}
