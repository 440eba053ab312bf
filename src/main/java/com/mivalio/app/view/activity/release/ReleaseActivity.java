/*
 * Builds one post from either up to nine local images or one edited video, together with chosen
 * circles, topics, an optional place and a privacy flag, and then either stores it as a local
 * draft row or publishes it. Publishing takes one of two presenter chains. Images are uploaded as
 * a batch, and onUploadImgBatch then calls addPosts. A video first requests a signature, then
 * onVideoSign uploads the file with a captured cover frame before calling addPosts. Across all
 * paths imageList keeps a trailing null entry as the grid's add cell, which is stripped before
 * uploading or saving, and isSubmit re-derives the button state after each change.
 */
package com.mivalio.app.view.activity.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.PathImageCompressManager;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.ReleaseSingEntity;
import com.base.lib.model.TopicAllEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.utils.PreferencesUtils;
import com.base.lib.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.mivalio.app.R;
import com.mivalio.app.db.DraftBoxBean;
import com.mivalio.app.listener.EditImageCallBack;
import com.mivalio.app.picture.GlideEngine;
import com.mivalio.app.presenter.ReleasePresenter;
import com.mivalio.app.presenter.view.ReleaseIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.PicUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.activity.circle.SelectCircleActivity;
import com.mivalio.app.view.activity.circle.SelectLocationActivity;
import com.mivalio.app.view.activity.circle.SelectTopicActivity;
import com.mivalio.app.view.activity.image.ImageManager;
import com.mivalio.app.view.activity.image.ImagePreStringActivity;
import com.mivalio.app.view.adapter.SelectImageAdapter;
import com.mivalio.app.view.duanshiping.TCVideoEditerActivity;
import com.mivalio.app.view.widget.SelectImageTableView;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.ProcessKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;
import com.tencent.qcloud.ugckit.utils.DialogUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;
import org.simple.eventbus.EventBus;

/**
 * 最终提交界面
 */
public class ReleaseActivity extends BaseMVPActivity<ReleasePresenter> implements View.OnClickListener, ReleaseIView, SelectImageTableView.ImageDetListener, PathImageCompressManager.PathImageCompressListener {
    /**
     * Intent extra keys read in initTitle and initView: the initial text, the local image paths, a
     * preselected circle and topic, and the database id of a draft to reopen.
     */
    public static final String RELEASE_TEXT = "releaseText";
    public static final String IMAGE_LIST = "imageList";
    public static final String CIRCLE_INFO = "circleInfo";
    public static final String TOPIC_INFO = "topicInfo";
    public static final String DRAFT_ID = "draftId";
    /**
     * Local image paths for the grid; while it holds fewer than nine real paths, a trailing null
     * stands for the add cell.
     */
    private List<String> imageList;
    private RecyclerView mSelectImage;
    private SelectImageAdapter selectImageAdapter;
    private TagFlowLayout mQzList;
    private TagFlowLayout mHtList;
    private TagFlowLayout mDzList;
    private ImageView mCheckView;
    private CircleInfoEntity circleInfo;//圈子信息
    private EditText mInputDes;//输入内容
    private PoiInfo mPoiInfo; //地址
    private TopicAllEntity topic;//话题信息
    /**
     * 1 means images and 2 means video; setData sets it, and it is sent as both the post type and
     * the draft type.
     */
    private int mReleaseType = 1;//发布方式
    private boolean mIsPrivately = false;//是否是私密发布
    private TextView mDraftButton;
    private TextView mReleaseButton;
    private SelectImageTableView mSelectView;//图片选择
    /**
     * Records whether the last compression pass reported success.
     */
    private boolean mUploadImageEnd = false;
    /**
     * Kept free of duplicate ids by the merge loops, shown as tags by setHtList and sent as an id
     * list by getTopicParam.
     */
    private List<TopicAllEntity> mTopicAllEntity = new ArrayList<>();//选择的话题列表
    /**
     * Kept free of duplicate circle_id values; the first entry picks the screen shown after a
     * successful post.
     */
    private List<CircleInfoEntity> mCircleInfoEntity = new ArrayList<>();//选择的圈子列表
    /**
     * A non-empty value puts the screen in video mode in setData, isSubmit, getSubmitParam and the
     * release click.
     */
    private String videoPath = "";
    private String videoUrl = "";
    /**
     * Remote image URLs; in video mode the uploaded cover URL is appended here before the post is
     * sent.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * -1 marks a new post; any other value is the draft row to reload and to update on saving.
     */
    private long draftId = -1;


