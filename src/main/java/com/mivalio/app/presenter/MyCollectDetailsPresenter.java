/*
 * Loads the items of one collection folder and passes the list to MyCollectDetailsIView, or the
 * error text to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CollectEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyCollectDetailsIView;

import java.util.List;

/**
 * 页面：收藏夹详情
 */
public class MyCollectDetailsPresenter extends CustomPresenter<MyCollectDetailsIView> {

    /**
     * 获取收藏夹的收藏
     * @param isShowLoadDialog
     * @param loading 是否转菊花
     * @param collect_folder_id 收藏夹ID
     */
    public void getCollectList(boolean isShowLoadDialog, String loading, String collect_folder_id){
        // The body builder takes the folder id first and loading second, the reverse of this
        // method's parameter order, so keep that swap when changing either side.
        mObservableExt.execute(mRxActivity, mApi.getCollectList(remoteInterfaceUtil.getCollectList(collect_folder_id, loading)),isShowLoadDialog, new HttpResult<List<CollectEntity>>() {
            @Override
            public void succeed(List<CollectEntity> result) {
                mView.onGetCollectList(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
}
