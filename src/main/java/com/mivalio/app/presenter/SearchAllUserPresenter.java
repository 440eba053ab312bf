/*
 * Pages through user search results for SearchAllUserIView. The keyword is the first argument to
 * remoteInterfaceUtil.searchUser, the fixed string "10" the second and page the third. The result
 * list goes to onSearchUser and any error message to onSearchCircleError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.UserAllResultEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SearchAllUserIView;

import java.util.List;

public class SearchAllUserPresenter  extends CustomPresenter<SearchAllUserIView>{

    public void searchUser(boolean active ,String keyword , String page) {
        mObservableExt.execute(mRxActivity, mApi.searchUser(remoteInterfaceUtil.searchUser(keyword, "10", page)), active ,new HttpResult<List<UserAllResultEntity>>() {
            @Override
            public void succeed(List<UserAllResultEntity> data) {
                mView.onSearchUser(data);
            }

            @Override
            public void error(String message) {
                mView.onSearchCircleError(message);
            }
        });
    }


}
