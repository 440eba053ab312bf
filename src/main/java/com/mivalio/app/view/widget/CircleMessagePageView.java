package com.mivalio.app.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.MsgCountEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.SystemMsgEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.presenter.CircleMessagePresenter;
import com.mivalio.app.presenter.view.CircleMessageIView;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.circle.CommentsActivity;
import com.mivalio.app.view.activity.circle.SystemMsgActivity;
import com.mivalio.app.view.activity.circle.UnfamiliarMessageActivity;
import com.mivalio.app.view.activity.user.FansActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 圈子消息界面
 */
@NBSInstrumented
public class CircleMessagePageView extends BaseView implements CircleMessageIView, View.OnClickListener, ConversationListLayout.OnItemClickListener, ConversationListLayout.OnItemDeleteClickListener {

    private TextView mFsNumber;// 粉丝
    private TextView mDzNumber;// 点赞
    private TextView mPlNumber;// 评论
    private TextView mMsNumber;// 陌生人
    private ConversationListLayout mConversationList;
    private ConversationLayout mConversationLayout;

    private List<AttentionUserEntity> attentionUserEntities = new ArrayList<>();
    private List<String> tcUuidList = new ArrayList<>();
    private long mMsNum = 0;
    private int mAllMsgNum = 0;

    private CircleMessagePresenter mPresenter;

    private static final String TAG = "CircleMessagePageView";

    public CircleMessagePageView(@NonNull Context context) {
        super(context);
    }

    public CircleMessagePageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMessagePageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static ConversationListLayout getConversationList(CircleMessagePageView pageView) {
        return pageView.mConversationList;
    }

    @Override
    protected int initViewId() {
        return R.layout.view_circle_message_page;
    }

    @Override
    protected void initView(View parentView) {
        mPresenter = new CircleMessagePresenter();
        mPresenter.setIView(this);
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;

        mConversationLayout = parentView.findViewById(R.id.conversation_layout);
        mConversationList = mConversationLayout.getConversationList();
        mConversationLayout.getTitleBar().setVisibility(View.GONE);
        // 此处为demo默认设置,开发者可根据需求自行修改
        mConversationLayout.initDefault();

        mFsNumber = parentView.findViewById(R.id.fs_number);
        mDzNumber = parentView.findViewById(R.id.dz_number);
        mPlNumber = parentView.findViewById(R.id.pl_number);
        mMsNumber = parentView.findViewById(R.id.ms_number);
    }

    @Override
    protected void initEvent(View parentView) {
        parentView.findViewById(R.id.fs_page).setOnClickListener(this);
        parentView.findViewById(R.id.dz_page).setOnClickListener(this);
        parentView.findViewById(R.id.pl_page).setOnClickListener(this);
        parentView.findViewById(R.id.ms_page).setOnClickListener(this);
        // Item点击监听
        mConversationList.setOnItemClickListener(this);
        // 滑动删除功能
        mConversationList.setOnItemDeleteClickListener(this);
    }

    /* 计算陌生人数据 */
    private void getUnfamiliarNum() {
        mMsNum = 0;
        List<TIMConversation> de = TIMManager.getInstance().getConversationList();
        for (TIMConversation timConversation : de) {
            // 过滤掉除了单聊1V1以外的会话
            if (timConversation.getType() == TIMConversationType.C2C) {
                int typeNum = 0;
                for (int j = 0; j < tcUuidList.size(); j++) {
                    String tc_uuid = tcUuidList.get(j);
                    if (tc_uuid.equals(timConversation.getPeer())) {
                        typeNum += 1;
                    }
                }
                if (typeNum == 0) {
                    mMsNum += timConversation.getUnreadMessageNum();
                }
            }
        }
        if (mMsNum != 0) {
            mMsNumber.setVisibility(VISIBLE);
            if (mMsNum > 99) {
                mMsNumber.setText("...");
            } else {
                mMsNumber.setText(mMsNum + "");
            }
        } else {
            mMsNumber.setVisibility(GONE);
        }
        Log.e(TAG, "陌生消息: " + mMsNum);
    }

