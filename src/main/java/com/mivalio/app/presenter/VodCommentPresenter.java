/*
 * Handles comments under a post: listing a page of them, adding one, replying and liking. Each
 * method builds its parameters with remoteInterfaceUtil, runs the request through
 * mObservableExt.execute, and reports to VodCommentIView. The three write actions share the
 * onAddPostsComment callback, each with its own fixed message, and the onGetDataError failure
 * path, so the view receives them through one callback. Listing failures use onGetPostsInfoError
 * instead.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CommentListEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.VodCommentIView;

import java.util.List;

public class VodCommentPresenter extends CustomPresenter<VodCommentIView> {
    public void getPostsCommentList(boolean isShow, String posts_id, String page) {
        // The page parameter is built by setPostsCommentList, and the list is handed on with no
        // null check.
        mObservableExt.execute(mRxActivity, mApi.getPostsCommentList(remoteInterfaceUtil.setPostsCommentList(posts_id, page)),
                isShow, new HttpResult<List<CommentListEntity>>() {
                    @Override
                    public void succeed(List<CommentListEntity> bean) {
                        mView.onGetPostsCommentList(bean);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetPostsInfoError(msg);
                    }
                });
    }

    public void addPostsComment(boolean isShow, String posts_id, String content) {
        // The parameters come from remoteInterfaceUtil.addPetLostComment, which takes the post id
        // and the comment text.
        mObservableExt.execute(mRxActivity, mApi.addPostsComment(remoteInterfaceUtil.addPetLostComment(posts_id, content)),
                isShow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity bean) {
                        mView.onAddPostsComment( "评论成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
    /**
     *
     * @param reply_user_id 回复的评论id
     * @param content 内容
     */
    public void replyPostsComment(boolean show, String reply_user_id,String content){
        // The reply is keyed by reply_user_id alone, and no post id is sent with it.
        mObservableExt.execute(mRxActivity, mApi.replyPostsComment(remoteInterfaceUtil.replyPetLostComment(reply_user_id, content)),
                show, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity bean) {
                        mView.onAddPostsComment( "回复成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
    /**
     *
     * @param comment_id 评论id
     */
    public void likePostsComment(boolean show, String comment_id){
        // A like reports a generic fixed message through onAddPostsComment, the same callback used
        // for adding and replying.
        mObservableExt.execute(mRxActivity, mApi.likePostsComment(remoteInterfaceUtil.likeComment(comment_id)),
                show, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity bean) {
                        mView.onAddPostsComment( "操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
