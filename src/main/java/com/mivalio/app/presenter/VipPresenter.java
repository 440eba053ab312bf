/*
 * Serves the membership page: free goods per pet, the setting configuration, a free trial card,
 * the user's info and a share report. Every method passes its mApi request to
 * mObservableExt.execute with the caller's isShow flag and forwards the result to VipIView. The
 * first three methods report failures through onGetDataError, while getInfo and shareSuccess use
 * onError, so the view must handle both callbacks. No state is kept between calls.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.VipFreeGoodsEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.VipIView;

import java.util.List;

public class VipPresenter extends CustomPresenter<VipIView> {
    public void getVipFreeGoodsList(boolean isShow,String pets_id) {
        // pets_id selects whose free goods are listed. The list goes to onGetCollectList as
        // received.
        mObservableExt.execute(mRxActivity, mApi.getVipFreeGoodsList(remoteInterfaceUtil.getVipFreeGoodsList(pets_id)),
                isShow, new HttpResult<List<VipFreeGoodsEntity>>() {
                    @Override
                    public void succeed(List<VipFreeGoodsEntity> date) {
                        mView.onGetCollectList(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

    public void getSettings(boolean isShow) {
        // This uses the same request and callbacks as the settings load in VipBuyPresenter.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()),
                isShow, new HttpResult<List<SettingConfigEntity>>() {
                    @Override
                    public void succeed(List<SettingConfigEntity> date) {
                        mView.onInitSettingConfig(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }


    public void freeForVip(boolean isShow) {
        // The request carries no arguments. The empty NullEntity result is replaced by a fixed
        // confirmation message about the trial card.
        mObservableExt.execute(mRxActivity, mApi.freeForVip(),
                isShow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity date) {
                        mView.onFreeForVip("开通7天会员体验卡成功");
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

    public void getInfo(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()),
                isShow, new HttpResult<UserInfoEntity>() {
                    @Override
                    public void succeed(UserInfoEntity date) {
                        mView.onGetUserInfo(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onError(message);
                    }
                });
    }

    public void shareSuccess(boolean isShow, String share_id, String type) {
        // share_id and type are passed directly to mApi.shareSuccess. Unlike the other success
        // handlers here, this one forwards the empty NullEntity itself to the view.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(share_id,type),
                isShow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity date) {
                        mView.shareSuccess(date);
                    }

                    @Override
                    public void error(String message) {
                        mView.onError(message);
                    }
                });
    }
}
