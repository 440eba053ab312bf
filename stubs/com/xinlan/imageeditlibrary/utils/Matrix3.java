/* Stand-in for ImageEditor-Android (com.xinlan.imageeditlibrary), never published: a 3x3 matrix (row-major, the
 * layout of android.graphics.Matrix values) that can be inverted. */
package com.xinlan.imageeditlibrary.utils;

public class Matrix3 {

    private final float[] data = new float[9];

    public Matrix3(float[] values) {
        System.arraycopy(values, 0, data, 0, 9);
    }

    public float[] getValues() {
        return data.clone();
    }

    public Matrix3 inverseMatrix() {
        float a = data[0], b = data[1], c = data[2];
        float d = data[3], e = data[4], f = data[5];
        float g = data[6], h = data[7], i = data[8];
        float det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        if (det == 0) {
            throw new ArithmeticException("matrix is not invertible");
        }
        float k = 1 / det;
        return new Matrix3(new float[]{
                (e * i - f * h) * k, (c * h - b * i) * k, (b * f - c * e) * k,
                (f * g - d * i) * k, (a * i - c * g) * k, (c * d - a * f) * k,
                (d * h - e * g) * k, (b * g - a * h) * k, (a * e - b * d) * k});
    }
}
