/* Stand-in for ImageEditor-Android (com.xinlan.imageeditlibrary), never published: the photo filters, in plain
 * Java (the original is native). Each filter is a ColorMatrix applied to every pixel of the bitmap. */
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class PhotoProcessing {

    /**
     * Filters the bitmap (in place when it is mutable, else on a mutable copy) and returns it.
     * 0 original, 1 black and white, 2 sepia (old photo), 3 warm, 4 cool, 5 high contrast, 6 bright, 7 dark,
     * 8 vivid, 9 faded, 10 negative, 11 rose, 12 green.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int index) {
        if (index == 0) {
            return bitmap;
        }
        float[] m = colorMatrix(index).getArray();
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24;
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    private static ColorMatrix colorMatrix(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.setSaturation(0);
                matrix.postConcat(new ColorMatrix(new float[]{
                        1.0f, 0, 0, 0, 40,
                        0, 1.0f, 0, 0, 20,
                        0, 0, 1.0f, 0, -20,
                        0, 0, 0, 1, 0}));
                break;
            case 3:
                matrix.setScale(1.1f, 1.0f, 0.85f, 1f);
                break;
            case 4:
                matrix.setScale(0.85f, 1.0f, 1.15f, 1f);
                break;
            case 5:
                matrix.set(scaleAround(1.4f));
                break;
            case 6:
                matrix.set(offset(40));
                break;
            case 7:
                matrix.setScale(0.7f, 0.7f, 0.7f, 1f);
                break;
            case 8:
                matrix.setSaturation(1.6f);
                break;
            case 9:
                matrix.setSaturation(0.5f);
                matrix.postConcat(new ColorMatrix(offset(25)));
                break;
            case 10:
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case 11:
                matrix.setScale(1.15f, 0.9f, 0.95f, 1f);
                break;
            case 12:
                matrix.setScale(0.9f, 1.12f, 0.9f, 1f);
                break;
            default:
                throw new IllegalArgumentException("no filter " + index);
        }
        return matrix;
    }

    /** Contrast: scales each channel around mid-grey. */
    private static float[] scaleAround(float scale) {
        float translate = 128 * (1 - scale);
        return new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0};
    }

    private static float[] offset(float value) {
        return new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0};
    }
}
