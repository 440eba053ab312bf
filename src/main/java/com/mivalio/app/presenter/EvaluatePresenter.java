/*
 * Loads a service order, submits a review of it and uploads single images. The order is fetched
 * with a map built by the caller, and RequestBodyUitl serialises the review's parameter map. Each
 * uploaded image comes back as its local path paired with the server path.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.EvaluateIView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EvaluatePresenter extends CustomPresenter<EvaluateIView> {
    public void getServiceOrderInfo(boolean isLoading, HashMap<String, String> remoteInterface) {
        // The HashMap goes to the API unchanged, and the ServiceOrderEntity is forwarded as is.
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderInfo(remoteInterface), isLoading,
                new HttpResult<ServiceOrderEntity>() {
                    @Override
                    public void succeed(ServiceOrderEntity data) {
                        mView.onGetServiceOrderInfo(data);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetDataError(message);
                    }
                });
    }

    public void appraiseServiceOrder(boolean isLoading, Map<String, Object> params) {
        // params is serialised to a request body. On failure, the message goes to the view's
        // onAddPetLostError callback.
        mObservableExt.execute(mRxActivity,
                mApi.appraiseServiceOrder(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(params))),
                isLoading, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity data) {
                        mView.onAppraiseServiceOrder("评价成功");
                    }

                    @Override
                    public void error(String message) {
                        mView.onAddPetLostError(message);
                    }

                });
    }

    public void uploadImage(boolean isLoading, final String path) {
        File file = new File(path);
        // Each call sends one "imgFile" part, so several images mean several requests, each
        // reported separately.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgFile", file.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), isLoading, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity data) {
                // path is captured, so each result, for example for "/sdcard/b.jpg", is reported
                // with that same local path. An empty absolute_path becomes the error "上传失败".
                if (StringUtils.isEmpty(data.getAbsolute_path())) {
                    mView.onUploadImageError(path, "上传失败");
                } else {
                    mView.onUploadImage(path, data.getAbsolute_path());
                }
            }

            @Override
            public void error(String message) {
                mView.onUploadImageError(path, message);
            }
        });
    }
}