    private RelativeLayout mVideoEdit;
    private ImageView mVideoEditIv;
    private TextView mVideoEditTv;

    private TXUGCPublish mVideoPublish;

    @Override
    protected String initTitle() {
        // Seeds the selected lists with any circle and topic passed in, so later server or picker
        // results merge with them instead of replacing them.
        circleInfo = (CircleInfoEntity) getIntent().getSerializableExtra(CIRCLE_INFO);
        if (circleInfo != null) {
            mCircleInfoEntity.add(circleInfo);
        }
        topic = (TopicAllEntity) getIntent().getSerializableExtra(TOPIC_INFO);
        if (topic != null) {
            mTopicAllEntity.add(topic);
        }
        return "";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ReleasePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_release;
    }

    @Override
    protected void initView() {
        // This is the same extra key that TCVideoEditerActivity receives, so a path handed over
        // from the editor opens the screen in video mode.
        videoPath = getIntent().getStringExtra("key_video_editer_path");
        imageList = (List<String>) getIntent().getSerializableExtra(IMAGE_LIST);
        draftId = getIntent().getLongExtra(DRAFT_ID, -1);

        mVideoEdit = findViewById(R.id.video_edit);
        mVideoEditIv = findViewById(R.id.video_edit_iv);
        mVideoEditTv = findViewById(R.id.video_edit_tv);

        mSelectImage = findViewById(R.id.select_image_rv);
        mQzList = findViewById(R.id.qz_list);
        mHtList = findViewById(R.id.ht_list);
        mDzList = findViewById(R.id.dz_list);
        mCheckView = findViewById(R.id.check);
        mInputDes = findViewById(R.id.input_des);
        mDraftButton = findViewById(R.id.draft_button);
        mReleaseButton = findViewById(R.id.release_button);
        mSelectView = findViewById(R.id.selectImageTableView);
        ImageView imageView = (ImageView) LayoutInflater.from(mContext)
                .inflate(R.layout.toolbar_left_fork, mToolbarView, false);
        mToolbarView.addLeftPage(imageView, view -> finish());
        mSelectView.initAddButton();
        String releaseText = getIntent().getStringExtra(RELEASE_TEXT);
        if (!StringUtils.isEmpty(releaseText)) {
            mInputDes.setText(releaseText);
            mInputDes.setSelection(releaseText.length());
        }
        // Only a new post fetches the user's circles and topics from the server; a reopened draft
        // restores its own lists in intReleaseDraft.
        if (draftId == -1) {
            mPresenter.getUserAllCircle(true, 1, "");
            mPresenter.getTopicList(true, 1, 5, "");
        }

        SystemManager.configRecyclerView(mSelectImage, new GridLayoutManager(this, 3));
        // The order matters: setData first adds the null add cell, intReleaseDraft then strips it
        // and appends the stored paths, and the three tag lists are built last so that restored
        // circles, topics and place are shown.
        setData();
        intReleaseDraft();
        setQzList();
        setHtList();
        setDzList();
    }

    /**
     * Chooses the mode from videoPath. In image mode it makes sure the add cell is present. For
     * example, four passed paths become five entries, but nine passed paths get no add cell.
     */
    private void setData() {
        //视频，图片公用
        if (!TextUtils.isEmpty(videoPath)) {
            mReleaseType = 2;
            mSelectImage.setVisibility(View.GONE);
            mVideoEdit.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(videoPath).into(mVideoEditIv);
        } else {
            mReleaseType = 1;
            mSelectImage.setVisibility(View.VISIBLE);
            mVideoEdit.setVisibility(View.GONE);
            //多图选择
            if (imageList == null)
                imageList = new ArrayList<>();
            if (imageList.size() < 9)
                imageList.add(null);
            selectImageAdapter = new SelectImageAdapter(imageList);
            mSelectImage.setAdapter(selectImageAdapter);
        }
        isSubmit();
    }

