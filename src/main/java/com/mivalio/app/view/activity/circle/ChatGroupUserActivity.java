/*
 * Lists a chat group's members in the IM kit's ContactLayout and lets the user make one of them
 * the group owner. initView asks the presenter for group info. Its callback keeps the entity, maps
 * each member to a ContactItemBean and fills the list, and typing in the search box then searches
 * that list. Tapping a member other than the current user opens a menu whose "确定" entry sends the
 * transfer request. On success, the returned text is shown and the screen closes.
 */
package com.mivalio.app.view.activity.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ChatGroupUserPresenter;
import com.mivalio.app.presenter.view.ChatGroupUserIView;
import com.mivalio.app.utils.AppUserUtils;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChatGroupUserActivity extends BaseMVPActivity<ChatGroupUserPresenter> implements ContactListView.OnItemClickListener, TextWatcher, ChatGroupUserIView {

    /**
     * Intent extra key for the group id, read for the first load and for each retry.
     */
    public static String CHAT_GROUP_ID = "chatGroupId";
    public NBSTraceUnit _nbs_trace;
    private EditText mInputSearch;
    private ContactLayout mContactLayout;
    private ContactListView mContactListView;
    /**
     * Kept from the group info callback; its id is sent with the transfer request.
     */
    private ChatGroupInfoEntity mChatGroupInfoEntity;

    @Override
    protected String initTitle() {
        return "群成员";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_chat_group_user;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ChatGroupUserPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mInputSearch = findViewById(R.id.input_search);
        mContactLayout = findViewById(R.id.contact_layout);
        mContactLayout.getTitleBar().setVisibility(View.GONE);
        mContactListView = mContactLayout.getContactListView();
        mPresenter.getCircleChatGroupInfo(true, getIntent().getStringExtra(CHAT_GROUP_ID));
    }

    @Override
    protected void initEvent() {
        mContactListView.setOnItemClickListener(this);
        mInputSearch.addTextChangedListener(this);
    }

    @Override
    public void onItemClick(int position, ContactItemBean contact) {
        // Compares the logged-in user's id, as a string, with the contact's busId, which holds the
        // member's user_id set in getCircleChatGroupInfo.
        if (String.valueOf(AppUserUtils.getUserInfo(mContext).getUser_id()).equals(contact.getBusId())) {
            DialogManager.getInstance().showDialogRemindDialog(mContext, new DialogConfirmConfig("不能转让给自己"));
        } else {
            ArrayList<String> menu = new ArrayList<>();
            menu.add("将“" + contact.getTarget() + "”设为群主");
            menu.add("确定");
            menu.add("取消");
            // The menu has three text rows. Only choosing the "确定" row starts the transfer, so
            // tapping the label row or "取消" does nothing here.
            DialogManager.getInstance().showTextMenuDialog(mContext, menu, 0, R.color.gray_text, true,
                index -> {
                    if (menu.get(index).equals("确定")) {
                        mPresenter.transferCircleChatGroup(true, mChatGroupInfoEntity.getId(), contact.getBusId());
                    }
                });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than s, so each keystroke searches with the full current
        // text.
        String text = mInputSearch.getText().toString();
        mContactListView.search(text);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void getCircleChatGroupInfo(ChatGroupInfoEntity data) {
        mChatGroupInfoEntity = data;
        ArrayList<ContactItemBean> friends = new ArrayList<>(); //原始数据
        List<ChatGroupInfoEntity.MembersBean> member = data.getMembers();
        // Members with an empty name are shown by their uuid, and that one name fills both the
        // remark and the nickname.
        for (int i = 0; i < member.size(); i++) {
            ChatGroupInfoEntity.MembersBean _data = member.get(i);
            String name = StringUtils.isEmpty(_data.getName()) ? _data.getUuid() : _data.getName();
            ContactItemBean bean = new ContactItemBean();
            bean.setBusId(_data.getUser_id());
            bean.setRemark(name);
            bean.setNickname(name);
            bean.setAvatarurl(_data.getAvatar());
            friends.add(bean);
        }
        mContactLayout.initDefault(friends);
        loadSucceed();
    }

    @Override
    public void getCircleChatGroupInfoError(String msg) {
        // Retries through the base error view, passing true as on the first load.
        loadError(() -> mPresenter.getCircleChatGroupInfo(true, getIntent().getStringExtra(CHAT_GROUP_ID)));
    }

    @Override
    public void transferCircleChatGroup(String data) {
        // Shows the message returned by the transfer request and closes the member list.
        showToast(data);
        finish();
    }

    @Override
    public void transferCircleChatGroupError(String msg) {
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
