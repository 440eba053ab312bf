/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** Session status of the logged-in user. */
public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
