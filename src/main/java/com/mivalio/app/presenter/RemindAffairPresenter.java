/*
 * Loads data for pet reminders: the reminders for one medicine time, the reminder entries for a
 * month, and banners for a position and category. Each method makes one request through
 * mObservableExt.execute with mRxActivity and passes the resulting list to its own view callback.
 * All three send failures to onGetDataError, so that callback alone does not say which load
 * failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.PetRemindEntity;
import com.base.lib.model.RemindMonthEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.RemindAffairIView;

import java.util.List;

public class RemindAffairPresenter extends CustomPresenter<RemindAffairIView> {
    public void getPetRemind(boolean active, String medicine_time) {
        mObservableExt.execute(mRxActivity, mApi.getPetRemind(remoteInterfaceUtil.getPetRemind(medicine_time)), active, new HttpResult<List<PetRemindEntity>>() {
            @Override
            public void succeed(List<PetRemindEntity> data) {
                mView.onGetPetRemind(data);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }


    public void getPetRemindMonth(boolean active, String month) {
        // The month string goes straight to mApi with no remoteInterfaceUtil helper, unlike the
        // other two requests, so it must already be in the format the API expects.
        mObservableExt.execute(mRxActivity, mApi.getPetRemindMonth(month), active, new HttpResult<List<RemindMonthEntity>>() {
            @Override
            public void succeed(List<RemindMonthEntity> data) {
                mView.onGetPetRemindMonth(data);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void getBanners(boolean active, String position_id, String category_id) {
        mObservableExt.execute(mRxActivity, mApi.getBanners(remoteInterfaceUtil.getBanners(position_id, category_id)), active, new HttpResult<List<BannersEntity>>() {
            @Override
            public void succeed(List<BannersEntity> data) {
                mView.onGetBanners(data);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }
}
