/*
 * Shows one circle topic: a header with the topic's description, counts and pages of recommended
 * circles, and below it a list of posts that plays at most one video at a time as the user
 * scrolls. The presenter loads the topic info and the post list, and its callbacks fill the header
 * and rebuild the list adapter. The scroll listener, the adapter callbacks, the lifecycle methods
 * and the event-bus subscribers all share topic_play_position, mDatas and the player taken from
 * the adapter. Each of them sets a post's state to 0 to play it or to 1 to stop it. The comment
 * box posts text to the topic, and the attach button records media and opens the release screen.
 */
package com.mivalio.app.view.activity.circle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.model.TopicAllEntity;
import com.base.lib.model.TopicInfoEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.utils.DensityUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.listener.EditImageCallBack;
import com.mivalio.app.presenter.TopicDetailsPresenter;
import com.mivalio.app.presenter.view.TopicDetailsIView;
import com.mivalio.app.view.activity.VideoRecordActivity;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.image.ImagePreStringActivity;
import com.mivalio.app.view.activity.release.ReleaseActivity;
import com.mivalio.app.view.adapter.CiarcleRecommendItemAdapter;
import com.mivalio.app.view.adapter.DynamicListItemAdapter;
import com.mivalio.app.view.dialog.DialogSelectFolderView;
import com.mivalio.app.view.dialog.DialogUtil;
import com.mivalio.app.view.duanshiping.TCVideoEditerActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.JCameraView;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.ProcessKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 圈子话题详情页
 */
