/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.base;

/** Result of a kit operation. */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
