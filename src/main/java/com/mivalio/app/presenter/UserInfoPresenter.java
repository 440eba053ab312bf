/*
 * Updates the current user's profile and uploads an image. updateInfo first saves the fields on
 * the app server. Only after that succeeds does it copy the head image, nickname and user id into
 * the IM SDK profile through TIMFriendshipManager, and then it notifies the view. uploadImage
 * wraps a local file in a multipart form and reports the absolute path the server returns.
 */
package com.mivalio.app.presenter;

import android.text.TextUtils;

import com.base.lib.model.NullEntity;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.UserInfoIView;
import com.mivalio.app.utils.AppUserUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoPresenter extends CustomPresenter<UserInfoIView> {

    public void updateInfo(boolean isshow, final String head_img, final String nick_name, String sex, int age, String pet_level, String pet_type, String signature
            , String location) {

        mObservableExt.execute(mRxActivity, mApi.infoUpdate(remoteInterfaceUtil.infoUpdate(head_img, nick_name, sex, age, pet_level, pet_type, signature, location)),
                isshow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity bean) {
                        // The IM profile is written inside the server success callback, so a
                        // rejected server update never changes the IM profile.
                        HashMap<String, Object> profile = new HashMap<>();
                        // An empty head_img leaves the IM image untouched instead of overwriting
                        // it. The nickname below is put unconditionally.
                        if (!TextUtils.isEmpty(head_img)) {
                            profile.put("Tag_Profile_IM_Image", head_img);
                        }
                        profile.put("Tag_Profile_IM_Nick", nick_name);
                        // The role tag carries the logged-in user's id, read from AppUserUtils
                        // using the presenter's context.
                        profile.put("Tag_Profile_IM_Role", AppUserUtils.getUserInfo(getContext()).getUser_id());
                        TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                            // Both IM callbacks call the same onUpdateUserInfo, so the view treats
                            // the update as done once the server accepts it, whatever the IM
                            // result. code and desc are not used.
                            @Override
                            public void onError(int code, String desc) {
                                //错误码 code 和错误描述 desc，可用于定位请求失败原因
                                mView.onUpdateUserInfo();
                            }

                            @Override
                            public void onSuccess() {
                                mView.onUpdateUserInfo();
                            }
                        });


                    }

                    @Override
                    public void error(String msg) {
                        mView.onUpdateUserInfoError(msg);
                    }
                });
    }

    public void uploadImage(boolean show, String path) {
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The whole file becomes a single form part, and the file is not checked for existence
        // here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // 和后端约定好的表单字段名为 imgFile
        builder.addFormDataPart("imgFile", file.getName(), requestBody);
        // mApi.uploadImage takes a list of parts rather than the built MultipartBody, so only
        // parts() is kept.
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts),
                show, new HttpResult<UserHeadEntity>() {
                    @Override
                    public void succeed(UserHeadEntity bean) {
                        // A successful response with an empty absolute path is turned into a
                        // failure with a fixed message, so onUploadImage always receives a
                        // non-empty path.
                        if(StringUtils.isEmpty(bean.getAbsolute_path())){
                            mView.onUploadImageError("头像修改失败");
                        }else {
                            mView.onUploadImage(bean.getAbsolute_path());
                        }
                    }

                    @Override
                    public void error(String msg) {
                        mView.onUploadImageError(msg);
                    }
                });
    }
}
