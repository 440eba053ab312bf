/* Stand-in for the QQ Open SDK (com.tencent.tauth), not served: an error reported to an IUiListener. */
package com.tencent.tauth;

public class UiError {
}
