/*
 * Lists one-to-one IM conversations with people the user does not follow. It first asks the
 * presenter for the followed users and then requests each one's profile, collecting their IM ids
 * in tcUuidList and counting answers and failures in userInfoResponses. Once every request has
 * answered, getUnfamiliarNum scans the IM conversation list for C2C peers that are not in
 * tcUuidList. The IM SDK then fetches those peers' profiles, which become rows with a last-message
 * summary, time and unread count. A row can open a chat or, after a two-tap confirm, delete the
 * conversation.
 */
package com.mivalio.app.view.activity.circle;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.UnfamiliarUserEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.UnfamiliarMessagePresenter;
import com.mivalio.app.presenter.view.UnfamiliarMessageIView;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.adapter.UnfamiliarMessageAdapter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 陌生消息
 */
@NBSInstrumented
public class UnfamiliarMessageActivity extends BaseMVPActivity<UnfamiliarMessagePresenter> implements UnfamiliarMessageIView {
    public NBSTraceUnit _nbs_trace;
    private SlideRecyclerView mMessageList;
    private UnfamiliarMessageAdapter unfamiliarMessageAdapter;
    /**
     * Followed users from the latest onGetUser; its size is the number of profile answers to wait
     * for.
     */
    private List<AttentionUserEntity> attentionUserEntities = new ArrayList<>();
    /**
     * IM ids of followed users, kept free of duplicates; a conversation whose peer is listed here
     * is not treated as unfamiliar.
     */
    private List<String> tcUuidList = new ArrayList<>();
    /**
     * IM ids of unfamiliar peers passed to the profile lookup. The shown code never clears it, but
     * each add first removes any equal entry, so each peer appears once.
     */
    private List<String> peers = new ArrayList<>();
    /**
     * Counts profile responses, successes and errors alike, since the last followed list arrived.
     */
    private int userInfoResponses = 0;

    /**
     * Rows shown by the adapter, cleared and rebuilt on each successful profile lookup.
     */
    private List<UnfamiliarUserEntity> unfamiliarUsers = new ArrayList<>();

    @Override
    protected void initPresenter() {
        mPresenter = new UnfamiliarMessagePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mMessageList = (SlideRecyclerView) findViewById(R.id.list_meg);

        SystemManager.configRecyclerView(mMessageList, new LinearLayoutManager(this));

        unfamiliarMessageAdapter = new UnfamiliarMessageAdapter(unfamiliarUsers);
        View nulyView = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        // The empty view shows until the stranger list has rows.
        unfamiliarMessageAdapter.setEmptyView(nulyView);
        mMessageList.setAdapter(unfamiliarMessageAdapter);

        // Loads the followed users with the fixed arguments "1" and "200"; everything else on this
        // screen starts from the reply in onGetUser.
        mPresenter.getAttentionUserList(true, "1", "200");
    }

