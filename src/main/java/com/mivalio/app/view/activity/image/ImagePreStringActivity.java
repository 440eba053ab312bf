/*
 * Shows a list of image paths from the launching intent in a swipeable pager, with a horizontal
 * thumbnail strip kept in step with it. The user can toggle each image's selection, open the
 * current image in an editor and swap in the edited result, then confirm. Confirming returns the
 * selected paths through a static callback. mImageList and mImageSelectList are parallel lists
 * indexed by pager position. getData runs at the end of initEvent, after every listener is
 * attached, and uses the views found in initView.
 */
package com.mivalio.app.view.activity.image;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.lib.base.BaseActivity;
import com.base.lib.manager.imagepicker.data.MediaFile;
import com.base.lib.manager.imagepicker.provider.ImagePickerProvider;
import com.base.lib.manager.imagepicker.view.HackyViewPager;
import com.base.lib.model.ImageSelect;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.listener.EditImageCallBack;
import com.mivalio.app.view.activity.release.ImageEditActivity;
import com.mivalio.app.view.adapter.ImagePreStringViewAdapter;
import com.mivalio.app.view.adapter.SmallImageStringAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each pager page, the thumbnail strip, the selection badge and the commit label are driven from
 * the two parallel lists below.
 */
@NBSInstrumented
public class ImagePreStringActivity extends BaseActivity {
    /**
     * Intent extra key for the page to open first; getData falls back to 0 when it is absent.
     */
    public static final String IMAGE_POSITION = "imagePosition";
    public NBSTraceUnit _nbs_trace;
    private TextView mTvTitle, mTvCommit;
    private ImageView mIvPlay;
    private HackyViewPager mViewPager;
    private TextView mIvPreCheck;
    /**
     * Starting page read in getData; onActivityResult also puts the pager back on this page after
     * reloading.
     */
    private int mPosition = 0;
    private List<String> mImageList;
    /**
     * Holds one entry per path in mImageList at the same index, carrying the path plus a selected
     * flag; the thumbnail adapter reads this list.
     */
    private List<ImageSelect> mImageSelectList;
    private TextView mHintVideo;
    private ImagePreStringViewAdapter mImagePreViewAdapter;
    /**
     * True when at least one image is selected; set by updateCommitButton and checked by the
     * commit click handler.
     */
    private boolean isTag;
    private LinearLayout mEditButton;
    private RecyclerView mSmallImageList;
    private SmallImageStringAdapter mSmallImageAdapter;
    /**
     * Static, so the caller assigns it before starting this activity; it receives either the
     * selected paths or an error message.
     */
    public static EditImageCallBack mCallBack;

