/*
 * Uploads longitude and latitude, in that order, and reports the outcome to HomePageIView: a fixed
 * confirmation text through onUploadLocation on success, or the server's failure message through
 * onUploadLocationError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HomePageIView;

public class HomePagePresenter extends CustomPresenter<HomePageIView> {
    public void uploadLocation(boolean isShowDialog, String lng, String lat) {
        mObservableExt.execute(mRxActivity, mApi.uploadLocation(remoteInterfaceUtil.uploadLocation(lng, lat)), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.onUploadLocation("绑定成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onUploadLocationError(msg);
                    }
                });
    }
}