    @Override
    protected void initEvent() {
        mDraftButton.setOnClickListener(this);
        mSelectView.setImageDetListener(this);
        mReleaseButton.setOnClickListener(this);
        mVideoEditTv.setOnClickListener(this);
        findViewById(R.id.topic).setOnClickListener(this);
        findViewById(R.id.circle).setOnClickListener(this);
        findViewById(R.id.location).setOnClickListener(this);
        findViewById(R.id.privately).setOnClickListener(this);
        if (selectImageAdapter != null) {
            selectImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // After a removal, the add cell is restored by these rules. An empty list
                    // becomes [null]. A list of nine or more entries is left alone. Otherwise null
                    // is appended only when the last entry is a real path: removing b from
                    // [a,b,c,...] with eight left gives [a,...,null], while removing a from
                    // [a,null] leaves [null].
                    switch (view.getId()) {
                        case R.id.delete_button:
                            imageList.remove(position);
                            if (imageList.size() >= 9 || imageList.size() == 0) {
                                if (imageList.size() == 0)
                                    imageList.add(null);
                            } else {
                                if (imageList.get(imageList.size() - 1) != null)
                                    imageList.add(null);
                            }
                            selectImageAdapter.notifyDataSetChanged();
                            isSubmit();
                            break;
                        case R.id.seek_image:
                            // Only the null add cell opens the picker; tapping a real image does
                            // nothing here.
                            if (imageList.get(position) == null) {
                                selectImage();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * The pick limit assumes the trailing add cell is present: with [a,b,null] the size is 3, so
     * up to 9-(3-1)=7 more images can be picked.
     */
    private void selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9 - (imageList.size() - 1))
                .isCamera(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        List<String> mImageList = new ArrayList<>();
                        if (result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                // The real path is preferred and getPath is used when it is
                                // missing, so each picked item gives one entry.
                                if (result.get(i).getRealPath() != null) {
                                    mImageList.add(result.get(i).getRealPath());
                                } else {
                                    mImageList.add(result.get(i).getPath());
                                }
                            }

                            // A static callback is set before the preview screen starts, so the
                            // edited paths come back to this activity.
                            ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                                @Override
                                public void onSuccess(List<String> data) {
                                    // Drops the add cell, appends the edited paths and adds the
                                    // cell again only under nine entries. For example, [a,null]
                                    // plus three paths becomes [a,p1,p2,p3,null].
                                    if (imageList.get(imageList.size() - 1) == null) {
                                        imageList.remove(imageList.size() - 1);
                                    }
                                    imageList.addAll(data);
                                    if (imageList.size() < 9) {
                                        imageList.add(null);
                                    }
                                    selectImageAdapter.notifyDataSetChanged();
                                    isSubmit();
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            };
                            mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class).putExtra("mImageList", (Serializable) mImageList));
                        }
                    }

