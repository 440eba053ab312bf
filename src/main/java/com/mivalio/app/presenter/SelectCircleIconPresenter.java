/*
 * Loads the selectable circle icons as a list of strings: remoteInterfaceUtil.getSelectIcons
 * builds the request argument, mObservableExt.execute runs it, and the list or the error text goes
 * to mView.
 */
package com.mivalio.app.presenter;

import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SelectCircleIconIView;

import java.util.List;

/**
 * 功能描述：选择圈子图标-控制层
 */
public class SelectCircleIconPresenter extends CustomPresenter<SelectCircleIconIView> {

    /* 圈子图标 */
    public void getSelectIcons(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getSelectIcons(remoteInterfaceUtil.getSelectIcons()), isShow, new HttpResult<List<String>>() {
            @Override
            public void succeed(List<String> baseModel) {
                mView.onGetIconList(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetIconListError(e);
            }
        });
    }
}
