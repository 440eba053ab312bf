/*
 * Shows a group chat's details and settings and applies the user's changes to them. Each time the
 * activity resumes it asks the presenter for the group info, and getCircleChatGroupInfo uses the
 * reply to decide whether the user is the owner (role "1"), fill the header, nickname and
 * switches, and rebuild the member strip. Name, nickname, mute-all and quit requests go through
 * the presenter; its success callbacks copy the on-screen values into the cached entity, and its
 * error callbacks redraw from that cache. Pinning, do-not-disturb and clearing history call the
 * Tencent IM SDK directly. Several handlers read mChatGroupInfoEntity, which is set only after the
 * first successful load.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.HorizontalMenuItemSelectView;
import com.base.lib.view.HorizontalMenuItemView;
import com.base.lib.view.LinearListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ChatMoreGroupPresenter;
import com.mivalio.app.presenter.view.ChatMoreGroupIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.user.ShieldUserActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊详情与设置
 */
@NBSInstrumented
public class ChatMoreGroupActivity extends BaseMVPActivity<ChatMoreGroupPresenter>
        implements View.OnClickListener, ChatMoreGroupIView {

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void initPresenter() {
        // The presenter reports results back through the ChatMoreGroupIView callbacks at the end
        // of this class, so it must get this view before any request is made.
        mPresenter = new ChatMoreGroupPresenter();
        mPresenter.setIView(this);
    }

    private static final String TAG = "ChatMoreGroupActivity";
    public static final String GROUP_ID = "groupId";
    /**
     * Starts true and is replaced only when group info arrives. Code that reads it before then,
     * such as the item_name listener choice in initEvent, sees the owner layout.
     */
    private boolean mIsMain = true;

    private TextView mGroupName, mGroupNumber;
    private ImageView mEditImage;
    private LinearListView mMemberList;
    private HorizontalMenuItemView mItemNickname, mItemTransfer;
    private HorizontalMenuItemSelectView mItemBanned, mItemChatTop, mItemDisturb;
    // 修改群消息接收选项需要的当前用户标识
    private String identifier = "";

    @Override
    protected int initViewId() {
        return R.layout.activity_chat_more_group;
    }

    @Override
    protected String initTitle() {
        return "";
    }

    @Override
    protected void initView() {
        // 顶部控件初始化
        mGroupName = findViewById(R.id.group_name);
        mGroupNumber = findViewById(R.id.group_num);
        mEditImage = findViewById(R.id.ic_edit_name);
        // 底部控件初始化
        mMemberList = findViewById(R.id.member_list);
        mItemNickname = findViewById(R.id.item_nickname);
        mItemTransfer = findViewById(R.id.item_transfer);
        mItemBanned = findViewById(R.id.item_banned);
        mItemChatTop = findViewById(R.id.item_top);
        mItemDisturb = findViewById(R.id.item_disturb);

        // The group id from the launching intent keys every SDK call and presenter request on this
        // screen.
        mGroupId = getIntent().getStringExtra(GROUP_ID);
        // 获取是否消息置顶
        boolean isTop = ConversationManagerKit.getInstance().isTopConversation(mGroupId);
        // isEdit is still false here, so even if the pin listener is already attached, this
        // initial state is not written back.
        mItemChatTop.setChecked(isTop);

        // 获取当前用户信息
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // Runs asynchronously, so a do-not-disturb toggle made before it returns is built
                // with an empty identifier.
                identifier = timUserProfile.getIdentifier();
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        // 获取自己在群中的信息
        TIMGroupManager.getInstance().getSelfInfo(mGroupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                // 设置消息免打扰
                mItemDisturb.setChecked(timGroupSelfInfo.getRecvOpt() ==
                        TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                // The switch is set before isEdit turns true, so the resulting listener call skips
                // the modify request. If getSelfInfo fails, isEdit stays false and neither the pin
                // switch nor the do-not-disturb switch has any effect beyond its own state.
                isEdit = true;
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    // 几个开关的禁用
    private boolean isEdit = false;

    @Override
    protected void initEvent() {
        mItemNickname.setOnClickListener(this);
        mItemTransfer.setOnClickListener(this);
        findViewById(R.id.out_group).setOnClickListener(this);
        findViewById(R.id.item_record).setOnClickListener(this);
        findViewById(R.id.item_code).setOnClickListener(this);
        findViewById(R.id.all_members).setOnClickListener(this);
        // Whether rows get a listener depends on mIsMain at the time this runs. onClick also
        // checks mIsMain again before opening the rename dialog.
        findViewById(R.id.item_name).setOnClickListener(mIsMain ? this : null);

        // Sends null for the name and 1 or 0 for the silent flag, while the rename path calls the
        // same method with a name and -1. It needs mChatGroupInfoEntity to be loaded. When
        // getCircleChatGroupInfo changes the switch state, this listener fires too.
        mItemBanned.setOnCheckedChangeListener((buttonView, isChecked) ->
                mPresenter.setCircleChatGroup(true, mChatGroupInfoEntity.getId(), null, isChecked ? 1 : 0));
        mItemChatTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pinning is stored only through ConversationManagerKit, with no presenter
                // request.
                if (isEdit) {
                    ConversationManagerKit.getInstance().setConversationTop(mGroupId, isChecked);
                }
            }
        });
        mItemDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 防止未初始化时切换
                if (isEdit) {
                    // The dialog opened here is closed in both SDK callbacks below.
                    showDialog("请稍候...");
                    TIMGroupManager.ModifyMemberInfoParam param =
                            new TIMGroupManager.ModifyMemberInfoParam(mGroupId, identifier);
                    // Checked maps to ReceiveNotNotify and unchecked to ReceiveAndNotify, the same
                    // mapping used when the initial state is read from getSelfInfo.
                    if (isChecked) {
                        param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                    } else {
                        param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
                    }
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onSuccess() {
                            dismissDialog();
                            Log.d(TAG, "modifyMemberInfo succ");
                            if (isChecked) {
                                showToast("消息免打扰已开启");
                            } else {
                                showToast("消息免打扰已关闭");
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // On failure the dialog closes and the error is logged, and the switch
                            // keeps the position the user chose.
                            dismissDialog();
                            Log.e(TAG, "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads every time the activity returns to the foreground, including after the member,
        // transfer and invite screens opened from here close.
        mPresenter.getCircleChatGroupInfo(true, mGroupId);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private String mGroupId;
    /**
     * Null until the first successful load; the nickname, rename, banned, QR and quit actions all
     * read its id or fields.
     */
    private ChatGroupInfoEntity mChatGroupInfoEntity;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 修改昵称
            case R.id.item_nickname:
                // The nickname row shows the new text before the request is sent, and
                // onSetCircleChatGroup later reads it back from the row into the cached entity.
                DialogManager.getInstance().showShortTextInputDialog(mContext, "群昵称",
                        "请填写在本群的昵称（10字以内）", mItemNickname.getSmallTitle(), (text) -> {
                            mItemNickname.setSmallTitle(text);
                            // 请求调用，进行改昵称接口
                            mPresenter.setMineCircleChatGroup(true, mChatGroupInfoEntity.getId(), text);
                        });
                break;
            // 聊天名称
            case R.id.item_name:
                if (mIsMain) {
                    DialogManager.getInstance().showShortTextInputDialog(mContext, "群聊名称",
                            "请填写群名（10字以内）", mGroupName.getText().toString(), (text) -> {
                                mGroupName.setText(text);
                                // Passes -1 for the silent flag alongside the new name, the
                                // opposite of the banned switch, which passes a null name.
                                mPresenter.setCircleChatGroup(true, mChatGroupInfoEntity.getId(), text, -1);
                            });
                }
                break;
            // 转让群聊
            case R.id.item_transfer:
                // Opens the member screen with this group's IM id so the group can be handed to
                // another member.
                startActivity(new Intent(mContext, ChatGroupUserActivity.class)
                        .putExtra(ChatGroupUserActivity.CHAT_GROUP_ID, mGroupId));
                break;
            // 群二维码
            case R.id.item_code:
                // Uses the name and QR code from the last loaded entity, so this fails if pressed
                // before the info has arrived.
                DialogManager.getInstance().showGroupCodeUrlDialog(mContext, mChatGroupInfoEntity.getName(), mChatGroupInfoEntity.getQr_code());
                break;
            // 清空记录
            case R.id.item_record:
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否清空聊天记录？"),
                        new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                // The toast reflects the boolean returned by the SDK call. The
                                // presenter and server are not involved.
                                if (TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, mGroupId)) {
                                    showToast("聊天记录清空成功");
                                } else {
                                    showToast("聊天记录清空失败");
                                }
                            }

                            @Override
                            public void onDialogConfirmCancel() {
                            }
                        });
                break;
            // 查看全部群成员
            case R.id.all_members:
                // Builds the same intent as the second button in the owner's member strip: type 2,
                // the owner flag and the IM group id.
                startActivity(new Intent(mContext, ShieldUserActivity.class)
                        .putExtra("type", 2)
                        .putExtra("isMain", mIsMain)
                        .putExtra("chatGroupId", mGroupId));
                break;
            // 退出群聊
            case R.id.out_group:
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("删除后不会通知群成员，且你将会丢失聊天记录，确定删除？"),
                        new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                // On success onQuitCircleChatGroup shows the message and closes
                                // this screen; on error only a toast is shown.
                                mPresenter.quitCircleChatGroup(true, mChatGroupInfoEntity.getId());
                            }

                            @Override
                            public void onDialogConfirmCancel() {
                            }
                        });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 初始化群成员列表
     */
    public void initMemberList(ChatGroupInfoEntity entity) {
        // For an owner, two empty beans come first as placeholders for the invite and member-list
        // buttons. Real members are then added up to jl: 5 for an owner, 7 otherwise. The loop
        // bound works out to the smaller of jl and the member count. For example, an owner with 3
        // members gets 2+3=5 items, an owner with 10 members gets 2+5=7, and a non-owner with 10
        // members gets 7.
        List<ChatGroupInfoEntity.MembersBean> members = entity.getMembers();
        List<ChatGroupInfoEntity.MembersBean> listMembers = new ArrayList<>();
        if (mIsMain) {
            listMembers.add(new ChatGroupInfoEntity.MembersBean());
            listMembers.add(new ChatGroupInfoEntity.MembersBean());
        }
        int jl = mIsMain ? 5 : 7;
        for (int i = 0; i < (jl > members.size() ? members.size() : (mIsMain ? jl : 7)); i++) {
            listMembers.add(members.get(i));
        }
        // item的填充
        mMemberList.setItem(listMembers, listMembers.size() < 7 ? R.layout.item_member_view : R.layout.item_member_weight_view, new LinearListView.ItemInit<ChatGroupInfoEntity.MembersBean>() {
            @Override
            public void onSetNullData(View view) {
            }

            @Override
            public void onSetItemData(int position, ChatGroupInfoEntity.MembersBean item, View view) {
                ImageView imageButton = view.findViewById(R.id.image_button);
                SimpleDraweeView headImage = view.findViewById(R.id.image_head);
                // 群主时，初始化按钮
                if (mIsMain && position == 0) {
                    headImage.setVisibility(View.GONE);
                    imageButton.setVisibility(View.VISIBLE);
                    imageButton.setImageResource(R.mipmap.ic_ql_add);
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ArrayList<String> list = new ArrayList<>();
                            // Collects ids from the full members list, not the truncated strip, so
                            // the invite screen receives every current member's user id.
                            for (ChatGroupInfoEntity.MembersBean bean : members) {
                                list.add(bean.getUser_id());
                            }
                            startActivity(new Intent(mContext, ChatUserActivity.class)
                                    .putExtra(ChatUserActivity.CHAT_USER_TYPE, 3)
                                    .putExtra(ChatUserActivity.GROUP_USER_IDS, list)
                                    .putExtra(ChatUserActivity.CHAT_GROUP_ID, String.valueOf(mChatGroupInfoEntity.getId())));
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // The second placeholder opens the full member list through ShieldUserActivity.
                if (mIsMain && position == 1) {
                    headImage.setVisibility(View.GONE);
                    imageButton.setVisibility(View.VISIBLE);
                    imageButton.setImageResource(R.mipmap.det_group);
                    imageButton.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           NBSActionInstrumentation.onClickEventEnter(v, this);
                                                           startActivity(new Intent(mContext, ShieldUserActivity.class)
                                                                   .putExtra("type", 2)
                                                                   .putExtra("isMain", mIsMain)
                                                                   .putExtra("chatGroupId", mGroupId));
                                                           NBSActionInstrumentation.onClickEventExit();
                                                       }
                                                   }
                    );
                    // Fewer than 7 items gives this button a 16dp left margin; otherwise its
                    // margin is left unchanged.
                    if (listMembers.size() < 7) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageButton.getLayoutParams();
                        params.setMargins(DensityUtil.dp2px(mContext, 16), 0, 0, 0);
                        imageButton.setLayoutParams(params);
                    }
                }
                // Covers every position for a non-owner and positions from 2 on for an owner. The
                // left margin is 2dp at position 0, which only a non-owner reaches, and 16dp
                // elsewhere.
                if (!mIsMain || position > 1) {
                    headImage.setVisibility(View.VISIBLE);
                    imageButton.setVisibility(View.GONE);
                    headImage.setImageURI(item.getAvatar());
                    if (listMembers.size() < 7) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
                        params.setMargins(DensityUtil.dp2px(mContext, position > 0 ? 16 : 2), 0, 0, 0);
                        headImage.setLayoutParams(params);
                    }
                }
            }
        });
    }

    @Override
    public void getCircleChatGroupInfo(ChatGroupInfoEntity mChatGroupInfoEntity) {
        // getMember() carries the current user's own role and group nickname. If it is null, the
        // screen closes without keeping the entity.
        if (mChatGroupInfoEntity.getMember() != null) {
            this.mChatGroupInfoEntity = mChatGroupInfoEntity;

            // Only role "1" gets owner controls: the edit icon, transfer, banned switch and the
            // two extra member-strip buttons.
            mIsMain = mChatGroupInfoEntity.getMember().getRole().equals("1");

            mGroupName.setText(mChatGroupInfoEntity.getName());
            // The count is the size of the members list in the reply.
            mGroupNumber.setText(mChatGroupInfoEntity.getMembers().size() + "人");

            UserInfoEntity mUserInfoEntity = AppUserUtils.getUserInfo(mContext);
            // Shows the group nickname if it is set. Otherwise it falls back to the name stored by
            // AppUserUtils, or an empty string if no user info is stored.
            mItemNickname.setSmallTitleBold(StringUtils.isEmpty(mChatGroupInfoEntity.getMember().getNickname()) ? (mUserInfoEntity == null ? "" : mUserInfoEntity.getName()) : mChatGroupInfoEntity.getMember().getNickname());

            // The banned switch is synced only for owners. A change here triggers its listener and
            // therefore a setCircleChatGroup request.
            if (mIsMain)
                mItemBanned.setChecked(mChatGroupInfoEntity.getIs_silent() != 0);

            mEditImage.setVisibility(mIsMain ? View.VISIBLE : View.GONE);

            mItemTransfer.setVisibility(mIsMain ? View.VISIBLE : View.GONE);
            mItemBanned.setVisibility(mIsMain ? View.VISIBLE : View.GONE);

            initMemberList(mChatGroupInfoEntity);
            // The page is marked as loaded only after the header and member strip are filled.
            loadSucceed();
        } else {
            finish();
        }
    }

    @Override
    public void getCircleChatGroupInfoError(String message) {
        // The retry action repeats the same request made in onResume.
        loadError(() -> mPresenter.getCircleChatGroupInfo(true, mGroupId));
    }

    @Override
    public void onSetCircleChatGroup(String message) {
        // The screen was already updated before the request, so on success the cache copies the
        // current name, banned state and nickname from the views.
        mChatGroupInfoEntity.setName(mGroupName.getText().toString());
        mChatGroupInfoEntity.setIs_silent(mItemBanned.isChecked() ? 1 : 0);
        mChatGroupInfoEntity.getMember().setNickname(mItemNickname.getSmallTitle());
    }

    @Override
    public void onSetCircleChatGroupError(String message) {
        // Redraws from the cached entity, which still holds the last confirmed values, so the
        // name, nickname and banned switch go back. mIsMain is recomputed and the member strip is
        // rebuilt as well.
        getCircleChatGroupInfo(mChatGroupInfoEntity);
        showToast(message);
    }

    @Override
    public void onQuitCircleChatGroup(String message) {
        showToast(message);
        // Leaves the settings screen once the quit has succeeded.
        finish();
    }

    @Override
    public void onQuitCircleChatGroupError(String message) {
        showToast(message);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below only wrap the superclass call with NBS agent
        // hooks; each super call has to stay between its begin and end hook.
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
}