                    @Override
                    public void onCancel() {
                        showToast("图片选择取消");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.privately:
                mIsPrivately = !mIsPrivately;
                // The check icon mirrors mIsPrivately, which getSubmitParam sends as is_privacy 1
                // or 0.
                mCheckView.setImageResource(mIsPrivately ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);
                break;
            case R.id.location:
                //显示地址选择
                startActivityForResult(new Intent(mContext, SelectLocationActivity.class), 202);
                break;
            case R.id.circle:
                //圈子选择
                startActivityForResult(new Intent(mContext, SelectCircleActivity.class), SelectCircleActivity.REQUEST_CODE);
                break;
            case R.id.topic:
                //话题选择
                startActivityForResult(new Intent(mContext, SelectTopicActivity.class), 3003);
                break;
            case R.id.draft_button:
                //存为草稿
                saveDraft();
                break;
            case R.id.release_button:
                //提交
                showDialog("发布中");
                // A video asks the presenter for an upload signature, and the flow continues in
                // onVideoSign. Images have their add cell removed first so that no null path is
                // uploaded, and the flow continues in onUploadImgBatch.
                if (!TextUtils.isEmpty(videoPath)) {
                    mPresenter.video_sign(false);
                } else {
                    //判断最后一个是是否包含空内容
                    if (imageList.get(imageList.size() - 1) == null) {
                        imageList.remove(imageList.size() - 1);
                    }
                    mPresenter.uploadImgBatch(false, imageList);
                }
                break;
            case R.id.video_edit_tv:
                loadVideoInfo(videoPath);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the file's video info. If that fails it shows an error dialog and stops. Otherwise it
     * loads the video into the editor SDK with the cut range set to the whole length, from 0 to
     * duration, and starts the processing task, whose completion with error 0 opens the editor.
     */
    private void loadVideoInfo(String path) {
        TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(path);
        if (videoInfo == null) {
            //解析文件失败
            DialogUtil.showDialog(UGCKitImpl.getAppContext(),
                    getResources().getString(R.string.tc_video_preprocess_activity_edit_failed),
                    getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3),
                    null);
            return;
        }
        VideoEditerSDK.getInstance().initSDK();
        VideoEditerSDK.getInstance().getEditer().setVideoPath(path);
        VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);
        VideoEditerSDK.getInstance().setCutterStartTime(0, videoInfo.duration);

        //快速拼装时，启动任务
        ProcessKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
            @Override
            public void onUIProgress(float progress) {
                //操作进度
                showDialog();
            }

            @Override
            public void onUIComplete(int error, String message) {
                //操作成功，error 错误码 ，message 错误信息,如果error = 0,可以正常打开TCVideoEditerActivity
                dismissDialog();
                showToast("成功");
                UGCKitResult kitResult = new UGCKitResult();
                kitResult.errorCode = error;
                kitResult.descMsg = message;
                if (error == 0) {
                    startEditActivity(path);
                }
            }

