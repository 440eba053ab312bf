/*
 * Shows a grid of people for one of four modes, chosen by the "type" extra that initTitle reads
 * together with the matching id. Types 0 and 1 only set a title, type 2 loads a chat group's
 * members and type 3 loads a circle's admins. initListData asks the presenter for the list, and
 * each success callback adds placeholder entries at the head for the add and delete controls. It
 * then builds a tag adapter over the shared list and sets mRefreshTag, so later resumes reload the
 * list. A delete stores mDetUserId before the presenter call, and the success callbacks remove
 * that user from the shared list in place and notify the adapter.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.ChatUserEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ShieldUserPresenter;
import com.mivalio.app.presenter.view.ShieldUserIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.circle.ChatUserActivity;
import com.mivalio.app.view.adapter.CircleManageAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class ShieldUserActivity extends BaseMVPActivity<ShieldUserPresenter>
        implements ShieldUserIView {

    public static final String TYPE = "type"; //0-屏蔽他的动态  1-屏蔽我的动态
    public static final String CHAT_GROUP_ID = "chatGroupId";//接口获取群成员
    public static final String CIRCLE_ID = "circleId";//接口获取圈子管理员
    public static final String IS_MAIN = "isMain";//是否是主人
    public static final String CIRCLE_ROLE = "circleRole";

    public NBSTraceUnit _nbs_trace;

    /**
     * Holds the mode read in initTitle: 0 and 1 only set a title, 2 is group members and 3 is
     * circle admins.
     */
    public int mType;

    public TagFlowLayout mGridView;

    public TagAdapter mFlowLayoutAdapter;

    /**
     * Stays false until the first load succeeds, so onResume does not send a second request while
     * the first is still pending.
     */
    public boolean mRefreshTag;

    // 接口用
    public String mChatGroupId;//群id
    public String mCircleId;//圈子id
    private boolean mIsMain = false;

    public List<ChatGroupInfoEntity.MembersBean> mMembers;
    public ChatGroupInfoEntity mChatGroupInfoEntity;//群接口数据


    //圈子用
    public List<ChatUserEntity> mCircleUserList;
    /**
     * Set just before a delete request; the success callbacks remove list entries whose user id
     * equals it.
     */
    public String mDetUserId;//删除的人的id

    @Override
    protected String initTitle() {
        // initListData depends on mType and the id read here, so initTitle has to run before
        // initView.
        mType = getIntent().getIntExtra(TYPE, 0);
        String title = "";
        if (mType == 0) {
            title = "不看TA的动态";
        } else if (mType == 1) {
            title = "不让TA看我的动态";
        } else if (mType == 2) {
            mChatGroupId = getIntent().getStringExtra(CHAT_GROUP_ID);
            title = "群成员";
        } else if (mType == 3) {
            mCircleId = getIntent().getStringExtra(CIRCLE_ID);
            title = "圈子管理员";
        }
        return title;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_shield_user;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ShieldUserPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mIsMain = getIntent().getBooleanExtra(IS_MAIN, false);
        mGridView = findViewById(R.id.user_table);

        // true marks the first load; resumes pass false instead.
        initListData(true);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (mRefreshTag) {
            initListData(false);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 初始化数据
     *
     * @param isLoading 首次加载为 true，返回页面刷新时为 false
     */
    public void initListData(boolean isLoading) {
        // Types 0 and 1 send no request, so their grid stays empty.
        if (mType == 2)
            mPresenter.getCircleChatGroupInfo(isLoading, mChatGroupId);
        else if (mType == 3)
            mPresenter.getCircleMemberList(isLoading, mCircleId, 2, "");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void getCircleChatGroupInfo(ChatGroupInfoEntity data) {
        mChatGroupInfoEntity = data;
        mMembers = mChatGroupInfoEntity.getMembers();
        // Both inserts use index 0, so for the owner the list becomes [add, reduce, members...];
        // others get only [add, members...]. FlowLayoutAdapter relies on these positions.
        if (mIsMain) {//主人
            //头部添加控件
            mMembers.add(0, new ChatGroupInfoEntity.MembersBean());//减少群成员
            mMembers.add(0, new ChatGroupInfoEntity.MembersBean());//添加群成员
        } else {
            mMembers.add(0, new ChatGroupInfoEntity.MembersBean());//添加群成员
        }
        // The adapter wraps mMembers itself, so removals made later in delCircleChatGroupMember
        // show up after notifyDataChanged.
        mFlowLayoutAdapter = new FlowLayoutAdapter(mMembers);
        mGridView.setAdapter(mFlowLayoutAdapter);

        mRefreshTag = true;
        loadSucceed();
    }

    @Override
    public void getCircleChatGroupInfoError(String msg) {
        // Retrying goes through initListData with true, the same path as the first load.
        loadError(() -> {
            initListData(true);
        });
    }

    @Override
    public void getCircleManage(List<ChatUserEntity> data) {
        // Counts real admins before any placeholder is added; setMax gets 3 - max, so with one
        // admin the adapter is given 2.
        int max = data == null ? 0 : data.size();
        mCircleUserList = data == null ? new ArrayList<>() : data;
        // Only role "1" gets placeholders. An empty list gets only "添加", since there is no one to
        // delete; otherwise the list becomes [添加, 删除, admins...].
        if (getIntent().getStringExtra(CIRCLE_ROLE).equals("1")) {//圈主才能管理管理员
            if (mCircleUserList == null || mCircleUserList.size() == 0) {
                mCircleUserList.add(0, new ChatUserEntity("添加"));
            } else {
                mCircleUserList.add(0, new ChatUserEntity("删除"));
                mCircleUserList.add(0, new ChatUserEntity("添加"));
            }
        }
        mFlowLayoutAdapter = new CircleManageAdapter(mContext, mCircleUserList, mCircleId,
                (mCircleId, userId) -> {
                    mDetUserId = userId;
                    mPresenter.delCircleManager(true, mCircleId, userId);
                });
        ((CircleManageAdapter) mFlowLayoutAdapter).setMax(3 - max);
        mGridView.setAdapter(mFlowLayoutAdapter);
        mRefreshTag = true;
        loadSucceed();
    }

    @Override
    public void getCircleManageError(String msg) {
        loadError(() -> {
            initListData(true);
        });
    }

    @Override
    public void delCircleManager(String msg) {
        // An empty user id becomes "" so equals is always called on a non-null string; matching
        // entries are removed through the iterator to avoid a concurrent modification.
        for (Iterator<ChatUserEntity> iter = mCircleUserList.iterator(); iter.hasNext(); ) {
            String userId = iter.next().getUser_id();
            userId = StringUtils.isEmpty(userId) ? "" : userId;
            if (userId.equals(mDetUserId)) {
                iter.remove();
            }
        }
        // Recounts entries that have a user id to work out the new limit. Example: [添加, 删除, X]
        // with X deleted leaves two entries, so "删除" is dropped, leaving [添加] with max 0 and
        // setMax(3).
        int max = 0;
        for (Iterator<ChatUserEntity> iter = mCircleUserList.iterator(); iter.hasNext(); ) {
            ChatUserEntity item = iter.next();
            if (!StringUtils.isEmpty(item.getUser_id())) {
                max++;
            }
            if (mCircleUserList.size() == 2 && "删除".equals(item.getName())) {
                iter.remove();
            }
        }
        ((CircleManageAdapter) mFlowLayoutAdapter).setMax(3 - max);
        mFlowLayoutAdapter.notifyDataChanged();
        showToast(msg);
    }

    @Override
    public void delCircleManagerError(String msg) {
        showToast(msg);
    }

    @Override
    public void delCircleChatGroupMember(String msg) {
        // Uses the same in-place removal by mDetUserId as delCircleManager, with empty ids turned
        // into "".
        for (Iterator<ChatGroupInfoEntity.MembersBean> iter = mMembers.iterator(); iter.hasNext(); ) {
            String userId = iter.next().getUser_id();
            userId = StringUtils.isEmpty(userId) ? "" : userId;
            if (userId.equals(mDetUserId)) {
                iter.remove();
            }
        }
        if (mMembers.size() == 2) {
            mMembers.remove(0);
        }
        mFlowLayoutAdapter.notifyDataChanged();
        showToast(msg);
    }

    @Override
    public void delCircleChatGroupMemberError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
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

    public class FlowLayoutAdapter extends TagAdapter<ChatGroupInfoEntity.MembersBean> {

        private int size;
        private boolean openDelete;

        public FlowLayoutAdapter(List<ChatGroupInfoEntity.MembersBean> datas) {
            super(datas);
            // Each cell is one fifth of the screen width, for example 216 px on a 1080 px screen,
            // so five cells fit in a row.
            size = (int) (DensityUtil.getScreenWidth(mContext) / 5.0);
        }

        @Override
        public View getView(FlowLayout parent, int position, ChatGroupInfoEntity.MembersBean bean) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_shield_user, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = size;
            view.setLayoutParams(layoutParams);

            TextView userName = view.findViewById(R.id.user_name);
            SimpleDraweeView userHead = view.findViewById(R.id.user_head);
            ImageView userDelete = view.findViewById(R.id.user_delete);
            ImageView imageButton = view.findViewById(R.id.image_button);

            // An entry counts as a control placeholder only if it has an empty id and sits at
            // position 0 or 1, where getCircleChatGroupInfo puts them.
            if (TextUtils.isEmpty(bean.getId()) && (position == 0 || position == 1)) {//添加 减少 按钮
                imageButton.setVisibility(View.VISIBLE);
                userDelete.setVisibility(View.GONE);
                userHead.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            } else {
                userName.setVisibility(View.VISIBLE);
                // Your own entry never shows the delete icon; every other member shows it only
                // while delete mode is on.
                userDelete.setVisibility(String.valueOf(AppUserUtils.getUserInfo(mContext).getUser_id()).equals(bean.getUser_id())
                        ? View.GONE : (openDelete ? View.VISIBLE : View.GONE));
            }

            if (position == 0 && TextUtils.isEmpty(bean.getId())) {
                imageButton.setBackgroundResource(R.mipmap.ic_user_add);
                imageButton.setOnClickListener(v -> {
                    // Collects the user id of every entry in mMembers, placeholders included, and
                    // passes the list to ChatUserActivity with the group id.
                    List<String> userIdList = new ArrayList<>();
                    for (ChatGroupInfoEntity.MembersBean item : mMembers) {
                        userIdList.add(item.getUser_id());
                    }
                    startActivity(new Intent(mContext, ChatUserActivity.class)
                            .putExtra(ChatUserActivity.CHAT_USER_TYPE, 3)
                            .putExtra(ChatUserActivity.GROUP_USER_IDS, (ArrayList<String>) userIdList)
                            .putExtra(ChatUserActivity.CHAT_GROUP_ID, String.valueOf(mChatGroupInfoEntity.getId())));
                });
            } else if (position == 1 && TextUtils.isEmpty(bean.getId())) {
                imageButton.setBackgroundResource(R.mipmap.ic_user_reduce);
                imageButton.setOnClickListener(v -> {//切换删除模式
                    // Toggling delete mode re-renders every cell, because getView reads openDelete
                    // to decide whether each delete icon shows.
                    setOpenDelete(!openDelete);
                });
            } else {
                userHead.setImageURI(bean.getAvatar());

                // The label falls back from nickname to name, and then to "暂无名称" when both are
                // empty.
                if (StringUtils.isEmpty(bean.getNickname())) {
                    if (StringUtils.isEmpty(bean.getName())) {
                        userName.setText("暂无名称");
                    } else {
                        userName.setText(bean.getName());
                    }
                } else {
                    userName.setText(bean.getNickname());
                }

                userDelete.setOnClickListener(v -> {
                    DialogManager.getInstance().showDialogConfirmDialog(mContext
                            , new DialogConfirmConfig("删除后无法撤销，确认删除？")
                            , new DialogConfirmView.DialogConfirmListener() {
                                @Override
                                public void onDialogConfirmConfirm() {
                                    // Stored before the request so that delCircleChatGroupMember
                                    // can find and remove this entry once it succeeds.
                                    mDetUserId = bean.getUser_id();
                                    mPresenter.delCircleChatGroupMember(true, mChatGroupInfoEntity.getId(), bean.getUser_id());
                                }

                                @Override
                                public void onDialogConfirmCancel() {
                                }
                            });
                });
            }
            return view;
        }

        /**
         * Changes only the delete-icon state and redraws; the list contents stay the same.
         */
        public void setOpenDelete(boolean openDelete) {
            this.openDelete = openDelete;
            notifyDataChanged();
        }

    }

}
