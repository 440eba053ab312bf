/*
 * Shows all reviews of one good in a vertical list. The good's id comes from the "good_id" intent
 * extra, initView builds the adapter and asks the presenter for the reviews, and the presenter
 * returns them through getGoodsCommentList, which refills mData. Each row shows the reviewer,
 * stars taken from the grade, the text, and either an image grid or a video cover, with images
 * taking precedence. Tapping a row raises its local browse count and opens LookGoodCommentActivity
 * with that review. mData is the adapter's own list, so it is changed in place and never
 * reassigned.
 */
package com.mivalio.app.view.activity.user;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.manager.imagepicker.ImageLoaderProxy;
import com.base.lib.model.GoodCommentBean;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.RoundAngleImageView;
import com.base.lib.view.image.AnimImageShowActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.AllGoodCommentPresenter;
import com.mivalio.app.presenter.view.AllGoodCommentIView;
import com.mivalio.app.view.activity.LookGoodCommentActivity;
import com.mivalio.app.view.activity.VideoPlayActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AllGoodCommentActivity extends BaseMVPActivity<AllGoodCommentPresenter> implements AllGoodCommentIView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Passed by reference to the adapter in initAdapter, so clearing and refilling it here is what
     * the adapter displays.
     */
    private List<GoodCommentBean> mData = new ArrayList<>();
    private RecyclerView mCommList;
    private BaseQuickAdapter<GoodCommentBean, BaseViewHolder> mAdapter;
    private String good_id = "";

    @Override
    protected void initPresenter() {
        mPresenter = new AllGoodCommentPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "全部评价";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_all_good_comment;
    }

    @Override
    protected void initView() {
        // getStringExtra yields null when the extra is absent, and that null is what reaches the
        // presenter. The adapter is built before the request because the result callback calls
        // mAdapter.notifyDataSetChanged.
        good_id = getIntent().getStringExtra("good_id");
        mCommList = (RecyclerView) findViewById(R.id.all_comm_list);
        initAdapter();
        mPresenter.getGoodsCommentList(true, good_id);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommList.setLayoutManager(linearLayoutManager);
        mAdapter = new BaseQuickAdapter<GoodCommentBean, BaseViewHolder>(R.layout.item_all_comment_view, mData) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final GoodCommentBean bean) {
                SimpleDraweeView head = helper.getView(R.id.head);
                TagFlowLayout image_list = helper.getView(R.id.image_list);
                LinearLayout star = helper.getView(R.id.star);
                RelativeLayout video_rl = helper.getView(R.id.video_rl);  //视频布局
                ImageView bg_img = helper.getView(R.id.bg_img);  //视频封面
                head.setImageURI(bean.getUser_avatar());
                helper.setText(R.id.user_name, bean.getUser_name());
                /*==================================评分等级==================================*/
                int level = (int) Float.valueOf(bean.getGrade()).floatValue();
                // The grade string is parsed as a float and truncated toward zero, so "4.5" gives
                // 4 stars and "0.9" gives none. A non-numeric grade throws NumberFormatException
                // here.
                initStar(level, star);
                helper.setText(R.id.content, bean.getContent());
                helper.setText(R.id.number, bean.getSku_name());
                helper.setText(R.id.time, bean.getCreated_at());
                helper.setText(R.id.browse, "预览 " + bean.getBrowse_num() + " 次");
                // When a review has both images and videos, only the image grid is shown and the
                // video area stays hidden.
                if (bean.getImgs() != null && bean.getImgs().size() > 0) {  //图片
                    video_rl.setVisibility(View.GONE);
                    int margin = DensityUtil.dp2px(mContext, 4);  //间距
                    int dif = DensityUtil.dp2px(mContext, 94);
                    // Three square tiles share the screen width less 94dp. For example, on a
                    // 1080px screen where 94dp is 282px, each tile is (1080 - 282) / 3 = 266px.
                    int dif_width = (DensityUtil.getScreenWidth(mContext) - dif) / 3;
                    final int image_height = (int) (dif_width * 1.0f);
                    // Filled slot by slot as getView inflates each tile. The whole array goes to
                    // AnimImageShowActivity together with the URLs, so the viewer gets the tile
                    // views matching each image.
                    final View[] views = new View[bean.getImgs().size()];
                    image_list.setAdapter(new TagAdapter<String>(bean.getImgs()) {

                        @Override
                        public View getView(FlowLayout parent, final int position, final String s) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bus_com_image, parent, false);
                            RelativeLayout seek_view = view.findViewById(R.id.seek_view);
                            RoundAngleImageView seek_image = view.findViewById(R.id.seek_image);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) seek_view.getLayoutParams();
                            layoutParams.height = layoutParams.width = image_height;
                            // The first tile of each row of three (positions 0, 3, 6, and so on)
                            // gets no left margin, and the others get 4dp. Every tile gets a 4dp
                            // bottom margin.
                            layoutParams.setMargins(position % 3 == 0 ? 0 : margin, 0, 0, margin);
                            seek_view.setLayoutParams(layoutParams);
                            ImageLoaderProxy.loadImageFromUrl(mContext, s, seek_image, R.mipmap.default_image_1, R.mipmap.default_image_1);
                            views[position] = view;
                            seek_image.setOnClickListener(v -> {
                                // The URL list is copied into a fresh array on each click because
                                // the image viewer takes a String array and the tapped index.
                                String[] image = new String[bean.getImgs().size()];
                                for (int i = 0; i < bean.getImgs().size(); i++) {
                                    image[i] = bean.getImgs().get(i);
                                }
                                AnimImageShowActivity.startImageActivity((Activity) mContext, views, image, position);
                            });
                            return view;
                        }
                    });
                } else if (bean.getVideos() != null && bean.getVideos().size() > 0) {  //视频
                    video_rl.setVisibility(View.VISIBLE);
                    // The first video string is used as the image source for the cover.
                    ImageLoaderProxy.loadHeaderImageFromUrl(AllGoodCommentActivity.this, bean.getVideos().get(0), bg_img);
                } else {
                    video_rl.setVisibility(View.GONE);
                }

                //视频播放
                video_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Playback starts only when the first video string is non-empty, and that
                        // string is passed as the "url" extra.
                        if (!TextUtils.isEmpty(bean.getVideos().get(0))) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("url", bean.getVideos().get(0));
                            startActivity(intent);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }
        };
        // The adapter shows this view in place of rows whenever mData is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAdapter.setEmptyView(view);
        mCommList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The count is raised on the cached bean before it is put into the intent, so the
                // detail screen receives the new value. notifyDataSetChanged then redraws the "预览
                // N 次" label.
                int num = mData.get(position).getBrowse_num() + 1;
                mData.get(position).setBrowse_num(num);
                Intent intent = new Intent(AllGoodCommentActivity.this, LookGoodCommentActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("id", (Serializable) mData.get(position));
                startActivity(intent);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getGoodsCommentList(List<GoodCommentBean> comments) {
        // Each result replaces the whole list rather than appending to it.
        mData.clear();
        mData.addAll(comments);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String msg) {
        // On error only a toast is shown, and any rows already loaded stay in place.
        showToast(msg);
    }

    /**
     * Rows are reused, so the old stars are removed first. Then status icons of 14dp are added,
     * each with a 5dp left margin, and a status of zero or less leaves the row empty.
     */
    public void initStar(int status, LinearLayout star) {
        star.removeAllViews();
        for (int i = 0; i < status; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.ic_serve_business_x_yellow);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 14), DensityUtil.dp2px(mContext, 14));
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 5);
            star.addView(imageView, layoutParams);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class's setup, including initView,
        // falls inside the traced span.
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
        // Each lifecycle override brackets the superclass call with the agent's begin and end
        // hooks.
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
