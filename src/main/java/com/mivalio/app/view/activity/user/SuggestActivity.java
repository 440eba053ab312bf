/*
 * Collects user feedback: a type picked from a dialog, free text, and an optional image that is
 * uploaded as soon as it is picked. The submit button's colour and clickable state are recomputed
 * whenever the text changes or a type is chosen. addFeedback re-checks type and content before
 * sending them with the uploaded image keys to the presenter. Results come back through the
 * SuggestIView callbacks: a successful submit closes the screen, and each uploaded image key is
 * kept for the next submit. Lifecycle overrides wrap the superclass calls with tracing
 * instrumentation.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.SelectFeedbackTypeView;
import com.base.lib.manager.DialogManager;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.picture.GlideEngine;
import com.mivalio.app.presenter.SuggestPresenter;
import com.mivalio.app.presenter.view.SuggestIView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
@NBSInstrumented
public class SuggestActivity extends BaseMVPActivity<SuggestPresenter> implements SuggestIView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private RelativeLayout mRlFeedbackType;
    private TextView mTvFeedbackType;
    private EditText mEdtFeedbackInput;
    private TextView mTvSubmitFeedback;

    private ImageView mSuggestImage;

    /**
     * Selected feedback type; it stays empty until chosen in the dialog, and both the button state
     * and addFeedback treat empty as not chosen.
     */
    private String type = "";
    private String content = "";
    /**
     * Keys returned by image uploads, sent as the imgs field; each successful upload adds a key
     * without removing earlier ones.
     */
    private List<String> imgs = new ArrayList<>();

    @Override
    protected void initView() {
        mRlFeedbackType = (RelativeLayout) findViewById(R.id.rl_feedback_type);
        mTvFeedbackType = (TextView) findViewById(R.id.tv_feedback_type);
        mEdtFeedbackInput = (EditText) findViewById(R.id.edt_feedback_input);
        mTvSubmitFeedback = (TextView) findViewById(R.id.tv_submit_feedback);

        mSuggestImage = findViewById(R.id.suggest_image);
    }

    @Override
    protected void initEvent() {
        mRlFeedbackType.setOnClickListener(this);
        mTvSubmitFeedback.setOnClickListener(this);
        mSuggestImage.setOnClickListener(this);

        // This must follow setOnClickListener above, because setting a click listener makes the
        // view clickable again. Disabling it here keeps submit inert until the rules below enable
        // it.
        mTvSubmitFeedback.setClickable(false);
        mEdtFeedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling needs more than 20 characters and a chosen type. For example, 21
                // characters with a type set makes the button blue and clickable, while 20
                // characters or no type leaves it grey. The count uses the untrimmed text, spaces
                // included.
                int len = s.length();
                if (len > 20) {
                    if (!TextUtils.isEmpty(type)) {
                        mTvSubmitFeedback.setClickable(true);
                        mTvSubmitFeedback.setBackgroundResource(R.drawable.base_round_4_0078ff);
                    } else {
                        mTvSubmitFeedback.setClickable(false);
                        mTvSubmitFeedback.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                    }
                } else {
                    mTvSubmitFeedback.setClickable(false);
                    mTvSubmitFeedback.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                }
            }
        });
    }

    /**
     * 提交反馈
     */
    private void addFeedback() {
        // Content is trimmed and checked again here because the type dialog can enable the button
        // with text of any length; this check only rejects empty content.
        content = mEdtFeedbackInput.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            showToast("请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请填写反馈内容");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("content", content);
        // An empty list is sent when no image was uploaded.
        map.put("imgs", imgs);
        mPresenter.addFeedback(true, map);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SuggestPresenter();
        mPresenter.setIView(this);
    }

    /**
     * One handler serves all three clickable views, dispatching on the view id.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_feedback_type:
                DialogManager.getInstance().showFeedbackTypeDialog(this, new SelectFeedbackTypeView.OnFeedbackClickListener() {
                    @Override
                    public void onClick(String value) {
                        // Applies the chosen type, then enables submit if any non-blank text is
                        // present, without the 20-character rule the text watcher uses.
                        type = value;
                        mTvFeedbackType.setText(value);
                        if (!TextUtils.isEmpty(mEdtFeedbackInput.getText().toString().trim())) {
                            mTvSubmitFeedback.setClickable(true);
                            mTvSubmitFeedback.setBackgroundResource(R.drawable.base_round_4_0078ff);
                        } else {
                            mTvSubmitFeedback.setClickable(false);
                            mTvSubmitFeedback.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                        }
                    }
                });
                break;
            case R.id.tv_submit_feedback:
                addFeedback();
                break;
            case R.id.suggest_image:
                // Opens the gallery for a single image; the callback previews it and starts its
                // upload immediately, before any submit.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                if (result == null || result.size() == 0) {
                                    return;
                                }
                                String path = "";
                                // Only the first result is used, and its real path is preferred,
                                // falling back to the plain path when the real path is null.
                                if (result.get(0).getRealPath() == null) {
                                    path = result.get(0).getPath();
                                } else {
                                    path = result.get(0).getRealPath();
                                }
                                Glide.with(SuggestActivity.this).load(path).into(mSuggestImage);
                                // The upload result arrives in onUploadImage or
                                // onUploadImageError.
                                mPresenter.uploadImage(true, path);
                            }

                            @Override
                            public void onCancel() {
                                showToast("图片选择失败");
                            }
                        });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the server's message and closes the screen after a successful submit.
     */
    @Override
    public void onAddFeedback(String value) {
        showToast(value);
        finish();
    }

    @Override
    public void onAddFeedbackError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onUploadImage(String url, String key) {
        // Stores the returned key, not the url, since the key is what addFeedback sends.
        imgs.add(key);
    }

    /**
     * On upload failure the error is shown and dismissDialog is called; the preview loaded earlier
     * stays on screen, but no key is added.
     */
    @Override
    public void onUploadImageError(String s, String error) {
        showToast(error);
        dismissDialog();
    }

    @Override
    protected String initTitle() {
        return "意见反馈";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_suggest;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace.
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
        // Each lifecycle override brackets the superclass call with begin and end instrumentation
        // markers; onStart and onStop also notify the application state monitor.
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
