/*
 * Callbacks for a lost-pet detail screen: its info, the comment list, liking, adding and replying
 * to comments, and sharing.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.CommentListEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetLostInfoEntity;

import java.util.List;

public interface SeekPetsDetailsIView {
    /**
     * Takes a message, while onGetDataError takes a code; both are failure paths.
     */
    void onError(String error);  // 返回错误消息
    void onLikePetLostComment(String data);
    void onAddPetLostComment(String data);
    void onGetDataError(String code);
    void onGetPetLostCommentList(List<CommentListEntity> commentListEntity);
    void onReplyPetLostComment(String data);
    void onGetPetLostInfo(PetLostInfoEntity petLostInfoEntity);
    void shareSuccess(NullEntity nullEntity); //分享成功
}
