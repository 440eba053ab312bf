/*
 * Serves the search result screen with two requests, both run through mObservableExt.execute with
 * the caller's isShow flag. overSearch passes the returned OverSearchEntity to the view, and
 * attentionUser follows a user and reports the new relation.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.OverSearchEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SearchResultIView;

/**
 * 功能描述：搜索结果-圈子-控制层
 */
public class SearchResultPresenter extends CustomPresenter<SearchResultIView> {

    /* 搜索 */
    public void overSearch(boolean isShow, String search) {
        // The search text goes to mApi directly, whereas the attention request first wraps its
        // argument with remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.overSearch(search), isShow, new HttpResult<OverSearchEntity>() {
            @Override
            public void succeed(OverSearchEntity baseModel) {
                mView.onOverSearch(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onSearchCircleError(e);
            }
        });
    }

    /* 关注用户 */
    public void attentionUser(boolean isShow, String userId) {
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(userId)), isShow, new HttpResult<UserAttentionEntity>() {
            @Override
            public void succeed(UserAttentionEntity baseModel) {
                mView.onAttentionUser(userId, baseModel.getRelation());
            }

            @Override
            public void error(String e) {
                mView.onAttentionUserError(e);
            }
        });
    }
}
