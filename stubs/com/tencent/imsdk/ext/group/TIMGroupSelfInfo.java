/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

/** The logged-in user's own settings in one group. */
public class TIMGroupSelfInfo {

    private final TIMGroupReceiveMessageOpt recvOpt;

    public TIMGroupSelfInfo(TIMGroupReceiveMessageOpt recvOpt) {
        this.recvOpt = recvOpt;
    }

    public TIMGroupReceiveMessageOpt getRecvOpt() {
        return recvOpt;
    }
}
