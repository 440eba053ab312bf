/*
 * Loads the user's comment and like lists page by page and clears a message counter, reporting the
 * results to a CommentsIView. Each request runs through the execute helper from CustomPresenter.
 * Every failure, whichever request it came from, reaches the view through onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.LikeListEntity;
import com.base.lib.model.MyCommentEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CommentsIView;

import java.util.List;

public class CommentsPresenter extends CustomPresenter<CommentsIView> {

    public CommentsPresenter() {
        super();
    }

    public void getCommentList(boolean showLoading, String page) {
        mObservableExt.execute(mRxActivity, mApi.getCommentList(remoteInterfaceUtil.setCommentList(page)), showLoading, new HttpResult<List<MyCommentEntity>>() {
            @Override
            public void succeed(List<MyCommentEntity> data) {
                mView.onGetCommentList(data);
            }
            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    public void getLikeList(boolean showLoading, String page) {
        // The like list reuses setCommentList(page) for its parameters, so both lists are
        // requested with the same page parameters.
        mObservableExt.execute(mRxActivity, mApi.getLikeList(remoteInterfaceUtil.setCommentList(page)), showLoading, new HttpResult<List<LikeListEntity>>() {
            @Override
            public void succeed(List<LikeListEntity> data) {
                mView.onGetLikeList(data);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    public void clearMsgNum(boolean showLoading, String type) {
        // type goes to mApi directly. A successful call carries no data, so the view is handed an
        // empty message.
        mObservableExt.execute(mRxActivity, mApi.clearMsgNum(type), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onClearMsgNum("");
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }
}
