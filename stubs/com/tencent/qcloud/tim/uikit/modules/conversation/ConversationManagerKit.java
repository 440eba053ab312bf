/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The kit's view of the IM conversations: list rows, pinning (top) and deletion. */
public class ConversationManagerKit {

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final Set<String> topIds = new HashSet<>();
    private ConversationProvider provider;

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** Fills provider with the IM conversations, pinned ones first; provider becomes the list this kit edits. */
    void loadConversation(ConversationProvider provider) {
        this.provider = provider;
        List<ConversationInfo> list = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            list.add(TIMConversation2ConversationInfo(conversation));
        }
        Collections.sort(list, (a, b) -> Boolean.compare(b.isTop(), a.isTop()));
        provider.setImConversations(list);
    }

    /** The list row for an IM conversation (its last message is null when it has none); null for null. */
    public ConversationInfo TIMConversation2ConversationInfo(TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        String peer = conversation.getPeer();
        boolean group = conversation.getType() == TIMConversationType.Group;
        info.setType(ConversationInfo.TYPE_COMMON);
        info.setId(peer);
        info.setTitle(peer);
        info.setGroup(group);
        info.setUnRead((int) conversation.getUnreadMessageNum());
        info.setTop(isTopConversation(peer));
        info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(conversation.getLastMsg()));
        if (!group) {
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(peer), false,
                    new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> profiles) {
                            TIMUserProfile profile = profiles.get(0);
                            if (!profile.getNickName().isEmpty()) {
                                info.setTitle(profile.getNickName());
                            }
                            List<Object> icons = new ArrayList<>();
                            icons.add(profile.getFaceUrl());
                            info.setIconUrlList(icons);
                        }
                    });
        }
        return info;
    }

    /** Deletes a row of the conversation list (and the IM conversation behind it). */
    public void deleteConversation(int index, ConversationInfo conversation) {
        if (conversation.getType() == ConversationInfo.TYPE_COMMON) {
            TIMManager.getInstance().deleteConversation(
                    conversation.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, conversation.getId());
        }
        if (provider != null) {
            provider.remove(conversation);
        }
    }

    /** Deletes the IM conversation with a user (isGroup false) or group, and its list row. */
    public void deleteConversation(String id, boolean isGroup) {
        TIMManager.getInstance().deleteConversation(isGroup ? TIMConversationType.Group : TIMConversationType.C2C, id);
        if (provider != null) {
            provider.removeById(id);
        }
    }

    public synchronized boolean isTopConversation(String id) {
        return topIds.contains(id);
    }

    /** Pins (or unpins) a conversation to the top of the list. */
    public void setConversationTop(String id, boolean top) {
        synchronized (this) {
            if (top) {
                topIds.add(id);
            } else {
                topIds.remove(id);
            }
        }
        if (provider != null) {
            loadConversation(provider);
        }
    }
}
