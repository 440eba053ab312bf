/*
 * Issues the main screen's background requests: it loads the list of setting entries and the ads,
 * records a login and uploads the location. Each runs through mObservableExt.execute with an
 * HttpResult that decides what reaches HomeIView. The login record notifies the view of nothing,
 * and a successful location upload is only written to the log.
 */
package com.mivalio.app.presenter;

import android.util.Log;

import com.base.lib.model.ADEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.HomeIView;

import java.util.List;

public class HomePresenter extends CustomPresenter<HomeIView> {
    public void getSettings(boolean isShowDialog) {
        // The settings arrive as a list of SettingConfigEntity passed to onInitSettingConfig. The
        // failure callback is empty, so a failed load leaves the view untouched.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()), false, new HttpResult<List<SettingConfigEntity>>() {
            @Override
            public void succeed(List<SettingConfigEntity> result) {
                mView.onInitSettingConfig(result);
            }

            @Override
            public void error(String msg) {

            }
        });
    }

    public void addLoginRecord(boolean isShowDialog) {
        // Sends no parameters. Both callbacks are empty, so neither success nor failure is visible
        // to the view.
        mObservableExt.execute(mRxActivity, mApi.addLoginRecord(), false, new HttpResult<NullEntity>() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void succeed(NullEntity result) {

            }
        });
    }

    public void uploadLocation(boolean isShowDialog, String lng, String lat) {
        // lng comes before lat, both here and in remoteInterfaceUtil.uploadLocation. Failures
        // reach onUploadLocationError.
        mObservableExt.execute(mRxActivity, mApi.uploadLocation(remoteInterfaceUtil.uploadLocation(lng, lat)), isShowDialog,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        Log.e("uploadLocation", "onUploadLocationSuccess:success");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onUploadLocationError(msg);
                    }
                });
    }

    public void get_ad(boolean isShowDialog) {
        // Reuses the settings parameter builder, remoteInterfaceUtil.getSettings, and hands the
        // list of ADEntity to onADSuccess.
        mObservableExt.execute(mRxActivity, mApi.get_ad(remoteInterfaceUtil.getSettings()), isShowDialog, new HttpResult<List<ADEntity>>() {
            @Override
            public void succeed(List<ADEntity> result) {
                mView.onADSuccess(result);
            }

            @Override
            public void error(String msg) {
                mView.onUploadLocationError(msg);
            }
        });
    }
}
