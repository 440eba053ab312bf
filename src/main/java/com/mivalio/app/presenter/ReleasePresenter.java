/*
 * Backs the post-publishing screen: it submits a post, fetches a video signature, uploads single
 * images, videos and image batches, and pages through circles and topics. Every method issues one
 * mApi request through mObservableExt.execute with mRxActivity and reports to ReleaseIView. The
 * upload methods build OkHttp multipart parts from local paths and pass each local path back with
 * the server path, so the view can match results to files. Video uploads reuse onUploadImage and
 * onUploadImageError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.ReleaseSingEntity;
import com.base.lib.model.TopicAllEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.ReleaseIView;
import com.mivalio.app.utils.MultipartBodyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReleasePresenter extends CustomPresenter<ReleaseIView> {


    /**
     * The PostsParam is passed to mApi unchanged. On success the view gets a fixed confirmation
     * text instead of response data.
     */
    public void addPosts(boolean active, PostsParam params) {
        mObservableExt.execute(mRxActivity, mApi.addPosts(params), active, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPosts("发布成功");
            }

            @Override
            public void error(String message) {
                mView.onAddPostsError(message);
            }
        });
    }


    public void video_sign(boolean active) {
        // The signing request is built from remoteInterfaceUtil.getSettings(), not from any
        // argument. Its failures share onAddPostsError with addPosts.
        mObservableExt.execute(mRxActivity, mApi.video_sign(remoteInterfaceUtil.getSettings()), active, new HttpResult<ReleaseSingEntity>() {
            @Override
            public void succeed(ReleaseSingEntity data) {
                mView.onVideoSign(data);
            }

            @Override
            public void error(String message) {
                mView.onAddPostsError(message);
            }
        });
    }


    public void uploadImage(boolean active, String path) {
        // The File only wraps the path; OkHttp reads the file's contents when it writes the
        // request body, not at this point.
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgFile", file.getName(), imageBody);
        // A full MultipartBody is built only so its parts() list can be taken, because that list
        // is what mApi.uploadImage accepts.
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), active, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity data) {
                // A reply with an empty absolute_path counts as a failed upload, so the view gets
                // the fixed failure text with the local path instead of a blank server path.
                if (StringUtils.isEmpty(data.getAbsolute_path()))
                    mView.onUploadImageError(path, "上传失败");
                else
                    mView.onUploadImage(path, data.getAbsolute_path());
            }

            @Override
            public void error(String message) {
                mView.onUploadImageError(path, message);
            }
        });

    }

    public void uploadVideo(boolean active, String path) {
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Built the same way as uploadImage, except the form field is named videoFile and the
        // request goes to mApi.uploadVideo.
        builder.addFormDataPart("videoFile", file.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadVideo(parts), active, new HttpResult<UserHeadEntity>() {
            @Override
            public void succeed(UserHeadEntity data) {
                if (StringUtils.isEmpty(data.getAbsolute_path()))
                    mView.onUploadImageError(path, "上传失败");
                else
                    mView.onUploadImage(path, data.getAbsolute_path());
            }

            @Override
            public void error(String message) {
                mView.onUploadImageError(path, message);
            }
        });
    }


    public void uploadImgBatch(boolean active, List<String> images) {
        List<MultipartBody.Part> imgMulParts = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String img = images.get(i);
            // A null entry ends the loop rather than being skipped. For [a, null, b], only a is
            // uploaded, as part imgFile[0]. Field indices follow list positions, so names run
            // consecutively from imgFile[0].
            if (img == null)
                break;
            MultipartBody.Part imgPart = MultipartBodyUtil.toRequestBodyOfImage("imgFile[" + i + "]", new File(img));
            imgMulParts.add(imgPart);
        }

        mObservableExt.execute(mRxActivity, mApi.uploadImgBatch(imgMulParts), active, new HttpResult<List<UserHeadEntity>>() {
            @Override
            public void succeed(List<UserHeadEntity> data) {
                // A null or empty reply is treated as failure. Otherwise the view gets one
                // absolute path per returned item, in the order of the reply, not matched to the
                // local files.
                if (data == null || data.size() == 0)
                    mView.onUploadImgBatchError("上传失败");
                else {
                    List<String> imgs = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        imgs.add(data.get(i).getAbsolute_path());
                    }
                    mView.onUploadImgBatch(imgs);
                }
            }

            @Override
            public void error(String message) {
                mView.onUploadImgBatchError(message);
            }
        });
    }


    /**
     * The page size is fixed at 5, and the page number is sent as its decimal string; for example,
     * page 3 becomes "3".
     */
    public void getUserAllCircle(boolean active, int page, String keyword) {
        mObservableExt.execute(mRxActivity,
                mApi.getCircleList(remoteInterfaceUtil.getCircleList(String.valueOf(page), String.valueOf(5), keyword)),
                active, new HttpResult<List<CircleInfoEntity>>() {
                    @Override
                    public void succeed(List<CircleInfoEntity> data) {
                        mView.onGetAllCircle(data);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetAllCircleError(message);
                    }
                });
    }

    /**
     * Unlike getUserAllCircle, this method takes the page size from the caller. Both numbers are
     * sent as strings and the keyword is passed as given.
     */
    public void getTopicList(boolean active, int page, int pageSize, String keyword) {
        mObservableExt.execute(mRxActivity,
                mApi.getTopicList(remoteInterfaceUtil.getTopicList(String.valueOf(page), String.valueOf(pageSize), keyword)),
                active, new HttpResult<List<TopicAllEntity>>() {
                    @Override
                    public void succeed(List<TopicAllEntity> data) {
                        mView.onGetTopicList(data);
                    }

                    @Override
                    public void error(String message) {
                        mView.onGetTopicListError(message);
                    }
                });
    }


}
