/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.HashMap;
import java.util.Map;

/** The logged-in user's settings in groups (group membership itself is kept by the app's server). */
public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, TIMGroupReceiveMessageOpt> receiveOpts = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * The option is read from this process's memory, whereas the real SDK asks its server.
     */
    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        TIMGroupReceiveMessageOpt opt;
        synchronized (receiveOpts) {
            opt = receiveOpts.get(groupId + "/" + user);
        }
        callBack.onSuccess(new TIMGroupSelfInfo(opt == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : opt));
    }

    /**
     * Only the receive-message option is kept, and only in memory, whereas the real SDK sends the
     * change to its server.
     */
    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (param.groupId == null || param.identifier == null || param.identifier.isEmpty()) {
            callBack.onError(TIMManager.ERR_INVALID_PARAMETERS, "group id and member identifier are required");
            return;
        }
        if (param.receiveMessageOpt != null) {
            synchronized (receiveOpts) {
                receiveOpts.put(param.groupId + "/" + param.identifier, param.receiveMessageOpt);
            }
        }
        callBack.onSuccess();
    }

    /** What to change for one member of a group. */
    public static class ModifyMemberInfoParam {

        private final String groupId;
        private final String identifier;
        private TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            this.receiveMessageOpt = opt;
            return this;
        }
    }
}
