/*
 * Comment and like lists share one error callback, and a separate result reports clearing the
 * message badge.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.LikeListEntity;
import com.base.lib.model.MyCommentEntity;

import java.util.List;

public interface CommentsIView {

    // 获取评论、点赞列表
    void onGetCommentList(List<MyCommentEntity> entityList);
    void onGetLikeList(List<LikeListEntity> entityList);
    void onGetDataError(String msg);

    // 清除消息气泡
    void onClearMsgNum(String msg);
}
