/*
 * Shows one post with its comments and lets the user like, comment, reply, share, download,
 * collect, follow, report or delete it. initTitle reads the post id from the intent. initView then
 * builds the RecyclerView with two header views and asks the presenter for the post info and for
 * comment page 1. Results come back through the DynamicDetailsIView callbacks. Most action
 * callbacks show the server message and then request the post info or the comment list again, so
 * the screen shows the new state. The comment_id field is shared between the click handlers and
 * the send paths: when it is empty, a send adds a new comment, and when it is set, the send
 * replies to that comment. The lifecycle overrides wrap their super calls in NBS instrumentation
 * enter and exit calls.
 */
package com.mivalio.app.view.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseMVPActivity;
import com.base.lib.base.CustomDialog;
import com.base.lib.config.FileConfig;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.CommentListEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.download.DownFileUtils;
import com.base.lib.retrofit.download.FileDownCallback;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.application.MyApplication;
import com.mivalio.app.presenter.DynamicDetailsPresenter;
import com.mivalio.app.presenter.view.DynamicDetailsIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.adapter.CommentListAdapter;
import com.mivalio.app.view.dialog.CommentAndSendWindow;
import com.mivalio.app.view.dialog.DialogSelectFolderView;
import com.mivalio.app.view.dialog.DialogUtil;
import com.mivalio.app.view.dialog.DownLoadProgressView;
import com.mivalio.app.view.widget.DynamicPageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 帖子详情
 * */
@NBSInstrumented
public class DynamicDetailsActivity extends BaseMVPActivity<DynamicDetailsPresenter> implements View.OnClickListener, AbsListView.OnScrollListener, DynamicDetailsIView {


    /**
     * Intent extra key for the post id. Callers must set it, because every presenter request here
     * uses the value read from it.
     */
    public static final String DYNAMIC_ID = "dynamicId";
    private static final String TAG = "DynamicDetailsActivity";

    private RecyclerView mDetailList;
    /**
     * Floating label that repeats the comment count. It is visible only after the list has
     * scrolled past its first item.
     */
    private TextView mWidgetView;
    /**
     * Post detail view inside the first header. It is rebound each time post info arrives.
     */
    private DynamicPageView mDynamicDetail;
    /**
     * Bottom comment box. Its hint shows which commenter a reply will go to.
     */
    private EditText mInputComment;
    private LinearLayoutManager linearLayoutManager;
    private TextView mCommentHead;
    private CommentListAdapter mAllCommentAdapter;



    /**
     * Backing list shared with mAllCommentAdapter. It is cleared and refilled in
     * onGetPostsCommentList, and the click listeners index into it by adapter position.
     */
    private ArrayList<CommentListEntity> mCommentList;
    /**
     * Stay empty strings unless a usable location fix exists when initView runs. They are sent
     * with every post-info request.
     */
    private String lng = "", lat = "";
    /**
     * Nothing here changes this value, so every comment request asks for page "1".
     */
    private int page = 1;

    String mDynamicId;
    /**
     * Latest post from onGetPostsInfo. It is null until the first response, so the menu check and
     * the share actions depend on it having loaded.
     */
    private PostsInfoDetailsEntity mEntity;
    /**
     * Target of the next send: empty or null posts a top-level comment, a value posts a reply.
     * Tapping a comment or reply sets it, and the header's comment action clears it.
     */
    private String comment_id;
    /**
     * When true, the first post-info response opens the comment input window. It is then reset so
     * later requests do not reopen it.
     */
    private boolean openKey;
    /**
     * Modal progress dialog for video downloads, built once in initView and reused for every
     * download.
     */
    private CustomDialog dialog;
    private DownLoadProgressView downloadView;
    private CommentAndSendWindow commentAndSendWindow;
    /**
     * Replaced in initView by the intent extra, which can be null.
     */
    private ArrayList<ShortVideoEntity> shortVideoList = new ArrayList<>();


