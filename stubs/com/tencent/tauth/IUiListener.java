/* Stand-in for the QQ Open SDK (com.tencent.tauth), not served: receives the outcome of a QQ action. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
