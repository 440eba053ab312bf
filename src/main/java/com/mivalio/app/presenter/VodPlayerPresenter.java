/*
 * Drives the server calls behind the video player screen: fetching post details and video lists,
 * and sending user actions such as comments, likes, follows, favourites, shares and view counts.
 * Every method has the same shape: it builds a request through mApi, usually with parameters
 * packed by remoteInterfaceUtil. It then hands that request, with the caller's boolean b, to
 * mObservableExt.execute bound to mRxActivity. The HttpResult callback turns the outcome into at
 * most one mView call, either a success callback or an error callback. The class declares no
 * fields of its own, so each method stands alone and its result reaches the view independently of
 * the others.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CityVideoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.RecommendVideoEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.VodPlayerIView;

import java.util.List;

public class VodPlayerPresenter extends CustomPresenter<VodPlayerIView> {


    /**
     * Loads one post's details, with posts_id, refresh_time and type packed by
     * remoteInterfaceUtil.getPostsInfo.
     */
    public void getPostsInfo(boolean b, String posts_id, String refresh_time, String type){
        mObservableExt.execute(mRxActivity,
                mApi.getPostsInfo(remoteInterfaceUtil.getPostsInfo(posts_id,refresh_time,type)), b, new HttpResult<PostsInfoDetailsEntity>() {

                    @Override
                    public void succeed(PostsInfoDetailsEntity entity) {
                        mView.onGetPostsInfo(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetPostsInfoError(msg);
                    }
                });
    }

    /**
     * Fetches one page of recommended videos; the request parameters come from
     * remoteInterfaceUtil.setCommentList(page).
     */
    public void getRecommendVideoList(boolean b, String page){
        mObservableExt.execute(mRxActivity,
                mApi.getRecommendVideoList(remoteInterfaceUtil.setCommentList(page)), b, new HttpResult<List<RecommendVideoEntity>>() {

                    @Override
                    public void succeed(List<RecommendVideoEntity> entity) {
                        mView.onGetRecommendVideoList(entity);
                    }

                    @Override
                    public void error(String msg) {
                        // Failures go to onGetPostsInfoError, the same callback getPostsInfo uses,
                        // so the view handles both failures in one place.
                        mView.onGetPostsInfoError(msg);
                    }
                });
    }



    /**
     * Posts a comment on posts_id; the parameters are built by
     * remoteInterfaceUtil.addPetLostComment.
     */
    public void addPostsComment(boolean b, String posts_id, String content){
        mObservableExt.execute(mRxActivity,
                mApi.addPostsComment(remoteInterfaceUtil.addPetLostComment(posts_id,content)), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        // The view gets only fixed text, through the same onAddPostsComment
                        // callback that replyPostsComment and likePostsComment use, so the message
                        // string is what tells the three apart.
                        mView.onAddPostsComment("评论成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }



    /**
     * Replies to an existing comment, addressed by comment_id rather than by a post id.
     */
    public void replyPostsComment(boolean b, String comment_id, String content){
        mObservableExt.execute(mRxActivity,
                mApi.replyPostsComment(remoteInterfaceUtil.replyPetLostComment(comment_id,content)), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onAddPostsComment("回复成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }



    /**
     * Likes a comment; success is also reported through onAddPostsComment, with a fixed message.
     */
    public void likePostsComment(boolean b, String comment_id){
        mObservableExt.execute(mRxActivity,
                mApi.likePostsComment(remoteInterfaceUtil.likeComment(comment_id)), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onAddPostsComment("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }





    public void attentionUser(boolean b, String attention_id){
        mObservableExt.execute(mRxActivity,
                mApi.attentionUser(remoteInterfaceUtil.attentionUser(attention_id)), b, new HttpResult<UserAttentionEntity>() {

                    @Override
                    public void succeed(UserAttentionEntity entity) {
                        // attention_id is the method parameter captured by the callback, returned
                        // alongside the server's relation value so the view knows which user the
                        // new relation belongs to.
                        mView.onAttentionUser(attention_id,entity.getRelation());
                    }

                    @Override
                    public void error(String msg) {
                        mView.onAttentionUserError(msg);
                    }
                });
    }





    /**
     * Likes a post; only a fixed message reaches onLikePosts, and no data from the response is
     * passed on.
     */
    public void likePosts(boolean b, String posts_id){
        mObservableExt.execute(mRxActivity,
                mApi.likePosts(remoteInterfaceUtil.likePosts(posts_id)), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onLikePosts("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    public void addCollect(boolean b, String business_id, String type){
        mObservableExt.execute(mRxActivity,
                mApi.addCollect(remoteInterfaceUtil.addCollect(business_id,type)), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onAddCollect("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * Removes a favourite by collect_id, passed straight to mApi; both this method and addCollect
     * report success through onAddCollect and differ only in the message.
     */
    public void delCollect(boolean b, String collect_id){
        mObservableExt.execute(mRxActivity,
                mApi.delCollect(collect_id), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onAddCollect("取消收藏成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    public void addPostsBrowseNum(boolean b, String posts_id){
        mObservableExt.execute(mRxActivity,
                mApi.addPostsBrowseNum(posts_id), b, new HttpResult<NullEntity>() {

                    // Success is ignored; the view hears from this call only when recording the
                    // view count fails.
                    @Override
                    public void succeed(NullEntity entity) {
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    /**
     * Fetches a page of videos for a city; page and pageSize are passed as strings, so any number
     * formatting is left to the caller.
     */
    public void getCityVideoList(boolean b, String city, String refresh_time, String page, String pageSize){
        mObservableExt.execute(mRxActivity,
                mApi.getCityVideoList(remoteInterfaceUtil.getCityVideoList(city,refresh_time,page,pageSize)), b, new HttpResult<List<CityVideoEntity>>() {

                    @Override
                    public void succeed(List<CityVideoEntity> entity) {
                        mView.onGetCityVideoList(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }



    //分享成功
    public void shareSuccess(boolean b, String share_id, String type){
        // share_id and type go straight to mApi, and the NullEntity from the server is forwarded
        // to the view as received.
        mObservableExt.execute(mRxActivity,
                mApi.shareSuccess(share_id,type), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        mView.shareSuccess(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


    //忽略、取消我赞过的动态
    public void unlikePosts(boolean b, String posts_id){
        // Undoes a post like by passing posts_id straight to mApi; on success a fixed message goes
        // to onUnlikePosts.
        mObservableExt.execute(mRxActivity,
                mApi.unlikePosts(posts_id), b, new HttpResult<NullEntity>() {

                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onUnlikePosts("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }


}
