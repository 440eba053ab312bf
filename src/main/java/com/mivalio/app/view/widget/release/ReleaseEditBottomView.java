/*
 * Bottom toolbar of an image edit screen that switches between filter, sticker and text modes and
 * runs the image work for them on AsyncTasks. The host calls setStickerView and setInputPageView
 * before setEditListener, because setEditListener opens filter mode and hides mInputPage.
 * initImageSize sets the bounds that loadMainImage samples to. Bitmaps and the source path are
 * read from public fields of ImageEditActivity, and results return through EditListener. Saving is
 * a chain: stickers are drawn first, then text stickers, then SaveImageTask writes a PNG and
 * reports its path.
 */
package com.mivalio.app.view.widget.release;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.config.FileConfig;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.LinearListView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.release.ImageEditActivity;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.xinlan.imageeditlibrary.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.utils.FileUtil;
import com.xinlan.imageeditlibrary.view.StickerItem;
import com.xinlan.imageeditlibrary.view.StickerView;
import com.xinlan.imageeditlibrary.view.TextStickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description:进入编辑页逻辑
 */
@SuppressLint("NonConstantResourceId")
public class ReleaseEditBottomView extends BaseView implements View.OnClickListener, ChartLetItemInit.SelectChartListener {

    /**
     * initSwitchType first gives every mode button its unselected icon, then gives the chosen one
     * its selected icon.
     */
    private ImageView mFilterButton, mTextButton, mCharLetButton;
    private RelativeLayout mInputPage;
    private LinearListView mEditList;
    private StickerView mStickerView;
    /**
     * Shared with the host; saveRelease uses its size to decide whether a text pass runs.
     */
    private ArrayList<TextStickerView> mTextStickerViewList; //文字贴图图层
    /**
     * Source of mMainBitmap, mCurrentBitmap and mImagePath for filtering and saving; set by
     * setEditListener.
     */
    private ImageEditActivity mImageEditActivity;
    /**
     * Display size from initImageSize, used as the sampling bounds in LoadImageTask.
     */
    private int mImageHeight;
    private int mImageWidth;

    /**
     * The newest task of each kind; starting a new one replaces the reference, and destroy cancels
     * the load, save, filter and text tasks held here.
     */
    private LoadImageTask mLoadImageTask;
    private SaveImageTask mSaveImageTask;
    private SaveStickersTask mSaveTask;
    private SaveTextStickerTask mSaveTextStickerTask;
    FilterImageTask mFilterImageTask;

    private EditListener mEditListener;
    /**
     * Index of the applied filter. FilterImageTask writes it, filter rows show a check on it, and
     * saveRelease treats 0 as the unfiltered original.
     */
    int mFilterType = 0;

    /**
     * Check markers of the filter rows, collected in bind order and indexed by filter position
     * when a filter finishes.
     */
    List<View> mIndexView;

    public ReleaseEditBottomView(@NonNull Context context) {
        super(context);
    }

