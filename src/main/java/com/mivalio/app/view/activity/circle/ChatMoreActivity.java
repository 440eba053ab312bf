/*
 * Shows the partner of a one-to-one IM conversation and lets the user pin the chat, open the
 * partner's home page or wipe its history. initView reads the conversation account and an optional
 * user id from the launching intent. It also sets the pin switch from the conversation manager and
 * requests the partner's profile asynchronously from the IM friendship manager. The pin switch
 * writes each toggle straight back to the conversation manager. Clearing history asks for
 * confirmation first, then deletes the C2C conversation and its local messages.
 */
package com.mivalio.app.view.activity.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.lib.base.BaseActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.view.HorizontalMenuItemSelectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊详情与设置：对方资料、置顶聊天、清空聊天记录
 */
public class ChatMoreActivity extends BaseActivity implements View.OnClickListener {

    /** IM 会话对方账号 */
    public static final String CHAT_ID = "chatId";
    /** 对方的用户 id */
    public static final String USER_ID = "userId";

    /**
     * IM account of the other side; used for the pin state, the profile lookup and the history
     * deletion.
     */
    private String mChatId;
    /**
     * Platform user id of the other side; it may be absent from the intent and filled in later
     * from the profile's role value.
     */
    private String mUserId;

    private SimpleDraweeView mUserHead;
    private TextView mUserName;
    private HorizontalMenuItemSelectView mItemChatTop;

    @Override
    protected String initTitle() {
        return "聊天详情";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_chat_more;
    }

    @Override
    protected void initView() {
        // Either extra may be missing, in which case getStringExtra yields null.
        mChatId = getIntent().getStringExtra(CHAT_ID);
        mUserId = getIntent().getStringExtra(USER_ID);
        mUserHead = findViewById(R.id.user_head);
        mUserName = findViewById(R.id.user_name);
        mItemChatTop = findViewById(R.id.item_top);

        // 获取是否消息置顶
        mItemChatTop.setChecked(ConversationManagerKit.getInstance().isTopConversation(mChatId));

        // 对方资料
        List<String> userList = new ArrayList<>();
        userList.add(mChatId);
        // Only one account is requested, so the list normally holds a single profile; the callback
        // arrives later, and the name and avatar stay blank until it does.
        TIMFriendshipManager.getInstance().getUsersProfile(userList, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                for (TIMUserProfile item : timUserProfiles) {
                    // Falls back to the IM identifier when the nickname is empty, e.g. a profile
                    // with nickname "" shows its account id.
                    mUserName.setText(TextUtils.isEmpty(item.getNickName()) ? item.getIdentifier() : item.getNickName());
                    if (!TextUtils.isEmpty(item.getFaceUrl())) {
                        mUserHead.setImageURI(item.getFaceUrl());
                    }
                    // Only fills mUserId when the intent gave none and the role is non-zero; a
                    // role of 0 leaves it empty.
                    if (TextUtils.isEmpty(mUserId) && item.getRole() != 0) {
                        mUserId = item.getRole() + "";
                    }
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.item_user).setOnClickListener(this);
        findViewById(R.id.item_record).setOnClickListener(this);
        mItemChatTop.setOnCheckedChangeListener((buttonView, isChecked) ->
                ConversationManagerKit.getInstance().setConversationTop(mChatId, isChecked));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 对方主页
            case R.id.item_user:
                // If the profile has not arrived yet, mUserId may still be null or empty here; the
                // IM account is passed alongside it.
                startActivity(new Intent(mContext, HomeHisActivity.class)
                        .putExtra(HomeHisActivity.USER_ID, mUserId)
                        .putExtra(HomeHisActivity.TC_USER_ID, mChatId)
                        .putExtra(HomeHisActivity.OPEN_TYPE, 1));
                break;
            // 清空记录
            case R.id.item_record:
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否清空聊天记录？"),
                        new DialogConfirmView.DialogConfirmListener() {
                            @Override
                            public void onDialogConfirmConfirm() {
                                // The deletion reports its outcome as a boolean return, so the
                                // toast is picked right after the call with no callback.
                                if (TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, mChatId)) {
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
        }
    }
}