    @Override
    protected void initEvent() {
        unfamiliarMessageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read before any removal, so its IM id is still available for
                // deleting the conversation below.
                UnfamiliarUserEntity item = (UnfamiliarUserEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.item_view:
                        ChatUtils.openIm(mContext, unfamiliarUsers.get(position).getTc_uuid(), unfamiliarUsers.get(position).getUser_name());
                        break;
                    case R.id.tv_delete:
                        View mFrontView = view;
                        TextView deleteTv = (TextView) mFrontView.findViewById(R.id.tv_delete);

                        // Delete takes two taps: the first only relabels the button with the
                        // confirm text, and the second, finding that label, removes the row.
                        if (deleteTv.getText().toString().equals("删除")) {
                            deleteTv.setText("确认\n删除");
                        } else {
                            mMessageList.closeMenu();

                            // The row is removed from the adapter's data and the list redrawn;
                            // then the IM conversation is deleted through the UI kit, with false
                            // as the second argument.
                            unfamiliarMessageAdapter.getData().remove(position);
                            unfamiliarMessageAdapter.notifyDataSetChanged();
                            ConversationManagerKit.getInstance().deleteConversation(item.getTc_uuid(), false);
                        }
                        break;
                }
            }
        });

        // When the slide list reports a position, that row's delete button returns to its
        // first-tap label, so a later delete asks for confirmation again. A row scrolled off
        // screen has no view and is skipped.
        mMessageList.setOndel_Refresh(position -> {
            View mFrontView = mMessageList.getLayoutManager().findViewByPosition(position);
            if (mFrontView == null) return;
            TextView deleteTv = (TextView) mFrontView.findViewById(R.id.tv_delete);
            deleteTv.setText("删除");
        });
    }

    /**
     * 加载非关注用户的单聊会话
     */
    private void getUnfamiliarNum() {
        // The progress dialog opened here is closed by either outcome of the profile lookup below.
        showDialog();
        Iterator<TIMConversation> iterator = TIMManager.getInstance().getConversationList().iterator();
        while (iterator.hasNext()) {
            TIMConversation conversation = iterator.next();
            if (conversation.getType() == TIMConversationType.C2C) {
                // n counts how often this peer appears in tcUuidList; zero means the peer is not
                // followed.
                int n = 0;
                for (int i = 0; i < tcUuidList.size(); i++) {
                    if (tcUuidList.get(i).equals(conversation.getPeer()))
                        ++n;
                }
                if (n == 0) {
                    // Removing an equal entry before adding keeps peers free of duplicates across
                    // repeated scans.
                    Iterator<String> iterator2 = peers.iterator();
                    while (iterator2.hasNext()) {
                        String tcUuid = iterator2.next();
                        if (tcUuid.equals(conversation.getPeer())) {
                            iterator2.remove();
                        }
                    }
                    peers.add(conversation.getPeer());
                }
            }
        }

        // Profiles are requested for all collected peers; on error only the dialog closes, and the
        // current rows stay as they are.
        TIMFriendshipManager.getInstance().getUsersProfile(peers, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                dismissDialog();
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                unfamiliarUsers.clear();
                for (TIMUserProfile timUserProfile : result) {
                    UnfamiliarUserEntity entity = new UnfamiliarUserEntity();
                    entity.setUser_id(timUserProfile.getRole() + "");
                    entity.setAvatar(timUserProfile.getFaceUrl());
                    entity.setTc_uuid(timUserProfile.getIdentifier());
                    entity.setUser_name(timUserProfile.getNickName());
                    unfamiliarUsers.add(entity);
                }
                for (UnfamiliarUserEntity unfamiliarUser : unfamiliarUsers) {
                    // Each row's time and unread count come from its C2C conversation, looked up
                    // again by the profile's IM id.
                    TIMConversation conversation = TIMManager.getInstance().
                            getConversation(TIMConversationType.C2C, unfamiliarUser.getTc_uuid());
                    TIMMessage lastMsg = conversation.getLastMsg();//获取会话最后一条消息
                    String message = "";
                    unfamiliarUser.setTime(TimeUtil.timeToStr(lastMsg.timestamp(), "yyyy-MM-dd HH:mm:ss"));
                    unfamiliarUser.setUnreadNum(conversation.getUnreadMessageNum());
                    // Each element overwrites message, so the summary reflects the last element.
                    // Text is shown as is, images and sounds get fixed labels, and any other type
                    // gets a generic label; a message made of one image element yields the image
                    // label.
                    for (int i = 0; i < lastMsg.getElementCount(); ++i) {
                        TIMElem elem = lastMsg.getElement(i);
                        //获取当前元素的类型
                        TIMElemType elemType = elem.getType();
                        if (elemType == TIMElemType.Text) {
                            //处理文本消息
                            TIMTextElem e = (TIMTextElem) elem;
                            message = e.getText();
                        } else if (elemType == TIMElemType.Image) {
                            message = "[图片消息]";
                        } else if (elemType == TIMElemType.Sound) {
                            message = "[语音消息]";
                        } else {
                            message = "消息";
                        }
                    }
                    unfamiliarUser.setMessage(message);
                }
                unfamiliarMessageAdapter.notifyDataSetChanged();
                dismissDialog();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_unfamiliar_message;
    }

    @Override
    protected String initTitle() {
        return "陌生消息";
    }

    @Override
    public void onGetUser(int count, List<AttentionUserEntity> data) {
        // The list is replaced and the counter reset before any request goes out, so answers from
        // this round are counted against this list's size.
        attentionUserEntities.clear();
        attentionUserEntities.addAll(data);
        userInfoResponses = 0;
        if (attentionUserEntities.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                mPresenter.getOtherUserInfo(true, data.get(i).getTo_id(), "");
            }
        } else {
            // With nobody followed, no profile answers will arrive, so the stranger scan starts at
            // once.
            getUnfamiliarNum();
        }
    }

    @Override
    public void onGetUserError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetHomeHisInfo(OtherUserInfoEntity data) {
        // Removing an equal id before adding keeps tcUuidList free of duplicates.
        Iterator<String> iterator = tcUuidList.iterator();
        while (iterator.hasNext()) {
            String tcUuid = iterator.next();
            if (tcUuid.equals(data.getTc_uuid())) {
                iterator.remove();
            }
        }
        tcUuidList.add(data.getTc_uuid());
        // Worked case: with 3 followed users, two answers and one error bring the counter to 3,
        // and the scan runs once, after the third.
        userInfoResponses++;
        if (attentionUserEntities.size() == userInfoResponses) {
            getUnfamiliarNum();
        }
    }

    @Override
    public void onGetHomeHisInfoError(String msg) {
        showToast(msg);
        // A failed lookup still counts as an answer, so one error does not hold back the scan;
        // that user's id is then absent from tcUuidList.
        userInfoResponses++;
        if (attentionUserEntities.size() == userInfoResponses) {
            getUnfamiliarNum();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing brackets super.onCreate so the superclass's create work is measured; the other
        // lifecycle overrides follow the same begin, super, end pattern.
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
