/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.utils), never published: a plain message dialog. */
package com.tencent.qcloud.ugckit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
