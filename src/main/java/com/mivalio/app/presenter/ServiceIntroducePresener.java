/*
 * Fetches the pet service category list for a service introduction screen and hands it to
 * ServiceIntroduceIView, reporting failures through onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ServiceCategoryEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ServiceIntroduceIView;

import java.util.List;

public class ServiceIntroducePresener extends CustomPresenter<ServiceIntroduceIView> {


    /**
     * 获取服务列表
     *
     * @param isShowLoading
     */
    public void getPetServiceCategories(boolean isShowLoading) {
        // No parameters are built; the API call is issued directly and the caller's loading flag
        // is forwarded to execute.
        mObservableExt.execute(mRxActivity, mApi.getPetServiceCategories(), isShowLoading, new HttpResult<List<ServiceCategoryEntity>>() {
            @Override
            public void succeed(List<ServiceCategoryEntity> o) {
                mView.onGetPetServiceCategories(o);
            }

            @Override
            public void error(String error) {

                mView.onGetDataError(error);
            }
        });
    }
}