    @Override
    protected String initTitle() {
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_actionBar_title);
        mTvCommit = (TextView) findViewById(R.id.tv_actionBar_commit);
        mIvPlay = (ImageView) findViewById(R.id.iv_main_play);
        mViewPager = (HackyViewPager) findViewById(R.id.vp_main_preImage);
        mIvPreCheck = (TextView) findViewById(R.id.iv_item_check);
        mHintVideo = (TextView) findViewById(R.id.hint_video);
        mEditButton = findViewById(R.id.edit_button);
        mSmallImageList = findViewById(R.id.smallImageList);
        // The thumbnail strip scrolls horizontally so it can follow the pager index for index.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSmallImageList.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.iv_actionBar_back).setOnClickListener(view -> {
            finish();
        });

        // Opens the editor on the current page's path, skipping empty paths; request code 291 is
        // the one onActivityResult accepts.
        mEditButton.setOnClickListener(view -> {
            int currentItem = mViewPager.getCurrentItem();
            String path = mImageList.get(currentItem);
            if (!TextUtils.isEmpty(path)) {
                startActivityForResult(new Intent(mContext, ImageEditActivity.class).putExtra("path", path), 291);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The NBS trace calls bracket the handler body, here and in the click handlers
                // below.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Builds a one-based counter, so position 2 of 5 images reads "3/5".
                mTvTitle.setText(String.format("%d/%d", position + 1, mImageList.size()));
                updateCommitButton();
                // Every page is shown as an image: the play button and video hint are hidden, and
                // the check badge and edit button are shown.
                mIvPlay.setVisibility(View.GONE);
                mHintVideo.setVisibility(View.GONE);
                mIvPreCheck.setVisibility(View.VISIBLE);
                mEditButton.setVisibility(View.VISIBLE);
                updateSelectButton(mImageList.get(position));
                // Scrolls the thumbnail strip to the page now showing in the pager.
                mSmallImageList.scrollToPosition(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIvPreCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Flips the selected flag at the pager's current index, which only works because
                // both lists share the same indexes.
                mImageSelectList.get(mViewPager.getCurrentItem()).setSelect(!mImageSelectList.get(mViewPager.getCurrentItem()).isSelect());
                updateSelectButton(mImageList.get(mViewPager.getCurrentItem()));
                updateCommitButton();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Collects selected paths in list order, hands them to the callback and closes the
                // screen.
                if (isTag) {
                    List<String> list = new ArrayList<>();
                    for (ImageSelect imageSelect : mImageSelectList) {
                        if (imageSelect.isSelect()) {
                            list.add(imageSelect.getPath());
                        }
                    }
                    if (mCallBack != null) {
                        mCallBack.onSuccess(list);
                    }
                    finish();
                } else {
                    // With nothing selected, the screen stays open and a fixed message string goes
                    // to onError instead.
                    if (mCallBack != null) {
                        mCallBack.onError("请勾选图片");
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds a content URI through the picker's FileProvider authority for the current
                // path and opens it with the video MIME type.
                Uri uriData = FileProvider.getUriForFile(ImagePreStringActivity.this, ImagePickerProvider.getFileProviderName(ImagePreStringActivity.this), new File(mImageList.get(mViewPager.getCurrentItem())));
                String type = "video/*";
                intent.setDataAndType(uriData, type);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Grants read and write access on the URI to each activity that can handle the
                // intent, because a content URI is not readable by other apps without a grant.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uriData, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        getData();
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pre_image;
    }

    protected void getData() {
        // Unchecked cast of the serializable extra; the list is later changed in place by
        // onActivityResult.
        mImageList = (List<String>) getIntent().getSerializableExtra("mImageList");
        mImageSelectList = new ArrayList<>();
        if (mImageList != null) {
            for (String string : mImageList) {

                ImageSelect imageSelect = new ImageSelect();
                imageSelect.setPath(string);
                // Every image starts out selected, so the commit label first shows the full count.
                imageSelect.setSelect(true);
                mImageSelectList.add(imageSelect);
            }
        }

        mPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        mTvTitle.setText(String.format("%d/%d", mPosition + 1, mImageList.size()));
        mImagePreViewAdapter = new ImagePreStringViewAdapter(this, mImageList);
        mViewPager.setAdapter(mImagePreViewAdapter);
        mViewPager.setCurrentItem(mPosition);
        mSmallImageAdapter = new SmallImageStringAdapter(mImageSelectList);
        // Tapping a thumbnail moves the pager, and the pager listener then scrolls the strip to
        // match.
        mSmallImageAdapter.setIteListener(position -> mViewPager.setCurrentItem(position));
        mSmallImageList.setAdapter(mSmallImageAdapter);
        // Sets up the same controls and badge that onPageSelected sets, for the starting page.
        mIvPlay.setVisibility(View.GONE);
        mHintVideo.setVisibility(View.GONE);
        mIvPreCheck.setVisibility(View.VISIBLE);
        mEditButton.setVisibility(View.VISIBLE);
        updateSelectButton(mImageList.get(mPosition));
        updateCommitButton();
    }

    /**
     * Counts selected entries and sets both the label and isTag. For example, 3 selected gives
     * confirm_msg formatted with 3 and isTag true, while 0 gives the plain confirm text and isTag
     * false.
     */
    private void updateCommitButton() {
        int selectCount = 0;
        for (int i = 0; i < mImageSelectList.size(); i++) {
            if (mImageSelectList.get(i).isSelect()) {
                selectCount++;
            }
        }
        if (selectCount == 0) {
            isTag = false;
            mTvCommit.setText(getString(R.string.confirm));
        } else if (selectCount < 9) {
            isTag = true;
            mTvCommit.setText(String.format(getString(R.string.confirm_msg), selectCount));
        } else if (selectCount == 9) {
            isTag = true;
            mTvCommit.setText(String.format(getString(R.string.confirm_msg), selectCount));
        }
    }

    /**
     * Looks for a selected entry whose path equals the given one. When duplicate paths are
     * present, the last match wins.
     */
    private void updateSelectButton(String path) {
        int isSelectIndex = -1;
        for (int i = 0; i < mImageSelectList.size(); i++) {
            if (mImageSelectList.get(i).isSelect()) {
                if (mImageSelectList.get(i).getPath().equals(path)) {
                    isSelectIndex = i;
                }
            }
        }

        if (isSelectIndex != -1) {
            // The badge shows the index in the full list plus one, not the rank among selected
            // items. With five images and the second one unselected, viewing the fourth shows "4".
            mIvPreCheck.setText(String.valueOf(isSelectIndex + 1));
            mIvPreCheck.setBackgroundResource(R.drawable.base_round_30_0078ff);
        } else {
            mIvPreCheck.setText("");
            mIvPreCheck.setBackgroundResource(R.mipmap.icon_image_checked_un);
        }
    }


    /**
     * Treats a positive duration as video, showing the play button and hiding the check badge.
     * Whole seconds come from integer division: 61000 ms gives 61, above 60, so the hint shows and
     * editing is hidden, while 60999 ms gives 60 and keeps editing.
     */
    private void setIvPlayShow(MediaFile mediaFile) {
        if (mediaFile.getDuration() > 0) {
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
            mTvCommit.setText("添加");
            mIvPlay.setVisibility(View.GONE);
            mHintVideo.setVisibility(View.GONE);
            mIvPreCheck.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the editor's request code 291 with result code 1110 and a non-null data
        // intent.
        if (requestCode == 291 && resultCode == 1110 && data != null) {
            String path = data.getStringExtra("path");
            int currentItem = mViewPager.getCurrentItem();
            // Writes the edited path into both lists at the same index; the selected flag stays as
            // it was.
            mImageList.set(currentItem, path);
            mImageSelectList.get(currentItem).setPath(path);
            mSmallImageAdapter.notifyDataSetChanged();
            // A new adapter is set so the pager rebuilds its pages from the updated path list.
            mImagePreViewAdapter = new ImagePreStringViewAdapter(this, mImageList);
            mViewPager.setAdapter(mImagePreViewAdapter);
            mViewPager.setCurrentItem(mPosition);
            mTvTitle.setText(String.format("%d/%d", mPosition + 1, mImageList.size()));
            // Refreshes the badge and commit label for the page the pager is on after it was
            // moved.
            updateSelectButton(mImageList.get(mViewPager.getCurrentItem()));
            updateCommitButton();
        }
    }


@Override
protected void onCreate(Bundle savedInstanceState) {
	// Tracing starts before the base onCreate runs, which in turn calls the init hooks above.
	NBSTraceEngine.startTracing(this.getClass().getName());
	super.onCreate(savedInstanceState);
// Marks the end of creation once the base class has finished.
NBSAppInstrumentation.activityCreateEndIns();}

@Override
public boolean onKeyDown(int _nbs_keyCode, KeyEvent _nbs_event) {
	// Logs the key code with the class name, then hands the event to the default handling.
	NBSActionInstrumentation.onKeyDownAction(_nbs_keyCode, this.getClass().getName());
	return super.onKeyDown(_nbs_keyCode, _nbs_event);
}

@Override
protected void onRestart() {
	// The restart, resume and start hooks below each wrap the super call, with a begin mark before
	// it and an end mark after it.
	NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
	super.onRestart();
NBSAppInstrumentation.activityRestartEndIns();}

@Override
protected void onResume() {
	NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
	super.onResume();
NBSAppInstrumentation.activityResumeEndIns();}

@Override
protected void onStart() {
	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
	super.onStart();
NBSAppInstrumentation.activityStartEndIns();}

@Override
protected void onStop() {
	// The stop is reported to the state monitor before the base onStop runs.
	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	super.onStop();
}
}
