/* Stand-in for ImageEditor-Android (com.xinlan.imageeditlibrary), never published: file helpers. */
package com.xinlan.imageeditlibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileUtil {

    /** Asks the media scanner to add the saved picture to the gallery. */
    public static void ablumUpdate(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
