/*
 * Reads and updates the user's settings for a GeneraSettingIView. Both requests go through
 * mObservableExt.execute, and both report failures through the shared onGetDataError callback.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.GeneraSettingIView;

import java.util.HashMap;

public class GeneraSettingPresenter extends CustomPresenter<GeneraSettingIView> {
    public GeneraSettingPresenter() {

    }

    /**
     * 获取设置数据
     *
     * @param wait  是否展示刷新对话框
     */
    public void getSetting(boolean wait) {
        // The SettingEntity is forwarded unchanged, with no null check.
        mObservableExt.execute(mRxActivity, mApi.getSetting(), wait, new HttpResult<SettingEntity>() {
            @Override
            public void succeed(SettingEntity entity) {
                mView.onGetSetting(entity);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    /**
     * 更新设置数据
     *
     * @param wait
     * @param map
     */
    public void updateSetting(boolean wait, HashMap<String, String> map) {
        // The map is handed to mApi.updateSetting exactly as given. On success the view gets a
        // fixed confirmation message, not any data from the server.
        mObservableExt.execute(mRxActivity, mApi.updateSetting(map), wait, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.onUpdateSetting("更新成功");
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }
}
