/*
 * Callbacks for a comment panel: the loaded comment list, the result message of adding a comment,
 * and two error paths.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CommentListEntity;

import java.util.List;

public interface VodCommentIView {
    void onGetPostsCommentList(List<CommentListEntity> entities);
    void onGetPostsInfoError(String error);
    void onAddPostsComment(String msg);
    void onGetDataError(String msg);
}
