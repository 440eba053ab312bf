/*
 * Shows a full-screen, swipeable preview of the shared media list from DataUtil, with a horizontal
 * thumbnail strip kept in step with the pager. A check button adds or removes the current item
 * from the SelectionManager singleton and keeps each item's 1-based select number in order. Commit
 * returns the selected items to the caller as a Serializable extra. Image pages can open
 * ImageEditActivity, and its result swaps the edited path into the list and the selection. Both
 * adapters share one list instance, and getData runs at the end of initEvent, so the views must
 * already be bound by initView.
 */
package com.mivalio.app.view.activity.image;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.base.BaseActivity;
import com.base.lib.manager.imagepicker.adapter.ImagePreViewAdapter;
import com.base.lib.manager.imagepicker.adapter.SmallImageAdapter;
import com.base.lib.manager.imagepicker.data.MediaFile;
import com.base.lib.manager.imagepicker.manager.ConfigManager;
import com.base.lib.manager.imagepicker.manager.SelectionManager;
import com.base.lib.manager.imagepicker.provider.ImagePickerProvider;
import com.base.lib.manager.imagepicker.utils.DataUtil;
import com.base.lib.manager.imagepicker.view.HackyViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.release.ImageEditActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 图片预览页
 */
@NBSInstrumented
public class ImagePreActivity extends BaseActivity {

    /**
     * Intent extra key that getData reads for the first page to show; it falls back to page 0 when
     * the extra is absent.
     */
    public static final String IMAGE_POSITION = "imagePosition";

    public NBSTraceUnit _nbs_trace;

    private TextView mTvTitle;
    private TextView mTvCommit;
    private HackyViewPager mViewPager;
    private TextView mIvPreCheck;
    private ImageView mIvPlay;
    private TextView mHintVideo;
    private LinearLayout mEditButton;
    private RecyclerView mSmallImageList;
    /**
     * Page index taken from the intent; it also sets the starting title, play button and check
     * button.
     */
    private int mPosition = 0;
    /**
     * The same list instance is given to both adapters, so a change to an item's path or select
     * index shows in the pager and in the thumbnails.
     */
    private List<MediaFile> mMediaFileList;//数据集合
    /**
     * Adapter for the thumbnail strip; clicking a thumbnail moves the pager to that index.
     */
    private SmallImageAdapter mSmallImageAdapter;
    /**图片预览适配器*/
    private ImagePreViewAdapter mImagePreViewAdapter;
    /**是否已有选中项*/
    private boolean isTag;

