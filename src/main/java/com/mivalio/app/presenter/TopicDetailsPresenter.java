/*
 * Backs a topic detail screen: it loads the topic, pages through its posts, likes a post,
 * publishes a post, and adds or removes a collection entry. Each method runs one mApi call through
 * mObservableExt.execute with the caller's loading flag and routes the result to
 * TopicDetailsIView. Topic and post-list failures share onGetInfoError, and posting failures use
 * onAddPostsError. Like, collect and uncollect failures share onGetDataError. Actions return an
 * empty NullEntity, so their success is reported as a fixed message.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.TopicInfoEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.TopicDetailsIView;

import java.util.List;

public class TopicDetailsPresenter extends CustomPresenter<TopicDetailsIView> {
    /**
     * 获取话题详情
     *
     * @param isShowLoading
     * @param topicid
     */
    public void getTopicInfo(boolean isShowLoading, String topicid) {
        // topicid is mapped through remoteInterfaceUtil.getTopicInfo, and the TopicInfoEntity goes
        // to the view unchanged.
        mObservableExt.execute(mRxActivity, mApi.getTopicInfo(remoteInterfaceUtil.getTopicInfo(topicid)), isShowLoading, new HttpResult<TopicInfoEntity>() {
            @Override
            public void succeed(TopicInfoEntity o) {
                mView.onGetTopicInfo(o);
            }

            @Override
            public void error(String error) {
                mView.onGetInfoError(error);
            }
        });
    }

    /**
     * 话题帖子列表
     *
     * @param isShowLoading
     * @param page
     * @param limit
     */
    public void getTopicPostsList(boolean isShowLoading, String page, String limit, String topicid, String type, String keyword) {
        // page, limit, topicid, type and keyword all stay strings and go to remoteInterfaceUtil in
        // that order; an empty list is passed on like any other page.
        mObservableExt.execute(mRxActivity, mApi.getTopicPostsList(remoteInterfaceUtil.getTopicPostsList(page, limit, topicid, type, keyword)), isShowLoading, new HttpResult<List<PostsListEntity>>() {
            @Override
            public void succeed(List<PostsListEntity> o) {
                mView.onGetTopicPostsList(o);
            }

            @Override
            public void error(String error) {
                mView.onGetInfoError(error);
            }
        });
    }

    /**
     * 话题帖子点赞
     *
     * @param isShowLoading
     * @param id            帖子id
     */
    public void likePosts(boolean isShowLoading, String id) {
        // id is the post id; the view receives only a message, so any like count it shows must be
        // updated by the view itself.
        mObservableExt.execute(mRxActivity, mApi.likePosts(remoteInterfaceUtil.likePosts(id)), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity o) {
                mView.onLikePosts("操作成功");
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }

    /**
     * 话题发帖子
     *
     * @param isShowLoading
     */
    public void addPosts(boolean isShowLoading, PostsParam param) {
        // The PostsParam object is passed to mApi as is, with no remoteInterfaceUtil mapping.
        mObservableExt.execute(mRxActivity, mApi.addPosts(param), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity o) {
                mView.onAddPosts("发布成功");
            }

            @Override
            public void error(String error) {
                mView.onAddPostsError(error);
            }
        });
    }

    /**
     * @param isShowLoading
     * @param id
     * @param type          0话题 1帖子 2文章
     */
    public void addCollect(boolean isShowLoading, String id, String type) {
        // id and type go through remoteInterfaceUtil.addCollect; type is forwarded as a string
        // without checking its range.
        mObservableExt.execute(mRxActivity, mApi.addCollect(remoteInterfaceUtil.addCollect(id, type)), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity o) {
                mView.onAddCollect("操作成功");
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param isShowLoading
     * @param id
     */
    public void delCollect(boolean isShowLoading, String id) {
        mObservableExt.execute(mRxActivity, mApi.delCollect(id), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity o) {
                // Removing a collection entry reports through onAddCollect, the same callback used
                // when adding, so the view can tell the two apart only by the message text.
                mView.onAddCollect("取消收藏成功");
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }
}
