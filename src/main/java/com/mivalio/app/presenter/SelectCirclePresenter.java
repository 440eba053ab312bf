/*
 * Searches circles for a picker screen one page at a time. The int page and limit are turned into
 * strings with String.valueOf, so page 2 with limit 20 reaches remoteInterfaceUtil.getCircleList
 * as "2" and "20" together with the keyword. The returned list or the error text then goes to
 * mView.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CircleInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SelectCircleIView;

import java.util.List;

/**
 * 功能描述：选择圈子-控制层
 */
public class SelectCirclePresenter extends CustomPresenter<SelectCircleIView> {

    /* 搜索圈子 */
    public void getUserAllCircle(boolean isShow, int page, int limit, String keyWord) {
        mObservableExt.execute(mRxActivity, mApi.getCircleList(remoteInterfaceUtil.getCircleList(String.valueOf(page), String.valueOf(limit), keyWord)), isShow, new HttpResult<List<CircleInfoEntity>>() {
            @Override
            public void succeed(List<CircleInfoEntity> baseModel) {
                mView.onGetAllCircle(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetAllCircleError(e);
            }
        });
    }
}
