/*
 * Uploads one image file as a multipart form and reports the server's path for it to
 * SimpleUpdateFileIView. The file is wrapped as a form part named imgFile, and the parts list goes
 * to mApi.uploadImage. A response counts as success only when it carries a non-empty absolute
 * path.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.SimpleUpdateFileIView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SimpleUpdateFilePresenter extends CustomPresenter<SimpleUpdateFileIView> {
    /**
     * 上传一张图片
     *
     * @param isShowLoading
     */
    public void uploadImage(boolean isShowLoading, String filePath) {
        // 创建文件
        File file = new File(filePath);
        // 创建表单类型附件
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 表单类型
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part takes the file's own name as its filename; filePath is not checked for
        // existence or readability before this.
        builder.addFormDataPart("imgFile", file.getName(), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), isShowLoading, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity entity) {
                // A successful response whose absolute path is empty under StringUtils.isEmpty is
                // still reported as a failure with a fixed message, so onUploadImage only ever
                // receives a non-empty path.
                if (StringUtils.isEmpty(entity.getAbsolute_path())) {
                    mView.onUploadImageError("头像修改失败");
                } else {
                    mView.onUploadImage(entity.getAbsolute_path());
                }
            }

            @Override
            public void error(String error) {
                mView.onUploadImageError(error);
            }
        });
    }
}
