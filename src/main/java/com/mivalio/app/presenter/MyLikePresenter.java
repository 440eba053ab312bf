/*
 * Loads the liked-items list for a MyLikeIView. remoteInterfaceUtil packs page and type into the
 * request, and the outcome goes to onGetLikeList or onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MyLikeEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyLikeIView;

import java.util.List;

public class MyLikePresenter extends CustomPresenter<MyLikeIView> {
    public void getMyLikeList(boolean status, String page, String type) {
        // The helper takes page first, then type, which matches this method's own parameter order.
        mObservableExt.execute(mRxActivity, mApi.getMyLikeList(remoteInterfaceUtil.getMyLikeList(page,type )), status, new HttpResult<List<MyLikeEntity>>() {
            @Override
            public void succeed(List<MyLikeEntity> data) {
                mView.onGetLikeList(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }

        });
    }

}