    /* 获取消息个数 */
    private void getMsgMun() {
        List<TIMConversation> de = TIMManager.getInstance().getConversationList();
        for (TIMConversation timConversation : de) {
            mAllMsgNum += timConversation.getUnreadMessageNum();
        }

        mPresenter.getSystemMsgReview(false);
        mPresenter.getAttentionUserList(true, "1", "100");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 粉丝
            case R.id.fs_page:
                mContext.startActivity(new Intent(mContext, FansActivity.class).putExtra("type", 1));
                break;
            // 点赞
            case R.id.dz_page:
                mContext.startActivity(new Intent(mContext, CommentsActivity.class).putExtra("type", 0));
                break;
            // 评论
            case R.id.pl_page:
                mContext.startActivity(new Intent(mContext, CommentsActivity.class).putExtra("type", 1));
                break;
            // 陌生人
            case R.id.ms_page:
                mContext.startActivity(new Intent(mContext, UnfamiliarMessageActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /* 对话列表 item 点击事件 */
    @Override
    public void onItemClick(View view, int position, ConversationInfo messageInfo) {
        // 判断系统消息或聊天
        if (messageInfo.getType() == 3) {
            // 系统消息
            mContext.startActivity(new Intent(mContext, SystemMsgActivity.class));
        } else {
            if (messageInfo.isGroup()) {
                // 群聊
                ChatUtils.openImGroup(mContext, messageInfo.getId(), messageInfo.getTitle());
            } else {
                // 单聊
                ChatUtils.openIm(mContext, messageInfo.getId(), messageInfo.getTitle());
            }
        }
    }

    public void refreshList() {
        mConversationLayout.refreshData();
        mPresenter.getSystemMsgReview(false);
    }

    /*  获取消息个数  */
    public void setMsgNumber(MsgCountEntity entity) {
        mAllMsgNum = 0;
        if (entity != null) {
            // 粉丝
            if (entity.getFans_num() != 0) {
                mFsNumber.setVisibility(VISIBLE);
                if (entity.getFans_num() > 99) {
                    mFsNumber.setText("...");
                } else {
                    mFsNumber.setText(entity.getFans_num() + "");
                }
            } else {
                mFsNumber.setVisibility(GONE);
            }
            // 评论
            if (entity.getComment_num() != 0) {
                mPlNumber.setVisibility(VISIBLE);
                if (entity.getComment_num() > 99) {
                    mPlNumber.setText("...");
                } else {
                    mPlNumber.setText(entity.getComment_num() + "");
                }
            } else {
                mPlNumber.setVisibility(GONE);
            }
            // 点赞
            if (entity.getLike_num() != 0) {
                mDzNumber.setVisibility(VISIBLE);
                if (entity.getLike_num() > 99) {
                    mDzNumber.setText("...");
                } else {
                    mDzNumber.setText(entity.getLike_num() + "");
                }
            } else {
                mDzNumber.setVisibility(GONE);
            }

            mAllMsgNum += entity.getFans_num();
            mAllMsgNum += entity.getComment_num();
            mAllMsgNum += entity.getLike_num();
        }

        getMsgMun();
    }

    /* 系统消息审核通知 */
    @Override
    public void onGetSystemMsgReview(SystemMsgEntity entity) {
        if (entity.getId() != null) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setExtra(entity.getContent());
            messageInfo.setMsgTime(Long.parseLong(TimeUtil.getTime(entity.getUpdated_at(), "yyyy-MM-dd HH:mm:ss")));
            ConversationInfo conversationInfo = new ConversationInfo();
            conversationInfo.setTitle("系统消息");
            conversationInfo.setLastMessage(messageInfo);
            conversationInfo.setType(3);
            conversationInfo.setUnRead(entity.getUnread_num());
            conversationInfo.setId("");
            conversationInfo.setGroup(false);
            mConversationLayout.addConversationInfo(0, conversationInfo);
            mAllMsgNum += entity.getUnread_num();
        }

        EventBus.getDefault().post(mAllMsgNum, "setMsgPoint");
    }

    /* 系统消息/圈子更新/交易提醒 */
    @Override
    public void onGetSystemMsg(SystemMsgEntity entity) {
        if (entity.getId() != null) {
            mAllMsgNum += entity.getUnread_num();
        }

        EventBus.getDefault().post(mAllMsgNum, "setMsgPoint");
    }

    /* 出错回调 */
    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    /*  获取关注用户列表  */
    @Override
    public void onGetUser(int total, List<AttentionUserEntity> list) {
        Log.e(TAG, "关注用户: " + list.size());
        attentionUserEntities.clear();
        attentionUserEntities.addAll(list);
        if (attentionUserEntities.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                mPresenter.getOtherUserInfo(true, list.get(i).getTo_id(), "");
            }
        } else {
            getUnfamiliarNum();
        }
    }

    /*  获取关注用户列表Error  */
    @Override
    public void onGetUserError(String msg) {
        showToast(msg);
    }

    /*  他人主页  */
    @Override
    public void onGetHomeHisInfo(OtherUserInfoEntity entity) {

        Iterator<String> iterator = tcUuidList.iterator();
        while (iterator.hasNext()) {
            String tcUuid = iterator.next();
            if (tcUuid.equals(entity.getTc_uuid())) iterator.remove();
        }
        tcUuidList.add(entity.getTc_uuid());
        Log.e(TAG, "关注用户Tc_Uuid: " + tcUuidList.size());
        if (attentionUserEntities.size() == tcUuidList.size()) {
            getUnfamiliarNum();
        }
    }

    /*  他人主页  */
    @Override
    public void onGetHomeHisInfoError(String msg) {
        showToast(msg);
    }

    /*  删除对话  */
    @Override
    public void OnItemDeleteClick(View view, int position, ConversationInfo conversation) {
        mConversationList.closeMenu();
        ConversationManagerKit.getInstance().deleteConversation(position, conversation);
    }
}
