/*
 * Reads and clears the user's browse history for RecordIView, each as one request run by
 * mObservableExt.execute with mRxActivity. Both methods report failures through onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BrowseHistoryEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.RecordIView;

import java.util.List;

public class RecordPresenter extends CustomPresenter<RecordIView> {
    /**
     * 查询浏览记录
     */
    public void getBrowseHistoryList(boolean active,String type) {
        // The type value is handed to remoteInterfaceUtil.getBrowseHistoryList to build the query,
        // so the values it accepts are decided there.
        mObservableExt.execute(mRxActivity, mApi.getBrowseHistoryList(remoteInterfaceUtil.getBrowseHistoryList(type)), active ,new HttpResult<List<BrowseHistoryEntity>>() {
            @Override
            public void succeed(List<BrowseHistoryEntity> data) {
                mView.onGetBrowseHistoryList(data);
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    /**
     * 清空浏览记录
     */
    public void clearBrowseHistory(boolean active) {
        mObservableExt.execute(mRxActivity, mApi.clearBrowseHistory(), active ,new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // The reply carries no data, so the view receives a fixed text saying the history
                // was cleared instead of anything from the response.
                mView.onClearBrowseHistory("浏览记录已清空");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }
}
