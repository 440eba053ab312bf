/*
 * Loads the common-question list and the settings configuration for a service screen. Both
 * question methods send the same request, a HashMap of page, a fixed limit and type. They differ
 * only in which view callback gets the result, so a screen can keep two separate question lists
 * fed from one endpoint. Settings parameters come from remoteInterfaceUtil, and every failure goes
 * to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ProblemListEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ServiceIView;

import java.util.HashMap;
import java.util.List;

public class ServicePresenter extends CustomPresenter<ServiceIView> {
    /**
     * 获取常见问题
     *
     * @param isShowLoading
     * @param page          页码
     * @param type          常见问题分类
     */
    public void getProblemList(boolean isShowLoading, String page, String type) {
        // The map is rebuilt on each call, so parameters never carry over between requests; limit
        // is fixed at "4", so a caller paging with "1", "2", "3" asks for four questions per page.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        map.put("limit", "4");
        map.put("type", type);
        mObservableExt.execute(mRxActivity, mApi.getProblemList(map), isShowLoading, new HttpResult<List<ProblemListEntity>>() {
            @Override
            public void succeed(List<ProblemListEntity> o) {
                mView.onGetProblemList(o);
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }

    /**
     * 获取常见问题
     *
     * @param isShowLoading
     * @param page          页码
     * @param type          常见问题分类
     */
    public void getProblemList2(boolean isShowLoading, String page, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page);
        map.put("limit", "4");
        map.put("type", type);
        // Same request as getProblemList; only the success callback, onGetProblemList2, differs,
        // so these results land in a separate list on the view.
        mObservableExt.execute(mRxActivity, mApi.getProblemList(map), isShowLoading, new HttpResult<List<ProblemListEntity>>() {
            @Override
            public void succeed(List<ProblemListEntity> o) {
                mView.onGetProblemList2(o);
            }

            @Override
            public void error(String error) {
                mView.onGetDataError(error);
            }
        });
    }

    /**
     * 获取设置
     *
     * @param isShowLoading
     */
    public void getSettings(boolean isShowLoading) {
        // The settings parameters come from remoteInterfaceUtil.getSettings() with no caller
        // input, and the whole SettingConfigEntity list goes to onInitSettingConfig.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()), isShowLoading, new HttpResult<List<SettingConfigEntity>>() {
            @Override
            public void succeed(List<SettingConfigEntity> entity) {
                mView.onInitSettingConfig(entity);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }
}
