/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

public class TUIKitConstants {

    /** A name made safe for Html.fromHtml and shown highlighted. */
    public static String covert2HTMLString(String original) {
        return "<font color=\"#5B6B92\">" + TextUtils.htmlEncode(original == null ? "" : original) + "</font>";
    }
}
