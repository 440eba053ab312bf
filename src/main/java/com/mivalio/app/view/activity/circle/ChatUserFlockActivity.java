package com.mivalio.app.view.activity.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.MessageEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ChatUserFlockPresenter;
import com.mivalio.app.presenter.view.ChatUserFlockIView;
import com.mivalio.app.view.adapter.CircleMessageAdapter;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 我的群聊
 */
@NBSInstrumented
public class ChatUserFlockActivity extends BaseMVPActivity<ChatUserFlockPresenter> implements ChatUserFlockIView, TIMMessageListener {
    public NBSTraceUnit _nbs_trace;
    private EditText mInputSearch;
    private ListView mMessageList;
    private List<MessageEntity> mAllListData = new ArrayList<>();
    private List<MessageEntity> mCurrentListData = new ArrayList<>();
    private CircleMessageAdapter mCircleMessageAdapter;
    private RelativeLayout nullView;


    @Override
    protected void initPresenter() {
        mPresenter = new ChatUserFlockPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "群聊";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_user_flock;
    }

    @Override
    protected void initView() {
        mMessageList = findViewById(R.id.list_meg);
        mInputSearch = findViewById(R.id.input_search);
        mPresenter.getMineChatGroup(true);
    }

    @Override
    protected void initEvent() {
        mInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mCurrentListData.clear();
                String key = mInputSearch.getText().toString();
                if (!StringUtils.isEmpty(key)) {
                    for (MessageEntity entity : mAllListData) {
                        String name = StringUtils.isEmpty(entity.getName()) ? "" : entity.getName();
                        int index = name.indexOf(key);
                        if (index != -1) {
                            mCurrentListData.add(entity);
                        }
                    }

                } else {
                    mCurrentListData.addAll(mAllListData);
                }
                initRefreshMsg();
                if (mCircleMessageAdapter != null) {
                    mCircleMessageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        TIMManager.getInstance().addMessageListener(this);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (mCircleMessageAdapter != null) {
            initRefreshMsg();
            mCircleMessageAdapter.notifyDataSetChanged();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public void onGetMineChatGroup(List<MessageEntity> messageEntities) {
        mAllListData.clear();
        mCurrentListData.clear();
        mAllListData.addAll(messageEntities);
        mCurrentListData.addAll(messageEntities);
        initRefreshMsg();
        mCircleMessageAdapter = new CircleMessageAdapter(mContext, mCurrentListData, 2);
        mMessageList.setAdapter(mCircleMessageAdapter);
        //空数据头部只添加一次
        if (nullView == null) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.layout_null_hear, null);
            nullView = headerView.findViewById(R.id.null_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nullView.getLayoutParams();
            params.height = DensityUtil.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 106f);
            mMessageList.addHeaderView(headerView);
        }
        loadSucceed();
        if (mCurrentListData == null || mCurrentListData.size() == 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetMineChatGroupError() {
        loadError(() -> mPresenter.getMineChatGroup(true));
    }

    public void initRefreshMsg() {
        for (MessageEntity entity : mCurrentListData) {
            TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, entity.getId());
            ConversationInfo conversationInfo = ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(timConversation);
            if (conversationInfo != null && conversationInfo.getLastMessage() != null) {
                MessageInfo messageInfo = conversationInfo.getLastMessage();
                //判断消息是否被撤回
                if (messageInfo != null && messageInfo.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
                    if (messageInfo.isSelf()) {
                        messageInfo.setExtra("您撤回了一条消息");
                    } else {
                        if (messageInfo.isGroup()) {
                            String name = TextUtils.isEmpty(messageInfo.getGroupNameCard())
                                    ? messageInfo.getFromUser() : messageInfo.getGroupNameCard();
                            messageInfo.setExtra(TUIKitConstants.covert2HTMLString(name) + "撤回了一条消息");
                        } else {
                            messageInfo.setExtra("对方撤回了一条消息");
                        }
                    }

                }
                //拼接未读条数与最后一条消息
                int unRead = conversationInfo.getUnRead();
                if (messageInfo != null) {
                    if (messageInfo.getExtra() != null) {
                        entity.setMessage((unRead > 0 ? "[" + unRead + "条] " : "") + Html.fromHtml(messageInfo.getExtra().toString()));
                    } else if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_LOCATION) {
                        entity.setMessage((unRead > 0 ? "[" + unRead + "条] " : "") + "[位置]");
                    }
                    entity.setTimeValue(new Date(messageInfo.getMsgTime() * 1000L));
                    entity.setTime(DateTimeUtil.getStandardDate(String.valueOf(messageInfo.getMsgTime())));
                }
                entity.setMessageNumber(unRead);
            }
            Log.e("LWD", "|" + entity.getTimeValue());
        }

        Collections.sort(mCurrentListData, (o1, o2) -> {
            if (o1.getTimeValue() == null && o2.getTimeValue() == null) {
                return 0;
            } else if (o1.getTimeValue() != null && o2.getTimeValue() == null) {
                return 1;
            } else if (o1.getTimeValue() == null && o2.getTimeValue() != null) {
                return -1;
            }
            return o2.getTimeValue().compareTo(o1.getTimeValue());
        });

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        mPresenter.getMineChatGroup(true);
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        initRefreshMsg();
        //列表尚未加载
        if (mCircleMessageAdapter == null || nullView == null) {
            return false;
        }
        if (mCurrentListData == null || mCurrentListData.size() == 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }
        mCircleMessageAdapter.notifyDataSetChanged();
        return false;
    }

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