    @Override
    protected String initTitle() {
        // Reads mDynamicId here, and initView passes it straight to the presenter. This method
        // must therefore run first, or both initial requests go out with a null id.
        setImmersiveConfig(true);
        mDynamicId = getIntent().getStringExtra(DYNAMIC_ID);
        return null;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DynamicDetailsPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // Both extras are optional: openKey defaults to false, and videoGridInfo may be absent.
        openKey = getIntent().getBooleanExtra("openKey", false);
        shortVideoList = (ArrayList<ShortVideoEntity>) getIntent().getSerializableExtra("videoGridInfo");

        mDetailList = findViewById(R.id.detail_list);
        mWidgetView = findViewById(R.id.widget_view);
        mInputComment = findViewById(R.id.input_comment);

        downloadView = new DownLoadProgressView(this);
        // The dialog is 134 by 126 dp and wraps downloadView. It cannot be dismissed by a touch
        // outside or by back, so it stays up until a download callback dismisses it.
        dialog = new CustomDialog(this, downloadView, DensityUtil.dp2px(this, 134), DensityUtil.dp2px(this, 126), R.style.dialog);
        downloadView.setDialogData(dialog);
        dialog.setCanceledOnTouchOutside(false);//触摸 不消失
        dialog.setCancelable(false);

        linearLayoutManager = new LinearLayoutManager(this);
        SystemManager.configRecyclerView(mDetailList, linearLayoutManager);
        mCommentList = new ArrayList<>();
        mAllCommentAdapter = new CommentListAdapter(mCommentList);
        mDetailList.setAdapter(mAllCommentAdapter);

        // Header order matters: the post detail is added first and the comment-count header
        // second, so comments appear below both.
        View header = LayoutInflater.from(mContext).inflate(R.layout.view_dynamic_head, null, false);
        mDynamicDetail = header.findViewById(R.id.detail);
        mAllCommentAdapter.addHeaderView(header);

        View comment_header = LayoutInflater.from(mContext).inflate(R.layout.view_dynamic_comment_head, null, false);
        mCommentHead = comment_header.findViewById(R.id.view_dynamic_comment_head_tv);
        mAllCommentAdapter.addHeaderView(comment_header);

        // The list is forwarded only when it is non-null and non-empty.
        if (shortVideoList != null && shortVideoList.size() != 0) {
            mDynamicDetail.setShortVideo(shortVideoList);
        }

        BDLocation bdLocation = MyApplication.getBdLocation();
        // A fix counts as usable only when it exists and is not a criteria or network exception.
        // For example, a network-exception fix leaves lng and lat as "", and the requests are
        // still sent.
        if (bdLocation != null && bdLocation.getLocType() != BDLocation.TypeCriteriaException && bdLocation.getLocType() != BDLocation.TypeNetWorkException) {
            lng = bdLocation.getLongitude() + "";
            lat = bdLocation.getLatitude() + "";
        }
        commentAndSendWindow = new CommentAndSendWindow();
        // The two requests are independent. The comment list does not need mEntity, so either
        // response may arrive first.
        mPresenter.getPostsInfo(true, mDynamicId, lng, lat);
        mPresenter.getPostsCommentList(true, page + "", mDynamicId);


    }

