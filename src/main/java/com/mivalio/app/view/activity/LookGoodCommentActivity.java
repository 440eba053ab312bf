/*
 * Displays one review, read-only, in one of three data shapes chosen by the "type" intent extra.
 * For types "1" and "2" the activity passes the "id" extra to the presenter, and the result comes
 * back through getMerchantCommentInfo or getGoodsOrdeAppraise. For type "3" the intent already
 * carries the whole GoodCommentBean, which is drawn at once before the presenter is asked to add a
 * browse count. Three render methods fill the same widgets with the same rules: header text, a
 * single video preview that takes the place of images, a three-column image grid that opens a
 * full-screen viewer, a star row and a view counter.
 */
package com.mivalio.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.GoodCommentBean;
import com.base.lib.model.GoodsOrdeAppraiseBean;
import com.base.lib.model.NullEntity;
import com.base.lib.model.ServiceCommentBean;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.RoundAngleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.LookGoodCommentPresenter;
import com.mivalio.app.presenter.view.LookGoodCommentView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LookGoodCommentActivity extends BaseMVPActivity<LookGoodCommentPresenter> implements LookGoodCommentView {
    public NBSTraceUnit _nbs_trace;
    ServiceCommentBean serviceCommentBean; //服药订单商家评价
    GoodsOrdeAppraiseBean goodsOrdeAppraiseBean; //商城评价
    GoodCommentBean goodCommentBean; //服药订单菜品评价

    private SimpleDraweeView head;
    private TextView user_name;
    private TextView number;
    private TextView time;
    private LinearLayout star;
    private TextView content;
    private RelativeLayout video_rl;
    private ImageView bg_img;
    private TagFlowLayout image_list;
    /**
     * Holds the address of the first video of the shown review. It stays empty when the review has
     * no video, so a tap on the preview area does nothing.
     */
    private String voder_url = "";
    private TextView browse;
    /**
     * type holds the "type" extra; id holds the "id" extra, which is read as a string only for
     * types "1" and "2".
     */
    private String type;
    private String id;

    @Override
    protected void initPresenter() {
        // Links the presenter back to this activity so its success and error callbacks below reach
        // the views.
        mPresenter = new LookGoodCommentPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_look_good_comment;
    }

    @Override
    protected String initTitle() {
        return "查看评价";
    }

    @Override
    protected void initView() {
        // The "type" extra must be present, because a switch on a null String throws
        // NullPointerException. A value other than "1", "2" or "3" matches no case, so nothing is
        // loaded and the screen keeps its layout defaults.
        type=getIntent().getStringExtra("type");
        // The views are looked up before the switch because case "3" draws into them at once,
        // without waiting for a callback.
        setView();
        switch (type){
            case "1": //服药订单商家---传递上一层页面的评价id
                id=getIntent().getStringExtra("id");
                // The result arrives later in getMerchantCommentInfo, which stores it and draws
                // it.
                mPresenter.getMerchantCommentInfo(true, id);
                break;
            case "2":  //商城
                id=getIntent().getStringExtra("id");
                // The result arrives later in getGoodsOrdeAppraise.
                mPresenter.getGoodsOrdeAppraise(true, id);
                break;
            case "3": //服药订单菜品
                // Here the "id" extra is a serialized GoodCommentBean, not an id string, so no
                // fetch is needed. If that extra is missing, nothing is drawn and no browse count
                // is sent.
                goodCommentBean= (GoodCommentBean) getIntent().getSerializableExtra("id");
                if(goodCommentBean!=null){
                    setGoodComment();
                    // The presenter takes a list of review ids; this screen always sends a
                    // one-element list holding the shown review's id, and the matching callback
                    // addMerchantCommentBrowseNum is empty.
                    List<String> business_com_id=new ArrayList<>();
                    business_com_id.add(goodCommentBean.getId());  //添加评价浏览次数
                    mPresenter.addMerchantCommentBrowseNum(true,business_com_id);

                }
                break;
        }

    }

    private void setView() {
        head = (SimpleDraweeView) findViewById(R.id.head);
        user_name = (TextView)findViewById(R.id.user_name);
        number = (TextView)findViewById(R.id.number);
        time = (TextView)findViewById(R.id.time);
        star = (LinearLayout)findViewById(R.id.star);
        content = (TextView)findViewById(R.id.content);
        video_rl = (RelativeLayout)findViewById(R.id.video_rl);
        bg_img = (ImageView)findViewById(R.id.bg_img);
        image_list = (TagFlowLayout)findViewById(R.id.image_list);
        browse = (TextView)findViewById(R.id.browse);
    }

    @Override
    protected void initEvent() {
        // The listener is attached before any data arrives and reads voder_url only at tap time.
        // It opens the player once a render method has stored a video address and does nothing
        // before that.
        video_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (!TextUtils.isEmpty(voder_url)) {
                    Intent intent = new Intent(LookGoodCommentActivity.this, VideoPlayActivity.class);
                    intent.putExtra("url", voder_url);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void getMerchantCommentInfo(ServiceCommentBean data) { //请求服药订单----商家整体评价成功回调
        // A null result is stored but not drawn, which leaves the layout defaults on screen.
        this.serviceCommentBean=data;
        if(this.serviceCommentBean!=null){
            setServiceComment();
        }
    }

        @Override
    public void getGoodsOrdeAppraise(GoodsOrdeAppraiseBean data) { //商城
        this.goodsOrdeAppraiseBean=data;
        if(this.goodsOrdeAppraiseBean!=null){
            setGoodsOrdeAppraise();
        }
    }


    @Override
    public void onError(String msg) {
        // Error messages the presenter passes back are only shown as a toast; the screen itself is
        // left as it was.
        showToast(msg);
    }
    /**
     * Fills the shared widgets from the merchant review. A missing user leaves the avatar and name
     * untouched, and number is cleared because this shape carries no item name.
     */
    private void setServiceComment() {
        if (serviceCommentBean.getUser() != null) {
            head.setImageURI(serviceCommentBean.getUser().getAvatar());
            user_name.setText(serviceCommentBean.getUser().getName());
        }
        number.setText("");
        time.setText(serviceCommentBean.getCreated_at());
        content.setText(serviceCommentBean.getContent());
        // Only the first video is used, and a video replaces the image grid entirely: images are
        // laid out only when the video list is null or empty.
        if (serviceCommentBean.getVideos() != null && serviceCommentBean.getVideos().size() > 0) {
            video_rl.setVisibility(View.VISIBLE);
            ImageLoaderProxy.loadHeaderImageFromUrl(this, serviceCommentBean.getVideos().get(0), bg_img);
            voder_url = serviceCommentBean.getVideos().get(0);
        } else {
            video_rl.setVisibility(View.GONE);
            if (serviceCommentBean.getImgs() != null && serviceCommentBean.getImgs().size() > 0) {
                final int rowSpace = DensityUtil.dp2px(mContext, 4f);
                int reHeight = DensityUtil.dp2px(mContext, 94);
                // Integer division runs before the multiply by 1.0f, so the remainder is dropped.
                // If getScreenWidth gives 1080 and dp2px(94) gives 282, the cell side is (1080 -
                // 282) / 3 = 266 pixels.
                final int imagePicWidth = (int) ((DensityUtil.getScreenWidth(mContext) - reHeight) / 3 * 1.0f);

                // Filled by getView as each cell is built, then handed to the image viewer
                // together with the URL list.
                final View[] views = new View[serviceCommentBean.getImgs().size()];
                image_list.setAdapter(new TagAdapter<String>(serviceCommentBean.getImgs()) {
                    @Override
                    public View getView(FlowLayout parent, final int position, final String s) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_com_image, parent, false);
                        RelativeLayout seekView = (RelativeLayout) view.findViewById(R.id.seek_view);
                        RoundAngleImageView seekImage = (RoundAngleImageView) view.findViewById(R.id.seek_image);

                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seekView.getLayoutParams();
                        layoutParams.height = layoutParams.width = imagePicWidth;
                        // Positions 0, 3, 6 and so on get no left margin and every other cell gets
                        // rowSpace, which lines the grid up in columns of three as long as three
                        // cells fit on a row. Every cell gets rowSpace below it.
                        layoutParams.setMargins(position % 3 == 0 ? 0 : rowSpace, 0, 0, rowSpace);
                        seekView.setLayoutParams(layoutParams);

                        ImageLoaderProxy.loadImageFromUrl(mContext, s, seekImage, R.mipmap.default_image_1, R.mipmap.default_image_1);

                        views[position] = view;
                        seekImage.setOnClickListener(v -> {
                            // The URL array is rebuilt from the bean's list when the tap happens.
                            // It is passed with the tapped position, so the viewer receives every
                            // image and the index of the one that was touched.
                            String[] urlpath = new String[serviceCommentBean.getImgs().size()];
                            for (int i = 0; i < serviceCommentBean.getImgs().size(); i++) {
                                urlpath[i] = serviceCommentBean.getImgs().get(i);
                            }
                                AnimImageShowActivity.startImageActivity((Activity) mContext, views, urlpath, position);
                        });


                        return view;
                    }
                });
            }
        }

        int stars;
        // Grade is a string, and only the part before the first dot counts: "4.5" gives 4 and "3"
        // gives 3. A null grade, or text that is not a whole number before the dot, throws here.
        if (serviceCommentBean.getGrade().indexOf(".") == -1) {
            stars = Integer.valueOf(serviceCommentBean.getGrade());
        } else {
            stars = Integer.valueOf(serviceCommentBean.getGrade().split("\\.")[0]);
        }
        // The count is capped at five, so "7" draws five stars; zero or a negative value draws
        // none.
        stars = stars > 5 ? 5 : stars;
        initStar(stars, star);
        browse.setText("预览 " + serviceCommentBean.getBrowse_num() + " 次");

    }

    /**
     * Follows the same layout rules as setServiceComment, but the avatar and name come straight
     * from the bean with no null-user check, and number shows the SKU name.
     */
    private void setGoodComment() {
        head.setImageURI(goodCommentBean.getUser_avatar());
        user_name.setText(goodCommentBean.getUser_name());
        number.setText(goodCommentBean.getSku_name());
        time.setText(goodCommentBean.getCreated_at());
        content.setText(goodCommentBean.getContent());
        if (goodCommentBean.getVideos() != null && goodCommentBean.getVideos().size() > 0) {
            video_rl.setVisibility(View.VISIBLE);
            ImageLoaderProxy.loadHeaderImageFromUrl(this, goodCommentBean.getVideos().get(0), bg_img);
            voder_url = goodCommentBean.getVideos().get(0);
        } else {
            video_rl.setVisibility(View.GONE);
            if (goodCommentBean.getImgs() != null && goodCommentBean.getImgs().size() > 0) {
                final int rowSpace = DensityUtil.dp2px(mContext, 4f);
                int reHeight = DensityUtil.dp2px(mContext, 94);
                final int imagePicWidth = (int) ((DensityUtil.getScreenWidth(mContext) - reHeight) / 3 * 1.0f);

                final View[] views = new View[goodCommentBean.getImgs().size()];
                image_list.setAdapter(new TagAdapter<String>(goodCommentBean.getImgs()) {
                    @Override
                    public View getView(FlowLayout parent, final int position, final String s) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_com_image, parent, false);
                        RelativeLayout seekView = (RelativeLayout) view.findViewById(R.id.seek_view);
                        RoundAngleImageView seekImage = (RoundAngleImageView) view.findViewById(R.id.seek_image);

                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seekView.getLayoutParams();
                        layoutParams.height = layoutParams.width = imagePicWidth;
                        layoutParams.setMargins(position % 3 == 0 ? 0 : rowSpace, 0, 0, rowSpace);
                        seekView.setLayoutParams(layoutParams);

                        ImageLoaderProxy.loadImageFromUrl(mContext, s, seekImage, R.mipmap.default_image_1, R.mipmap.default_image_1);

                        views[position] = view;
                        seekImage.setOnClickListener(v -> {
                            String[] urlpath = new String[goodCommentBean.getImgs().size()];
                            for (int i = 0; i < goodCommentBean.getImgs().size(); i++) {
                                urlpath[i] = goodCommentBean.getImgs().get(i);
                            }
                            AnimImageShowActivity.startImageActivity((Activity) mContext, views, urlpath, position);
                        });


                        return view;
                    }
                });
            }
        }

        int stars;
        // Uses the same grade parsing and five-star cap as the other two render methods, so a
        // change to the rating rule has to be made in all three.
        if (goodCommentBean.getGrade().indexOf(".") == -1) {
            stars = Integer.valueOf(goodCommentBean.getGrade());
        } else {
            stars = Integer.valueOf(goodCommentBean.getGrade().split("\\.")[0]);
        }
        stars = stars > 5 ? 5 : stars;
        initStar(stars, star);
        browse.setText("预览 " + goodCommentBean.getBrowse_num() + " 次");
    }

    /**
     * Mall-review version of setServiceComment: the same null-user check, cleared number,
     * video-over-images choice, square three-column grid and star rules.
     */
    private void setGoodsOrdeAppraise() {
        if (goodsOrdeAppraiseBean.getUser() != null) {
            head.setImageURI(goodsOrdeAppraiseBean.getUser().getAvatar());
            user_name.setText(goodsOrdeAppraiseBean.getUser().getName());
        }
        number.setText("");
        time.setText(goodsOrdeAppraiseBean.getCreated_at());
        content.setText(goodsOrdeAppraiseBean.getContent());
        if (goodsOrdeAppraiseBean.getVideos() != null && goodsOrdeAppraiseBean.getVideos().size() > 0) {
            video_rl.setVisibility(View.VISIBLE);
            ImageLoaderProxy.loadHeaderImageFromUrl(this, goodsOrdeAppraiseBean.getVideos().get(0), bg_img);
            voder_url = goodsOrdeAppraiseBean.getVideos().get(0);
        } else {
            video_rl.setVisibility(View.GONE);
            if (goodsOrdeAppraiseBean.getImgs() != null && goodsOrdeAppraiseBean.getImgs().size() > 0) {
                final int rowSpace = DensityUtil.dp2px(mContext, 4f);
                int reHeight = DensityUtil.dp2px(mContext, 94);
                final int imagePicWidth = (int) ((DensityUtil.getScreenWidth(mContext) - reHeight) / 3 * 1.0f);

                final View[] views = new View[goodsOrdeAppraiseBean.getImgs().size()];
                image_list.setAdapter(new TagAdapter<String>(goodsOrdeAppraiseBean.getImgs()) {
                    @Override
                    public View getView(FlowLayout parent, final int position, final String s) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_com_image, parent, false);
                        RelativeLayout seekView = (RelativeLayout) view.findViewById(R.id.seek_view);
                        RoundAngleImageView seekImage = (RoundAngleImageView) view.findViewById(R.id.seek_image);

                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seekView.getLayoutParams();
                        layoutParams.height = layoutParams.width = imagePicWidth;
                        layoutParams.setMargins(position % 3 == 0 ? 0 : rowSpace, 0, 0, rowSpace);
                        seekView.setLayoutParams(layoutParams);

                        ImageLoaderProxy.loadImageFromUrl(mContext, s, seekImage, R.mipmap.default_image_1, R.mipmap.default_image_1);

                        views[position] = view;
                        seekImage.setOnClickListener(v -> {
                            String[] urlpath = new String[goodsOrdeAppraiseBean.getImgs().size()];
                            for (int i = 0; i < goodsOrdeAppraiseBean.getImgs().size(); i++) {
                                urlpath[i] = goodsOrdeAppraiseBean.getImgs().get(i);
                                }
                            AnimImageShowActivity.startImageActivity((Activity) mContext, views, urlpath, position);
                        });
                        return view;
                    }
                });
            }
        }

        int stars;
        // Uses the same integer-part parsing as above: "5.0" gives 5, and a grade without a dot is
        // parsed whole.
        if (goodsOrdeAppraiseBean.getGrade().indexOf(".") == -1) {
            stars = Integer.valueOf(goodsOrdeAppraiseBean.getGrade());
        } else {
            stars = Integer.valueOf(goodsOrdeAppraiseBean.getGrade().split("\\.")[0]);
        }
        stars = stars > 5 ? 5 : stars;
        initStar(stars, star);
        browse.setText("预览 " + goodsOrdeAppraiseBean.getBrowse_num() + " 次");

    }

    @Override
    public void addMerchantCommentBrowseNum(NullEntity data) {

    }

    /**
     * Clears the row first so that a later render replaces the old stars instead of adding to
     * them. It then adds one icon per star, sized by dp2px(14) in both directions. The callers
     * have already capped the count at five.
     */
    public void initStar(final int stars, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        for (int i = 0; i < stars; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.ic_serve_business_x_yellow);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14),
                    DensityUtil.dp2px(mContext, 14));
            mLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 5);
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14),
                    DensityUtil.dp2px(mContext, 14)));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's creation work falls inside
        // the trace, and the end marker follows it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press and then defers to the default handling, so back navigation
        // behaves as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart and resume overrides place a begin hook before the super call and an end
        // hook after it; that order keeps the super call inside the measured span.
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
        // Reports the activity as started to the app-state monitor before super runs; onStop
        // reports the matching stop the same way.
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
