/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** Group events (tips) of the groups the user is in. */
public interface TIMGroupEventListener {

    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
