/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** Connection state of the IM session. */
public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
