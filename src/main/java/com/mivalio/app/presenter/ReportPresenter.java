/*
 * Submits a report and uploads images to attach to it, for ReportIView. addReport turns a
 * caller-supplied map into a request body through RequestBodyUitl. uploadImage sends one local
 * file as the multipart form part imgFile and reports back with its local path, so the view can
 * match results to files. Both methods go through mObservableExt.execute with mRxActivity.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.ReportIView;
import com.mivalio.app.utils.RequestBodyUitl;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReportPresenter extends CustomPresenter<ReportIView>{
    public void addReport(boolean active,  Map<String, Object> params ){
        // The params map is converted in two steps, getRequestBody and then createRequestBody,
        // before it reaches mApi.addReport. On success the view gets a fixed confirmation text.
        mObservableExt.execute(mRxActivity, mApi.addReport(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(params))), active ,new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddReport("举报成功");
            }

            @Override
            public void error(String message) {
                mView.onAddReportError(message);
            }
        });
    }

    public void uploadImage(boolean active, String path) {
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgFile", file.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), active, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity data) {
                // An empty absolute_path in the reply is reported as a failure with fixed text,
                // together with the local path.
                if (StringUtils.isEmpty(data.getAbsolute_path()))
                    mView.onUploadImageError(path,"上传失败");
                else
                    mView.onUploadImage(path,data.getAbsolute_path());
            }

            @Override
            public void error(String message) {
                mView.onUploadImageError(path, message);
            }
        });

    }
}
