/*
 * Runs the combined search screen: keyword searches over circles, groups and users, plus following
 * a user and joining a group from the results. Each method makes one request through
 * mObservableExt.execute with mRxActivity. Keyword, page and page_zise are passed as strings to
 * the matching remoteInterfaceUtil helper. All three searches report failures through
 * onSearchCircleError, so the view has one error path for every result type.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CircleAllResultEntity;
import com.base.lib.model.GroupAllResultEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.UserAllResultEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SearchAllResultIView;

import java.util.List;

public class SearchAllResultPresenter extends CustomPresenter<SearchAllResultIView> {

    public void searchCircle(boolean active,String keyword, String page, String page_zise) {
        mObservableExt.execute(mRxActivity, mApi.searchCircle(remoteInterfaceUtil.searchCircle(keyword, page, page_zise)), active ,new HttpResult<List<CircleAllResultEntity>>() {
            @Override
            public void succeed(List<CircleAllResultEntity> data) {
                mView.onSearchCircle(data);
            }

            @Override
            public void error(String message) {
                mView.onSearchCircleError(message);
            }
        });
    }

    public void searchGroup(boolean active,String keyword, String page, String page_zise) {
        mObservableExt.execute(mRxActivity, mApi.searchGroup(remoteInterfaceUtil.searchGroup(keyword, page, page_zise)), active ,new HttpResult<List<GroupAllResultEntity>>() {
            @Override
            public void succeed(List<GroupAllResultEntity> data) {
                mView.onSearchGroup(data);
            }

            @Override
            public void error(String message) {
                mView.onSearchCircleError(message);
            }
        });
    }

    /**
     * A failed user search is also reported through onSearchCircleError, like the circle and group
     * searches.
     */
    public void searchUser(boolean active,String keyword, String page, String page_zise) {
        mObservableExt.execute(mRxActivity, mApi.searchUser(remoteInterfaceUtil.searchUser(keyword, page, page_zise)), active ,new HttpResult<List<UserAllResultEntity>>() {
            @Override
            public void succeed(List<UserAllResultEntity> data) {
                mView.onSearchUser(data);
            }

            @Override
            public void error(String message) {
                mView.onSearchCircleError(message);
            }
        });
    }


    /**
     * On success the view gets the user_id captured from this call together with the relation from
     * the reply, so it can update the right entry even though the reply does not name the user.
     */
    public void attentionUser(boolean active ,String user_id ) {
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(user_id)), active ,new HttpResult<UserAttentionEntity>() {
            @Override
            public void succeed(UserAttentionEntity data) {
                mView.onAttentionUser(user_id, data.getRelation());
            }

            @Override
            public void error(String message) {
                mView.onAttentionUserError(message);
            }
        });
    }

    /**
     * The reply carries no data, so the view receives a fixed success text for joining the group.
     * Failures go to onJoinGroupError rather than the search error callback.
     */
    public void joinGroup(boolean active ,String group_id ){
        mObservableExt.execute(mRxActivity, mApi.joinGroup(remoteInterfaceUtil.joinGroup(group_id)), active ,new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onJoinCompleteGroup("加入群里成功");
            }

            @Override
            public void error(String message) {
                mView.onJoinGroupError(message);
            }
        });
    }


}
