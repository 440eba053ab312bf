/*
 * Backs a screen for confirming a goods order. It loads the user, the address list, usable
 * coupons, settings, the wallet and goods details, submits the order and handles a VIP free
 * redemption. Each method passes one request, together with the showLoading flag and an HttpResult
 * callback, to the execute helper from CustomPresenter, and the view receives the data on a method
 * named after that request. Failures from every request except getSettings go to the single
 * onError method. No state is kept between calls, and no call order is enforced.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.AddressEntity;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.GoodOrderEntity;
import com.base.lib.model.GoodsOrderUsableCouponsBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ConfirmBusOrderView;

import java.util.HashMap;
import java.util.List;

/**
 * No constructor is declared, so the default one calls the no-argument CustomPresenter
 * constructor.
 */
public class ConfirmBusOrderPresenter extends CustomPresenter<ConfirmBusOrderView> {

    /**
     * 获取用户信息
     *
     * @param showLoading
     */
    public void getInfo(boolean showLoading) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), showLoading, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity userInfoEntity) {
                mView.onGetUserInfo(userInfoEntity);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param id
     */
    public void getOrderInfo(boolean showLoading, String id) {
        // The order id goes to mApi as it is, without a remoteInterfaceUtil step.
        mObservableExt.execute(mRxActivity, mApi.getOrderInfo(id), showLoading, new HttpResult<OrderDetailsBean>() {
            @Override
            public void succeed(OrderDetailsBean orderDetailsBean) {
                mView.getOrderInfo(orderDetailsBean);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    //获取地址
    public void getAddress(boolean showLoading) {
        mObservableExt.execute(mRxActivity, mApi.getAddress(remoteInterfaceUtil.getAddress()), showLoading, new HttpResult<List<AddressEntity>>() {
            @Override
            public void succeed(List<AddressEntity> data) {
                mView.onGetAddress(data);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    //确认订单-提交订单
    public void submitGoodsOrder(boolean showLoading, HashMap hashMap) {
        // The raw HashMap is passed through unchanged, so its keys and values must already be in
        // the form the submit request expects.
        mObservableExt.execute(mRxActivity, mApi.submitGoodsOrder(hashMap), showLoading, new HttpResult<GoodOrderEntity>() {
            @Override
            public void succeed(GoodOrderEntity data) {
                mView.submitGoodsOrder(data);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    //确认订单-获取优惠券
    public void getGoodsOrderUsableCoupons(boolean showLoading, String price,String type) {
        // price and type are sent to mApi directly as strings.
        mObservableExt.execute(mRxActivity, mApi.getGoodsOrderUsableCoupons(price,type), showLoading, new HttpResult<List<GoodsOrderUsableCouponsBean>>() {
            @Override
            public void succeed(List<GoodsOrderUsableCouponsBean> data) {
                mView.getGoodsOrderUsableCoupons(data);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    //获取设置信息
    public void getSettings(boolean showLoading) {
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()), showLoading, new HttpResult<List<SettingConfigEntity>>() {
            @Override
            public void succeed(List<SettingConfigEntity> data) {
                mView.onInitSettingConfig(data);
            }

            // The error handler is empty, so if the settings fail to load, the view gets no
            // callback at all.
            @Override
            public void error(String code) {

            }
        });
    }

    //获取我的钱包信息
    public void getWalletInfo(boolean showLoading) {
        // The wallet parameters are built by the same remoteInterfaceUtil.getInfo() call that
        // getInfo uses.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(remoteInterfaceUtil.getInfo()), showLoading, new HttpResult<UserWalletEntity>() {
            @Override
            public void succeed(UserWalletEntity userWalletEntity) {
                mView.onGetWalletInfo(userWalletEntity);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    //获取商品详情
    public void getGoodsInfo(boolean showLoading,String id) {
        // A fresh map holding only the "id" key is built on each call.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id",id );
        mObservableExt.execute(mRxActivity, mApi.getGoodsInfo(hashMap), showLoading, new HttpResult<GoodDetailsEntity>() {
            @Override
            public void succeed(GoodDetailsEntity data) {
                mView.getGoodsInfo(data);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    //vip限免兑换
    public void vipFreeGetGoods(boolean showLoading, String address_id, String sku_id) {
        // address_id and sku_id are the only two keys. The NullEntity result is forwarded to
        // vipFreeGetGoods as it arrives.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("address_id",address_id );
        hashMap.put("sku_id",sku_id );
        mObservableExt.execute(mRxActivity, mApi.vipFreeGetGoods(hashMap), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.vipFreeGetGoods(data);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

}
