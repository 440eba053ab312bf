/*
 * Shows one lost-pet post, identified by the "id" intent extra, with a paged comment list below
 * it, and lets the user comment, reply, like, share and open the lost location. initView sends the
 * first detail and comment requests to the presenter along with the device location held by
 * MyApplication. The presenter answers through the SeekPetsDetailsIView callbacks, which fill the
 * views and the shared commentList that the adapter displays. The page counter is shared by the
 * refresh/load-more listener, the comment callbacks and the error callback, which roll it back
 * when a later page is empty or fails. comment_id decides whether sent text becomes a new comment
 * or a reply; tapping a comment sets it and a successful reply clears it.
 */
package com.mivalio.app.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CommentListEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetLostInfoEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.MenuSelectView;
import com.base.lib.view.ViewPageCycleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.SeekPetsDetailsPresenter;
import com.mivalio.app.presenter.view.SeekPetsDetailsIView;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.adapter.SeekPetsCommentAdapter;
import com.mivalio.app.view.dialog.CommentAndSendWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 宠物详情页
 */
@NBSInstrumented
public class SeekPetsDetailsActivity extends BaseMVPActivity<SeekPetsDetailsPresenter> implements View.OnClickListener,
        SeekPetsDetailsIView {

    /**
     * Backing list handed to the adapter in initView; callbacks change it in place and then call
     * notifyDataSetChanged, so it must not be replaced by a new list object.
     */
    private List<CommentListEntity> commentList = new ArrayList<>();

    private SimpleDraweeView mDynamicHead;
    private ImageView mDynamicSex;
    private TextView mDynamicName;
    private TextView mDynamicTime;
    private SeekPetsCommentAdapter seekPetsCommentAdapter;
    private RecyclerView mCommentList;
    @BindView(R.id.input_comment)
    EditText mInputComment;
    @BindView(R.id.comment_send)
    ImageView mCommentSend;
    private CommentAndSendWindow commentAndSendWindow;
    /**
     * Read from the "openKey" intent extra; when true, onGetPetLostInfo opens the comment input
     * window once the details have loaded.
     */
    private boolean openKey;

    private ViewPageCycleImageView mViewPageCycleImageView;

    /**
     * Post id from the intent; it is used for every detail, comment, share and copy-link call.
     */
    private String id = "";
    /**
     * Device coordinates as strings, sent with the detail request; they stay "0" until initView
     * overwrites them.
     */
    private String lng = "0";
    private String lat = "0";
    /**
     * 1-based comment page. onRefresh and each successful post, reply or like reset it to 1, and
     * onLoadMore increments it. An empty or failed later page decrements it again.
     */
    private int page = 1;
    /**
     * Last trimmed input text taken when the send button is tapped.
     */
    private String content;
    /**
     * Empty or null means sending posts a top-level comment on the post. Otherwise sending replies
     * to this comment id. Only onReplyPetLostComment clears it.
     */
    private String comment_id;

    @BindView(R.id.seek_pets_details_srl)
    SmartRefreshLayout mSeekPetsSrl;
    //地址
    @BindView(R.id.seek_pets_address_layout)
    LinearLayout mPetsAddress;
    @BindView(R.id.seek_pets_time_tv)
    TextView mSeekPetsTime;
    @BindView(R.id.seek_pets_address_tv)
    TextView mSeekPetsAddress;
    @BindView(R.id.seek_pets_phone_tv)
    TextView mSeekPetsPhone;
    @BindView(R.id.seek_pets_breed_tv)
    TextView mSeekPetsBreed;
    @BindView(R.id.seek_pets_sex_tv)
    TextView mSeekPetsSex;
    @BindView(R.id.seek_pets_neuter_tv)
    TextView mSeekPetsNeuter;
    @BindView(R.id.seek_pets_name_tv)
    TextView mSeekPetsName;
    @BindView(R.id.seek_pets_content_tv)
    TextView mSeekPetsContent;
    //评论总数
    @BindView(R.id.comment_number)
    TextView mCommentNumber;

    /**
     * Null until onGetPetLostInfo runs; the address click and showShare do nothing while it is
     * null.
     */
    private PetLostInfoEntity lostInfo;

    @Override
    protected String initTitle() {
        setImmersiveConfig(true);
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_seek_pets_details;
    }

    @Override
    protected void initView() {
        // Must be read before the detail request is sent, because onGetPetLostInfo checks it.
        openKey = getIntent().getBooleanExtra("openKey", false);
        mDynamicSex = findViewById(R.id.dynamic_sex);
        mDynamicName = findViewById(R.id.dynamic_name);
        mDynamicTime = findViewById(R.id.dynamic_time);
        mDynamicHead = findViewById(R.id.dynamic_head);
        mCommentList = findViewById(R.id.comment_list);
        SystemManager.configRecyclerView(mCommentList, new LinearLayoutManager(SeekPetsDetailsActivity.this));
        // The adapter keeps a reference to commentList, so later in-place changes show after a
        // notify.
        seekPetsCommentAdapter = new SeekPetsCommentAdapter(commentList);
        mCommentList.setAdapter(seekPetsCommentAdapter);

        mViewPageCycleImageView = findViewById(R.id.viewPageCycleImageView);
        ViewGroup.LayoutParams params = mViewPageCycleImageView.getLayoutParams();
        // Sets the image carousel height to the screen width; for example, a 1080 px wide screen
        // gives a 1080 px tall carousel.
        params.height = DensityUtil.getScreenWidth(mContext);
        mViewPageCycleImageView.setLayoutParams(params);

        id = getIntent().getStringExtra("id");
        // String concatenation turns the double coordinates into text, for example 116.4 becomes
        // "116.4".
        lng = MyApplication.getBdLocation().getLongitude() + "";
        lat = MyApplication.getBdLocation().getLatitude() + "";
        // Both requests go out together with page 1. Their results arrive separately in
        // onGetPetLostInfo and onGetPetLostCommentList, in either order.
        mPresenter.getPetLostInfo(true, id, lng, lat);
        mPresenter.getPetLostCommentList(true, page + "", id);

        // Created here so it exists before onGetPetLostInfo can use it when openKey is set.
        commentAndSendWindow = new CommentAndSendWindow();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.back).setOnClickListener((view) -> finish());
        mPetsAddress.setOnClickListener(this);
        mSeekPetsSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request is sent; onGetPetLostCommentList or
                // onGetDataError undo this if the page comes back empty or fails.
                page++;
                mPresenter.getPetLostCommentList(true, page + "", id);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes onGetPetLostCommentList clear the list before adding the
                // new rows.
                page = 1;
                mPresenter.getPetLostCommentList(true, page + "", id);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Items 0 to 3 share to a platform and item 4 copies the share link; any other
                // viewId does nothing.
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int viewId) {
                        switch (viewId) {
                            case 0:
                                showShare(Wechat.NAME, id);
                                break;
                            case 1:
                                showShare(WechatMoments.NAME, id);
                                break;
                            case 2:
                                showShare(QQ.NAME, id);
                                break;
                            case 3:
                                showShare(SinaWeibo.NAME, id);
                                break;
                            case 4:
                                // Same link that showShare builds from the post id.
                                String url = "http://api.pets.example/share/pet-lost?id=" + id;
                                ShareUtil.initShareUtil().copy(SeekPetsDetailsActivity.this, url);
                                break;
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //更多菜单
        findViewById(R.id.dynamic_menu).setOnClickListener(view -> showMenu(view));
        //评论条目点击
        seekPetsCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Handles taps on child views inside a top-level comment row; position indexes
                // commentList.
                switch (view.getId()){
                    case R.id.ic_like: {
                        // Likes the tapped comment; on success onLikePetLostComment reloads page
                        // 1.
                        mPresenter.likePetLostComment(false, commentList.get(position).getId());
                        break;
                    }
                    case R.id.item_seek: {
                        // Makes the next send a reply to this comment, and the hint shows whose
                        // comment it is.
                        comment_id = commentList.get(position).getId();
                        mInputComment.setHint("回复 " + commentList.get(position).getName() + ":");
                        break;
                    }
                    case R.id.meg_head:
                    case R.id.meg_name: {
                        startActivity(new Intent(mContext, HomeHisActivity.class)
                                .putExtra("userId", commentList.get(position).getUser_id()));
                        break;
                    }
                    case R.id.reply_show: {
                        // Flips the row's open flag and redraws the whole list to expand or
                        // collapse its replies.
                        commentList.get(position).setOpen(!commentList.get(position).isOpen());
                        seekPetsCommentAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
        seekPetsCommentAdapter.setOnItemAdapterClickListener(new SeekPetsCommentAdapter.OnItemAdapterClickListener() {
            @Override
            public void onClick(View view, int groupPosition, int reply) {
                // groupPosition indexes commentList and reply indexes that comment's getReplies()
                // list.
                switch (view.getId()){
                    case R.id.reply_head:
                    case R.id.reply_name: {
                        startActivity(new Intent(mContext, HomeHisActivity.class)
                                .putExtra("userId", commentList.get(groupPosition).getReplies().get(reply).getUser_id()));
                        break;
                    }
                    case R.id.item_reply: {
                        // The reply target becomes the nested reply's id, while the hint shows the
                        // author of the top-level comment.
                        comment_id = commentList.get(groupPosition).getReplies().get(reply).getId();
                        mInputComment.setHint("回复 " + commentList.get(groupPosition).getName() + ":");
                        break;
                    }
                }
            }
        });
    }

    //显示菜单
    public void showMenu(View anchor) {
        // Dims the window while the menu is open; the dismiss listener restores full opacity.
        backgroundAlpha(0.4f);//修改透明度
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("关注");
        stringList.add("不喜欢");
        // Icon order matches stringList, so menu position 0 shows the first label with the first
        // icon.
        Integer[] icons = {R.mipmap.ic_menu_gz, R.mipmap.ic_menu_no_like};
        DialogManager.getInstance().showIconMenuDialog(mContext, icons, stringList, anchor, new MenuSelectView.MenuSelectListener() {
            @Override
            public void onSelect(int position) {
                // Both menu choices only show a toast with their label.
                if (position == 0) {
                    showToast("关注");
                } else if (position == 1) {
                    showToast("不喜欢");
                }
            }
        }).setOnDismissListener(() -> backgroundAlpha(1f));//关闭时恢复透明度
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SeekPetsDetailsPresenter();
        // Links the presenter to this activity so its callbacks reach the methods below.
        mPresenter.setIView(this);
    }

    /**
     * 返回宠物详情
     */
    @Override
    public void onGetPetLostInfo(PetLostInfoEntity info) {
        // Kept for the address click and for sharing, which both return early while it is null.
        this.lostInfo = info;
        mDynamicName.setText(info.getUser().getName());
        // Builds "city time distance". For example, "Hangzhou" plus the formatted time plus "
        // 距离1.2km". The city is skipped when empty, and the time always starts with a space.
        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isEmpty(info.getCity())) {
            buffer.append(info.getCity());
        }
        buffer.append(" " + TimeUtil.getStandardDate(TimeUtil.getTime(info.getCreated_at(), "yyyy-MM-dd HH:mm:ss")));
        //计算距离
        String lat = info.getLat();
        String lng = info.getLng();
        // Distance is shown only when both post coordinates are present. The strings are parsed
        // with Double.valueOf, and the distance runs from the post location to the device
        // location.
        if (lat != null && lng != null) {
            BDLocation bdLocation = MyApplication.getBdLocation();
            LatLng startLocation = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            LatLng endLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            buffer.append(calculateDistance(startLocation, endLocation));
        }
        mDynamicTime.setText(buffer.toString());

        // A poster sex of "2" shows the woman icon; any other value shows the man icon.
        if (info.getUser().getSex().equals("2")) {
            mDynamicSex.setImageResource(R.mipmap.ic_sex_woman);
        } else {
            mDynamicSex.setImageResource(R.mipmap.ic_sex_man);
        }
        mDynamicHead.setImageURI(info.getUser().getAvatar());
        mSeekPetsAddress.setText(info.getAddress());
        mSeekPetsPhone.setText(info.getContact());
        mSeekPetsTime.setText(info.getLost_time());
        mSeekPetsBreed.setText(info.getBreed());
        // A pet sex of 1 shows "弟弟"; every other value shows "妹妹".
        if (info.getSex() == 1) {
            mSeekPetsSex.setText("弟弟");
        } else {
            mSeekPetsSex.setText("妹妹");
        }
        //是否绝育
        if (info.getIs_neuter() == 1) {
            mSeekPetsNeuter.setText("已绝育");
        } else {
            mSeekPetsNeuter.setText("未绝育");
        }
        mSeekPetsName.setText(info.getName());
        mSeekPetsContent.setText(info.getDesc());
        //图片
        ArrayList<String> imgList = new ArrayList<>();
        // Image URLs are copied into a new list before being handed to the carousel.
        imgList.addAll(info.getImgs());
        mViewPageCycleImageView.setAdapter(imgList, R.drawable.base_round_30_white, R.drawable.base_round_30_303030);

        // Opens the comment window only when the screen was launched with openKey. Its result is
        // sent as a new comment or a reply depending on comment_id, the same branching as the send
        // button.
        if (openKey) {
            commentAndSendWindow.liveCommentEdit(((Activity) mContext), mInputComment, new CommentAndSendWindow.liveCommentResult() {
                @Override
                public void onResult(boolean isComment, String content) {
                    if (TextUtils.isEmpty(comment_id)) {
                        mPresenter.addPetLostComment(true, id, content);
                    } else {    //回复评论
                        mPresenter.replyPetLostComment(true, comment_id, content);
                    }
                }
            });
        }
    }

    /**
     * 评论列表
     */
    @Override
    public void onGetPetLostCommentList(List<CommentListEntity> list) {
        // Both finish calls run, so the spinner stops whichever gesture started the load.
        mSeekPetsSrl.finishRefresh();
        mSeekPetsSrl.finishLoadMore();
        // Page 1 replaces the list. A later page is appended, but an empty later page only rolls
        // page back. For example, an empty page 3 sets page to 2, so the next load-more asks for
        // page 3 again.
        if (page == 1) {
            commentList.clear();
        } else {
            if (list == null || list.size() == 0) {
                page--;
                return;
            }
        }
        if(list != null){
            // The label shows the number of rows in this response, not the size of commentList.
            mCommentNumber.setText("全部评论(" + list.size() + ")");
            commentList.addAll(list);
        }else {
            mCommentNumber.setText("全部评论(0)");
        }
        // Runs after both the replace and the append paths; the early return for an empty later
        // page skips it.
        seekPetsCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 发布评论成功
     */
    @Override
    public void onAddPetLostComment(String message) {
        // Clears the input and reloads from page 1 so the new comment appears in the list.
        mInputComment.setText("");
        showToast(message);
        page = 1;
        mPresenter.getPetLostCommentList(false, page + "", id);
    }

    /**
     * 回复评论成功
     */
    @Override
    public void onReplyPetLostComment(String message) {
        mInputComment.setText("");
        // Clearing comment_id makes the next send a top-level comment again, and the hint returns
        // to the default text.
        comment_id = null;
        mInputComment.setHint("说点什么吧");
        page = 1;
        mPresenter.getPetLostCommentList(false, page + "", id);
    }

    /**
     * 点赞评论
     */
    @Override
    public void onLikePetLostComment(String message) {
        // Reloads page 1 so the like count refreshes; the input text is cleared as well.
        mInputComment.setText("");
        page = 1;
        mPresenter.getPetLostCommentList(false, page + "", id);
    }

    @Override
    public void onError(String message) {
        // Only shows the message; it does not touch page or the refresh state.
        showToast(message);
    }

    @Override
    public void onGetDataError(String message) {
        showToast(message);
        // Rolls back only a failed load-more past page 1, so the same page is asked for next time.
        // For example, a failed page 2 returns page to 1.
        if (mSeekPetsSrl.getState() == RefreshState.Loading && page > 1) {
            page--;
        }
        // Stops the refresh and load-more spinners even after a failure.
        mSeekPetsSrl.finishRefresh();
        mSeekPetsSrl.finishLoadMore();
    }

    @OnClick(R.id.comment_send)
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.seek_pets_address_layout:
                // Ignores taps on the address before the details have loaded.
                if (lostInfo == null) {
                    break;
                }
                //定位
                startActivity(new Intent(this, LostLocationActivity.class)
                        .putExtra("lost_lat", lostInfo.getLat())
                        .putExtra("lost_lng", lostInfo.getLng())
                        .putExtra("lost_head", lostInfo.getUser().getAvatar()));
                break;
            case R.id.comment_send:
                // Trimmed first, so text made only of whitespace counts as empty.
                content = mInputComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    // The exit hook runs before the early return so that it stays paired with the
                    // enter hook.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(comment_id)) {
                    mPresenter.addPetLostComment(true, id, content);
                } else {    //回复评论
                    mPresenter.replyPetLostComment(true, comment_id, content);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void shareSuccess(NullEntity entity) {

    }

    /**
     * The id parameter hides the field, and callers pass the field's value. The thumbnail is the
     * first image, or "" when there are none. After a successful share, ok() reports it to the
     * presenter, whose reply arrives in shareSuccess.
     */
    private void showShare(String platm, String id) {
        String imgUrl;
        if (lostInfo == null) {
            return;
        }
        if (lostInfo.getImgs() != null && lostInfo.getImgs().size() != 0) {
            imgUrl = lostInfo.getImgs().get(0);
        } else {
            imgUrl = "";
        }
        ShareUtil.initShareUtil().showShare(this,
                platm,
                getString(R.string.app_name),
                lostInfo.getUser().getName() + "正在寻找TA的宠物，快帮TA找找吧～～",
                imgUrl, "http://api.pets.example/share/pet-lost?id=" + id,
                new ShareUtil.OnShareOkListener() {
                    @Override
                    public void ok() {
                        mPresenter.shareSuccess(false, "8", id);
                    }
                });
    }

    /**
     * 计算两点之间的距离
     *
     * @param start 起点
     * @param end   终点
     * @return 距离文字，超过1000米时以km显示，否则以m显示；任一点为空时返回空字符串
     */
    public String calculateDistance(LatLng start, LatLng end) {
        // Returns "" when either point is null, so the caller's text gets no distance.
        if (start == null || end == null) {
            return "";
        } else {
            // 经过计算的距离
            double distance = DistanceUtil.getDistance(start, end);
            // Above 1000 m the value is shown in km, rounded half-up to one decimal; for example,
            // 1234.5 m gives " 距离1.2km". Otherwise it is rounded to whole metres, so 856.4 gives "
            // 距离856m" and exactly 1000.0 gives " 距离1000m".
            if (distance > 1000.0) {
                return " 距离" + Double.valueOf(new BigDecimal(distance / 1000.0)
                        .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "km";
            } else {
                return " 距离" + (int) Double.valueOf(new BigDecimal(distance)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue()).doubleValue() + "m";
            }
        }
    }

@Override protected void onStart() {
 // Tracing hooks record the start and stop around the base class calls.
 NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
 super.onStart();
    NBSAppInstrumentation.activityStartEndIns();}
@Override protected void onStop() {
 NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
 super.onStop();
  }
public NBSTraceUnit _nbs_trace;
@Override protected void onCreate(Bundle savedInstanceState) {
  // Tracing starts before super.onCreate, and a marker is recorded after it returns.
  NBSTraceEngine.startTracing(getClass().getName());super.onCreate(savedInstanceState);
  NBSAppInstrumentation.activityCreateEndIns();
}
@Override protected void onResume() {
  NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());super.onResume();
  NBSAppInstrumentation.activityResumeEndIns();
}
@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
  // Records the key press, then returns the default handling's result unchanged.
  NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());return super.onKeyDown(keyCode, event);
}
@Override protected void onRestart() {
  NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());super.onRestart();
  NBSAppInstrumentation.activityRestartEndIns();
}
}
