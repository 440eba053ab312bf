/* Stand-in for ImageEditor-Android (com.xinlan.imageeditlibrary), never published: one picture sticker, its
 * bitmap and the matrix placing it on the StickerView. */
package com.xinlan.imageeditlibrary.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class StickerItem {

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();

    StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /** The bitmap's centre on the view. */
    float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }
}
