/* Stand-in for Baidu Map SDK (com.baidu.mapapi.map), not served: an icon for markers, as a bitmap or a resource. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }
}
