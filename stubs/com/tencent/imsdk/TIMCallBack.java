/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** Result of an IM operation without a value. */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
