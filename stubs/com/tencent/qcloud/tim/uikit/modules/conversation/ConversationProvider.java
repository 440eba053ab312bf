/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a conversation list: rows the app added (kept on refresh, in their place on top)
 * followed by the IM conversations.
 */
class ConversationProvider {

    final List<ConversationInfo> data = new ArrayList<>();
    private final List<ConversationInfo> added = new ArrayList<>();
    private Runnable onChanged;

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    void setImConversations(List<ConversationInfo> conversations) {
        data.clear();
        data.addAll(added);
        data.addAll(conversations);
        changed();
    }

    /** Adds a row at position, replacing a row of the same id and type. */
    void add(int position, ConversationInfo info) {
        removeSame(data, info);
        removeSame(added, info);
        data.add(Math.max(0, Math.min(position, data.size())), info);
        added.add(info);
        List<ConversationInfo> ordered = new ArrayList<>();
        for (ConversationInfo row : data) {
            if (added.contains(row)) {
                ordered.add(row);
            }
        }
        added.clear();
        added.addAll(ordered);
        changed();
    }

    void remove(ConversationInfo info) {
        data.remove(info);
        added.remove(info);
        changed();
    }

    /** Removes the IM conversation rows with this id. */
    void removeById(String id) {
        for (Iterator<ConversationInfo> it = data.iterator(); it.hasNext(); ) {
            ConversationInfo row = it.next();
            if (row.getType() == ConversationInfo.TYPE_COMMON && id.equals(row.getId())) {
                it.remove();
            }
        }
        changed();
    }

    private static void removeSame(List<ConversationInfo> list, ConversationInfo info) {
        for (Iterator<ConversationInfo> it = list.iterator(); it.hasNext(); ) {
            ConversationInfo row = it.next();
            if (row.getType() == info.getType() && String.valueOf(row.getId()).equals(String.valueOf(info.getId()))) {
                it.remove();
            }
        }
    }

    private void changed() {
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
