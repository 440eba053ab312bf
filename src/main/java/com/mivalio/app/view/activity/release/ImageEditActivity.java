/*
 * Hosts an image editor. The picture named by the PATH extra is loaded, filtered and saved through
 * ReleaseEditBottomView, which calls back into this activity through EditListener. Text stickers
 * are driven by one shared EditText: typing with no sticker selected creates a TextStickerView,
 * typing with one selected updates it, and tapping a sticker makes it the selected one. mColor and
 * mTextType hold the style for the selected or next sticker and are updated by SelectColorView.
 * Saving finishes with result code 1110 and the saved path.
 */
package com.mivalio.app.view.activity.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseActivity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.release.EditListener;
import com.mivalio.app.view.widget.release.ReleaseEditBottomView;
import com.mivalio.app.view.widget.release.SelectColorView;
import com.xinlan.imageeditlibrary.view.StickerView;
import com.xinlan.imageeditlibrary.view.TextStickerView;
import com.xinlan.imageeditlibrary.view.imagezoom.ImageViewTouch;
import com.xinlan.imageeditlibrary.view.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

@NBSInstrumented
public class ImageEditActivity extends BaseActivity implements View.OnClickListener,
        EditListener, TextWatcher, SelectColorView.ChangeListener {

    public static final String PATH = "path";
    public NBSTraceUnit _nbs_trace;

    public ImageViewTouch mImage;
    public TextView mNextButton;
    public ImageView mImageBack;

    public RelativeLayout mInputPage;

    public String mImagePath;

    public ReleaseEditBottomView mReleaseEditBottomView;

    public Bitmap mMainBitmap;
    public Bitmap mCurrentBitmap;

    public StickerView mStickerView;

    public EditText mAddTextInput;

    /**
     * Container that every TextStickerView is added to. mTextStickerViewList mirrors it so all
     * stickers can be reset when one is selected.
     */
    public RelativeLayout mTextStickerList;
    /**
     * Sticker that the text input currently edits. Null means the next non-empty text creates a
     * new sticker.
     */
    public TextStickerView mCurrentStickerView;
    /**
     * Also handed to the bottom view in initView, so both work on this one list instance.
     */
    public ArrayList<TextStickerView> mTextStickerViewList = new ArrayList<>();

    public SelectColorView mSelectColorView;

    /**
     * Style applied to the selected sticker and to newly created ones. It is changed by
     * SelectColorView or copied from a sticker when that sticker is selected.
     */
    public String mColor = "#FF394A";
    private int mTextType = 0;

    @Override
    protected int initViewId() {
        return R.layout.activity_image_edit;
    }

    @Override
    protected String initTitle() {
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mImage = findViewById(R.id.image);
        mNextButton = findViewById(R.id.next);
        mImageBack = findViewById(R.id.imageBack);
        mInputPage = findViewById(R.id.input_page);
        mAddTextInput = findViewById(R.id.textInput);
        mStickerView = findViewById(R.id.sticker_panel);
        mTextStickerList = findViewById(R.id.textStickerList);
        mSelectColorView = findViewById(R.id.selectColorView);

        // The image is fixed: fitted to the screen with scroll and zoom turned off.
        mImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        mImage.setScrollEnabled(false);
        mImage.setScaleEnabled(false);

        mImagePath = getIntent().getStringExtra(PATH);

        mReleaseEditBottomView = findViewById(R.id.releaseEditBottomView);
        // The bottom view is fully wired before loadMainImage, so its listeners are in place when
        // loading finishes and calls loadComplete.
        mReleaseEditBottomView.setStickerView(mStickerView);
        mReleaseEditBottomView.setInputPageView(mInputPage, mTextStickerViewList);
        mReleaseEditBottomView.initImageSize(0, findViewById(R.id.image_page));
        mReleaseEditBottomView.setEditListener(this, this);
        mReleaseEditBottomView.loadMainImage(mImagePath);

        mImageBack.setImageResource(R.mipmap.ic_release_black_close);
    }

    @Override
    protected void initEvent() {
        mImageBack.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mAddTextInput.addTextChangedListener(this);
        mSelectColorView.setColorChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.next:
                // Saving is delegated to the bottom view, and completion comes back through
                // saveComplete.
                mReleaseEditBottomView.saveRelease();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void loadComplete(Bitmap bitmap) {
        // mMainBitmap keeps the loaded image, while filtered output is held separately in
        // mCurrentBitmap.
        mMainBitmap = bitmap;
        mImage.setImageBitmap(mMainBitmap);
    }

    @Override
    public void filtersComplete(Bitmap bitmap) {
        // The previous filtered bitmap is recycled before being replaced, so each filter pass
        // keeps only one filtered copy. mMainBitmap is not recycled here.
        if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled()) {
            mCurrentBitmap.recycle();
            mCurrentBitmap = null;
        }
        mCurrentBitmap = bitmap;

        mImage.setImageBitmap(mCurrentBitmap);
    }

    @Override
    public void selectCharLet(Bitmap bitmap) {
        mStickerView.addBitImage(bitmap);
        mStickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveComplete(String path) {
        Log.e("ImageEdit", "发布：" + path);
        Intent intent = new Intent();
        intent.putExtra(PATH, path);
        // Callers check for 1110, not RESULT_OK, and read the saved file from the PATH extra.
        setResult(1110, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the sticker panel and the bottom view after the base teardown.
        super.onDestroy();
        mStickerView.clear();

        mReleaseEditBottomView.destroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = mAddTextInput.getText().toString();
        // Example: with no sticker selected, typing "a" creates a sticker with text "a" and
        // selects it. Typing "b" next lands in the else branch and sets "ab". Clearing the input
        // while a sticker is selected sets its text to empty rather than removing it.
        if (!StringUtils.isEmpty(text) && mCurrentStickerView == null) {
            TextStickerView textStickerView = new TextStickerView(mContext);
            mTextStickerList.addView(textStickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textStickerView.setText(text);
            textStickerView.setTextColor(mColor, mTextType);
            textStickerView.setCurrentModeChange(new TextStickerView.CurrentModeChange() {
                @Override
                public void onChecked(boolean checked) {
                    // The selection is cleared before setText(null). That call re-enters
                    // onTextChanged with empty text and no sticker, so it does nothing instead of
                    // erasing the text of the previously selected sticker.
                    mCurrentStickerView = null;
                    for (TextStickerView stickerView : mTextStickerViewList) {
                        stickerView.setEditText(null);
                        stickerView.setIsShowHelpBox(false);
                    }
                    mAddTextInput.setText(null);
                    if (checked) {
                        // The tapped sticker becomes current before its text is loaded into the
                        // input. The resulting onTextChanged therefore updates this sticker
                        // instead of creating a new one. Its color and type are then copied into
                        // the selector.
                        mCurrentStickerView = textStickerView;
                        mCurrentStickerView.setIsShowHelpBox(true);
                        mCurrentStickerView.setEditText(mAddTextInput);
                        mAddTextInput.setText(mCurrentStickerView.getText());
                        mAddTextInput.setSelection(mAddTextInput.getText().length());
                        mColor = mCurrentStickerView.getColor();
                        mTextType = mCurrentStickerView.getType();
                        mSelectColorView.setColor(mColor, mTextType);
                    }
                }

                @Override
                public void onDelete(View v) {
                    // Removes the sticker from both the list and the container so they stay in
                    // step. The selection is dropped even if a different sticker was the selected
                    // one.
                    mTextStickerViewList.remove(v);
                    mTextStickerList.removeView(v);
                    mCurrentStickerView = null;
                }
            });
            mCurrentStickerView = textStickerView;
            // Registered in the list so later selections can reset its edit link and help box.
            mTextStickerViewList.add(mCurrentStickerView);
        } else if (mCurrentStickerView != null) {
            mCurrentStickerView.setText(text);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onChangeType(int current) {
        // A type change applies to the selected sticker at once and is kept for stickers created
        // later.
        mTextType = current;
        if (mCurrentStickerView != null) {
            mCurrentStickerView.setTextColor(mColor, mTextType);
        }
    }

    @Override
    public void onChangeColor(String color) {
        mColor = color;
        if (mCurrentStickerView != null) {
            mCurrentStickerView.setTextColor(mColor, mTextType);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Same NBS begin/end wrapping as the other instrumented screens, with super running
        // between the hooks.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
