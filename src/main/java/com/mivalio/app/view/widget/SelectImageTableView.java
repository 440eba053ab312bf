/*
 * Shows a grid of picked images plus an add tile, tracks each image's upload state and reports the
 * uploaded urls. The list mSelectImage is the shared state. Callers fill it through setInit or
 * addImage, and upload results come back through refreshUpload and uploadError. Every edit ends in
 * initAddButton, which appends the add placeholder when there is room and rebuilds the
 * TagFlowLayout with a fresh ItemTagAdapter. The adapter inflates one tile per entry, wires the
 * delete, add and preview clicks, and records each pending tile's progress overlay so a finished
 * upload can fade it out.
 */
package com.mivalio.app.view.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.SelectImageEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.RoundAngleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.image.ImageManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectImageTableView extends BaseView {

    private TagFlowLayout mImageList;
    /**
     * Maps a local path to the progress overlay of its pending tile, for use by refreshUpload;
     * cleared on each rebuild because the old tiles are thrown away.
     */
    private HashMap<String, View> mLoadViews = new HashMap<>();
    private int mMaxNumber; // 最大数量
    private int mRowNumber; // 设置几个图片一行
    private int mImageSize; // 图片的高度和宽度不能用布局
    private int mRowSpace; // 行间距
    /**
     * Title that marks the placeholder entry drawing the add tile; it is kept as the last entry
     * and removed before the list is edited.
     */
    private final String ADD_VALUE = "addViewButton";
    /**
     * Upload state per entry: 0 pending, 1 uploaded with a url, 2 failed.
     */
    private ArrayList<SelectImageEntity> mSelectImage;
    private ImageDetListener mImageDetListener;

    public SelectImageTableView(@NonNull Context context) {
        super(context);
    }

    public SelectImageTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SelectImageTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SelectImageTableView);
        // Indexes 0 and 1 follow the order of the SelectImageTableView styleable; the defaults are
        // 9 images and 3 per row.
        mMaxNumber = typedArray.getInteger(0, 9);
        mRowNumber = typedArray.getInteger(1, 3);
        typedArray.recycle();
        // Width not given to images is 32dp plus 8dp per gap between columns. With 3 per row that
        // is 32 + 16 = 48dp, which is 144px at density 3, so on a 1080px-wide screen each tile is
        // (1080 - 144) / 3 = 312px.
        int spAllSize = 8 * (mRowNumber - 1);
        int allSize = 32 + spAllSize;
        mRowSpace = DensityUtil.dp2px(mContext, 8.0f);
        int space = DensityUtil.dp2px(mContext, allSize);
        mImageSize = (int) ((DensityUtil.getScreenWidth(mContext) - space) / mRowNumber * 1.0f);
        mSelectImage = new ArrayList<>();
    }

    @Override
    protected int initViewId() {
        return R.layout.view_select_image_table;
    }

    @Override
    protected void initView(View view) {
        mImageList = view.findViewById(R.id.imageList);
    }

    @Override
    protected void initEvent(View view) {
    }

    /**
     * 内存实时增加
     */
    public void addImage(List<String> selectImages) {
        // Drop the placeholder first so new entries follow the real ones and it can be re-added at
        // the end.
        Iterator<SelectImageEntity> iterator = mSelectImage.iterator();
        while (iterator.hasNext()) {
            SelectImageEntity image = iterator.next();
            String imagePath = StringUtils.isEmpty(image.getTitle()) ? "" : image.getTitle();
            if (imagePath.equals(ADD_VALUE)) {
                iterator.remove();
            }
        }
        for (String path : selectImages) {
            SelectImageEntity image = new SelectImageEntity();
            image.setPath(path);
            image.setUploadComplete(0);
            // A path already in the list reuses that entry's url and counts as uploaded, so it is
            // not shown as pending again; the existing entry stays in the list.
            for (SelectImageEntity entity : mSelectImage) {
                if (path.equals(entity.getPath())) {
                    image.setUrl(entity.getUrl());
                    image.setUploadComplete(1);
                    break;
                }
            }
            mSelectImage.add(image);
        }
        initAddButton();
    }

    /**
     * 删除
     */
    public void deleteImage(int deletePosition) {
        // indexOf turns each entry into its list position; the entry at deletePosition is removed
        // and the loop stops.
        Iterator<SelectImageEntity> iterator = mSelectImage.iterator();
        while (iterator.hasNext()) {
            SelectImageEntity image = iterator.next();
            int position = mSelectImage.indexOf(image);
            if (position == deletePosition) {
                iterator.remove();
                break;
            }
        }
        // Continues the same iterator after the removed entry to reach the trailing placeholder,
        // so initAddButton decides again whether to add it.
        while (iterator.hasNext()) {
            SelectImageEntity image = iterator.next();
            String imagePath = StringUtils.isEmpty(image.getTitle()) ? "" : image.getTitle();
            if (imagePath.equals(ADD_VALUE)) {
                iterator.remove();
            }
        }
        initAddButton();
    }

    public void initAddButton() {
        // Called with the placeholder removed, so the size counts real images only.
        boolean isAdd = mSelectImage.size() < mMaxNumber;
        if (isAdd) {
            SelectImageEntity image = new SelectImageEntity();
            image.setTitle(ADD_VALUE);
            mSelectImage.add(image);
        }
        mLoadViews.clear();
        // Old tiles and the path map are cleared; the new adapter re-inflates every entry through
        // getView.
        mImageList.removeAllViews();
        mImageList.setAdapter(new ItemTagAdapter(mSelectImage));
    }

    public void setInit(ArrayList<SelectImageEntity> selectImages) {
        if (selectImages != null) {
            // The caller's list is used as is, so it also receives the placeholder entry.
            mSelectImage = selectImages;
            initAddButton();
        }
    }

    /**
     * path must not be null. The overlay is found only if this tile was built while the entry was
     * still pending, and it fades out over 100 ms.
     */
    public void refreshUpload(String path, String url) {
        for (SelectImageEntity image : mSelectImage) {
            if (path.equals(image.getPath())) {
                image.setUrl(url);
                image.setUploadComplete(1);
            }
        }
        View view = mLoadViews.get(path);
        if (view != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            animator.setDuration(100L);
            animator.start();
        }
    }

    public void uploadError(String path) {
        for (SelectImageEntity image : mSelectImage) {
            // Entries without a path, such as the placeholder or url-only images, are marked
            // failed too.
            if (image != null && image.getPath() != null) {
                if (image.getPath().equals(path)) {
                    image.setUploadComplete(2);
                }
            } else {
                image.setUploadComplete(2);
            }
        }
    }

    /**
     * 获取上传的url
     */
    public ArrayList<String> getUploadUrl() {
        // Urls come in list order; entries with an empty url, pending ones included, are skipped.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < mSelectImage.size(); i++) {
            SelectImageEntity image = mSelectImage.get(i);
            if (!StringUtils.isEmpty(image.getUrl())) {
                urls.add(image.getUrl());
            }
        }
        return urls;
    }

    /**
     * 判断url是否已经全部上传完毕
     */
    public boolean isUploadComplete() {
        int images = 0;
        for (SelectImageEntity image : mSelectImage) {
            String imagePath = StringUtils.isEmpty(image.getTitle()) ? "" : image.getTitle();
            if (imagePath.equals(ADD_VALUE)) {
                images++;
            }
        }
        // Example: 3 images plus the placeholder give size 4 and selectImage 3; with 3 urls the
        // result is true, with 2 it is false. An empty grid is never complete.
        int selectImage = mSelectImage.size() - images;
        int uploadUrl = getUploadUrl().size();
        if (selectImage == 0 || uploadUrl == 0) {
            return false;
        }
        return selectImage <= uploadUrl;
    }

    /**
     * 获取内存数据
     */
    public ArrayList<SelectImageEntity> getSelectImage() {
        // Returns a new list without the placeholder; the entries themselves are shared with the
        // view.
        ArrayList<SelectImageEntity> selectImages = new ArrayList<>();
        for (SelectImageEntity image : mSelectImage) {
            String imagePath = StringUtils.isEmpty(image.getTitle()) ? "" : image.getTitle();
            if (!imagePath.equals(ADD_VALUE)) {
                selectImages.add(image);
            }
        }
        return selectImages;
    }

    public void setImageDetListener(ImageDetListener imageDetListener) {
        mImageDetListener = imageDetListener;
    }

    public interface ImageDetListener {
        void onDetImageListener();
    }

    public class ItemTagAdapter extends TagAdapter<SelectImageEntity> {

        /**
         * Tiles of real images indexed by position, handed to the preview to animate from;
         * positions match because the placeholder is last.
         */
        View[] views;
        int viewNumber;

        public ItemTagAdapter(List<SelectImageEntity> datas) {
            super(datas);
            int images = 0;
            for (SelectImageEntity image : mSelectImage) {
                String imagePath = StringUtils.isEmpty(image.getTitle()) ? "" : image.getTitle();
                if (imagePath.equals(ADD_VALUE)) {
                    images++;
                }
            }
            viewNumber = mSelectImage.size() - images;
            views = new View[viewNumber];
        }

        @Override
        public View getView(FlowLayout parent, int position, SelectImageEntity image) {
            View v = mFromInflater.inflate(R.layout.item_release_image, parent, false);
            RelativeLayout seekView = v.findViewById(R.id.seek_view);
            RelativeLayout progress = v.findViewById(R.id.progress);
            RoundAngleImageView seekImage = v.findViewById(R.id.seek_image);
            ImageView deleteButton = v.findViewById(R.id.delete_button);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seekView.getLayoutParams();
            layoutParams.width = mImageSize;
            layoutParams.height = mImageSize;
            // The first tile of each row gets no left margin; with 3 per row, positions 0, 3 and 6
            // sit flush left.
            layoutParams.setMargins(position % mRowNumber == 0 ? 0 : mRowSpace, 0, 0, mRowSpace);
            seekView.setLayoutParams(layoutParams);
            String imagePath = StringUtils.isEmpty(image.getTitle()) ? "" : image.getTitle();
            if (imagePath.equals(ADD_VALUE)) {
                progress.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                seekImage.setImageResource(R.mipmap.ic_suggest_add);
                seekImage.setOnClickListener(v1 -> {
                    // The size includes the placeholder, hence the + 1: with a maximum of 9 and 4
                    // images, size is 5, so 5 more may be picked.
                    int canSelectImage = mMaxNumber - mSelectImage.size() + 1;
                    ImageManager.getInstance().showCameraDialog(((Activity) mContext), canSelectImage);
                });
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(v1 -> {
                    deleteImage(position);
                    if (mImageDetListener != null) {
                        mImageDetListener.onDetImageListener();
                    }
                });
                // A local file when a path exists, otherwise the remote url of an uploaded image.
                if (StringUtils.isEmpty(image.getPath())) {
                    ImageLoaderProxy.loadImageFromUrl(mContext, image.getUrl(), seekImage);
                } else {
                    ImageLoaderProxy.loadImageFromFile(mContext, new File(image.getPath()), seekImage);
                }
                seekImage.setOnClickListener(v1 -> {
                    // Preview paths for the real images, preferring the local path, opened at the
                    // tapped position.
                    String[] paths = new String[viewNumber];
                    for (int i = 0; i < viewNumber; i++) {
                        SelectImageEntity item = mSelectImage.get(i);
                        paths[i] = StringUtils.isEmpty(item.getPath()) ? item.getUrl() : item.getPath();
                    }
                    AnimImageShowActivity.startImageActivity(((Activity) mContext), views, paths, position);
                });
                int complete = image.getUploadComplete();
                // Pending tiles register their overlay for refreshUpload and uploaded tiles hide
                // it; other states leave it as inflated.
                if (complete == 0) {
                    mLoadViews.put(image.getPath(), progress);
                } else if (complete == 1) {
                    progress.setVisibility(View.GONE);
                }
                views[position] = v;
            }
            return v;
        }

        public void itemNotifyDataChanged() {
            // Recounts real images and resizes views before the base adapter rebuilds the tiles.
            int images = 0;
            for (SelectImageEntity image : mSelectImage) {
                String imagePath = StringUtils.isEmpty(image.getTitle()) ? "" : image.getTitle();
                if (imagePath.equals(ADD_VALUE)) {
                    images++;
                }
            }
            viewNumber = mSelectImage.size() - images;
            views = new View[viewNumber];
            notifyDataChanged();
        }
    }
}
