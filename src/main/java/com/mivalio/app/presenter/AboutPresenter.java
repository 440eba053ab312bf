/*
 * Fetches version information for the about screen and passes the result or the error text to its
 * view. getVersion builds the request parameters from type and version with remoteInterfaceUtil.
 * It then runs the call through the inherited mObservableExt with the activity and the
 * loading-dialog flag.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GetVersionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AboutIView;

/**
 * 关于
 */

public class AboutPresenter extends CustomPresenter<AboutIView> {


    public void getVersion(final boolean isShowLoadDialog, String type, String version) {
        // The outcome goes to onGetVersion on success and to onGetVersionError on failure.
        mObservableExt.execute(mRxActivity, mApi.getVersion(remoteInterfaceUtil.getVersion(type, version))
                , isShowLoadDialog, new HttpResult<GetVersionEntity>() {
                    @Override
                    public void succeed(GetVersionEntity getVersionEntity) {
                        mView.onGetVersion(getVersionEntity);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetVersionError(message);
                    }
                });
    }

}
