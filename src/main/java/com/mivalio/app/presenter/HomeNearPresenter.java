/*
 * Feeds a nearby screen with four location-based lists: posts, users, circle forum entries and
 * lost-pet notices. It also sends likes and follows and loads a settings object. Each method hands
 * an mApi request to mObservableExt.execute with mRxActivity and an HttpResult that forwards the
 * reply to one HomeNearIView callback. The four list loads share the failure callback
 * onGetNearbyListError, while the actions use onGetDataError or onAttentionUserError. Each list
 * request receives lng exactly as the caller passes it.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NearbyCircleEntity;
import com.base.lib.model.NearbyPostsEntity;
import com.base.lib.model.NearbyUserEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.SettingEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HomeNearIView;

import java.util.List;

public class HomeNearPresenter extends CustomPresenter<HomeNearIView> {

    /**
     * 获取附近帖子列表
     */
    public void getNearbyPostsList(boolean isShowDialog, String usersCommunitiesId, String type, String lastId, String lng) {
        // remoteInterfaceUtil.setNearbyPosts packs usersCommunitiesId, type, lastId and lng in
        // that order. The list goes to onGetNearbyPostsList unchanged.
        mObservableExt.execute(mRxActivity, mApi.getNearbyPostsList(remoteInterfaceUtil.setNearbyPosts(usersCommunitiesId, type, lastId, lng)),
                false,
                new HttpResult<List<NearbyPostsEntity>>() {
                    @Override
                    public void succeed(List<NearbyPostsEntity> result) {
                        mView.onGetNearbyPostsList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetNearbyListError(msg);
                    }
                });
    }


    /**
     * 获取附近用户列表
     */
    public void getNearbyUserList(boolean isShowDialog, String token, String lng) {
        // The user list needs only token and lng, packed by remoteInterfaceUtil.setNearbyUser.
        mObservableExt.execute(mRxActivity, mApi.getNearbyUserList(remoteInterfaceUtil.setNearbyUser(token, lng)),
                false,
                new HttpResult<List<NearbyUserEntity>>() {
                    @Override
                    public void succeed(List<NearbyUserEntity> result) {
                        mView.onGetNearbyUserList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetNearbyListError(msg);
                    }
                });
    }


    /**
     * 获取圈子论坛
     */
    public void getNearbyCircleList(boolean isShowDialog, String usersCommunitiesId, String type, String lastId, String lng) {
        // Besides the caller's values, a fixed second argument is passed to getNearbyCircleList,
        // so callers of this method cannot choose it.
        mObservableExt.execute(mRxActivity, mApi.getNearbyCircleList(remoteInterfaceUtil.getNearbyCircleList(usersCommunitiesId, "8", type, lastId, lng)),
                false,
                new HttpResult<List<NearbyCircleEntity>>() {
                    @Override
                    public void succeed(List<NearbyCircleEntity> result) {
                        mView.onGetNearbyCircleList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetNearbyListError(msg);
                    }
                });
    }

    /**
     * 获取宠物寻回列表
     */
    public void getPetLostList(boolean isShowDialog, String type, String token, String lastId, String lng) {
        // The parameters come in the order type, token, lastId, lng, which differs from the other
        // list loads. setPetLostList receives them in that same order, so reordering either side
        // would swap values.
        mObservableExt.execute(mRxActivity, mApi.getPetLostList(remoteInterfaceUtil.setPetLostList(type, token, lastId, lng)),
                false,
                new HttpResult<List<PetLostListEntity>>() {
                    @Override
                    public void succeed(List<PetLostListEntity> result) {
                        mView.onGetPetLostList(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetNearbyListError(msg);
                    }
                });
    }


    /**
     * The empty reply is replaced with a generic fixed success text for onLikePosts.
     */
    public void likePosts(boolean isShowDialog, String postId) {
        mObservableExt.execute(mRxActivity, mApi.likePosts(remoteInterfaceUtil.likePosts(postId)),
                false, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onLikePosts("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * 关注
     */
    public void attentionUser(boolean isShowDialog, String userId) {
        // userId is captured by the callback and passed back together with the relation. The view
        // can therefore match each reply to the user it concerns, even when several follows are in
        // flight.
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(userId)), false,
                new HttpResult<UserAttentionEntity>() {
                    @Override
                    public void succeed(UserAttentionEntity result) {
                        mView.onAttentionUser(userId, result.getRelation());
                    }

                    @Override
                    public void error(String msg) {
                        mView.onAttentionUserError(msg);
                    }
                });
    }


    /**
     * 获取配置
     */
    public void getSetting(boolean isShowDialog) {
        // Calls mApi.getSetting with no parameters and passes the single SettingEntity to
        // onGetSetting.
        mObservableExt.execute(mRxActivity, mApi.getSetting(), false,
                new HttpResult<SettingEntity>() {
                    @Override
                    public void succeed(SettingEntity result) {
                        mView.onGetSetting(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
