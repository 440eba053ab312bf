/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

/** One element (part) of a message. */
public abstract class TIMElem {

    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
