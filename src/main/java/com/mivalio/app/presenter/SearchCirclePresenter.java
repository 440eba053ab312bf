/*
 * Issues three network requests for the circle search screen: following a user, running an
 * overview search and joining a group. Each one hands an mApi call to mObservableExt.execute along
 * with mRxActivity and the caller's isShow flag. The HttpResult callback then forwards either the
 * payload or the error text to a matching mView method, so the view decides what to display.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.OverviewSearchEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SearchCircleIView;

/**
 * 功能描述：搜索-圈子-控制层
 */
public class SearchCirclePresenter extends CustomPresenter<SearchCircleIView> {

    /* 关注用户 */
    public void attentionUser(boolean isShow, String userId) {
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(userId)), isShow, new HttpResult<UserAttentionEntity>() {
            @Override
            public void succeed(UserAttentionEntity baseModel) {
                // userId comes from the method argument, not the response, so the view learns
                // which user the returned relation belongs to.
                mView.onAttentionUser(userId, baseModel.getRelation());
            }

            @Override
            public void error(String e) {
                mView.onAttentionUserError(e);
            }
        });
    }

    public void overviewSearch(boolean isShow, String search) {
        mObservableExt.execute(mRxActivity, mApi.overviewSearch(remoteInterfaceUtil.overviewSearch(search)), isShow, new HttpResult<OverviewSearchEntity>() {
            @Override
            public void succeed(OverviewSearchEntity baseModel) {
                mView.onOverviewSearch(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onOverviewSearchError(e);
            }
        });
    }

    //加入群组
    public void joinGroup(boolean isShow, String roomId) {
        mObservableExt.execute(mRxActivity, mApi.joinGroup(remoteInterfaceUtil.joinGroup(roomId)), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                // The empty NullEntity body is dropped, and the view receives a fixed success text
                // instead.
                mView.onJoinCompleteGroup("加入群里成功");
            }

            @Override
            public void error(String e) {
                mView.onJoinGroupError(e);
            }
        });
    }


}
