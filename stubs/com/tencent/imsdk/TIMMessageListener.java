/* Stand-in for Tencent IM SDK (com.tencent.imsdk), not served: in-memory IM for this machine. */
package com.tencent.imsdk;

import java.util.List;

/** New messages; returning true stops the message going to the listeners added after this one. */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
