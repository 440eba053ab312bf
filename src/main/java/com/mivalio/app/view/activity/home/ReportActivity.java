/*
 * Collects a free-text note and up to four images for a report on the item given by type and
 * type_id, then submits them through ReportPresenter together with the reasons chosen on the
 * previous screen. Images picked in the image selector come back in onActivityResult.
 * PathImageCompressManager compresses them, and the results are shown in SelectImageTableView and
 * uploaded. Upload results go back into that view, and its getUploadUrl list supplies both the
 * submitted image URLs and the "remaining" counter. That counter is 150 minus the note length and
 * 4 minus the uploaded images, and several callbacks recompute it. A successful submit returns
 * RESULT_OK and finishes the screen.
 */
package com.mivalio.app.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.PathImageCompressManager;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ReportPresenter;
import com.mivalio.app.presenter.view.ReportIView;
import com.mivalio.app.view.activity.image.ImageManager;
import com.mivalio.app.view.adapter.ReportImageAdapter;
import com.mivalio.app.view.widget.SelectImageTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ReportActivity extends BaseMVPActivity<ReportPresenter> implements TextWatcher, ReportImageAdapter.DeleteImage, ReportIView, PathImageCompressManager.PathImageCompressListener, SelectImageTableView.ImageDetListener {

    /**
     * Trace slot used by the NetworkBench instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    private String type = "";
    /**
     * Intent extra keys, also used by ReportCauseActivity when it builds the intent that starts
     * this screen.
     */
    public static final String TYPE = "type";

    private String type_id = "";
    public static final String TYPE_ID = "type_id";

    /**
     * Comma-joined reason names built in initView and sent unchanged as the "reason" parameter.
     */
    private String reason = "";
    public static final String CAUSE = "cause";
    private String content = "";
    /**
     * Refilled from the image view on every submit tap; it is not kept in step between taps.
     */
    private List<String> imgs = new ArrayList<>();

    private TextView mCauseText;
    private EditText mInputNote;
    private TextView mNumberText;
    private SelectImageTableView mSelectView;
    private ArrayList<String> mSelectImage;
    private TextView mSubmitButton;
    /**
     * Status flag from the latest compression callback. onUploadImage dismisses the progress
     * dialog and refreshes the counter only while this is true.
     */
    private boolean mUploadImageEnd = false;

    @Override
    protected int initViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra(TYPE);
        type_id = getIntent().getStringExtra(TYPE_ID);
        type_id = getIntent().getStringExtra(TYPE_ID);
        mCauseText = (TextView) findViewById(R.id.cause);
        mInputNote = (EditText) findViewById(R.id.input_note);
        mNumberText = (TextView) findViewById(R.id.number);
        mSelectView = (SelectImageTableView) findViewById(R.id.selectImageTableView);
        mSelectView.initAddButton();
        mSelectImage = new ArrayList<>();
        // Inflated with attachToRoot false; initEvent attaches it to the toolbar through
        // addRightPage.
        mSubmitButton = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        mSubmitButton.setText("提交");
        StringBuffer buffer = new StringBuffer();
        for (String item : getIntent().getStringArrayListExtra(CAUSE)) {
            buffer.append(item).append(",");
        }
        // Removes the trailing comma added by the loop, so ["A","B"] becomes "A,B," and then
        // "A,B".
        reason = buffer.toString().substring(0, buffer.toString().length() - 1);
        mCauseText.setText(reason);
    }

    @Override
    protected void initEvent() {
        // Reads the note and the uploaded URLs at tap time. imgs is cleared first so that repeated
        // taps do not add duplicate URLs.
        mToolbarView.addRightPage(mSubmitButton, view -> {
            content = mInputNote.getText().toString();
            imgs.clear();
            imgs.addAll(mSelectView.getUploadUrl());
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("type_id", type_id);
            params.put("reason", reason);
            params.put("content", content);
            params.put("imgs", imgs);
            mPresenter.addReport(true, params);
        });
        // Of the three TextWatcher callbacks, only onTextChanged updates the counter.
        mInputNote.addTextChangedListener(this);
        mSelectView.setImageDetListener(this);
    }


    @Override
    protected String initTitle() {
        return "举报";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // For example, the note "hello" with one uploaded image gives "剩余145字，还可上传3张图片". An empty
        // note takes the first branch and shows 150.
        String content = mInputNote.getText().toString();
        if (StringUtils.isEmpty(content))
            mNumberText.setText("剩余" + 150 + "字，还可上传" + (4 - mSelectView.getUploadUrl().size()) + "张图片");
        else
            mNumberText.setText("剩余" + (150 - content.length()) + "字，还可上传" + (4 - mSelectView.getUploadUrl().size()) + "张图片");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Counts images from mSelectImage rather than from the view's upload URLs, so its figure
     * follows that local list.
     */
    public void addImage(String ymagePath) {
        mSelectImage.add(ymagePath);
        mNumberText.setText("剩余" + (150 - (StringUtils.isEmpty(mInputNote.getText().toString()) ? 0 : mInputNote.getText().toString().length())) + "字，还可上传" + (4 - mSelectImage.size()) + "张图片");
    }

    @Override
    public void onDeleteImage(int position) {
        // Removes by index, so position must be within mSelectImage's bounds or remove throws.
        mSelectImage.remove(position);
        mNumberText.setText("剩余" + (150 - (StringUtils.isEmpty(mInputNote.getText().toString()) ? 0 : mInputNote.getText().toString().length())) + "字，还可上传" + (4 - mSelectImage.size()) + "张图片");
    }

    /**
     * An empty list, or a position equal to the list size (the slot after the last image), adds a
     * placeholder entry. Any other position shows the stored entry in a toast.
     */
    private void selectImg(int position) {
        if (mSelectImage.size() == 0) {
            addImage("图片：" + position);
        } else if (position == mSelectImage.size()) {
            addImage("图片：" + position);
        } else {
            showToast("查看图片:"+mSelectImage.get(position));
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ReportPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onAddReport(String message) {
        showToast(message);
        // ReportCauseActivity finishes itself when it sees RESULT_OK for its request, so both
        // screens close.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAddReportError(String message) {
        showToast(message);
    }

    @Override
    public void onUploadImage(String realUrl, String url) {
        // The view records the upload. Its getUploadUrl list then feeds the counter below and the
        // next submit.
        mSelectView.refreshUpload(realUrl, url);
        mSelectImage.addAll(mSelectView.getUploadUrl());
        if (mUploadImageEnd) {
            dismissDialog();
            mNumberText.setText("剩余" + (150 - (StringUtils.isEmpty(mInputNote.getText().toString()) ? 0 : mInputNote.getText().toString().length())) + "字，还可上传" + (4 - mSelectView.getUploadUrl().size()) + "张图片");
        }
    }

    @Override
    public void onUploadImageError(String tag, String message) {
        showToast(message);
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES) {
            if (resultCode == RESULT_OK) {
                List<String> list = data.getStringArrayListExtra("selectItems");
                // Only a non-empty selection shows the progress dialog and starts compression. The
                // upload callbacks dismiss that dialog.
                if (list.size() > 0) {
                    showDialog("图片处理中...");
                    PathImageCompressManager.getInstance().startCompress(list, this);
                }
            }
        }
    }

    @Override
    public void onCompressComplete(List<String> result, boolean status) {
        // Stores the compression status for onUploadImage. Each call uploads only result.get(0),
        // so result must be non-empty or the call throws.
        mUploadImageEnd = status;
        mSelectView.addImage(result);
        mPresenter.uploadImage(false, result.get(0));
    }

    @Override
    public void onDetImageListener() {
        // Runs after the view deletes an image and recounts from the view's remaining upload URLs.
        mNumberText.setText("剩余" + (150 - (StringUtils.isEmpty(mInputNote.getText().toString()) ? 0 : mInputNote.getText().toString().length())) + "字，还可上传" + (4 - mSelectView.getUploadUrl().size()) + "张图片");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the agent measures the base class's setup
        // as well.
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
