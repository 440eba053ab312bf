package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ChatUserEntity;
import com.base.lib.model.GroupChatEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.LinearListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ChatUserPresenter;
import com.mivalio.app.presenter.view.ChatUserIView;
import com.mivalio.app.utils.ChatUtils;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择联系人或者选择群成员
 */
@NBSInstrumented
public class ChatUserActivity extends BaseMVPActivity<ChatUserPresenter> implements View.OnClickListener, ContactListView.OnItemClickListener, TextWatcher, ContactListView.OnSelectChangedListener, ChatUserIView {
    public NBSTraceUnit _nbs_trace;
    private ContactLayout mContactLayout;
    private RelativeLayout mQlPage;
    private RelativeLayout mSelectBottom;
    private EditText mInputSearch;
    private LinearListView mSelectList;
    private ContactListView mContactListView;
    private TextView mCompleteView;
    private int mMaxSelectNum = 3;
    private ArrayList<ContactItemBean> mCurrentList;
    public static String CHAT_USER_TYPE = "chatUserType", GROUP_USER_IDS = "groupUserIds", CHAT_GROUP_ID = "chatGroupId", CHAT_CIRCLE_ID = "chatCircleId", CIRCLE_MAX_NUM = "circleMaxNum";
    private int mType;
    private String mCircleId;
    private String mGroupId;
    private List<String> mGroupUserIds;

    @Override
    protected void initPresenter() {
        mPresenter = new ChatUserPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        this.mType = getIntent().getIntExtra(CHAT_USER_TYPE, 0);
        if (mType == 0) {
            return "联系人";
        } else if (mType == 1) {
            this.mCircleId = StringUtils.isEmpty(getIntent().getStringExtra(CHAT_CIRCLE_ID)) ? "" : getIntent().getStringExtra(CHAT_CIRCLE_ID);
            return "选择好友";
        } else if (mType == 2) {
            this.mCircleId = StringUtils.isEmpty(getIntent().getStringExtra(CHAT_CIRCLE_ID)) ? "" : getIntent().getStringExtra(CHAT_CIRCLE_ID);
            this.mMaxSelectNum = getIntent().getIntExtra(CIRCLE_MAX_NUM, 3);
            return "添加管理员";
        } else if (mType == 3) {
            this.mGroupId = getIntent().getStringExtra(CHAT_GROUP_ID);
            this.mGroupUserIds = getIntent().getStringArrayListExtra(GROUP_USER_IDS);
            return "选择好友";
        }
        return null;
    }

