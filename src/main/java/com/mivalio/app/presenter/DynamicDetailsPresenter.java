/*
 * Drives a post detail screen: it loads the post and its comment pages, and handles commenting,
 * replying, liking, following the author, collecting, counting views, deleting and reporting
 * shares. Each method fires one request through mObservableExt and turns the HttpResult into one
 * view callback. Because most replies carry no data, that callback is usually a fixed success
 * text. Most failures go to onGetDataError, while post loading, following, deletion and sharing
 * use their own error callbacks.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CommentListEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.DynamicDetailsIView;

import java.util.List;

public class DynamicDetailsPresenter extends CustomPresenter<DynamicDetailsIView> {
    public void getPostsInfo(boolean isLoading, String posts_id, String user_id, String type) {
        // posts_id, user_id and type all go into the parameters, and the entity is forwarded
        // unchanged.
        mObservableExt.execute(mRxActivity, mApi.getPostsInfo(remoteInterfaceUtil.getPostsInfo(posts_id, user_id, type)), isLoading, new HttpResult<PostsInfoDetailsEntity>() {
            @Override
            public void succeed(PostsInfoDetailsEntity data) {
                mView.onGetPostsInfo(data);
            }

            @Override
            public void error(String message) {
                mView.onGetPostsInfoError(message);
            }

        });
    }

    /**
     * Sends the same request as getPostsInfo but delivers the result to onGetPostsGuanLianInfo, so
     * the view can keep it apart from the main post. Errors share onGetPostsInfoError.
     */
    public void getPostsInfo_guanlian(boolean isLoading, String posts_id, String user_id, String type) {
        mObservableExt.execute(mRxActivity, mApi.getPostsInfo(remoteInterfaceUtil.getPostsInfo(posts_id, user_id, type)), isLoading, new HttpResult<PostsInfoDetailsEntity>() {
            @Override
            public void succeed(PostsInfoDetailsEntity data) {
                mView.onGetPostsGuanLianInfo(data);
            }

            @Override
            public void error(String message) {
                mView.onGetPostsInfoError(message);
            }

        });
    }

    /**
     * page is passed as a string to the parameter builder. A failed page load reports through the
     * same error callback as loading the post.
     */
    public void getPostsCommentList(boolean isLoading, String posts_id, String page) {
        mObservableExt.execute(mRxActivity, mApi.getPostsCommentList(remoteInterfaceUtil.setPostsCommentList(posts_id, page)), isLoading, new HttpResult<List<CommentListEntity>>() {
            @Override
            public void succeed(List<CommentListEntity> data) {
                mView.onGetPostsCommentList(data);
            }

            @Override
            public void error(String message) {
                mView.onGetPostsInfoError(message);
            }
        });
    }

    public void addPostsComment(boolean isLoading, String posts_id, String content) {
        // The parameters are built with addPetLostComment from posts_id and content, and the view
        // gets "评论成功" on success.
        mObservableExt.execute(mRxActivity, mApi.addPostsComment(remoteInterfaceUtil.addPetLostComment(posts_id, content)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPostsComment("评论成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void replyPostsComment(boolean isLoading, String comment_id, String content) {
        // Replies reuse onAddPostsComment, so the view handles a new comment and a reply the same
        // way, with "回复成功" as the text.
        mObservableExt.execute(mRxActivity, mApi.replyPostsComment(remoteInterfaceUtil.replyPetLostComment(comment_id, content)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPostsComment("回复成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void likePostsComment(boolean isLoading, String comment_id, String is_like) {
        // Only comment_id is sent. is_like just picks the message and must be non-null.
        mObservableExt.execute(mRxActivity, mApi.likePostsComment(remoteInterfaceUtil.likeComment(comment_id)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // For example, is_like "0" gives "点赞成功", and any other value, such as "1", gives
                // "取消点赞成功".
                if (is_like.equals("0")) {
                    mView.onLikePostsComment("点赞成功");
                } else {
                    mView.onLikePostsComment("取消点赞成功");
                }

            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void attentionUser(boolean isLoading, String user_id) {
        // The callback captures user_id and returns it with the server's relation value, so the
        // view knows which user the new relation belongs to.
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(user_id)), isLoading, new HttpResult<UserAttentionEntity>() {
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

    public void likePosts(boolean isLoading, String posts_id, String is_like) {
        // As in likePostsComment, only posts_id is sent, and is_like only selects between the two
        // success texts.
        mObservableExt.execute(mRxActivity, mApi.likePosts(remoteInterfaceUtil.likePosts(posts_id)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                if (is_like.equals("0")) {
                    mView.onLikePosts("点赞成功");
                } else {
                    mView.onLikePosts("取消点赞成功");
                }
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void addCollect(boolean isLoading, String posts_id, String type1) {
        // type1 goes into the collect parameters with posts_id. Adding and removing a collect both
        // report through onAddCollect.
        mObservableExt.execute(mRxActivity, mApi.addCollect(remoteInterfaceUtil.addCollect(posts_id, type1)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddCollect("收藏成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void delCollect(boolean isLoading, String collect_id) {
        // Takes the collect_id, not the posts_id, and passes it straight to the API without
        // remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.delCollect(collect_id), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddCollect("取消收藏成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void addPostsBrowseNum(boolean isLoading, String posts_id) {
        // Success is ignored, so only a failed view-count update reaches the view.
        mObservableExt.execute(mRxActivity, mApi.addPostsBrowseNum(posts_id), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {

            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void unlikePosts(boolean isLoading, String posts_id) {
        // posts_id is passed to the API directly, and the view gets the fixed text "操作成功".
        mObservableExt.execute(mRxActivity, mApi.unlikePosts(posts_id), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onUnlikePosts("操作成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void delPosts(boolean isLoading, final String id) {
        // id is echoed to onDelPosts so the view can remove that post.
        mObservableExt.execute(mRxActivity, mApi.delPosts(remoteInterfaceUtil.delPosts(id)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onDelPosts(id, "删除成功");
            }

            @Override
            public void error(String message) {
                mView.onDelPostsError(message);
            }
        });
    }

    public void shareSuccess(boolean isLoading, String type, String id) {
        // type and id go straight to the API, and on success the NullEntity itself is forwarded to
        // the view.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(type, id), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.shareSuccess(data);
            }

            @Override
            public void error(String message) {
                mView.onError(message);
            }
        });
    }

}
