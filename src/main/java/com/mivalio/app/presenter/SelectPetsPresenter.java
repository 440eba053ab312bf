/*
 * Loads the pets shown on a pet picker screen: remoteInterfaceUtil.getPets builds the request,
 * mObservableExt.execute runs it, and the list goes to onGetUserPets.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.PetEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SelectPetsIView;

import java.util.List;

/**
 * 功能描述：控制层-选择宠物
 */
public class SelectPetsPresenter extends CustomPresenter<SelectPetsIView> {

    /* 获取宠物 */
    public void getAllPets(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getPets(remoteInterfaceUtil.getPets()), isShow, new HttpResult<List<PetEntity>>() {
            @Override
            public void succeed(List<PetEntity> baseModel) {
                mView.onGetUserPets(baseModel);
            }

            @Override
            public void error(String e) {
                // The error text is not forwarded; the view is only told that loading failed.
                mView.onGetUserPetsError();
            }
        });
    }
}
