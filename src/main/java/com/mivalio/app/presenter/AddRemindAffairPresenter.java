/*
 * Loads the list of pet reminder icons for the add-reminder screen. On success the list goes to
 * onGetPetRemindIcons, and on failure the error text goes to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.RemindIconsEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AddRemindAffairIView;

import java.util.List;

/**
 * 添加提醒事务
 */

public class AddRemindAffairPresenter extends CustomPresenter<AddRemindAffairIView> {


    public void getPetRemindIcons(final boolean isShowLoadDialog) {
        // No request parameters are built here: getPetRemindIcons is called with no arguments,
        // unlike the calls that go through remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.getPetRemindIcons(), isShowLoadDialog
                , new HttpResult<List<RemindIconsEntity>>() {
                    @Override
                    public void succeed(List<RemindIconsEntity> remindIconsEntities) {
                        mView.onGetPetRemindIcons(remindIconsEntities);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

}
