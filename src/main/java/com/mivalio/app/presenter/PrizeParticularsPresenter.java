/*
 * Fetches one lottery prize's details by id and hands the PrizeParticularsBean to the view's
 * getGoodsInfo, with errors going to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.PrizeParticularsBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.PrizeParticularsView;

public class PrizeParticularsPresenter extends CustomPresenter<PrizeParticularsView> {

    public void  getLotteryPrizeInfo(boolean isShowLoadDialog,String id){
        // The id is passed straight to the API, and the result is forwarded without any
        // processing.
        mObservableExt.execute(mRxActivity, mApi.getLotteryPrizeInfo(id), isShowLoadDialog, new HttpResult<PrizeParticularsBean>() {
            @Override
            public void succeed(PrizeParticularsBean data) {
                mView.getGoodsInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }
        });
    }
}
