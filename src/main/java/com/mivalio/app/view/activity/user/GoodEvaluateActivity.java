/*
 * Lets the user rate the goods of one order with stars, text and at most one picked image or
 * video, then sends the review. initView reads order_id from the intent, draws the default rating,
 * adds a submit button to the toolbar and asks the presenter for the order, whose details come
 * back in getOrderInfo to fill the preview image and item count. Picking media in onClick sets
 * selectType and starts an upload; onUploadImage then files the returned URL under imgs or videos
 * using that type. evaluateSubmit packs grade, text and both lists into one map, and
 * appraiseGoodsOrder posts a refresh event and closes the screen once the review is accepted.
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
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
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
import com.mivalio.app.presenter.GoodEvaluatePresenter;
import com.mivalio.app.presenter.view.GoodEvaluateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

@NBSInstrumented
public class GoodEvaluateActivity extends BaseMVPActivity<GoodEvaluatePresenter> implements GoodEvaluateView, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    LinearLayout mStarNumber;
    /**
     * Current rating; starts at 5 and is changed only through addStar, which the star click
     * handlers call with 1 up to the number of stars.
     */
    private int grade = 5;
    private SimpleDraweeView mSpImage;
    private EditText mEvaluateInput;
    private ImageView mSuggestImage;
    private String order_id;
    private TextView sp_number;
    private String content = "";
    /**
     * URLs of uploaded media sent with the review; onUploadImage empties both lists before adding,
     * so together they hold at most one URL.
     */
    private List<String> imgs = new ArrayList<>();
    private List<String> videos = new ArrayList<>();
    private ImageView bofang;
    /**
     * Type of the last picked media, set in the picker callback before its upload starts and read
     * by onUploadImage; any value other than "image", including this initial empty string, files
     * the URL under videos.
     */
    private String selectType = "";

    @Override
    protected void initView() {
        order_id = getIntent().getStringExtra("order_id");
        mStarNumber = findViewById(R.id.star_number);
        mSpImage = findViewById(R.id.sp_image);
        mEvaluateInput = findViewById(R.id.evaluate_input);
        mSuggestImage = findViewById(R.id.suggest_image);
        sp_number = findViewById(R.id.sp_number);
        bofang = findViewById(R.id.bofang);
        // Inflated against the toolbar only for layout parameters (attachToRoot is false);
        // addRightPage is what places it in the toolbar.
        TextView right = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        right.setText("发布");
        // Paints the stars for the default grade so the display matches the value submitted if the
        // user never taps a star.
        addStar(grade);
        mToolbarView.addRightPage(right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                evaluateSubmit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Order details are requested only when an id was passed; the reply arrives in
        // getOrderInfo.
        if (!TextUtils.isEmpty(order_id))
            mPresenter.getOrderInfo(true, order_id);
    }

    @Override
    protected void initEvent() {
        mSuggestImage.setOnClickListener(this);
        int childCount = mStarNumber.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Copied into a local the lambda can capture; child i sets a rating of i + 1, so the
            // first star gives 1.
            int index = i;
            mStarNumber.getChildAt(i).setOnClickListener(v -> addStar(index + 1));
        }
    }

    /**
     * Stores the rating and repaints every child: indices below start get ic_y_star, the rest
     * ic_g_star. Example with five stars and start 3: indices 0 to 2 get ic_y_star, 3 and 4 get
     * ic_g_star. Each child is cast to ImageView, so the star container must hold only ImageViews.
     */
    public void addStar(int start) {
        Log.e("mStarNumber", "start = " + start);
        this.grade = start;
        int childCount = mStarNumber.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (start <= i) {
                ((ImageView) mStarNumber.getChildAt(i)).setImageResource(R.mipmap.ic_g_star);
            } else {
                ((ImageView) mStarNumber.getChildAt(i)).setImageResource(R.mipmap.ic_y_star);
            }
        }
    }

    private void evaluateSubmit() {
        // Text is trimmed, so input of only spaces is sent as an empty string.
        content = mEvaluateInput.getText().toString().trim();
        if (grade == 0) {
            showToast("请选择星级评分");
            return;
        }
        // The request map carries the order id, trimmed text, numeric grade and the two URL lists.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        map.put("content", content);
        map.put("grade", grade);
        map.put("imgs", imgs);
        map.put("videos", videos);
        mPresenter.appraiseGoodsOrder(true, map);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GoodEvaluatePresenter();
        mPresenter.setIView(this);
    }

    /**
     * Clearing both lists keeps only the latest upload, so picking a video after an image replaces
     * the image; fileName is not used.
     */
    @Override
    public void onUploadImage(String fileName, String url) {
        imgs.clear();
        videos.clear();
        if (selectType.equals("image")) {
            imgs.add(url);
        } else {
            videos.add(url);
        }

    }

    @Override
    public void onUploadImageError(String fileName, String reason) {
        showToast(reason);
        // The failed upload's URL is never recorded, so a submit after this sends whatever the
        // lists held before.
        dismissDialog();
    }

    @Override
    public void onError(String message) {
        showToast(message);
    }

    @Override
    public void getOrderInfo(OrderDetailsBean entity) {
        // Only the first detail entry is shown: its first image becomes the preview and its num
        // fills the item count.
        if (entity != null && entity.getDetails() != null && entity.getDetails().size() > 0) {
            if (entity.getDetails().get(0).getImgs() != null && entity.getDetails().get(0).getImgs().size() > 0) {
                mSpImage.setImageURI(entity.getDetails().get(0).getImgs().get(0));
            }
            sp_number.setText("共" + entity.getDetails().get(0).getNum() + "件商品");
        }
    }

    @Override
    public void appraiseGoodsOrder(NullEntity entity) {
        showToast("发布成功");
        // Posts an empty payload under the tag order_list_refresh so subscribers to that tag
        // reload, then closes this screen.
        EventBus.getDefault().post("", "order_list_refresh");
        finish();
    }

    @Override
    protected String initTitle() {
        return "发表评论";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_good_evaluate;
    }

    /**
     * Only the media tile reacts; the picker allows one item of any media type.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.suggest_image) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (result != null && result.size() != 0) {
                                // The real path is preferred and the plain path is used when it is
                                // empty.
                                String path = result.get(0).getRealPath();
                                if (TextUtils.isEmpty(path)) {
                                    path = result.get(0).getPath();
                                }
                                // A MIME type containing "image" is treated as an image; anything
                                // else counts as video and shows the bofang view.
                                if (result.get(0).getMimeType().indexOf("image") != -1) {
                                    selectType = "image";
                                    bofang.setVisibility(View.GONE);
                                } else {
                                    selectType = "video";
                                    bofang.setVisibility(View.VISIBLE);
                                }
                                // The local file is shown right away, before the upload finishes.
                                Glide.with(GoodEvaluateActivity.this).load(path).into(mSuggestImage);
                                if (TextUtils.equals("video", selectType)) {
                                    mPresenter.uploadVideo(true, path);
                                } else {
                                    mPresenter.uploadImage(true, path);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            showToast("图片选择失败");
                        }
                    });
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Each lifecycle override wraps the super call with tracing calls, starting the trace before
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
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
