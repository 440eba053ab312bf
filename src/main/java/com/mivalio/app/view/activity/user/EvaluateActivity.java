/*
 * Lets the user rate a service order with stars, a written review and one optional uploaded image
 * or video. initView reads the order id from the intent, and when it is non-empty asks the
 * presenter for the order, so that onGetServiceOrderInfo can show its picture. Picking media
 * previews it and uploads it through the presenter, and onUploadImage stores the returned URL. The
 * toolbar's right button runs evaluateSubmit, which checks grade and text and sends id, content,
 * grade and the URL lists. onAppraiseServiceOrder then closes the screen.
 */
package com.mivalio.app.view.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ServiceOrderEntity;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.mivalio.app.presenter.EvaluatePresenter;
import com.mivalio.app.presenter.view.EvaluateIView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class EvaluateActivity extends BaseMVPActivity<EvaluatePresenter> implements View.OnClickListener, EvaluateIView {
    public NBSTraceUnit _nbs_trace;
    private ServiceOrderEntity orderEntity;
    private String order_id;
    private ImageView mSuggestImage;
    private EditText mEvaluateInput;
    /**
     * Zero means no star has been tapped yet; evaluateSubmit refuses to send while it stays zero,
     * and addStar sets it to at least one.
     */
    private int grade = 0;
    private String content = "";
    LinearLayout mStarNumber;
    private SimpleDraweeView mSpImage;
    /**
     * URLs sent with the review; onUploadImage clears both lists before adding, so across imgs and
     * videos at most one entry exists at a time.
     */
    private List<String> imgs = new ArrayList<>();

    private List<String> videos = new ArrayList<>();
    /**
     * Set from the picked file's MIME type before the upload starts, and read later in
     * onUploadImage to choose which list gets the returned URL.
     */
    private String selectType = "";


    @Override
    protected void initView() {
        order_id = getIntent().getStringExtra("order_id");
        mStarNumber = findViewById(R.id.star_number);
        mSpImage = findViewById(R.id.sp_image);
        mEvaluateInput = findViewById(R.id.evaluate_input);
        mSuggestImage = findViewById(R.id.suggest_image);

        TextView mTitleText = (TextView) LayoutInflater.from(mContext)
                .inflate(R.layout.title_text_button, mToolbarView, false);
        mTitleText.setText("发布");
        mToolbarView.addRightPage(mTitleText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                evaluateSubmit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // With no order id no lookup is made, so orderEntity stays null and the product picture is
        // never set.
        if (!TextUtils.isEmpty(order_id)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", order_id);
            mPresenter.getServiceOrderInfo(true, map);
        }
    }

    @Override
    protected void initEvent() {
        mSuggestImage.setOnClickListener(this);

        int childCount = mStarNumber.getChildCount();

        // Each child of the star row gets a listener with its own index; copying i into start
        // gives the lambda an effectively final value.
        for (int i = 0; i < childCount; i++) {
            int start = i;
            mStarNumber.getChildAt(i).setOnClickListener((v) -> addStar(start));
        }

    }

    /**
     * Turns the tapped index into a grade of index plus one and redraws every star in the row,
     * each child cast to ImageView. For example, with five stars, tapping index 2 gives grade 3;
     * children 0 to 2 get the yellow image and children 3 and 4 the grey one.
     */
    public void addStar(int start) {
        Log.e("mStarNumber", "start = " + start);
        grade = start + 1;
        int childCount = mStarNumber.getChildCount();
        // Stars up to and including the tapped one are highlighted
        for (int i = 0; i < childCount; i++) {
            ImageView rb = (ImageView) mStarNumber.getChildAt(i);
            if (start < i) {

                rb.setImageResource(R.mipmap.ic_g_star);
            } else {

                rb.setImageResource(R.mipmap.ic_y_star);
            }

        }
    }

    /**
     * Only reached from onGetServiceOrderInfo, after the entity has been stored.
     */
    private void setData() {
        mSpImage.setImageURI(orderEntity.getService_img());
    }

    /**
     * Grade is checked before text, so with neither set only the star prompt shows. Trimming makes
     * whitespace-only text count as empty. The lists go in as they stand, and are empty when
     * nothing was uploaded.
     */
    private void evaluateSubmit() {
        content = mEvaluateInput.getText().toString().trim();
        if (grade == 0) {
            showToast("请选择星级评分");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评价内容");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        map.put("content", content);
        map.put("grade", grade);
        map.put("imgs", imgs);
        map.put("videos", videos);
        mPresenter.appraiseServiceOrder(true, map);
    }

    @Override
    protected String initTitle() {
        return "发表评价";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new EvaluatePresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetServiceOrderInfo(ServiceOrderEntity orderEntity) {
        this.orderEntity = orderEntity;
        setData();
    }


    @Override
    public void onGetDataError(String message) {
        showToast(message);
    }

    /**
     * On success the server's message is shown and the screen closes.
     */
    @Override
    public void onAppraiseServiceOrder(String message) {
        showToast(message);
        finish();
    }

    @Override
    public void onAddPetLostError(String message) {
        showToast(message);
    }

    /**
     * The target list comes from selectType, not the type argument. Because both lists are cleared
     * first, a later upload replaces the earlier one even when the media kind changes.
     */
    @Override
    public void onUploadImage(String type, String visitUrl) {
        imgs.clear();
        videos.clear();
        if (selectType.equals("image")) {
            imgs.add(visitUrl);
        } else {
            videos.add(visitUrl);
        }


    }

    @Override
    public void onUploadImageError(String message, String type) {
        showToast(type);

        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.suggest_image:
                // Opens the gallery for images and videos, limited to one selection and loaded
                // through the Glide engine.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // A null or empty result is ignored, so nothing is previewed or
                                // uploaded.
                                if (result == null || result.size() == 0) {
                                    return;
                                }
                                String imgUrl = result.get(0).getPath();
                                // Any MIME type containing "image" counts as an image; every other
                                // type is marked as video.
                                if (result.get(0).getMimeType().indexOf("image") != -1) {
                                    selectType = "image";
                                } else {
                                    selectType = "video";
                                }
                                // The local file is previewed at once, before the upload reports
                                // back.
                                Glide.with(EvaluateActivity.this).load(imgUrl).into(mSuggestImage);

                                mPresenter.uploadImage(true, imgUrl);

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

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the base class's
        // creation work falls inside the measured span.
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
        // Like onResume and onStart, this brackets the super call with begin and end
        // instrumentation calls keyed by the class name, so the timings are attributed to this
        // screen.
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