@NBSInstrumented
public class CircleTopicDetailsActivity extends BaseMVPActivity<TopicDetailsPresenter> implements TopicDetailsIView, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Trace unit field kept for the performance instrumentation that brackets onCreate and the
     * other lifecycle calls.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Event-bus subscriber: another screen posts "isAgainRefresh" to set is_Again_Refresh, which
     * this class sets to false when it opens a post's details.
     */
    @Subscriber(tag = "isAgainRefresh")
    public void AgainRefresh(boolean again) {
        is_Again_Refresh = again;
    }

    /**
     * Groups the recommended circles into pages of two for the ViewPager and builds one indicator
     * dot per page. The loop index also jumps by one when a pair is taken. Example: 5 circles give
     * pages [0,1], [2,3] and [4, blank], so there are 3 pages and 3 dots. An empty list gives no
     * pages, and addDot(0) just clears the dots.
     */
    private void setRecommendCircle(List<TopicInfoEntity.RecommendCircles> datas) {
        ArrayList<ArrayList<TopicInfoEntity.RecommendCircles>> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ArrayList<TopicInfoEntity.RecommendCircles> hotCircles = new ArrayList<>();
            hotCircles.add(datas.get(i));
            if (i + 1 < datas.size()) {
                hotCircles.add(datas.get(i + 1));
                i = i + 1;
            }
            // An odd last circle is padded with an empty entity, so every page holds exactly two
            // items.
            if (hotCircles.size() == 1) {
                hotCircles.add(new TopicInfoEntity.RecommendCircles());
            }
            list.add(hotCircles);
        }
        mRecommendCircle.setAdapter(new CiarcleRecommendItemAdapter(mContext, list));
        addDot(list.size());
    }

    public static final String TOPIC_ID = "topicId";
    public static final String TOPIC_NAME = "topicName";
    private ListView mTopicList;
    private View mHeadView;
    private TextView mTopicName;
    private TextView mTopicDesc;
    private TextView mBrowseNum;
    private TextView mPostsNum;
    private ViewPager mRecommendCircle;
    private LinearLayout mPointContainer;
    private ImageView[] mDecorate;
    private View mDotHot;
    private View mDotNew;
    private TextView mDynamicType1;
    private TextView mDynamicType2;
    private EditText mInputComment;
    /**
     * Selected sort tab sent to the server as the list type: 0 at start (neither tab highlighted),
     * 1 for the first tab, 2 for the second.
     */
    private int mCurrentPosition = 0;
    /**
     * Page number for the post list; every load in this class resets it to 1.
     */
    private int page = 1;
    private String topicId;
    private String topicName;
    /**
     * Longitude and latitude strings sent with list requests; they stay empty when no usable
     * location fix exists.
     */
    private String lng = "";
    private String lat = "";
    private DynamicListItemAdapter adapter;
    private int mSelectedPoint;
    private int mUnCheckPoint;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place on each load, so
     * the adapter and the scroll logic index the same entries.
     */
    private List<PostsListEntity> mDatas = new ArrayList<>();
    /**
     * Index in mDatas (header not counted) of the post that currently should play.
     */
    private int topic_play_position = 0;
    /**
     * Index of the post that played at the last scroll stop, used to stop it when playback moves
     * elsewhere.
     */
    private int topic_old_position = 0;
    /**
     * Post index remembered when a like is requested, so onLikePosts knows which entry to toggle.
     */
    private int list_position = 0;
    /**
     * Post index remembered when a collect or un-collect is requested, read back in onAddCollect.
     */
    private int selectPosition = 0;
    /**
     * Lets onResume skip the first resume, because the first video is started by the list load
     * instead.
     */
    private boolean isfirst = true;
    private boolean is_Again_Refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected String initTitle() {
        setImmersiveConfig(true);
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_circle_topic_details;
    }

    /**
     * The header is built before the list, looked up, and then added as the ListView's header. The
     * list has one header, so list positions are post indices plus one. The topic id and name come
     * from the TOPIC_ID and TOPIC_NAME extras. Coordinates are filled only when the location fix
     * is not an error type. Topic info and page 1 of the posts are then requested with the default
     * sort 0.
     */
    @Override
    protected void initView() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.topic_details_head, mTopicList, false);
        mTopicName = (TextView) mHeadView.findViewById(R.id.topic_name);
        mTopicDesc = (TextView) mHeadView.findViewById(R.id.topic_desc);
        mBrowseNum = mHeadView.findViewById(R.id.browse_num);
        mPostsNum = mHeadView.findViewById(R.id.posts_num);
        mRecommendCircle = (ViewPager) mHeadView.findViewById(R.id.hot_circle);
        mPointContainer = (LinearLayout) mHeadView.findViewById(R.id.dot_list);
        mDotHot = mHeadView.findViewById(R.id.dot_hot);
        mDotNew = mHeadView.findViewById(R.id.dot_new);
        mDynamicType1 = (TextView) mHeadView.findViewById(R.id.dynamic_type_1);
        mDynamicType2 = (TextView) mHeadView.findViewById(R.id.dynamic_type_2);
        topicId = getIntent().getStringExtra(TOPIC_ID);
        topicName = getIntent().getStringExtra(TOPIC_NAME);
        mTopicName.setText("#" + getIntent().getStringExtra(TOPIC_NAME));
        mTopicList = (ListView) findViewById(R.id.topic_list);
        mInputComment = (EditText) findViewById(R.id.input_comment);
        mTopicList.addHeaderView(mHeadView);
        BDLocation location = MyApplication.getBdLocation();
        if (location != null && location.getLocType() != BDLocation.TypeCriteriaException && location.getLocType() != BDLocation.TypeNetWorkException) {
            lng = location.getLongitude() + "";
            lat = location.getLatitude() + "";
        }
        mPresenter.getTopicInfo(true, topicId);
        mPresenter.getTopicPostsList(true, page + "", topicId, mCurrentPosition + "", lng, lat);
    }

    /**
     * Wires the comment buttons to onClick, the pager to this page listener, the sort tabs to
     * initChecked, and the list scroll to the autoplay logic below.
     */
    @Override
    protected void initEvent() {
        findViewById(R.id.comment_file).setOnClickListener(this);
        findViewById(R.id.comment_send).setOnClickListener(this);
        mRecommendCircle.addOnPageChangeListener(this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showToast("发布");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DialogManager.getInstance().showShareDialog(mContext, 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int item) {

                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Picking a tab sets the sort type and then calls initChecked, which restyles the tabs and
        // reloads page 1.
        mDynamicType1.setOnClickListener(v -> {
            mCurrentPosition = 1;
            initChecked();
        });
        mDynamicType2.setOnClickListener(v -> {
            mCurrentPosition = 2;
            initChecked();
        });
        mTopicList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when scrolling stops and there are posts, so a fling does not start
                // and stop videos for rows passing by.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mDatas.isEmpty()) {
                    // Position 0 is the header. While it is on screen and a player exists, the
                    // first post is the one to play.
                    if (mTopicList.getFirstVisiblePosition() == 0 && mTXVodPlayer != null) {
                        topic_play_position = 0;
                    } else if (mTopicList.getLastVisiblePosition() - mTopicList.getFirstVisiblePosition() == 2
                            || mTopicList.getLastVisiblePosition() - mTopicList.getFirstVisiblePosition() == 1) {
                        // When 2 or 3 rows are visible, the first visible row minus the header
                        // becomes the playing post. Example: visible rows 4 to 5 give post index
                        // 3. A header row gives a negative value, which is clamped to 0. With any
                        // other number of visible rows, the previous choice is kept.
                        topic_play_position = (mTopicList.getFirstVisiblePosition() - 1) < 0 ? 0 : mTopicList.getFirstVisiblePosition() - 1;
                    }
                    // If the target changed, only the old post is stopped. Otherwise every other
                    // post still in state 0 is stopped, so no second video keeps playing.
                    if (topic_old_position != topic_play_position) {
                        mDatas.get(topic_old_position).setState(1);
                        adapter.updataView(topic_old_position);
                    } else {
                        for (int g = 0; g < mDatas.size(); g++) {
                            if (mDatas.get(g).getState() == 0 && g != topic_play_position) {
                                mDatas.get(g).setState(1);
                                adapter.updataView(g);
                            }
                        }
                    }
                    // The new target is started 100 ms later, which lets the stop updates above be
                    // applied to the views first.
                    if (mDatas.get(topic_play_position).getState() != 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDatas.get(topic_play_position).setState(0);
                                adapter.updataView(topic_play_position);
                            }
                        }, 100);
                    }
                    // The player is re-read from the adapter after each change, so stopPlay and
                    // the lifecycle methods act on the player of the current row.
                    mTXVodPlayer = adapter.getVodPlayer();
                    topic_old_position = topic_play_position;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Header count is added to convert the post index into a list position. A playing
                // post whose row has scrolled above the top is stopped.
                if (topic_play_position + mTopicList.getHeaderViewsCount() < mTopicList.getFirstVisiblePosition() && mTXVodPlayer != null && mDatas.get(topic_play_position).getState() != 1) {
                    mDatas.get(topic_play_position).setState(1);
                    adapter.updataView(topic_play_position);
                }
                // A playing post whose row has scrolled below the bottom is also stopped. If the
                // index lies past the list size, the player is stopped and the index reset to 0.
                if (topic_play_position + mTopicList.getHeaderViewsCount() > mTopicList.getLastVisiblePosition()) {
                    if (mTXVodPlayer != null && topic_play_position < mDatas.size()) {
                        if (mDatas.get(topic_play_position).getState() != 1) {
                            mDatas.get(topic_play_position).setState(1);
                            adapter.updataView(topic_play_position);
                        }
                    } else if (mTXVodPlayer != null && topic_play_position > mDatas.size()) {
                        stopPlay(true);
                        topic_play_position = 0;
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the page indicator with size dots of 6 dp, spaced 10 dp apart, with the first dot
     * drawn as selected to match page 0. The two drawable ids are stored so onPageSelected can
     * restyle the dots. mDecorate must be rebuilt whenever the page count changes, because
     * onPageSelected indexes it by page.
     */
    public void addDot(int size) {
        mSelectedPoint = R.drawable.base_round_30_0c1f34;
        mUnCheckPoint = R.drawable.base_round_30_c5c9ce;
        mPointContainer.removeAllViews();
        mDecorate = new ImageView[size];
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(mContext, 6),
                    DensityUtil.dp2px(mContext, 6));
            if (i != 0) {
                mParams.setMargins(DensityUtil.dp2px(mContext, 10), 0, 0, 0);
            }
            mDecorate[i] = new ImageView(mContext);
            if (i == 0) {
                mDecorate[i].setBackgroundResource(mSelectedPoint);
            } else {
                mDecorate[i].setBackgroundResource(mUnCheckPoint);
            }
            mPointContainer.addView(mDecorate[i], mParams);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Marks the dot for the selected page and resets all others. It is guarded against an
     * indicator that has not been built yet.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (mDecorate != null && mDecorate.length > 0) {
            for (int i = 0; i < mDecorate.length; i++) {
                mDecorate[position].setBackgroundResource(mSelectedPoint);
                if (position != i) {
                    mDecorate[i].setBackgroundResource(mUnCheckPoint);
                }
            }
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets both sort tabs to gray normal text and hidden dots, then highlights the tab matching
     * mCurrentPosition (0 highlights none). It reloads page 1 with that sort type and stops the
     * current video, because the old rows are about to be replaced.
     */
    public void initChecked() {
        mDotHot.setVisibility(View.GONE);
        mDotNew.setVisibility(View.GONE);
        mDynamicType1.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
        mDynamicType1.setTypeface(null, Typeface.NORMAL);
        mDynamicType2.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
        mDynamicType2.setTypeface(null, Typeface.NORMAL);
        switch (mCurrentPosition) {
            case 0:
                break;
            case 1:
                mDynamicType1.setTypeface(mDynamicType1.getTypeface(), Typeface.BOLD);
                mDynamicType1.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
                mDotHot.setVisibility(View.VISIBLE);
                break;
            case 2:
                mDynamicType2.setTypeface(mDynamicType2.getTypeface(), Typeface.BOLD);
                mDynamicType2.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
                mDotNew.setVisibility(View.VISIBLE);
                break;
        }
        page = 1;
        mPresenter.getTopicPostsList(true, page + "", topicId, mCurrentPosition + "", lng, lat);
        stopPlay(true);
    }

    /**
     * The presenter is created here and given this activity as its view, so its callbacks arrive
     * in the onGet… and onAdd… methods below.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new TopicDetailsPresenter();
        mPresenter.setIView(this);
    }

    /**
     * Fills the header from topic info; the participant and post counts are shown with their
     * Chinese unit suffixes.
     */
    @Override
    public void onGetTopicInfo(TopicInfoEntity data) {
        mTopicDesc.setText(data.getDesc());
        mBrowseNum.setText(data.getPeople_num() + "人参与");
        mPostsNum.setText(data.getPosts_num() + "条内容");
        setRecommendCircle(data.getRecommend_circles());
    }

    /**
     * Replaces the whole list on every load. Playback is stopped and both play indices are reset
     * first, because they point into the old data. A new adapter is then created over mDatas. Its
     * callback passes a tag that picks the action and the post position it applies to.
     */
    @Override
    public void onGetTopicPostsList(List<PostsListEntity> data) {
        stopPlay(true);
        mDatas.clear();
        mDatas.addAll(data);
        topic_play_position = 0;
        topic_old_position = 0;
        adapter = new DynamicListItemAdapter(mContext, mDatas, 1, new DynamicListItemAdapter.DynamicAdapterListener() {
            @Override
            public void onDynamicAdapter(int type, int tag, int position, View view) {
                switch (tag) {
                    // Before opening a post's details, every video post (type 2) in the current
                    // list is copied into a ShortVideoEntity list and sent along, with the tapped
                    // post's id as dynamicId.
                    case 1: //详情
                        is_Again_Refresh = false;
                        List<ShortVideoEntity> videoList = new ArrayList<>();
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (mDatas.get(i).getType() == 2) {
                                ShortVideoEntity videoInfo = new ShortVideoEntity();
                                videoInfo.setDesc(mDatas.get(i).getDesc());
                                videoInfo.setId(mDatas.get(i).getId());
                                videoInfo.setUser_avatar(mDatas.get(i).getUser_avatar());
                                videoInfo.setUser_id(mDatas.get(i).getUser_id());
                                videoInfo.setUser_name(mDatas.get(i).getUser_name());
                                videoInfo.setUuid(mDatas.get(i).getUuid());
                                videoInfo.setVideo(mDatas.get(i).getVideo());
                                videoList.add(videoInfo);
                            }
                        }
                        mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                .putExtra("openKey", true)
                                .putExtra("dynamicId", mDatas.get(position).getId())
                                .putExtra("videoGridInfo", (Serializable) videoList)
                        );
                        break;
                    case 0: //喜欢
                        // The position is saved before the async like request, because onLikePosts
                        // gets only a message.
                        list_position = position;
                        mPresenter.likePosts(true, mDatas.get(position).getId());
                        break;
                    case 3: //收藏
                        // A post that is not collected yet (is_collect 0) first asks for a folder
                        // and requests collect only on confirm. A collected post is un-collected
                        // at once. Both paths save the position for onAddCollect.
                        if (mDatas.get(position).getIs_collect() == 0) {
                            DialogUtil.getInstance().showDialogSelectFolderDialog(mContext, new DialogSelectFolderView.DialogConfirmListener() {
                                @Override
                                public void onConfirm(String name) {
                                    selectPosition = position;
                                    mPresenter.addCollect(false, name, mDatas.get(position).getId());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            selectPosition = position;
                            mPresenter.delCollect(false, mDatas.get(position).getId());
                        }
                        break;
                    case 6:  //视频点击
                        // Tapping a video stops the previous playing post if it is not already
                        // stopped, starts the tapped one with state 0, and takes over the
                        // adapter's player and video view for the lifecycle methods.
                        if (mDatas.get(topic_play_position).getState() != 1) {
                            mDatas.get(topic_play_position).setState(1);
                            adapter.updataView(topic_play_position);
                        }
                        mDatas.get(position).setState(0);
                        adapter.updataView(position);
                        topic_play_position = position;
                        mTXVodPlayer = adapter.getVodPlayer();
                        mTXCloudVideoView = adapter.getPostVideo();
                        break;
                    case 7:  //播放
                        // Play button: a post not in state 1 is set to 1, and a post in state 1 is
                        // set to 2. It then becomes the tracked post, and the player references
                        // are refreshed.
                        if (mDatas.get(position).getState() != 1) {
                            mDatas.get(position).setState(1);
                            adapter.updataView(position);
                        } else {
                            mDatas.get(position).setState(2);
                            adapter.updataView(position);
                        }
                        topic_play_position = position;
                        mTXVodPlayer = adapter.getVodPlayer();
                        mTXCloudVideoView = adapter.getPostVideo();
                        break;
                }
            }
        });
        mTopicList.setAdapter(adapter);
        // After a 200 ms delay the first post is set to state 0, so the first item starts playing
        // once the rows are laid out. An empty result starts nothing.
        if (mDatas != null && mDatas.size() != 0) { //自动播放第一个
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDatas.get(0).setState(0);
                    adapter.updataView(0);
                }
            }, 200);
        }
    }

    @Override
    public void onGetInfoError(String msg) {
        showToast(msg);
    }

    /**
     * Flips the saved post's is_like between "1" and "0" and moves its like count the same way.
     * Example: is_like "0" with like_num "5" becomes "1" and "6". Only that row is refreshed
     * through the adapter.
     */
    @Override
    public void onLikePosts(String msg) {
        showToast(msg);
        mDatas.get(list_position).setIs_like(mDatas.get(list_position).getIs_like().equals("1") ? "0" : "1");
        if (mDatas.get(list_position).getIs_like().equals("1")) {
            mDatas.get(list_position).setLike_num((Integer.parseInt(mDatas.get(list_position).getLike_num()) + 1) + "");
        } else {
            mDatas.get(list_position).setLike_num((Integer.parseInt(mDatas.get(list_position).getLike_num()) - 1) + "");
        }
        adapter.set_like(list_position);
    }

    /**
     * On each resume after the first, the tracked post is set back to state 0 so its video
     * continues. The size check keeps a stale index from reading past a shorter list.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (!isfirst) {
            if (topic_play_position < mDatas.size()) {
                mDatas.get(topic_play_position).setState(0);
                adapter.updataView(topic_play_position);
            }
        } else {
            isfirst = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    /**
     * A successful post reloads both the topic info, for the new counts, and page 1 of the list,
     * then closes the progress dialog opened in onClick.
     */
    @Override
    public void onAddPosts(String data) {
        page = 1;
        mPresenter.getTopicInfo(true, topicId);
        mPresenter.getTopicPostsList(true, page + "", topicId, mCurrentPosition + "", lng, lat);
        showToast(data);
        dismissDialog();
    }

    @Override
    public void onAddPostsError(String msg) {
        showToast(msg);
        dismissDialog();
    }

    /**
     * The server message decides the new flag: text containing the un-collect phrase sets
     * is_collect to 0, and any other message sets it to 1. Then the row at selectPosition is
     * refreshed.
     */
    @Override
    public void onAddCollect(String msg) {
        if (msg.contains("取消收藏")) {
            mDatas.get(selectPosition).setIs_collect(0);
        } else {
            mDatas.get(selectPosition).setIs_collect(1);
        }
        adapter.set_Collect(selectPosition);
    }

    /**
     * Video view and player taken from the adapter for the post being played; both are null until
     * a row hands them over.
     */
    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mTXVodPlayer;

    /**
     * Pauses the video view and marks the tracked post as stopped, so onResume can set it back to
     * 0.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null && topic_play_position < mDatas.size()) {
            mDatas.get(topic_play_position).setState(1);
            adapter.updataView(topic_play_position);
        }
    }

    /**
     * Stops both the view and the player with clearLastState true when the screen is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.stop(true);
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(true);
        }
    }

    /**
     * Releases the video view and drops both references after stopping playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        stopPlay(true);
        mTXVodPlayer = null;
    }

    /**
     * Stops the player taken from the adapter, if any; clearLastState is passed through to the
     * player's stopPlay.
     */
    protected void stopPlay(boolean clearLastState) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastState);
        }
    }

    /**
     * Event-bus subscriber that re-reads the adapter's current player so later stop calls reach
     * the right instance.
     */
    @Subscriber(tag = "NotificationCreation")
    public void NotificationCreation(boolean is_creation) {
        mTXVodPlayer = adapter.getVodPlayer();
    }

    /**
     * Event-bus subscriber: when a post with the given id starts playing, every other post still
     * in state 0 is set to 1 after 100 ms. The matching post is left alone, so only one video
     * plays.
     */
    @Subscriber(tag = "PauseAnother")
    public void PauseAnother(String id) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId().equals(id)) {
            } else {
                if (mDatas.get(i).getState() == 0) {
                    int finalI = i;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDatas.get(finalI).setState(1);
                            adapter.updataView(finalI);
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * The attach button starts recording after a permission check. The send button shows a
     * progress dialog and submits the comment text as a new post, and onAddPosts or
     * onAddPostsError closes that dialog.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.comment_file:
                startVideoRecord();
                break;
            case R.id.comment_send:
                showDialog("发布中");
                mPresenter.addPosts(false, getSubmitParam());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds a type 1 post with this topic's id as its only topic, the typed text and privacy 0.
     * Address and coordinates are added only when the location fix is not an error type, so
     * without a fix they stay unset.
     */
    public PostsParam getSubmitParam() {
        PostsParam data = new PostsParam();
        data.setType(1);
        data.setTopics(getTopicParam());
        data.setDesc(mInputComment.getText().toString());
        data.setIs_privacy(0);
        BDLocation location = MyApplication.getBdLocation();
        if (location != null && location.getLocType() != BDLocation.TypeCriteriaException && location.getLocType() != BDLocation.TypeNetWorkException) {
            data.setAddress(location.getAddress().address);
            data.setAddress_name(location.getAddrStr());
            data.setLat(location.getLatitude());
            data.setLng(location.getLongitude());
        }
        return data;
    }

    public ArrayList<String> getTopicParam() {
        ArrayList<String> data = new ArrayList<>();
        data.add(topicId);
        return data;
    }

    /**
     * Action codes for checkPermission(int); each one picks which permissions are needed beyond
     * storage.
     */
    protected static final int CAPTURE = 1;
    protected static final int AUDIO_RECORD = 2;
    protected static final int VIDEO_RECORD = 3;
    protected static final int SEND_PHOTO = 4;
    protected static final int SEND_FILE = 5;
    private static final String TAG = "CircleTopicDetailsActivity";

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Built once on first denial and reused for later denials.
     */
    private AlertDialog mPermissionDialog;

    /**
     * Starts the recorder only when storage, camera and microphone are granted. The result arrives
     * through the recorder's static callback, which is assigned before the activity starts so it
     * is in place when the recorder finishes.
     */
    protected void startVideoRecord() {
        TUIKitLog.i(TAG, "startVideoRecord");
        if (!checkPermission(VIDEO_RECORD)) {
            TUIKitLog.i(TAG, "startVideoRecord checkPermission failed");
            return;
        }
        Intent intent = new Intent(this, VideoRecordActivity.class);
        intent.putExtra("camera_type", JCameraView.BUTTON_STATE_BOTH);
        VideoRecordActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The result type is found by trying casts in turn: an Intent carries a recorded
                // video path that goes to editing. If that cast or its read fails, the data is
                // treated as a media list, and if that fails too, its string form is used as one
                // image path. Example: a null result passes the Intent cast, fails with a null
                // pointer, passes the list cast as null, and so nothing opens.
                try {
                    Intent videoIntent = (Intent) data;
                    String data1 = videoIntent.getStringExtra("camera_video_path");
                    loadVideoInfo(data1);
                } catch (Exception e) {
                    try {
                        List<LocalMedia> result = (List<LocalMedia>) data;
                        List<String> path = new ArrayList<>();
                        if (result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                // The real path is preferred when present; otherwise the media
                                // entry's plain path is used.
                                if (result.get(i).getRealPath() != null) {
                                    path.add(result.get(i).getRealPath());
                                } else {
                                    path.add(result.get(i).getPath());
                                }
                            }
                            // The preview callback is set before the preview opens. On success it
                            // posts "RecordFinish" and opens the release screen with the edited
                            // images, this topic's name and id, and empty text.
                            ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                                @Override
                                public void onSuccess(List<String> list) {
                                    EventBus.getDefault().post("RecordFinish", "RecordFinish");
                                    TopicAllEntity topicInfo = new TopicAllEntity();
                                    topicInfo.setName(topicName);
                                    topicInfo.setId(topicId);
                                    startActivity(new Intent(mContext, ReleaseActivity.class)
                                            .putExtra("imageList", (Serializable) list)
                                            .putExtra("topicInfo", topicInfo)
                                            .putExtra("releaseText", ""));
                                }

                                @Override
                                public void onError(String msg) {
                                }
                            };
                            mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class)
                                    .putExtra("mImageList", (Serializable) path));
                        }
                    } catch (Exception ee) {
                        // Fallback for any other result: its string form becomes a one-item image
                        // list that goes through the same preview and release flow.
                        String path = data.toString();
                        List<String> pathStrings = new ArrayList<>();
                        pathStrings.add(path);
                        ImagePreStringActivity.mCallBack = new EditImageCallBack() {
                            @Override
                            public void onSuccess(List<String> list) {
                                EventBus.getDefault().post("RecordFinish", "RecordFinish");
                                TopicAllEntity topicInfo = new TopicAllEntity();
                                topicInfo.setName(topicName);
                                topicInfo.setId(topicId);
                                startActivity(new Intent(mContext, ReleaseActivity.class)
                                        .putExtra("imageList", (Serializable) list)
                                        .putExtra("topicInfo", topicInfo)
                                        .putExtra("releaseText", ""));
                            }

                            @Override
                            public void onError(String msg) {
                            }
                        };
                        mContext.startActivity(new Intent(mContext, ImagePreStringActivity.class)
                                .putExtra("mImageList", (Serializable) pathStrings));
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        };
        startActivity(intent);
    }

    /**
     * Reads the file's video info. A null result shows an edit-failed dialog and stops here.
     * Otherwise the editor is set up with the path, the info and a cut range from 0 to the full
     * duration before processing starts, because processing uses those settings.
     */
    private void loadVideoInfo(final String url) {
        TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(url);
        if (videoInfo == null) {
            com.tencent.qcloud.ugckit.utils.DialogUtil.showDialog(UGCKitImpl.getAppContext(), getResources().getString(R.string.tc_video_preprocess_activity_edit_failed),
                    getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3), null);
        } else {
            VideoEditerSDK.getInstance().initSDK();
            VideoEditerSDK.getInstance().getEditer().setVideoPath(url);
            VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);
            VideoEditerSDK.getInstance().setCutterStartTime(0, videoInfo.duration);
            ProcessKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
                @Override
                public void onUIProgress(float progress) {
                    // Processing progress and its end are sent over the event bus as "ShowDialog"
                    // and "DismissDialog", so another subscriber shows the wait dialog.
                    EventBus.getDefault().post("ShowDialog", "ShowDialog");
                }

                @Override
                public void onUIComplete(int resultCode, String param) {
                    EventBus.getDefault().post("DismissDialog", "DismissDialog");
                    UGCKitResult result = new UGCKitResult();
                    result.errorCode = resultCode;
                    result.descMsg = param;
                    // Only result code 0 continues to the editor; any other code just closes the
                    // dialog.
                    if (resultCode == 0) {
                        startEditActivity(url);
                    }
                }

                @Override
                public void onUICancel() {
                    EventBus.getDefault().post("DismissDialog", "DismissDialog");
                    showToast("取消");
                }
            });
            ProcessKit.getInstance().startProcess();
        }
    }

    /**
     * Posts "RecordFinish", then opens the video editor with the file path. The editor's static
     * callback is set first. On success it opens the release screen with the edited video path
     * from the returned Intent and this topic.
     */
    private void startEditActivity(String url) {
        EventBus.getDefault().post("RecordFinish", "RecordFinish");
        Intent videoIntent = new Intent(mContext, TCVideoEditerActivity.class);
        videoIntent.putExtra("key_video_editer_path", url);
        TCVideoEditerActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent resultData = (Intent) data;
                TopicAllEntity topicInfo = new TopicAllEntity();
                topicInfo.setName(topicName);
                topicInfo.setId(topicId);

                startActivity(new Intent(mContext, ReleaseActivity.class)
                        .putExtra("key_video_editer_path", resultData.getStringExtra("key_video_editer_path"))
                        .putExtra("topicInfo", topicInfo)
                        .putExtra("releaseText", ""));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        };
        mContext.startActivity(videoIntent);
    }

    /**
     * Below Android M, permissions granted at install time count as held, so true is returned.
     * From M on, a denied permission shows the settings dialog and returns false. Nothing here
     * requests the permission itself, so the user is sent to the app's settings instead.
     */
    protected boolean checkPermission(Context context, String permission) {
        TUIKitLog.i(TAG, "checkPermission permission:" + permission + "|sdk:" + Build.VERSION.SDK_INT);
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                showPermissionDialog();
            }
        }
        return result;
    }

    /**
     * The dialog is created lazily and kept, so repeated denials reuse one instance. Its positive
     * button closes it and opens this app's details page in system settings, where the user can
     * grant the permission.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage("使用该功能，需要开启权限，鉴于您禁用相关权限，请手动设置开启权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            mContext.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelPermissionDialog();
                                }
                            })
                    .create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * Write and then read storage are required for every action. Example: VIDEO_RECORD also needs
     * camera and then microphone. Each check returns at its first failure, and && short-circuits,
     * so one call shows the dialog at most once. Send actions and unknown codes need only storage.
     */
    protected boolean checkPermission(int action) {
        if (!checkPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }
        if (!checkPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            return false;
        }
        switch (action) {
            case CAPTURE:
                return checkPermission(mContext, "android.permission.CAMERA");
            case VIDEO_RECORD:
                return checkPermission(mContext, "android.permission.CAMERA") && checkPermission(mContext, "android.permission.RECORD_AUDIO");
            case AUDIO_RECORD:
                return checkPermission(mContext, "android.permission.RECORD_AUDIO");
            case SEND_FILE:
            case SEND_PHOTO:
            default:
                return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Event-bus subscriber that copies like, collect, comment and like counts from a details
     * entity into the post with the same id, then refreshes that row. Ids are compared as strings.
     * If no id matches, position stays 0 and only row 0 is refreshed.
     */
    @Subscriber(tag = "UpDataPostListView")
    public void upDataList(PostsInfoDetailsEntity data) {
        int position = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId().equals(String.valueOf(data.getId()))) {
                mDatas.get(i).setIs_like(data.getIs_like());
                mDatas.get(i).setIs_collect(data.getIs_collect());
                mDatas.get(i).setComment_num(data.getComment_num() + "");
                mDatas.get(i).setLike_num(data.getLike_num() + "");
                position = i;
            }
        }
        adapter.updataView(position);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
