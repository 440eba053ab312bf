/*
 * Lists blocked users and removes one of them by id, each through mObservableExt.execute with the
 * result sent to the view. Both operations report their errors to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.BlacklistEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.BlacklistIView;

import java.util.List;

/**
 * Describe:黑名单
 */
public class BlacklistPresenter extends CustomPresenter<BlacklistIView> {
    public void getBlacklist(boolean loading){
        mObservableExt.execute(mRxActivity, mApi.getBlacklist(), loading, new HttpResult<List<BlacklistEntity>>() {
            @Override
            public void succeed(List<BlacklistEntity> result) {
                mView.onGetBlacklist(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    /**
     * Removal does not refresh the list here, so a caller that wants current data must call
     * getBlacklist again. Success yields only a fixed message.
     */
    public void delBlacklist(boolean loading, String id){
        mObservableExt.execute(mRxActivity, mApi.delBlacklist(id), loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onDelBlacklist("移出黑名单成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }
}
