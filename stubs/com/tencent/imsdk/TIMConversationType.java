/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
