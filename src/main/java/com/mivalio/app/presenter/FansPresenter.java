/*
 * Loads the users the current user follows, the user's followers and nearby users, follows a user,
 * and clears a message count. Each method sends one request through mObservableExt.execute with
 * its wait flag. The HttpResult callback then forwards the server result to the FansIView, or
 * sends the error code to one of the view's error methods. The followed-users list and the
 * followers list share onGetUser and onGetUserError, and an integer tag tells the two apart.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.NearbyUserEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.FansIView;

import java.util.ArrayList;
import java.util.List;

public class FansPresenter extends CustomPresenter<FansIView> {

    public FansPresenter() {

    }

    /**
     * 我关注的用户列表
     *
     * @param wait
     * @param page
     * @param limit
     */
    public void getAttentionUserList(boolean wait, String page, String limit) {
        mObservableExt.execute(mRxActivity, mApi.getAttentionUserList(remoteInterfaceUtil.getAttentionUserList(page, limit)), wait, new HttpResult<List<AttentionUserEntity>>() {
            @Override
            public void succeed(List<AttentionUserEntity> listBean) {
                // A null list is replaced with an empty one, so onGetUser always receives a list.
                // Tag 0 marks this as the followed-users result.
                if (null == listBean) {
                    List<AttentionUserEntity> entities = new ArrayList<>();
                    mView.onGetUser(0, entities);
                } else {
                    mView.onGetUser(0, listBean);
                }

            }

            @Override
            public void error(String code) {
                mView.onGetUserError(code);
            }

        });
    }


    /**
     * 我的粉丝列表
     *
     * @param wait
     * @param page
     * @param limit
     */
    public void getFansList(boolean wait, String page, String limit) {
        mObservableExt.execute(mRxActivity, mApi.getFansList(remoteInterfaceUtil.getFansList(page, limit)), wait, new HttpResult<List<AttentionUserEntity>>() {
            @Override
            public void succeed(List<AttentionUserEntity> listBean) {
                // The null handling matches getAttentionUserList, but tag 1 lets the view tell the
                // follower list apart from the followed-users list.
                if (null == listBean) {
                    List<AttentionUserEntity> entities = new ArrayList<>();
                    mView.onGetUser(1, entities);
                } else {
                    mView.onGetUser(1, listBean);
                }

            }

            @Override
            public void error(String code) {
                mView.onGetUserError(code);
            }

        });
    }

    /**
     * 获取附近用户列表
     *
     * @param wait
     * @param longitude 经度
     * @param latitude  纬度
     * @param distance  距离
     */
    public void getNearbyUserList(boolean wait, String longitude, String latitude, String distance) {
        mObservableExt.execute(mRxActivity, mApi.getCircleNearbyUserList(remoteInterfaceUtil.getCircleNearbyUser(longitude, latitude, distance)), wait, new HttpResult<List<NearbyUserEntity>>() {
            @Override
            public void succeed(List<NearbyUserEntity> listBean) {
                // Unlike the two list methods above, this result is forwarded with no null check.
                mView.onGetNearbyUserList(listBean);
            }

            @Override
            public void error(String code) {
                mView.onGetNearbyListError(code);
            }

        });
    }


    /**
     * 关注用户
     *
     * @param wait
     * @param userId 用户ID
     */
    public void attentionUser(boolean wait, String userId) {
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(userId)), wait, new HttpResult<UserAttentionEntity>() {
            @Override
            public void succeed(UserAttentionEntity userAttentionEntity) {
                // The userId given to this call is passed back along with the relation the server
                // returns, so the view knows which user's follow state changed.
                mView.onAttentionUser(userId, userAttentionEntity.getRelation());

            }

            @Override
            public void error(String code) {
                mView.onAttentionUserError(code);
            }

        });
    }


    /**
     * 清空消息数量
     *
     * @param wait     是否展示刷新对话框
     * @param parendId
     */
    public void clearMsgNum(boolean wait, String parendId) {
        // parendId goes straight to mApi.clearMsgNum and is not wrapped by remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.clearMsgNum(parendId), wait, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                // Success sends an empty message string to the view.
                mView.onClearMsgNum("");
            }

            @Override
            public void error(String code) {
                // Failure goes through onGetNearbyListError, the same callback that
                // getNearbyUserList uses.
                mView.onGetNearbyListError(code);
            }

        });
    }
}