    @Override
    protected String initTitle() {
        // Immersive mode is turned off and no base title is returned; the page shows its own
        // "n/total" title in mTvTitle instead.
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_actionBar_title);
        mTvCommit = findViewById(R.id.tv_actionBar_commit);
        mIvPlay = findViewById(R.id.iv_main_play);
        mViewPager = findViewById(R.id.vp_main_preImage);
        mIvPreCheck = findViewById(R.id.iv_item_check);
        mHintVideo = findViewById(R.id.hint_video);
        mEditButton = findViewById(R.id.edit_button);
        mSmallImageList = findViewById(R.id.smallImageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // A horizontal layout lets the scrollToPosition call in onPageSelected move the strip
        // sideways to the current page.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSmallImageList.setLayoutManager(layoutManager);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(view -> ImagePreActivity.this.finish());
        // Videos (duration > 0, in milliseconds) only get a toast with whole seconds, so 75300
        // becomes "75". Images open the editor with request code 291, which onActivityResult
        // checks for.
        mEditButton.setOnClickListener(view -> {
            int currentItem = mViewPager.getCurrentItem();
            MediaFile mediaFile = mMediaFileList.get(currentItem);
            if (mediaFile.getDuration() > 0) {
                showToast("编辑视频:" + (mediaFile.getDuration() / 1000));
            } else {
                startActivityForResult(new Intent(mContext, ImageEditActivity.class).putExtra("path", mediaFile.getPath()), 291);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // The title is 1-based: page index 2 in a list of 5 reads "3/5".
                mTvTitle.setText(String.format("%d/%d", (i + 1), mMediaFileList.size()));
                // This runs before updateSelectButton; for images it also resets the commit label,
                // which a video page may have overwritten.
                setIvPlayShow(mMediaFileList.get(i));
                updateSelectButton(mMediaFileList.get(i).getPath());
                mSmallImageList.scrollToPosition(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIvPreCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //判断图片是否可选 单图片时，仅可当前图片判断，多选时，可根据某个选中资源判断该资源类型是否可选
                if (ConfigManager.getInstance().isSingleType()) {
                    ArrayList<String> selectPaths = SelectionManager.getInstance().getSelectPaths();
                    if (!selectPaths.isEmpty()) {
                        if (!SelectionManager.isCanAddSelectionPaths(mMediaFileList.get(mViewPager.getCurrentItem()).getPath(), selectPaths.get(0))) {
                            Toast.makeText(ImagePreActivity.this, getString(R.string.single_type_choose), Toast.LENGTH_SHORT).show();
                            NBSActionInstrumentation.onClickEventExit();
                            return;//不可添加
                        }
                    }
                }
                MediaFile mediaFile = mMediaFileList.get(mViewPager.getCurrentItem());
                int index = SelectionManager.getInstance().getSelectPaths().indexOf(mediaFile.getPath());
                // On deselect, every item numbered above the removed one moves down by one, so the
                // numbers stay gap-free. With items numbered 1, 2, 3, removing 2 makes 3 become 2.
                if (index != -1) {
                    int selectIndex = mediaFile.getSelectIndex();
                    for (int i = 0; i < mMediaFileList.size(); i++) {
                        MediaFile mediaFile2 = mMediaFileList.get(i);
                        int selectIndex2 = mediaFile2.getSelectIndex();
                        if (selectIndex2 > selectIndex) {
                            mediaFile2.setSelectIndex(selectIndex2 - 1);
                        }
                    }
                } else {
                    // The new number is the selection count plus one, read before the add, so two
                    // selected paths give this item 3.
                    mediaFile.setSelectIndex(SelectionManager.getInstance().getSelectPaths().size() + 1);
                }
                // A false return shows the max-count toast; the check and commit buttons refresh
                // only when it returns true.
                if (SelectionManager.getInstance().addImageToSelectList(mMediaFileList.get(mViewPager.getCurrentItem()).getPath())) {
                    updateSelectButton(mMediaFileList.get(mViewPager.getCurrentItem()).getPath());
                    updateCommitButton();
                } else {
                    Toast.makeText(ImagePreActivity.this, String.format(getString(R.string.select_image_max),
                            SelectionManager.getInstance().getMaxCount()), Toast.LENGTH_SHORT).show();
                }
                // This runs on both branches so the thumbnails redraw with the select numbers
                // changed above.
                mSmallImageAdapter.notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (isTag) {
                    // Results come out in list order, not in the order they were picked, and hold
                    // only items whose path is in the selection; selected paths that match no item
                    // in this list are left out.
                    List<MediaFile> selectList = new ArrayList<>();
                    for (MediaFile mediaFile: mMediaFileList) {
                        int index = SelectionManager.getInstance().getSelectPaths().indexOf(mediaFile.getPath());
                        if (index != -1) {
                            selectList.add(mediaFile);
                        }
                    }

                    if (selectList.size() == 0) {
                        showToast("请勾选图片");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    Intent intent = new Intent();
                    // ArrayList is Serializable; each MediaFile must be serializable too for the
                    // extra to carry it.
                    intent.putExtra("mMediaFileList", (Serializable) selectList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ImagePreActivity.this, "请勾选图片", Toast.LENGTH_SHORT).show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A FileProvider content URI, with the authority from ImagePickerProvider,
                // replaces the raw file path so other apps can open the video.
                Uri uri = FileProvider.getUriForFile(ImagePreActivity.this,
                        ImagePickerProvider.getFileProviderName(ImagePreActivity.this), new File(mMediaFileList.get(mViewPager.getCurrentItem()).getPath()));
                intent.setDataAndType(uri, "video/*");
                //授予可打开该视频的应用临时读写权限
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                ImagePreActivity.this.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This runs last so the adapters and the first-page state are set after every listener is
        // attached.
        getData();
    }

    /**
     * The media list must not be empty, and the intent position must be inside it, or the
     * get(mPosition) calls below throw.
     */
    protected void getData() {
        //获取数据源
        mMediaFileList = DataUtil.getInstance().getMediaData();
        mPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        mTvTitle.setText(String.format("%d/%d", (mPosition + 1), mMediaFileList.size()));
        mImagePreViewAdapter = new ImagePreViewAdapter(this, mMediaFileList);
        mViewPager.setAdapter(mImagePreViewAdapter);
        mViewPager.setCurrentItem(mPosition);

        mSmallImageAdapter = new SmallImageAdapter(mContext, mMediaFileList);
        // Moving the pager from a thumbnail fires onPageSelected, which updates the title, play
        // button and check button.
        mSmallImageAdapter.setIteListener(i -> mViewPager.setCurrentItem(i));
        mSmallImageList.setAdapter(mSmallImageAdapter);
        // Does for the starting page what onPageSelected does for later pages.
        setIvPlayShow(mMediaFileList.get(mPosition));
        updateSelectButton(mMediaFileList.get(mPosition).getPath());
        updateCommitButton();
    }

    /**
     * isTag is false only when nothing is selected. With a maximum of 9 and 3 selected,
     * confirm_msg is formatted with 3. Being below the maximum and being at it give the same text.
     */
    private void updateCommitButton() {
        int totalCount = SelectionManager.getInstance().getMaxCount();//最大可选
        int selectCount = SelectionManager.getInstance().getSelectPaths().size();//已选数
        if (selectCount == 0) {
            //没有选中的图片需要先选图
            isTag = false;
            mTvCommit.setText(getString(R.string.confirm));
        } else if (selectCount < totalCount) {
            isTag = true;
            mTvCommit.setText(String.format(getString(R.string.confirm_msg), selectCount));
        } else if (selectCount == totalCount) {
            isTag = true;
            mTvCommit.setText(String.format(getString(R.string.confirm_msg), selectCount));
        }
    }

    private void updateSelectButton(String imagePath) {
        // isImageIndex gives a 0-based position in the selection, or -1 if the path is not
        // selected; position 0 shows as "1" on a filled background.
        int index = SelectionManager.getInstance().isImageIndex(imagePath);
        if (index != -1) {
            mIvPreCheck.setText(String.valueOf(index+1));
            mIvPreCheck.setBackgroundResource(R.drawable.base_round_30_0078ff);
        } else {
            mIvPreCheck.setText("");
            mIvPreCheck.setBackgroundResource(R.mipmap.icon_image_checked_un);
        }
    }

    /**
     * Videos hide the check button, so they can't be selected here. Integer division makes 61000
     * ms count as 61 seconds, over 60, so the label reads "编辑" and edit is hidden, while 60999 ms
     * counts as 60 and shows "添加".
     */
    private void setIvPlayShow(MediaFile mediaFile) {
        if (mediaFile.getDuration() > 0) {
            //是视频 不可点击多选
            mIvPlay.setVisibility(View.VISIBLE);
            mIvPreCheck.setVisibility(View.GONE);
            if (mediaFile.getDuration() / 1000 > 60) {
                mTvCommit.setText("编辑");
                mHintVideo.setVisibility(View.VISIBLE);
                mEditButton.setVisibility(View.GONE);
            } else {
                mTvCommit.setText("添加");
                mHintVideo.setVisibility(View.GONE);
                mEditButton.setVisibility(View.VISIBLE);
            }
        } else {
            // A video page may have replaced the commit label, so images restore it from the
            // selection count.
            updateCommitButton();
            mIvPlay.setVisibility(View.GONE);
            mHintVideo.setVisibility(View.GONE);
            mIvPreCheck.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the editor's reply: request 291 from the edit button, result code 1110, and
        // a non-null intent carrying the new path.
        if (requestCode == 291 && resultCode == 1110 && data != null) {
            String path = data.getStringExtra("path");
            int currentItem = mViewPager.getCurrentItem();
            ArrayList<String> selectPaths = SelectionManager.getInstance().getSelectPaths();
            int selectPathIndex = selectPaths.indexOf(mMediaFileList.get(currentItem).getPath());
            if (selectPathIndex != -1) {
                // The old path is replaced at the same index, so the item keeps its place and
                // number in the selection.
                selectPaths.set(selectPathIndex, path);
            }
            mMediaFileList.get(currentItem).setPath(path);
            mSmallImageAdapter.notifyDataSetChanged();
            // The pager is rebuilt and returned to the current page so the page already on screen
            // reloads from the new path.
            mImagePreViewAdapter = new ImagePreViewAdapter(this, mMediaFileList);
            mViewPager.setAdapter(mImagePreViewAdapter);
            mViewPager.setCurrentItem(currentItem);
            updateSelectButton(path);
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pre_image;
    }

    /**
     * Each lifecycle override wraps its super call in networkbench tracing begin/end hooks; keep
     * the hooks in the same order around super.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is logged before the normal handling runs, and the super result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop report this activity to the networkbench state monitor before calling
        // super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