    public ReleaseEditBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReleaseEditBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_release_edit_bottom;
    }

    @Override
    protected void initView(View view) {
        mEditList = view.findViewById(R.id.editorTypeList);
        mFilterButton = view.findViewById(R.id.filterButton);
        mCharLetButton = view.findViewById(R.id.charLetButton);
        mTextButton = view.findViewById(R.id.textButton);
        mIndexView = new ArrayList<>();
    }

    @Override
    protected void initEvent(View view) {
        mTextButton.setOnClickListener(this);
        mFilterButton.setOnClickListener(this);
        mCharLetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterButton:
                initSwitchType(0);
                break;
            case R.id.charLetButton:
                initSwitchType(1);
                break;
            case R.id.textButton:
                initSwitchType(2);
                break;
        }
    }

    /**
     * 根据图片类型计算图片显示尺寸
     */
    public void initImageSize(int mImageType, View view) {
        mImageWidth = DensityUtil.getScreenWidth(mContext);
        // Type 0 is square; any other type is width / 0.75, so 1080 px wide gives 1440 px tall
        // (3:4).
        mImageHeight = mImageType == 0 ? mImageWidth : (int) (mImageWidth / 0.75);
    }

    public void setStickerView(StickerView stickerView) {
        this.mStickerView = stickerView;
    }

    public void setInputPageView(RelativeLayout mInputPage, ArrayList<TextStickerView> textStickerViewList) {
        this.mInputPage = mInputPage;
        this.mTextStickerViewList = textStickerViewList;
    }

    /**
     * Besides storing the listener and activity, this opens filter mode, so mInputPage must
     * already be set.
     */
    public void setEditListener(ImageEditActivity activity, EditListener mEditListener) {
        this.mEditListener = mEditListener;
        this.mImageEditActivity = activity;
        initSwitchType(0);
    }

    /**
     * Hides the text input page and unselects all icons, then fills the list for the chosen mode:
     * 0 filters, 1 stickers, 2 text input with an empty list.
     */
    public void initSwitchType(int mSelect) {
        mInputPage.setVisibility(GONE);
        mFilterButton.setImageResource(R.mipmap.ic_edit_filter_un);
        mCharLetButton.setImageResource(R.mipmap.ic_edit_chart_let_un);
        mTextButton.setImageResource(R.mipmap.ic_edit_text_un);
        switch (mSelect) {
            case 0:
                mFilterButton.setImageResource(R.mipmap.ic_edit_filter_ck);
                // The rows are about to be rebound, so old markers are dropped before
                // onSetItemData adds the new ones.
                mIndexView.clear();
                // One row per entry of R.array.filters; a row's position is the filter type passed
                // to FilterImageTask.
                List<String> imageFilters = StringUtils.arrayToList(getResources().getStringArray(R.array.filters));
                mEditList.setItem(imageFilters, R.layout.item_filter_view, new LinearListView.ItemInit<String>() {
                    @Override
                    public void onSetItemData(final int position, final String imageName, View view) {
                        ImageView mFilterImage = view.findViewById(R.id.filter);
                        // Positions 0 to 12 get a preview image; a later position gets none here.
                        if (position == 0) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_0);
                        }
                        if (position == 1) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_1);
                        }
                        if (position == 2) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_2);
                        }
                        if (position == 3) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_3);
                        }
                        if (position == 4) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_4);
                        }
                        if (position == 5) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_5);
                        }
                        if (position == 6) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_6);
                        }
                        if (position == 7) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_7);
                        }
                        if (position == 8) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_8);
                        }
                        if (position == 9) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_9);
                        }
                        if (position == 10) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_10);
                        }
                        if (position == 11) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_11);
                        }
                        if (position == 12) {
                            mFilterImage.setImageResource(R.mipmap.bg_filters_12);
                        }

                        View mCheck = view.findViewById(R.id.checkIndex);
                        mIndexView.add(mCheck);
                        // On bind, only the row of the applied filter shows its check marker.
                        mCheck.setVisibility(position == mFilterType ? VISIBLE : GONE);
                        // The progress dialog opened here is closed when the filter task posts a
                        // non-null result.
                        mFilterImage.setOnClickListener(v -> {
                            showDialog();
                            mFilterImageTask = new FilterImageTask();
                            mFilterImageTask.execute(position);
                        });
                    }

                    @Override
                    public void onSetNullData(View itemView) {

                    }
                });
                break;
            case 1:
                mCharLetButton.setImageResource(R.mipmap.ic_edit_chart_let_ck);
                // This view is the listener, so a sticker tap lands in onSelectChart.
                ChartLetItemInit chartLetItemInit = new ChartLetItemInit(mContext, this);
                mEditList.setItem(chartLetItemInit.getResImage(), R.layout.item_chart_let_view, chartLetItemInit);
                break;
            case 2:
                mInputPage.setVisibility(VISIBLE);
                mTextButton.setImageResource(R.mipmap.ic_edit_text_ck);
                // Text mode uses the input page instead of a list, so the list is emptied.
                mEditList.removeAllViews();
                break;
        }
    }

    @Override
    public void onSelectChart(String path) {
        // The path is asset-relative because ChartLetItemInit strips the URL prefix; mEditListener
        // must already be set.
        mEditListener.selectCharLet(BitmapUtils.getImageFromAssetsFile(mContext, path));
    }

    /**
     * Runs in the background; the decoded bitmap arrives later through EditListener.loadComplete.
     */
    public void loadMainImage(String mainPath) {
        mLoadImageTask = new LoadImageTask();
        mLoadImageTask.execute(mainPath);
    }

    /**
     * Chooses the save route by what was edited, and every route but the first ends in
     * SaveImageTask.
     */
    public void saveRelease() {
        showDialog();
        int mResultFileType = mFilterType;
        int mStickerCount = mStickerView.getImageCount();
        int mTextCount = mTextStickerViewList.size();

        //图片没有任何操作的情况
        if (mStickerCount == 0 && mTextCount == 0) {
            // No layers and no filter: the untouched source file is the result, so nothing is
            // written.
            if (mResultFileType == 0) {
                Log.e("LWD", "保存原图");
                mEditListener.saveComplete(mImageEditActivity.mImagePath);
                dismissDialog();
                return;
            } else {
                // Filter only: the filtered bitmap is written, and both layer checks below are
                // false.
                mSaveImageTask = new SaveImageTask();
                mSaveImageTask.execute(mImageEditActivity.mCurrentBitmap);
            }
        }

        // With stickers, the text pass is chained from SaveStickersTask.onPostResult, so the
        // else-if keeps it from starting twice.
        if (mStickerCount > 0) {
            Log.e("LWD", "开始保存贴图");
            mSaveTask = new SaveStickersTask(mImageEditActivity);
            // Layers go onto mMainBitmap when no filter is set, otherwise onto mCurrentBitmap.
            mSaveTask.execute(mResultFileType == 0 ?
                    mImageEditActivity.mMainBitmap : mImageEditActivity.mCurrentBitmap);

        } else if (mTextCount > 0) {
            mSaveTextStickerTask = new SaveTextStickerTask(mImageEditActivity);
            mSaveTextStickerTask.execute(mResultFileType == 0 ?
                    mImageEditActivity.mMainBitmap : mImageEditActivity.mCurrentBitmap);
        }

    }

    public void destroy() {
        // cancel(true) may interrupt a running background thread, and a cancelled AsyncTask runs
        // onCancelled instead of onPostExecute, so no callback fires afterwards.
        if (mLoadImageTask != null) mLoadImageTask.cancel(true);
        if (mSaveImageTask != null) mSaveImageTask.cancel(true);
        if (mFilterImageTask != null) mFilterImageTask.cancel(true);
        if (mSaveTextStickerTask != null) mSaveTextStickerTask.cancel(true);

        dismissDialog();
    }

    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            // Decodes off the UI thread, sampled to the bounds from initImageSize.
            return BitmapUtils.getSampledBitmap(strings[0], mImageWidth, mImageHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            mEditListener.loadComplete(result);
        }

    }

    /**
     * Each run filters a fresh copy of mMainBitmap, so filters never stack: choosing filter 3
     * after filter 5 applies only 3.
     */
    final class FilterImageTask extends AsyncTask<Integer, Void, Bitmap> {
        private Bitmap srcBitmap;

        @Override
        protected Bitmap doInBackground(final Integer... params) {
            // 获取当前需要执行滤镜效果的类型
            mFilterType = params[0];
            // 释放当前通过filter过滤的bitmap
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
            // A mutable ARGB_8888 copy is what gets filtered, so mMainBitmap is left unchanged.
            srcBitmap = Bitmap.createBitmap(mImageEditActivity.mMainBitmap.copy(Bitmap.Config.ARGB_8888, true));
            return PhotoProcessing.filterPhoto(srcBitmap, mFilterType);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result returns before the callback, the marker update and the dialog
            // dismissal.
            if (result == null) {
                return;
            }
            if (mEditListener != null)
                mEditListener.filtersComplete(result);

            // Relies on mIndexView being in row order, so index i is filter i.
            for (int i = 0; i < mIndexView.size(); i++) {
                mIndexView.get(i).setVisibility(mFilterType == i ? VISIBLE : GONE);
            }

            ReleaseEditBottomView.this.dismissDialog();
        }

    }

    /**
     * 合并Image和贴图
     */
    private final class SaveStickersTask extends StickerTask {

        /**
         * Draws the stickers onto the bitmap passed to execute, then continues the save chain in
         * onPostResult.
         */
        public SaveStickersTask(ImageEditActivity activity) {
            super(activity);
        }

        @Override
        public void handleImage(Canvas canvas, Matrix m) {

            // Stickers are drawn in the bank's insertion order, each with its own matrix
            // post-concatenated with m; postConcat changes item.matrix itself.
            LinkedHashMap<Integer, StickerItem> addItems = mStickerView.getBank();
            for (Integer id : addItems.keySet()) {
                StickerItem item = addItems.get(id);
                item.matrix.postConcat(m); // 将贴图的变换矩阵与原图的变换矩阵合并
                canvas.drawBitmap(item.bitmap, item.matrix, null);
            }
        }

        @Override
        public void onPostResult(Bitmap result) {
            // Text stickers come next if there are any; otherwise the composed bitmap goes
            // straight to SaveImageTask.
            if (mTextStickerViewList.size() > 0) {
                mSaveTextStickerTask = new SaveTextStickerTask(mImageEditActivity);
                mSaveTextStickerTask.execute(result);
            } else {
                mSaveImageTask = new SaveImageTask();
                mSaveImageTask.execute(result);
            }
        }

    }

    /**
     * Draws every text sticker onto the bitmap it receives from saveRelease or SaveStickersTask,
     * then hands the result to SaveImageTask.
     */
    private final class SaveTextStickerTask extends StickerTask {

        public SaveTextStickerTask(ImageEditActivity activity) {
            super(activity);
        }

        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            // Only translation and scale are read from m, and the offsets are cast to int, so a
            // translate of 12.7 becomes 12.
            float[] f = new float[9];
            m.getValues(f);
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];
            float scale_x = f[Matrix.MSCALE_X];
            float scale_y = f[Matrix.MSCALE_Y];

            // save and restore keep the translate and scale limited to the text drawing, so the
            // canvas is returned to the caller as it was.
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scale_x, scale_y);
            for (TextStickerView stickerView : mTextStickerViewList) {
                stickerView.drawText(canvas,
                        stickerView.layout_x,
                        stickerView.layout_y,
                        stickerView.mScale,
                        stickerView.mRotateAngle);
            }

            canvas.restore();
        }

        @Override
        public void onPostResult(Bitmap result) {
            mSaveImageTask = new SaveImageTask();
            mSaveImageTask.execute(result);
        }

    }

    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        private String mNewImagePath;

        @Override
        protected Boolean doInBackground(final Bitmap... params) {

            // The millisecond time is the file name, so each save gets a new file unless two start
            // in the same millisecond.
            mNewImagePath = FileConfig.IMAGE_EDIT_PATH + new Date().getTime() + ".png";
            return BitmapUtils.saveBitmap(params[0], mNewImagePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the path goes to FileUtil.ablumUpdate and to saveComplete; on failure a
            // toast is shown. The dialog closes either way.
            if (result) {
                FileUtil.ablumUpdate(mContext, mNewImagePath);
                mEditListener.saveComplete(mNewImagePath);
            } else {
                showToast("图片保存失败");
            }
            dismissDialog();
        }

    }

}
