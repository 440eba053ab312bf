/*
 * Adds, edits and deletes pet records and uploads a photo; each call sends one request through
 * mObservableExt and reports to the view. The three pet methods report fixed success and failure
 * texts, so the server's error message is not passed on. uploadImage forwards either the server
 * path or the error.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.EditPetsIView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditPetsPresenter extends CustomPresenter<EditPetsIView> {

    public void uploadImage(boolean isLoading, String image_path) {
        File file = new File(image_path);
        // Builds one form part named "imgFile", with the file's own name and the file as its body;
        // for example, "/sdcard/p.png" is sent as "p.png".
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgFile", file.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), isLoading, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity entity) {
                // An empty absolute_path is reported as "照片上传失败" even though the request itself
                // succeeded.
                if (StringUtils.isEmpty(entity.getAbsolute_path())) {
                    mView.onUploadImageError("照片上传失败");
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

    /**
     * The seven fields go to remoteInterfaceUtil.addPet in this order, and nothing is checked here
     * before the request.
     */
    public void addPet(boolean isLoading, String name, String type, String breed, String gender, String age, String avatar, String remark) {
        mObservableExt.execute(mRxActivity, mApi.addPet(remoteInterfaceUtil.addPet(name, type, breed, gender, age, avatar, remark)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPets("宠物添加成功");
            }

            @Override
            public void error(String message) {
                // The message argument is dropped, and the view always gets "宠物添加失败".
                mView.onAddPetsError("宠物添加失败");
            }
        });
    }

    /**
     * detPet calls the delPet API with parameters built from the pet id.
     */
    public void detPet(boolean isLoading, String id) {
        mObservableExt.execute(mRxActivity, mApi.delPet(remoteInterfaceUtil.delPet(id)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onDetPets("宠物删除成功");
            }

            @Override
            public void error(String message) {
                mView.onDetPetsError("宠物删除失败");
            }
        });
    }

    /**
     * Takes the same fields as addPet, plus petId first, which picks the record to change.
     */
    public void updatePet(boolean isLoading, String petId, String name, String type, String breed, String gender, String age, String avatar, String remark) {
        mObservableExt.execute(mRxActivity, mApi.updatePet(remoteInterfaceUtil.updatePet(petId, name, type, breed, gender, age, avatar, remark)), isLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onEditPets("宠物信息修改成功");
            }

            @Override
            public void error(String message) {
                mView.onEditPetsError("宠物信息修改失败");
            }
        });
    }
}
