/*
 * Adds, updates and deletes a pet reminder and uploads its icon image. The add and update methods
 * take a HashMap built by the caller and send it as is to the API. All three reminder methods
 * report success through onAddPetRemind with different texts, so the view handles them in one
 * place, and failures go to onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.EditRemindIView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditRemindPresenter extends CustomPresenter<EditRemindIView> {
    public void addPetRemind(boolean isLoading, HashMap<String, String> remoteInterface) {
        // The map is passed straight to mApi.addPetRemind, so the caller must fill every key the
        // endpoint needs.
        mObservableExt.execute(mRxActivity, mApi.addPetRemind(remoteInterface), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPetRemind("添加成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void updatePetRemind(boolean isLoading, HashMap<String, String> remoteInterface) {
        // Has the same shape as addPetRemind; only the API call and the text "修改成功" differ.
        mObservableExt.execute(mRxActivity, mApi.updatePetRemind(remoteInterface), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPetRemind("修改成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void delPetRemind(boolean isLoading, String type) {
        // The single string, named type, is passed directly to mApi.delPetRemind, and success
        // reports "删除成功" through onAddPetRemind.
        mObservableExt.execute(mRxActivity, mApi.delPetRemind(type), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPetRemind("删除成功");
            }

            @Override
            public void error(String message) {
                mView.onGetDataError(message);
            }
        });
    }

    public void uploadImage(boolean isLoading, String image_path) {
        File file = new File(image_path);
        // Builds the same single "imgFile" form part as the other uploads in these presenters,
        // named after the file's last path segment.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgFile", file.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), isLoading, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity entity) {
                // An empty absolute_path is treated as a failed icon upload with the text
                // "图标上传失败". On success the view gets only the server path, not the local one.
                if (StringUtils.isEmpty(entity.getAbsolute_path())) {
                    mView.onUploadImageError("图标上传失败");
                } else {
                    mView.onUploadImage(entity.getAbsolute_path());
                }
            }

            @Override
            public void error(String message) {
                mView.onUploadImageError(message);
            }
        });

    }

}
