/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** The bubble of a custom message, given to IOnCustomMessageDrawListener. */
public interface ICustomMessageViewGroup {

    /** Shows view as the message's content (null leaves the default text). */
    void addMessageContentView(View view);
}
