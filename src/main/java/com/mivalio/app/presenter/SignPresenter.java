/*
 * Drives a sign-in screen: it loads sign-in status, performs the sign-in, fetches a short goods
 * list and reports a completed share. Each method runs its mApi call through
 * mObservableExt.execute with the caller's loading flag and sends the result to the SignView
 * method of the same name. Every failure goes to the single onError. Only getGoodsList builds a
 * request body; the other calls pass their arguments straight to mApi.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.GoodItemBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.SignBean;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SignView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SignPresenter extends CustomPresenter<SignView> {
    /**
     * 获取签到信息
     *
     * @param isShowLoading
     */
    public void getSignInInfo(boolean isShowLoading) {
        // No parameters; the SignBean result goes to the view as received.
        mObservableExt.execute(mRxActivity, mApi.getSignInInfo(), isShowLoading, new HttpResult<SignBean>() {
            @Override
            public void succeed(SignBean entity) {
                mView.getSignInInfo(entity);
            }

            @Override
            public void error(String error) {
                mView.onError(error);
            }
        });
    }
    /**
     * 签到
     *
     * @param isShowLoading
     */
    public void signIn(boolean isShowLoading) {
        // The empty NullEntity is passed on to the view, so success is signalled by the callback
        // itself.
        mObservableExt.execute(mRxActivity, mApi.signIn(), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.signIn(entity);
            }

            @Override
            public void error(String error) {
                mView.onError(error);
            }
        });
    }
    /**
     * 热销商品
     *
     * @param isShowLoading
     */
    public void getGoodsList(boolean isShowLoading) {
        List<GoodItemBean> goodItemBeanList = new ArrayList<>();
        // Parameters are fixed to page "1", limit "4" and type "3", so this always asks for the
        // first page of four items of that type and the caller cannot change them.
        Map<String, Object> dynamicValue = new HashMap<>();
        dynamicValue.put("page", "1");
        dynamicValue.put("limit", "4");
        dynamicValue.put("type", "3");
        // getRequestBody turns the map into a body, and createRequestBody builds the body actually
        // sent from it; SuggestPresenter.addFeedback uses the same two steps.
        RequestBody requestBody = RequestBodyUitl.getRequestBody(dynamicValue);
        RequestBody partItems = RequestBodyUitl.createRequestBody(requestBody);
        mObservableExt.execute(mRxActivity, mApi.getGoodsList(partItems), isShowLoading, new HttpResult<List<GoodItemBean>>() {

            @Override
            public void succeed(List<GoodItemBean> entity) {
                mView.getGoodsList(entity);
            }

            @Override
            public void error(String error) {
                mView.onError(error);
            }
        });
    }
    /**
     * 签到分享成功
     *
     * @param isShowLoading
     */
    public void shareSuccess(boolean isShowLoading,String id,String type) {
        // id and type are passed to mApi directly with no remoteInterfaceUtil mapping.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(id,type), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.shareSuccess(entity);
            }

            @Override
            public void error(String error) {
                mView.onError(error);
            }
        });
    }
}
