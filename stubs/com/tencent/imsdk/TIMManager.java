/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM session. Conversations live in memory, one set per logged-in user id. What the IM service
 * would push to this device goes in through {@link #deliverIncoming}.
 */
public class TIMManager {

    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, Map<String, TIMConversation>> stores = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser = "";
    private TIMUserConfig userConfig;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Logs in with an IM user id and its signature (both must be given). */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(ERR_INVALID_PARAMETERS, "identifier and userSig are required");
            return;
        }
        loginUser = identifier;
        TIMUserConfig config = userConfig;
        if (config != null && config.connectionListener != null) {
            config.connectionListener.onConnected();
        }
        if (config != null && config.refreshListener != null) {
            config.refreshListener.onRefresh();
        }
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = "";
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** The logged-in user id, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Conversations that hold messages, the most recently active first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (stores) {
            for (TIMConversation conversation : store().values()) {
                if (conversation.getLastMsg() != null) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastSeq(), a.lastSeq()));
        return list;
    }

    /** The conversation with a peer (user id or group id), created empty when new. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        synchronized (stores) {
            Map<String, TIMConversation> store = store();
            TIMConversation conversation = store.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                store.put(key, conversation);
            }
            return conversation;
        }
    }

    /** Removes the conversation from the list (its messages go with it). */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        if (peer == null) {
            return false;
        }
        getConversation(type, peer).clear();
        return true;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return deleteConversation(type, peer);
    }

    /**
     * What the IM service does when a message reaches this device: the message (sent by sender)
     * goes into the logged-in user's conversation of the given type with peer, counts as unread
     * unless sender is the logged-in user, group tips go to the user config's group event
     * listener, and the message listeners are told. Returns false when nobody is logged in.
     */
    public boolean deliverIncoming(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        String user = loginUser;
        if (user.isEmpty() || msg == null || peer == null) {
            return false;
        }
        String from = sender == null ? peer : sender;
        TIMConversation conversation = getConversation(type, peer);
        msg.stamp(conversation, from, from.equals(user));
        conversation.receive(msg);
        TIMUserConfig config = userConfig;
        if (config != null && config.groupEventListener != null) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                if (msg.getElement(i) instanceof TIMGroupTipsElem) {
                    TIMGroupTipsElem tips = (TIMGroupTipsElem) msg.getElement(i);
                    onMainThread(() -> config.groupEventListener.onGroupTipsEvent(tips));
                }
            }
        }
        notifyNewMessages(Collections.singletonList(msg));
        return true;
    }

    void notifyNewMessages(List<TIMMessage> msgs) {
        onMainThread(() -> {
            for (TIMMessageListener listener : messageListeners) {
                if (listener.onNewMessages(msgs)) {
                    break;
                }
            }
        });
    }

    private Map<String, TIMConversation> store() {
        Map<String, TIMConversation> store = stores.get(loginUser);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(loginUser, store);
        }
        return store;
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
