/*
 * Reads and writes the general settings used by the add-type screen. getSetting passes the fetched
 * SettingEntity to onGetSetting. updateSetting sends the caller's map as it is and reports success
 * with a fixed message. Both methods send failures to onGetDataError, so the view cannot tell from
 * that callback which call failed.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.AddTypeIView;

import java.util.HashMap;

/**
 * 添加项目类型
 */

public class AddTypePresenter extends CustomPresenter<AddTypeIView> {


    public void getSetting(final boolean isShowLoadDialog) {
        mObservableExt.execute(mRxActivity, mApi.getSetting(), isShowLoadDialog
                , new HttpResult<SettingEntity>() {
                    @Override
                    public void succeed(SettingEntity settingEntity) {
                        mView.onGetSetting(settingEntity);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }


    /**
     * 更新通用设置
     */

    public void updateSetting(final boolean isShowLoadDialog, HashMap<String, String> parmes) {
        // The map goes to mApi.updateSetting directly, without remoteInterfaceUtil, so the caller
        // must supply the finished key-value pairs.
        mObservableExt.execute(mRxActivity, mApi.updateSetting(parmes), isShowLoadDialog
                , new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity nullEntity) {
                        mView.onUpdateSetting("更新成功");
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

}
