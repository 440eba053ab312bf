/*
 * Receives circle lists and details, post lists, post creation, circle checks, circle operations
 * and quitting, along with favourite and like messages.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CircleCheckEntity;
import com.base.lib.model.CircleInfoDetailsEntity;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.PostsListEntity;

import java.util.List;

public interface CircleIView {
    void onGetAllCircle(List<CircleInfoEntity> entity);
    void onGetAllCircleError(String msg);

    void onGetCircleInfo(CircleInfoDetailsEntity entity);
    void onGetCircleError(String msg);

    void onCirclePostsList(List<PostsListEntity> entity);
    void onGetDataError(String msg);

    void onAddPosts(String msg);
    void onAddPostsError(String msg);

    void onCircleCheck(CircleCheckEntity entity);
    void onCircleCheckError(String msg);

    /**
     * onOpeCircle passes an int type with its message, while its failure callback gets only the
     * message.
     */
    void onOpeCircle(int type, String msg);
    void onOpeCircleError(String msg);

    void onQuitCircle(String msg);
    void onQuitCircleError(String msg);

    /**
     * onAddCollect and onLikePosts take only a message and have no dedicated failure callback in
     * this interface.
     */
    void onAddCollect(String msg);

    void onLikePosts(String msg);
}
