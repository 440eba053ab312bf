/*
 * Supports a goods evaluation screen: it uploads images and videos as multipart form data, loads
 * the order being rated, and submits the rating. Each call goes through mObservableExt.execute
 * with the caller's wait flag. Both upload methods report through the same onUploadImage and
 * onUploadImageError callbacks. Both also return the local path, so the view can match each result
 * to the file that was picked.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.GoodEvaluateView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GoodEvaluatePresenter extends CustomPresenter<GoodEvaluateView> {

    public GoodEvaluatePresenter() {

    }

    /**
     * 图片上传
     *
     * @param wait
     */
    public void uploadImage(boolean wait, String path) {
        File file = new File(path);

        // A full multipart body is built only so its parts can be taken, because mApi.uploadImage
        // accepts a list of parts. The file is sent under the form field "imgFile" with its own
        // file name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM); //表单类型
        MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, file);
        builder.addFormDataPart("imgFile", file.getName(), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), wait, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity entity) {
                // A response with an empty absolute path counts as a failure and is reported with
                // a fixed message instead of a server code. Otherwise the server's path is
                // returned together with the local one.
                if (StringUtils.isEmpty(entity.getAbsolute_path())) {
                    mView.onUploadImageError(path, "上传失败");
                } else {
                    mView.onUploadImage(path, entity.getAbsolute_path());
                }
            }

            @Override
            public void error(String code) {
                // A request failure also reports the local path, so the view can mark that
                // particular file as failed.
                mView.onUploadImageError(path, code);
            }

        });

    }

    /**
     * 获取订单信息
     *
     * @param wait    是否展示刷新对话框
     * @param orderId 订单ID
     */
    public void getOrderInfo(boolean wait, String orderId) {
        mObservableExt.execute(mRxActivity, mApi.getOrderInfo(orderId), wait, new HttpResult<OrderDetailsBean>() {
            @Override
            public void succeed(OrderDetailsBean listEntity) {
                mView.getOrderInfo(listEntity);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    /**
     * 评价订单
     *  @param wait    是否展示刷新对话框
     * @param params 评价参数
     */
    public void appraiseGoodsOrder(boolean wait,HashMap<String,Object> params) {
        // The params map is first passed to RequestBodyUitl.getRequestBody, and that result goes
        // to createRequestBody. This produces the body that mApi.appraiseGoodsOrder sends.
        mObservableExt.execute(mRxActivity, mApi.appraiseGoodsOrder(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(params))), wait, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity listEntity) {
                mView.appraiseGoodsOrder(listEntity);
            }

            @Override
            public void error(String code) {
                mView.onError(code);
            }
        });
    }

    /**
     * 视频上传
     *
     * @param wait
     */
    public void uploadVideo(boolean wait, String path) {
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM); //表单类型
        MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, file);
        // The steps match uploadImage, except that the form field is "videoFile" and the parts go
        // to mApi.uploadVideo.
        builder.addFormDataPart("videoFile", file.getName(), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadVideo(parts), wait, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity entity) {
                // Video results arrive as UserHeadEntity and use the image callbacks, so the view
                // handles both kinds of upload in one place.
                if (StringUtils.isEmpty(entity.getAbsolute_path())) {
                    mView.onUploadImageError(path, "上传失败");
                } else {
                    mView.onUploadImage(path, entity.getAbsolute_path());
                }
            }

            @Override
            public void error(String code) {
                mView.onUploadImageError(path, code);
            }

        });

    }
}
