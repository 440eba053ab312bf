/*
 * Drives the add-friend screen through three independent network calls: recommended users,
 * following a user, and keyword search. Each call goes through the inherited mObservableExt with
 * the activity and the loading-dialog flag. Its HttpResult callback forwards either the parsed
 * data or the error text to the matching AddFriendIView method. No state is kept between calls.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.RecommendUserBean;
import com.base.lib.model.UserAllResultEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AddFriendIView;

import java.util.List;

/**
 * 添加好友
 */

public class AddFriendPresenter extends CustomPresenter<AddFriendIView> {
    /**
     * 推荐的人脉
     */
    public void getRecommendUser(final boolean isShowLoadDialog) {
        mObservableExt.execute(mRxActivity, mApi.getRecommendUser(), isShowLoadDialog, new HttpResult<List<RecommendUserBean>>() {
            @Override
            public void succeed(List<RecommendUserBean> recommendUserBeans) {
                mView.onGetRecommendUser(recommendUserBeans);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    /**
     * 关注用户
     */
    public void attentionUser(final boolean isShowLoadDialog, final String userId) {
        // userId is final so that the success callback can report which user was followed, paired
        // with the relation value the server returns.
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(userId)), isShowLoadDialog,
                new HttpResult<UserAttentionEntity>() {
                    @Override
                    public void succeed(UserAttentionEntity userAttentionEntity) {
                        mView.onAttentionUser(userId, userAttentionEntity.getRelation());
                    }

                    @Override
                    public void error(String message) {
                        mView.onAttentionUserError(message);
                    }
                });
    }

    /**
     * 搜索用户
     */
    public void searchUser(final boolean isShowLoadDialog, String keyword, String page) {
        // The page is passed through as a string, and the second argument is fixed at "20" for
        // every search.
        mObservableExt.execute(mRxActivity, mApi.searchUser(remoteInterfaceUtil.searchUser(keyword, "20", page)), isShowLoadDialog
                , new HttpResult<List<UserAllResultEntity>>() {


                    @Override
                    public void succeed(List<UserAllResultEntity> userAllResultEntities) {
                        mView.onSearchUser(userAllResultEntities);
                    }

                    @Override
                    public void error(String message) {
                        // Search failures go to onSearchCircleError, not to onGetDataError as in
                        // getRecommendUser.
                        mView.onSearchCircleError(message);
                    }
                });
    }
}