            @Override
            public void onUICancel() {
                //操作取消
                dismissDialog();
                showToast("取消");
            }
        });
        ProcessKit.getInstance().startProcess();
    }

    /**
     * The static callback receives the edited file's path in the returned Intent; setData then
     * reloads the thumbnail and the mode from that path.
     */
    private void startEditActivity(String path) {
        Intent intent = new Intent(mContext, TCVideoEditerActivity.class);
        intent.putExtra("key_video_editer_path", path);
        TCVideoEditerActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = (Intent) data;
                videoPath = intent.getStringExtra("key_video_editer_path");
                setData();
                isSubmit();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                isSubmit();

            }
        };
        mContext.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending image compression so it does not call back into this activity after
        // destruction.
        PathImageCompressManager.getInstance().cancel();
    }

    /**
     * Each call builds a new adapter from the current list, so every change to mCircleInfoEntity
     * is followed by a call to this method.
     */
    public void setQzList() {
        mQzList.setAdapter(new TagAdapter<CircleInfoEntity>(mCircleInfoEntity) {
            @Override
            public View getView(FlowLayout parent, int position, CircleInfoEntity circleInfo) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_release_ok_view, parent, false);
                TextView textView = view.findViewById(R.id.tag_name);
                textView.setText(circleInfo.getName());
                return view;
            }
        });
    }

    public void setHtList() {
        mHtList.setAdapter(new TagAdapter<TopicAllEntity>(mTopicAllEntity) {
            @Override
            public View getView(FlowLayout parent, int position, TopicAllEntity topic) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_release_ok_view, parent, false);
                TextView textView = view.findViewById(R.id.tag_name);
                textView.setText(topic.getName());
                return view;
            }
        });
    }

    public void setDzList() {
        // Zero or one tag: the list holds the chosen place only when one is set.
        List<PoiInfo> data = new ArrayList<>();
        if (mPoiInfo != null) data.add(mPoiInfo);
        mDzList.setAdapter(new TagAdapter<PoiInfo>(data) {
            @Override
            public View getView(FlowLayout parent, int position, PoiInfo poiInfo) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_release_select_view, parent, false);
                TextView textView = view.findViewById(R.id.tag_name);
                textView.setText(poiInfo.getName());
                return view;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES) {
            if (resultCode == RESULT_OK) {
                // Compressed results come back through onCompressComplete; an empty selection does
                // nothing.
                List<String> mSelectData = data.getStringArrayListExtra("selectItems");
                if (mSelectData.size() > 0) {
                    showDialog("图片处理中...");
                    PathImageCompressManager.getInstance().startCompress(mSelectData, this);
                }
            }
        } else if (requestCode == SelectCircleActivity.REQUEST_CODE) {//圈子
            if (resultCode == RESULT_OK) {
                CircleInfoEntity infoEntity = (CircleInfoEntity) data.getSerializableExtra("circleInfo");
                if (infoEntity != null) {
                    // Any entry with the same circle_id is removed and the new one is appended, so
                    // picking B again turns [A,B] into [A,B'], and picking A turns it into [B,A].
                    // A result without an entity clears the whole selection.
                    for (Iterator<CircleInfoEntity> it = mCircleInfoEntity.iterator(); it.hasNext(); ) {
                        if (it.next().getCircle_id().equals(infoEntity.getCircle_id())) {
                            it.remove();
                        }
                    }
                    mCircleInfoEntity.add(infoEntity);
                } else {
                    mCircleInfoEntity.clear();
                }
                setQzList();
            }
        } else if (requestCode == (202)) {
            if (resultCode == RESULT_OK) {
                //地址
                PoiInfo poiInfo = data.getParcelableExtra("address");
                // A null address extra clears the place, and setDzList then shows no tag.
                mPoiInfo = poiInfo;
                setDzList();
            }
        } else if (requestCode == (3003)) {//话题
            if (resultCode == RESULT_OK) {
                TopicAllEntity topicAllEntity = (TopicAllEntity) data.getSerializableExtra("topicInfo");
                if (topicAllEntity != null) {
                    // Uses the same replace-and-append rule as circles, keyed by topic id; a
                    // result without a topic clears all topics.
                    for (Iterator<TopicAllEntity> it = mTopicAllEntity.iterator(); it.hasNext(); ) {
                        if (it.next().getId().equals(topicAllEntity.getId())) {
                            it.remove();
                        }
                    }
                    mTopicAllEntity.add(topicAllEntity);
                } else {
                    mTopicAllEntity.clear();
                }

                setHtList();
            }
        }
    }

    @Override
    public void onAddPosts(String msg) {
        // Clears the stored draft image preference once the post succeeds.
        PreferencesUtils.setString(mContext, "draft_image", null);
        showToast(msg);
        dismissDialog();
        // With no circle chosen, it posts a ToHomePage event and returns to HomeActivity, clearing
        // the activities above it. Otherwise it opens the details of the first chosen circle.
        if (mCircleInfoEntity == null || mCircleInfoEntity.size() == 0) {
            EventBus.getDefault().post("ToHomePage", "ToHomePage");
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            startActivity(new Intent(mContext, CircleDetailsActivity.class)
                    .putExtra("circleType", 0)
                    .putExtra("circleId", mCircleInfoEntity.get(0).getCircle_id())
                    .putExtra("circleName", "汪星人根据地"));
        }
        finish();
    }

    /**
     * Grabs the sync frame nearest 1 microsecond as the cover, saves it to a file and publishes
     * the video with the server signature. Only a result of PUBLISH_RESULT_OK appends the cover
     * URL, stores the video URL and sends the post. The dialog closes on every result.
     */
    @Override
    public void onVideoSign(ReleaseSingEntity releaseSingEntity) {
        showDialog();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //根据文件路径获取缩略图
        retriever.setDataSource(videoPath);
        Bitmap frameAtTime = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String imagePreUrl = PicUtils.saveBitmap(mContext, frameAtTime);

        mVideoPublish = new TXUGCPublish(getApplicationContext());

        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = releaseSingEntity.getSign();
        param.videoPath = videoPath;
        param.coverPath = imagePreUrl;
        mVideoPublish.publishVideo(param);
        mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                if (result.retCode == TXUGCPublishTypeDef.PUBLISH_RESULT_OK) {
                    imageUrls.add(result.coverURL);
                    videoUrl = result.videoURL;
                    mPresenter.addPosts(false, getSubmitParam());
                }
                dismissDialog();
            }
        });
    }

    @Override
    public void onAddPostsError(String msg) {
        showToast(msg);
        dismissDialog();
    }

    /**
     * Captures the same early frame and uploads it as a one-image batch, whose result arrives in
     * onUploadImgBatch; if the bitmap cannot be saved, nothing is uploaded.
     */
    public void loadVideoScreenshot() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //根据文件路径获取缩略图
        retriever.setDataSource(videoPath);
        Bitmap frameAtTime = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        List<String> strings = new ArrayList<>();
        String imagePreUrl = PicUtils.saveBitmap(mContext, frameAtTime);
        if (imagePreUrl != null) {
            strings.add(imagePreUrl);
            mPresenter.uploadImgBatch(false, strings);
        }
    }

    @Override
    public void onUploadImage(String absolutePath, String imageUrl) {
        videoUrl = imageUrl;
        loadVideoScreenshot();
    }

    @Override
    public void onUploadImageError(String absolutePath, String msg) {
        showToast(msg);
        dismissDialog();
    }

    @Override
    public void onUploadImgBatch(List<String> data) {
        // Replaces the local URL list with the server's list, so getSubmitParam sends exactly
        // these URLs.
        imageUrls = data;
        //调用添加动态接口
        mPresenter.addPosts(false, getSubmitParam());
    }

    @Override
    public void onUploadImgBatchError(String msg) {
        showToast(msg);
        dismissDialog();
    }

    @Override
    public void onGetAllCircle(List<CircleInfoEntity> data) {
        // Merges at most the first five circles. Both branches run the same dedupe-and-append
        // loop, bounded by min(size,5); for example, seven returned circles merge only indices 0
        // to 4.
        if (data.size() <= 5) {
            for (int j = 0; j < data.size(); j++) {
                CircleInfoEntity circleInfoEntity1 = data.get(j);
                for (Iterator<CircleInfoEntity> it = mCircleInfoEntity.iterator(); it.hasNext(); ) {
                    if (it.next().getCircle_id().equals(circleInfoEntity1.getCircle_id())) {
                        it.remove();
                    }
                }
                mCircleInfoEntity.add(circleInfoEntity1);
            }
        } else {
            for (int j = 0; j < 5; j++) {
                CircleInfoEntity circleInfoEntity1 = data.get(j);
                for (Iterator<CircleInfoEntity> it = mCircleInfoEntity.iterator(); it.hasNext(); ) {
                    if (it.next().getCircle_id().equals(circleInfoEntity1.getCircle_id())) {
                        it.remove();
                    }
                }
                mCircleInfoEntity.add(circleInfoEntity1);
            }
        }
        setQzList();
    }

    @Override
    public void onGetAllCircleError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetTopicList(List<TopicAllEntity> data) {

        // Uses the same five-item cap and replace-by-id merge as onGetAllCircle, applied to
        // topics.
        if (data.size() <= 5) {
            for (int j = 0; j < data.size(); j++) {
                TopicAllEntity circleTopicInfoEntity = data.get(j);
                for (Iterator<TopicAllEntity> it = mTopicAllEntity.iterator(); it.hasNext(); ) {
                    if (it.next().getId().equals(circleTopicInfoEntity.getId())) {
                        it.remove();
                    }
                }
                mTopicAllEntity.add(circleTopicInfoEntity);
            }
        } else {
            for (int j = 0; j < 5; j++) {
                TopicAllEntity circleTopicInfoEntity = data.get(j);
                for (Iterator<TopicAllEntity> it = mTopicAllEntity.iterator(); it.hasNext(); ) {
                    if (it.next().getId().equals(circleTopicInfoEntity.getId())) {
                        it.remove();
                    }
                }
                mTopicAllEntity.add(circleTopicInfoEntity);
            }
        }
        setHtList();
    }

    @Override
    public void onGetTopicListError(String msg) {


    }

    @Override
    public void onDetImageListener() {
        // Re-checks the button state after an image is deleted from the selection view.
        isSubmit();
    }

    public void isSubmit() {
        // In image mode, an empty list or a lone add cell disables both buttons: [null] is
        // disabled, while [a,null] is enabled. In video mode only a non-empty videoPath enables
        // them.
        if (mReleaseType == 1) {//图片
            if (imageList == null || imageList.size() == 0 || (imageList.size() == 1 && imageList.get(0) == null)) {
                mReleaseButton.setEnabled(false);
                mReleaseButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                mDraftButton.setEnabled(false);
                mDraftButton.setTextColor(Color.parseColor("#b4b8c1"));
            } else {
                mReleaseButton.setEnabled(true);
                mReleaseButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
                mDraftButton.setEnabled(true);
                mDraftButton.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_text_0078ff_to_transparent));
            }
        } else {//视频
            if (TextUtils.isEmpty(videoPath)) {
                mReleaseButton.setEnabled(false);
                mReleaseButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                mDraftButton.setEnabled(false);
                mDraftButton.setTextColor(Color.parseColor("#b4b8c1"));
            } else {
                mReleaseButton.setEnabled(true);
                mReleaseButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
                mDraftButton.setEnabled(true);
                mDraftButton.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_text_0078ff_to_transparent));
            }
        }

    }

    public PostsParam getSubmitParam() {
        PostsParam param = new PostsParam();
        // Images are set only when at least one URL exists, and the video URL only in video mode.
        if (imageUrls == null || imageUrls.size() == 0) {
        } else {
            param.setImgs(imageUrls);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            param.setVideo(videoUrl);
        }
        param.setType(mReleaseType);
        param.setCircles(getCircleParam());
        param.setTopics(getTopicParam());
        param.setDesc(mInputDes.getText().toString());
        param.setIs_privacy(mIsPrivately ? 1 : 0);
        // Address, name and coordinates are all sent together, and only when a place was chosen.
        if (mPoiInfo != null) {
            param.setAddress(mPoiInfo.getAddress());
            param.setAddress_name(mPoiInfo.getName());
            param.setLat(mPoiInfo.getLocation().latitude);
            param.setLng(mPoiInfo.getLocation().longitude);
        }
        return param;
    }

    /**
     * Maps the selected circles to their ids in list order for the post request.
     */
    public ArrayList<String> getCircleParam() {
        ArrayList<String> list = new ArrayList<>();
        for (CircleInfoEntity circleInfoEntity : mCircleInfoEntity) {
            list.add(circleInfoEntity.getCircle_id());
        }
        return list;
    }

    public ArrayList<String> getTopicParam() {
        ArrayList<String> list = new ArrayList<>();
        for (TopicAllEntity circleInfoEntity : mTopicAllEntity) {
            list.add(circleInfoEntity.getId());
        }
        return list;
    }

    /**
     * Stores the post as JSON columns in a local row. The image path has its add cell removed in
     * place first, so the saved paths contain no null. A new draft is saved and its id kept; an
     * existing draft row is updated by id.
     */
    public void saveDraft() {
        DraftBoxBean draftBoxBean = new DraftBoxBean();
        draftBoxBean.setUser_id(AppUserUtils.getUserInfo(mContext).getUser_id());
        draftBoxBean.setType(mReleaseType);
        if (mReleaseType == 1) {//图片
            if (imageList == null || imageList.size() == 0) {
                imageList = new ArrayList<>();
            } else {//判断最后一个是是否包含空内容
                if (imageList.get(imageList.size() - 1) == null) {
                    imageList.remove(imageList.size() - 1);
                }
            }
            draftBoxBean.setImageList(new Gson().toJson(imageList));
        } else {//视频
            draftBoxBean.setVideo(videoPath);
        }
        draftBoxBean.setIs_privacy(mIsPrivately ? 1 : 0);
        draftBoxBean.setDesc(mInputDes.getText().toString());
        if (mCircleInfoEntity != null) {
            draftBoxBean.setCircle_info(new Gson().toJson(mCircleInfoEntity));
        }
        if (mTopicAllEntity != null) {
            draftBoxBean.setTopic(new Gson().toJson(mTopicAllEntity));
        }
        // The creation time is stored as text in yyyy-MM-dd HH:mm:ss form.
        draftBoxBean.setCreated_at(TimeUtil.timeToStr("yyyy-MM-dd HH:mm:ss"));
        if (draftId == -1) {
            draftBoxBean.save();
            draftId = draftBoxBean.getId();
        } else {
            draftBoxBean.update(draftId);
        }
        showToast("你的内容将暂时保存，在我的发布中查看");
        finish();
    }

    public void intReleaseDraft() {
        // Loads the row by id and appends its JSON circle and topic lists when they parse to
        // non-null.
        if (draftId != -1) {
            DraftBoxBean draftBoxBean = LitePal.find(DraftBoxBean.class, draftId);
            Gson gson = new Gson();
            List<CircleInfoEntity> circle_info = gson.fromJson(draftBoxBean.getCircle_info(), new TypeToken<List<CircleInfoEntity>>() {
            }.getType());
            if (circle_info != null) {
                mCircleInfoEntity.addAll(circle_info);
            }
            gson = new Gson();
            List<TopicAllEntity> topic = gson.fromJson(draftBoxBean.getTopic(), new TypeToken<List<TopicAllEntity>>() {
            }.getType());
            if (topic != null) {
                mTopicAllEntity.addAll(topic);
            }
            if (!StringUtils.isEmpty(draftBoxBean.getDesc())) {
                mInputDes.setText(draftBoxBean.getDesc());
                mInputDes.setSelection(draftBoxBean.getDesc().length());
            }
            // An image draft strips the add cell that setData added, appends the stored paths and
            // adds the cell again under nine. For example, [null] plus three stored paths becomes
            // [p1,p2,p3,null].
            if (draftBoxBean.getType() == 1) {//图片
                if (imageList == null || imageList.size() == 0) {
                    imageList = new ArrayList<>();
                } else {//判断最后一个是是否包含空内容
                    if (imageList.get(imageList.size() - 1) == null) {
                        imageList.remove(imageList.size() - 1);
                    }
                }

                draftBoxBean.getImageList();
                imageList.addAll(new Gson().fromJson(draftBoxBean.getImageList(), new TypeToken<List<String>>() {
                }.getType()));
                if (imageList.size() < 9) {
                    imageList.add(null);
                }
            } else {//视频
                // A video draft sets the path and reruns setData, which switches the screen to
                // video mode and loads the thumbnail.
                videoPath = draftBoxBean.getVideo();
                setData();
            }
            // Type and privacy are applied after the mode branch; then the check icon and buttons
            // are refreshed to match.
            mReleaseType = draftBoxBean.getType();
            mIsPrivately = draftBoxBean.getIs_privacy() == 1;
            mCheckView.setImageResource(mIsPrivately ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);
            isSubmit();
        }
    }

    @Override
    public void onCompressComplete(List<String> mImageList, boolean isSuccess) {
        // Shows all compressed images in the selection view, but uploads only the first path,
        // whose result arrives in onUploadImage.
        mUploadImageEnd = isSuccess;
        mSelectView.addImage(mImageList);
        mPresenter.uploadImage(false, mImageList.get(0));
    }
}