    public boolean existUser(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }
        for (String temp : mGroupUserIds) {
            if ((StringUtils.isEmpty(temp) ? "" : temp).equals(userId)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected int initViewId() {
        return R.layout.activity_chat_user;
    }

    @Override
    protected void initView() {
        mQlPage = findViewById(R.id.my_ql);
        mSelectBottom = findViewById(R.id.select_bottom);
        mInputSearch = findViewById(R.id.input_search);
        mSelectList = findViewById(R.id.select_list);
        mCompleteView = findViewById(R.id.complete);
        mContactLayout = findViewById(R.id.contact_layout);
        mContactLayout.getTitleBar().setVisibility(View.GONE);
        mContactListView = mContactLayout.getContactListView();
        mCurrentList = new ArrayList<>();
        if (mType == 2) {
            mPresenter.getCircleMemberList(true, mCircleId, 3, mInputSearch.getText().toString());
        } else {
            mPresenter.getFriendList(true);
        }
    }

    @Override
    protected void initEvent() {
        if (mType != 0) {
            mQlPage.setVisibility(View.GONE);
            mSelectBottom.setVisibility(View.VISIBLE);
            mCompleteView.setOnClickListener(this);
            mContactListView.setOnSelectChangeListener(this);
            if (mType == 2) {
                mContactListView.setMaxSelectNumber(mMaxSelectNum);
            }
        } else {
            mQlPage.setVisibility(View.VISIBLE);
            mSelectBottom.setVisibility(View.GONE);
            mQlPage.setOnClickListener(this);
            mContactListView.setOnItemClickListener(this);
        }
        mInputSearch.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.complete:
                if (mCurrentList.size() > 0) {
                    String[] ids = new String[mCurrentList.size()];
                    for (int i = 0; i < mCurrentList.size(); i++) {
                        ids[i] = mCurrentList.get(i).getBusId();
                    }
                    if (mType == 1) {
                        mPresenter.createCircleChatGroup(true, mCircleId, ids);
                    } else if (mType == 2) {
                        mPresenter.addCircleManager(true, mCircleId, ids);
                    } else if (mType == 3) {
                        mPresenter.addCircleChatGroupMember(true, mGroupId, ids);
                    }
                }
                break;
            case R.id.my_ql:
                startActivity(new Intent(mContext, ChatUserFlockActivity.class));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onItemClick(int position, ContactItemBean data) {
        ChatUtils.openIm(mContext, data.getId(), data.getTarget());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String s = mInputSearch.getText().toString();
        mContactListView.search(s);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onSelectChanged(ContactItemBean data, boolean isSelected) {
        if (!isSelected) {
            for (Iterator<ContactItemBean> iterator = mCurrentList.iterator(); iterator.hasNext(); ) {
                ContactItemBean temp = iterator.next();
                if (temp.getId().equals(data.getId())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            mCurrentList.add(data);
        }
        mCompleteView.setText("完成(" + mCurrentList.size() + ")");
        if (mCurrentList.size() > 0) {
            mSelectList.setItemNoNull(mCurrentList, R.layout.item_yj_select_user, new LinearListView.ItemInit<ContactItemBean>() {
                @Override
                public void onSetItemData(int position, ContactItemBean item, View view) {
                    SimpleDraweeView userPho = (SimpleDraweeView) view;
                    userPho.setImageURI(item.getAvatarurl());
                }

                @Override
                public void onSetNullData(View view) {

                }
            });
        } else {
            mSelectList.removeAllViews();
        }
    }

    @Override
    public void onGetFriendList(List<ChatUserEntity> friendList) {
        ArrayList<ContactItemBean> contactItemBeans = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            ChatUserEntity chatUserEntity = friendList.get(i);
            ContactItemBean temp = new ContactItemBean();
            temp.setBusId(chatUserEntity.getUser_id());
            temp.setRemark(chatUserEntity.getName());
            temp.setNickname(chatUserEntity.getName());
            temp.setAvatarurl(chatUserEntity.getAvatar());
            temp.setId(StringUtils.isEmpty(chatUserEntity.getTc_uuid()) ? chatUserEntity.getUuid() : chatUserEntity.getTc_uuid());
            //群聊过滤已在群内的成员
            if (mType == 3) {
                if (!existUser(chatUserEntity.getUser_id())) {
                    contactItemBeans.add(temp);
                }
            } else {
                contactItemBeans.add(temp);
            }
        }
        mContactLayout.initDefault(contactItemBeans);
        loadSucceed();
    }

    @Override
    public void onGetFriendListError() {
        loadError(() -> {
            if (mType == 2) {
                mPresenter.getCircleMemberList(true, mCircleId, 3, mInputSearch.getText().toString());
            } else {
                mPresenter.getFriendList(true);
            }
        });
    }

    @Override
    public void onCreateCircleChatGroup(GroupChatEntity groupChatEntity) {
        //创建的是圈子群聊
        boolean isCircle = mType == 1;
        EventBus.getDefault().post(1, "toMessage");
        ChatUtils.openImGroup(mContext, groupChatEntity.getTc_group_id(), groupChatEntity.getName(), isCircle);
        finish();
    }

    @Override
    public void onCreateCircleChatGroupError(String yyMsg) {
        showToast(yyMsg);
    }

    @Override
    public void onAddCircleChatGroupMember(String msg) {
        showToast(msg);
        finish();
    }

    @Override
    public void onAddCircleChatGroupMemberError(String yyMsg) {
        showToast(yyMsg);
    }

    @Override
    public void addCircleManager(String yyMsg) {
        showToast(yyMsg);
        finish();
    }

    @Override
    public void addCircleManagerError(String yyMsg) {
        showToast(yyMsg);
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
