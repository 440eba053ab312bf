/*
 * Backs the lost-pet detail screen. It loads the record for a petLostId with the caller's
 * longitude and latitude, pages through its comments, posts comments and replies, likes a comment
 * and reports a completed share. Each request goes through mObservableExt.execute, and most
 * parameters are first wrapped by remoteInterfaceUtil; shareSuccess passes type and id to mApi
 * directly. Failures of the first five methods all land in onGetDataError, and only shareSuccess
 * uses onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CommentListEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetLostInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SeekPetsDetailsIView;

import java.util.List;

/**
 * 功能描述：寻宠-详细-控制层
 */
public class SeekPetsDetailsPresenter extends CustomPresenter<SeekPetsDetailsIView> {

    public void getPetLostInfo(boolean isShow, String petLostId, String lon, String lat) {
        // lon and lat are strings forwarded as given; the presenter neither parses them nor checks
        // their range.
        mObservableExt.execute(mRxActivity, mApi.getPetLostInfo(remoteInterfaceUtil.setPetLostInfo(petLostId, lon, lat)), isShow, new HttpResult<PetLostInfoEntity>() {
            @Override
            public void succeed(PetLostInfoEntity baseModel) {
                mView.onGetPetLostInfo(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void getPetLostCommentList(boolean isShow, String petLostId, String page) {
        // The caller supplies page as a string, and the returned list is handed over as is, so
        // whether it is appended to earlier pages or replaces them is up to the view.
        mObservableExt.execute(mRxActivity, mApi.getPetLostCommentList(remoteInterfaceUtil.setPetLostCommentList(petLostId, page)), isShow, new HttpResult<List<CommentListEntity>>() {
            @Override
            public void succeed(List<CommentListEntity> baseModel) {
                mView.onGetPetLostCommentList(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void addPetLostComment(boolean isShow, String petLostId, String content) {
        mObservableExt.execute(mRxActivity, mApi.addPetLostComment(remoteInterfaceUtil.addPetLostComment(petLostId, content)), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                // Adding, replying and liking all drop the empty NullEntity body and send the view
                // a fixed confirmation text; this presenter does not reload the comment list
                // afterwards.
                mView.onAddPetLostComment("评论成功");
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void replyPetLostComment(boolean isShow, String commentId, String content) {
        mObservableExt.execute(mRxActivity, mApi.replyPetLostComment(remoteInterfaceUtil.replyPetLostComment(commentId, content)), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.onReplyPetLostComment("回复成功");
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void likePetLostComment(boolean isShow, String id) {
        mObservableExt.execute(mRxActivity, mApi.likePetLostComment(remoteInterfaceUtil.likeComment(id)), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.onLikePetLostComment("操作成功");
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void shareSuccess(boolean isShow, String type, String id) {
        // type and id are passed to mApi unchanged, and the empty NullEntity is forwarded to the
        // view on success.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(type, id), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.shareSuccess(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }
}
