/*
 * Backs the refund form. It loads the service order or goods order being refunded, uploads images
 * one per call, and submits a refund for either kind of order. Every request runs through
 * mObservableExt.execute and reports back to mView. uploadImage hands back both the local path and
 * the server's absolute path of each image. Both refund submissions share one error callback on
 * the view, while getOrderInfo errors go to onError instead of onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.ApplyRefundIView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Describe:申请退款
 */
public class ApplyRefundPresenter extends CustomPresenter<ApplyRefundIView> {

    /**
     * The query map is handed to mApi as is, with no conversion.
     */
    public void getServiceOrderInfo(boolean isLoad, HashMap<String,String>map){
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderInfo(map), isLoad, new HttpResult<ServiceOrderEntity>() {
            @Override
            public void succeed(ServiceOrderEntity result) {
                mView.onGetServiceOrderInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void applyServiceOrderRefund(boolean isload, Map<String, Object> map){
        // The map is first converted by RequestBodyUitl.getRequestBody and then wrapped by
        // createRequestBody, so its values may be any Object. On success the view gets a fixed
        // message, not the empty result.
        mObservableExt.execute(mRxActivity, mApi.applyServiceOrderRefund(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(map))), isload, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onApplyServiceOrderRefund("发布成功");
            }

            @Override
            public void error(String msg) {
                mView.onAddPetLostError(msg);
            }
        });
    }

    public void applyGoodsOrderRefund(boolean isload, Map<String, Object> map){
        // Builds the body the same way as applyServiceOrderRefund, but here the view receives the
        // NullEntity result itself.
        mObservableExt.execute(mRxActivity, mApi.applyGoodsOrderRefund(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(map))), isload, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.applyGoodsOrderRefund(result);
            }

            @Override
            public void error(String msg) {
                mView.onAddPetLostError(msg);
            }
        });
    }

    public void uploadImage(boolean loading, String imgPath){
        // The path is copied into a final local so that the anonymous callback below can read it
        // when the response arrives.
        final String paths = imgPath;
        File file = new File(imgPath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file is the request body, with a multipart/form-data media type. OkHttp reads the
        // file when the request is written, not at this line.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named imgFile and carries only the bare file name, so
        // "/sdcard/pic/a.jpg" is sent as "a.jpg".
        builder.addFormDataPart("imgFile", file.getName(), body);
        // Only the parts list goes to mApi.uploadImage, and it holds the single imgFile part built
        // above.
        List<MultipartBody.Part> parts = builder.build().parts();
        //网络请求
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts)
                , loading, new HttpResult<UserHeadEntity>() {
                    @Override
                    public void succeed(UserHeadEntity result) {
                        // A successful response with an empty absolute path still counts as a
                        // failed upload and is reported with a fixed failure text. In both
                        // branches the view gets the local path first.
                        if(StringUtils.isEmpty(result.getAbsolute_path())){
                            mView.onUploadImageError(paths, "上传失败");
                        }else{
                            mView.onUploadImage(paths, result.getAbsolute_path());
                        }
                    }

                    @Override
                    public void error(String msg) {
                        mView.onUploadImageError(paths, msg);
                    }
                });
    }

    /**
     * order_id is sent raw, and failures go to the view's general onError.
     */
    public void getOrderInfo(boolean loading, String order_id){
        mObservableExt.execute(mRxActivity, mApi.getOrderInfo(order_id)
                , loading, new HttpResult<OrderDetailsBean>() {
                    @Override
                    public void succeed(OrderDetailsBean result) {
                        mView.getOrderInfo(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onError(msg);
                    }
                });
    }
}
