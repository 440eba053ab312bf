/*
 * Reads and updates the user's privacy settings for PrivacyIView. getSetting delivers a
 * SettingEntity. updateSetting sends the caller's string map and, because the response carries no
 * data, reports a fixed success message. Both methods share onGetDataError for failures.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PrivacyIView;

import java.util.HashMap;

public class PrivacyPresenter extends CustomPresenter<PrivacyIView> {


    /**
     * 获取隐私设置
     *
     * @param isShowLoadDialog 是否显示加载框
     */
    public void getSetting(boolean isShowLoadDialog) {
        mObservableExt.execute(mRxActivity, mApi.getSetting(), isShowLoadDialog, new HttpResult<SettingEntity>() {
            @Override
            public void succeed(SettingEntity data) {
                mView.onGetSetting(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    /**
     * 设置隐私
     *
     * @param isShowLoadDialog 是否显示加载框
     * @param params           参数
     */
    public void updateSetting(boolean isShowLoadDialog, HashMap<String, String> params) {
        // params is forwarded unchanged, so only the keys the caller includes are sent. The
        // NullEntity result is discarded.
        mObservableExt.execute(mRxActivity, mApi.updateSetting(params), isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onUpdateSetting("更新成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }
}
