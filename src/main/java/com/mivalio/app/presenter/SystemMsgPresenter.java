/*
 * Loads one page of system messages for a page string and passes the SystemMsgEntity list to
 * SystemMsgIView, or the error text to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.SystemMsgEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SystemMsgIView;

import java.util.List;

public class SystemMsgPresenter extends CustomPresenter<SystemMsgIView> {


    public void getSystemMsgList(boolean isShowLoading, String page) {
        // page is the only caller input and goes unchanged to
        // remoteInterfaceUtil.getSystemMsgList.
        mObservableExt.execute(mRxActivity, mApi.getSystemMsgList(remoteInterfaceUtil.getSystemMsgList(page)), isShowLoading, new HttpResult<List<SystemMsgEntity>>() {
            @Override
            public void succeed(List<SystemMsgEntity> o) {
                mView.onGetSystemMsgList(o);
            }

            @Override
            public void error(String error) {
                mView.onError(error);
            }
        });
    }
}
