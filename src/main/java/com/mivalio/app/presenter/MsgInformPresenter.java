/*
 * Reads and updates notification settings: getSetting passes the SettingEntity to the view,
 * updateSetting sends the changed values, and both send failures to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MsgInformIView;

import java.util.HashMap;

/**
 * 页面：消息通知
 */
public class MsgInformPresenter extends CustomPresenter<MsgInformIView> {

    /**
     * 获取通知设置
     * @param isShowLoadDialog
     */
    public void getSetting(boolean isShowLoadDialog){
        mObservableExt.execute(mRxActivity, mApi.getSetting(),isShowLoadDialog, new HttpResult<SettingEntity>() {
            @Override
            public void succeed(SettingEntity result) {
                mView.onGetSetting(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }

    /**
     * 修改通知设置
     * @param isShowLoadDialog
     */
    public void updateSetting(boolean isShowLoadDialog, HashMap<String, String> param){
        // The caller's map goes to the API as is, with no remoteInterfaceUtil builder, so its keys
        // must already be the names the API expects. The success payload is empty, so the view
        // gets a fixed text.
        mObservableExt.execute(mRxActivity, mApi.updateSetting(param),isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onUpdateSetting("更新成功");
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
}
