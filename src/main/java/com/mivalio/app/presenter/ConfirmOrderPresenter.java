/*
 * Handles confirming and paying for a merchant service booking. It loads usable coupons, the
 * wallet and settings, submits the booking, pays for it and reads the booking's details, reporting
 * each result to a ConfirmOrderIView. Each method passes one request, with showLoading and an
 * HttpResult callback, to the execute helper from CustomPresenter. Every failure lands on
 * onGetDataError except the wallet request's, which has its own onGetWalletInfoError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CouponsEntity;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.SubmitOrderEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ConfirmOrderIView;

import java.util.HashMap;
import java.util.List;

public class ConfirmOrderPresenter extends CustomPresenter<ConfirmOrderIView> {


    public ConfirmOrderPresenter() {
        super();
    }


    public void getServiceOrderUsableCoupons(boolean showLoading, String price, String type) {   //获取一个预约订单可用的优惠券
        // price and type are packed by remoteInterfaceUtil before the request is made. The coupon
        // list is passed to the view whole, with no filtering here.
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderUsableCoupons(remoteInterfaceUtil.getServiceOrderUsableCoupons(price,type)), showLoading, new HttpResult<List<CouponsEntity>>() {
            @Override
            public void succeed(List<CouponsEntity> data) {
                mView.onGetServiceOrderUsableCoupons(data);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    public void getWalletInfo(boolean showLoading) { //获取我的钱包信息
        // This reuses remoteInterfaceUtil.getInfo() to build the wallet request's parameters.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(remoteInterfaceUtil.getInfo()), showLoading, new HttpResult<UserWalletEntity>() {
            @Override
            public void succeed(UserWalletEntity data) {
                mView.onGetWalletInfo(data);
            }

            @Override
            public void error(String code) {
                mView.onGetWalletInfoError(code);
            }
        });
    }

    public void getSettings(boolean showLoading) { //获取设置或协议信息
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()), showLoading, new HttpResult<List<SettingConfigEntity>>() {
            @Override
            public void succeed(List<SettingConfigEntity> data) {
                mView.onInitSettingConfig(data);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    /**
     * The caller's map is sent unchanged, and the SubmitOrderEntity that comes back is handed to
     * the view. Paying is a separate call to payMerchantServiceOrder.
     */
    public void submitMerchantServiceOrder(boolean showLoading, HashMap<String, String> hashMap) { //新增商家服务预约订单
        mObservableExt.execute(mRxActivity, mApi.submitMerchantServiceOrder(hashMap), showLoading, new HttpResult<SubmitOrderEntity>() {
            @Override
            public void succeed(SubmitOrderEntity data) {
                mView.onSubmitMerchantServiceOrder(data);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    public void payMerchantServiceOrder(boolean showLoading, String order_id,String coupon_id,String payment,String use_volume,String trade_type) { //支付商家服务预约订单
        // All five payment values are strings packed by remoteInterfaceUtil in this order. The
        // RechargeEntity result goes to the view untouched, and any further payment step is left
        // to the view.
        mObservableExt.execute(mRxActivity, mApi.payMerchantServiceOrder(remoteInterfaceUtil.payMerchantServiceOrder(order_id,coupon_id,payment,use_volume,trade_type)), showLoading, new HttpResult<RechargeEntity>() {
            @Override
            public void succeed(RechargeEntity data) {
                mView.onPayMerchantServiceOrder(data);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    /**
     * Booking details are also requested with a map built by the caller and passed as it is.
     */
    public void getServiceOrderInfo(boolean showLoading, HashMap<String, String> hashMap) { //获取服务预约订单详情
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderInfo(hashMap), showLoading, new HttpResult<ServiceOrderEntity>() {
            @Override
            public void succeed(ServiceOrderEntity data) {
                mView.onGetServiceOrderInfo(data);
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

}