    @Override
    protected void initEvent() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.comment_send).setOnClickListener(this);
        mDetailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 when nothing is visible, which also counts as below 1 and hides the
                // label.
                int i = linearLayoutManager.findFirstVisibleItemPosition();
                mWidgetView.setVisibility(i < 1 ? View.GONE : View.VISIBLE);
            }
        });

        // Handles taps on top-level comment rows. Here the position indexes mCommentList directly.
        mAllCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.comment_icon:
                    case R.id.comment_name:
                        startActivity(new Intent(mContext, HomeHisActivity.class)
                                .putExtra("userId", mCommentList.get(position).getUser_id()));
                        break;
                    // Stores the comment id so the next send becomes a reply, and shows the
                    // commenter's name in the hint.
                    case R.id.item_comment:
                        comment_id = mCommentList.get(position).getId();
                        mInputComment.setHint("回复 " + mCommentList.get(position).getName() + ":");
                        break;
                    case R.id.comment_like:
                        // Passes the comment's current is_like value with its id.
                        // onLikePostsComment then reloads the list so the new state is shown.
                        mPresenter.likePostsComment(false, mCommentList.get(position).getId(), mCommentList.get(position).getIs_like());
                        break;
                }
            }
        });

        // Handles taps inside a comment's reply list: position selects the comment and
        // childPosition selects the entry in its getReplies().
        mAllCommentAdapter.setOnItemAdapterClickListener(new CommentListAdapter.OnItemAdapterClickListener() {
            @Override
            public void onClick(View view, int position, int childPosition) {
                switch (view.getId()) {
                    case R.id.reply_head:
                    case R.id.reply_name:
                        // Unlike avatar taps on top-level comments, opening a replier's profile
                        // requires login. Logged-out users go to LogInActivity with type 2.
                        if (AppUserUtils.isLogIn(mContext)) {
                            startActivity(new Intent(mContext, HomeHisActivity.class)
                                    .putExtra("userId", mCommentList.get(position).getReplies().get(childPosition).getUser_id()));
                        } else {
                            startActivity(new Intent(mContext, LogInActivity.class).putExtra("type", 2));
                        }

                        break;
                    case R.id.item_reply:
                        // Replying to a reply targets that reply's own id, not the parent
                        // comment's id.
                        comment_id = mCommentList.get(position).getReplies().get(childPosition).getId();
                        mInputComment.setHint("回复 " + mCommentList.get(position).getReplies().get(childPosition).getName() + ":");

                        break;


                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch. Every case falls
        // through to the exit call, including unmatched ids.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.menu:
                // Logged-out users go to login. Logged-in users get the delete menu only when
                // their numeric user_id equals the post author's id parsed to int. If the user
                // info or mEntity is still null, they get the general menu.
                if (AppUserUtils.isLogIn(mContext)) {
                    UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
                    if (userInfo != null && mEntity != null) {
                        if (userInfo.getUser_id() == Integer.parseInt(mEntity.getUser().getUser_id())) {
                            showMineMenu();
                        } else {
                            showMenu();
                        }
                    } else {
                        showMenu();
                    }
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));

                }

                break;

            // Sending requires login and non-empty text. The text box is cleared as soon as the
            // request is issued, before its result arrives. onAddPostsComment then reloads the
            // comments.
            case R.id.comment_send:
                if (AppUserUtils.isLogIn(mContext)) {
                    String name = mInputComment.getText().toString();
                    if (StringUtils.isEmpty(name)) {
                        showToast("评论不能为空");
                    } else {
                        if (TextUtils.isEmpty(comment_id)) {
                            mPresenter.addPostsComment(true, mDynamicId, name);
                        } else {
                            mPresenter.replyPostsComment(true, comment_id, name);
                        }

                        mInputComment.setText(null);

                    }
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));

                }
                break;


        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /*
     * 我的菜单
     * */
    private void showMineMenu() {
        // Menu index 0 is delete. Index 1, cancel, has no case, so choosing it runs no action.
        ArrayList<String> list = new ArrayList<>();
        list.add("删除");
        list.add("取消");
        DynamicDetailsActivity activity = this;
        DialogManager.getInstance().showTextMenuDialog(mContext, list, 1, R.color.main_red, position -> {
            switch (position) {
                case 0:
                    // The confirmation is handed to DeletePostConfirmListener, built with this
                    // activity. The deletion outcome comes back through onDelPosts or
                    // onDelPostsError.
                    DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否删除次帖子?",
                            "该操作不能撤回"), new DeletePostConfirmListener(activity));

                    break;
            }
        });

    }

    /*
     * 菜单
     * */
    private void showMenu() {
        // Index 0 hides the post through unlikePosts, and onUnlikePosts then closes the page.
        // Index 1 opens the report screen. Index 2, cancel, has no case.
        ArrayList<String> list = new ArrayList<>();
        list.add("不感兴趣");
        list.add("举报");
        list.add("取消");
        DynamicDetailsActivity activity = this;
        DialogManager.getInstance().showTextMenuDialog(mContext, list, 1, R.color.main_red, position -> {
            switch (position) {
                case 0:
                    mPresenter.unlikePosts(true, activity.mDynamicId);

                    break;
                case 1:

                    // Report type "3" is sent with this post's id as type_id, the same pair the
                    // share dialog's report entry uses.
                    startActivity(new Intent(mContext, ReportCauseActivity.class)
                            .putExtra("type", "3")
                            .putExtra("type_id", activity.mDynamicId));


                    break;
            }


        });

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Uses the same visibility rule as the RecyclerView scroll listener, keyed on the first
        // visible item.
        mWidgetView.setVisibility(firstVisibleItem < 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onGetPostsInfo(PostsInfoDetailsEntity data) {
        // Stored before binding, because the listener below, showShare and the menu all read
        // mEntity rather than data.
        mEntity = data;
        mDynamicDetail.setDynamicInfo(data, new DynamicPageView.DynamicListener() {
            @Override
            public void onDynamic(int position, int isLike, View view) {

                //点赞
                if (isLike == 0) {
                    if (AppUserUtils.isLogIn(mContext)) {
                        // Sends the post's current is_like value. onLikePosts then requests the
                        // post info again so the like state updates.
                        mPresenter.likePosts(false, mDynamicId, mEntity.getIs_like());
                    } else {
                        startActivity(new Intent(mContext, LogInActivity.class));
                    }


                }
                //评论
                if (isLike == 1) {
                    // Clearing the reply target makes the next send a top-level comment on the
                    // post.
                    comment_id = null;
                    mInputComment.setHint("输入评论内容...");
                    toggleSoftInput();
                }
                //分享
                if (isLike == 2) {
                    DialogManager.getInstance().showShareDialog(mContext, 4, new ShareDialogView.ShareListener() {
                        @Override
                        public void onItem(int position) {
                            // Share entries: 0 to 3 share to a platform through showShare, 4
                            // copies the post link, 5 downloads the video, and 6 opens the report
                            // screen.
                            switch (position) {
                                case 0:
                                    showShare(Wechat.NAME, mDynamicId);
                                    break;
                                case 1:
                                    showShare(WechatMoments.NAME, mDynamicId);
                                    break;
                                case 2:
                                    showShare(QQ.NAME, mDynamicId);
                                    break;
                                case 3:
                                    showShare(SinaWeibo.NAME, mDynamicId);
                                    break;

                                case 4:
                                    String shareUrl = "http://api.pets-app.example/share/posts?id=" + mDynamicId;

                                    ShareUtil.initShareUtil().copy(mContext, shareUrl);
                                    break;
                                case 5:
                                    //下载
                                    if (mEntity.getType() == 2 && !TextUtils.isEmpty(mEntity.getVideo())) {
                                        String file = FileConfig.VIDEO_DOWNLOAD_PATH;
                                        StringBuffer str = new StringBuffer();
                                        str.append(file);
                                        // Builds the temporary path from VIDEO_DOWNLOAD_PATH plus
                                        // a millisecond timestamp. For example, 12345 gives
                                        // VIDEO_DOWNLOAD_PATH + "pet_video_12345.mp4".
                                        str.append("pet_video_" + System.currentTimeMillis());
                                        str.append(".mp4");

                                        DownFileUtils.download(mEntity.getVideo(), new File(str.toString()), new FileDownCallback() {
                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                // Shows the non-cancelable progress dialog. Only
                                                // onFailure and onDone dismiss it.
                                                dialog.show();
                                            }

                                            @Override
                                            public void onProgress(int progress, long networkSpeed) {
                                                super.onProgress(progress, networkSpeed);
                                                Log.e(TAG, "progress: " + progress + " networkSpeed: " + networkSpeed);
                                                downloadView.setProgress(progress, networkSpeed);
                                            }

                                            @Override
                                            public void onFailure() {
                                                super.onFailure();
                                                showToast("视频下载失败");
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onDone() {
                                                super.onDone();
                                                showToast("视频下载完成");
                                                // Moves the file into VIDEO_PATH under a name built
                                                // from a fresh timestamp, so the final name can
                                                // differ from the temporary one.
                                                SystemManager.renameFile(mContext, str.toString(), FileConfig.VIDEO_PATH, "pet_video_" + System.currentTimeMillis() + ".mp4");
                                                dialog.dismiss();
                                            }

                                        });
                                    } else {
                                        showToast("该帖子不是视频贴");
                                    }
                                    break;
                                case 6:
                                    // This report entry reads the id from mEntity, while the
                                    // menu's report entry uses mDynamicId.
                                    startActivity(new Intent(mContext, ReportCauseActivity.class)
                                            .putExtra("type", "3")
                                            .putExtra("type_id", mEntity.getId() + ""));

                                    break;
                            }
                        }
                    });
                }
                //收藏
                if (isLike == 3) {
                    if (AppUserUtils.isLogIn(mContext)) {
                        // A non-zero is_collect means the post is already collected: the user
                        // confirms, then delCollect runs. Otherwise a folder picker returns a
                        // folder index string, which is passed to addCollect.
                        if (data.getIs_collect() != 0) {
                            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确认取消收藏该帖子"), new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    mPresenter.delCollect(false, mDynamicId);
                                }

                                @Override
                                public void onDialogConfirmCancel() {

                                }
                            });
                        } else {
                            DialogUtil.getInstance().showDialogSelectFolderDialog(mContext, new DialogSelectFolderView.DialogConfirmListener() {
                                @Override
                                public void onConfirm(String index) {
                                    mPresenter.addCollect(false, index, mDynamicId);
                                }

                                @Override
                                public void onCancel() {


                                }
                            });
                        }
                    } else {
                        startActivity(new Intent(mContext, LogInActivity.class));
                    }


                }

                //关注
                if (isLike == 5) {
                    if (AppUserUtils.isLogIn(mContext)) {
                        // Follows the author using the id from the bound post. onAttentionUser
                        // then requests the post info again.
                        mPresenter.attentionUser(true, data.getUser_id() + "");
                    } else {
                        startActivity(new Intent(mContext, LogInActivity.class));
                    }
                }

            }
        });

        if (openKey) {
            // Opens the comment input window once. Its result follows the same comment_id rule as
            // the send button.
            commentAndSendWindow.liveCommentEdit((Activity) mContext, mInputComment, new CommentAndSendWindow.liveCommentResult() {
                @Override
                public void onResult(boolean commit, String name) {
                    if (TextUtils.isEmpty(comment_id)) {
                        mPresenter.addPostsComment(true, mDynamicId, name);
                    } else {
                        mPresenter.replyPostsComment(true, comment_id, name);
                    }
                }
            });
            openKey = false;
        }

        // Sends the fresh post to EventBus subscribers of the "UpDataPostListView" tag. This runs
        // before the removed-post check below.
        EventBus.getDefault().post(data, "UpDataPostListView");

        // A flag or status of 0 means the post is unavailable. The page shows a toast and closes,
        // but the binding above has already run.
        if (mEntity.getFlag() == 0||mEntity.getStatus() == 0) {
            showToast("该帖子已下架或者删除");
            finish();
        }
        // A related post is requested only when relation_posts_id is non-empty and not "0". Its
        // result is bound in onGetPostsGuanLianInfo.
        if (!TextUtils.isEmpty(data.getRelation_posts_id()) && !TextUtils.equals(data.getRelation_posts_id(), "0")) {
            mPresenter.getPostsInfo_guanlian(false, data.getRelation_posts_id(), lng, lat);
        }


    }

    @Override
    public void onGetPostsGuanLianInfo(PostsInfoDetailsEntity data) {
        // Binds the related post with a listener that ignores every action code, so taps on it do
        // nothing here.
        mDynamicDetail.setDynamicInfo_guanli(data, new DynamicPageView.DynamicListener() {
            @Override
            public void onDynamic(int position, int isLike, View view) {

            }
        });


    }


    @Override
    public void onGetPostsCommentList(List<CommentListEntity> dataList) {
        // Clears the list before the null check. A null list therefore empties the comments but
        // leaves the old count text on both labels.
        mCommentList.clear();
        if (dataList != null) {
            // The count is the number of top-level comments only. For example, 3 comments with 5
            // replies shows 3.
            mCommentHead.setText("全部评论（" + dataList.size() + "）");
            mWidgetView.setText("全部评论（" + dataList.size() + "）");
            mCommentList.addAll(dataList);
        }
        mAllCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPostsInfoError(String msg) {
        showToast(msg);
    }

    @Override
    public void onAddPostsComment(String msg) {
        showToast(msg);
        // Reloads page "1" after a new comment or reply so it appears in the list.
        mPresenter.getPostsCommentList(true, page + "", mDynamicId);
    }


    @Override
    public void onGetDataError(String msg) {
        showToast(msg);
    }

    @Override
    public void onAttentionUser(String data, String is_attention) {

        // An is_attention of "-1" means the user was unfollowed, and any other value means
        // followed. Both cases request the post info again.
        if (is_attention.equals("-1")) {
            showToast("取消关注成功");
        } else {
            showToast("关注成功");
        }
        mPresenter.getPostsInfo(true, mDynamicId, lng, lat);
    }

    @Override
    public void onAttentionUserError(String msg) {
        showToast(msg);

    }

    @Override
    public void onLikePosts(String msg) {
        showToast(msg);
        // Requests the post info again so the like count and state match the server.
        mPresenter.getPostsInfo(false, mDynamicId, lng, lat);
    }

    @Override
    public void onLikePostsComment(String msg) {
        showToast(msg);
        // Reloads the comment list to show the toggled like.
        mPresenter.getPostsCommentList(false, page + "", mDynamicId);
    }

    @Override
    public void onAddCollect(String msg) {
        showToast(msg);
        // Requests the post info again so the collect state drives the next tap on action code 3.
        mPresenter.getPostsInfo(true, mDynamicId, lng, lat);

    }

    @Override
    public void onUnlikePosts(String msg) {
        showToast(msg);
        // The post was marked not interesting, so the page closes.
        finish();
    }

    /*
     * 删除成功
     * */
    @Override
    public void onDelPosts(String code, String msg) {
        // The post no longer exists, so the page closes after showing the message.
        showToast(msg);
        finish();
    }

    @Override
    public void onDelPostsError(String msg) {
        showToast(msg);

    }

    @Override
    protected void onRestart() {
        // Requests the post info again each time the activity restarts after being stopped. The
        // NBS calls bracket the restart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        mPresenter.getPostsInfo(true, mDynamicId, lng, lat);
        NBSAppInstrumentation.activityRestartEndIns();
    }

    private void showShare(String name, String mDynamicId1) {
        // Uses the post's first image, or an empty string when it has none.
        String imgs = "";
        if (mEntity.getImgs() != null && mEntity.getImgs().size() != 0) {
            imgs = mEntity.getImgs().get(0);
        }
        // The description falls back to a fixed text, the title uses the author's name, and the
        // link is built from the passed id. On a confirmed share, the presenter records it as type
        // "1".
        ShareUtil.initShareUtil().showShare(this,
                name,
                TextUtils.isEmpty(mEntity.getDesc()) ? "萌爪，宠物生活社区APP！铲屎官们我在这里等你！" : mEntity.getDesc(),
                mEntity.getUser().getName() + "发布了一条帖子，邀请您来看",
                imgs,
                "http://api.pets-app.example/share/posts?id=" + mDynamicId1,
                new ShareUtil.OnShareOkListener() {
                    @Override
                    public void ok() {
                        mPresenter.shareSuccess(false, "1", mDynamicId1);
                    }
                });

    }

    @Override
    public void shareSuccess(NullEntity data) {

    }

    /**
     * EventBus subscriber for the "DynamicDetailsFinish" tag. It closes the page whatever message
     * arrives.
     */
    @Subscriber(tag = "DynamicDetailsFinish")
    private void dynamicDetailsFinish(String msg) {
        finish();

    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected int initViewId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class setup is included in the
        // trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();}


    @Override
    public void onError(String msg) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The NBS begin and end calls bracket super.onResume. onStart and onStop below wrap their
        // super calls the same way.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
