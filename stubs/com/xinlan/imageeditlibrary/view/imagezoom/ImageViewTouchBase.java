/* Stand-in for ImageEditor-Android (com.xinlan.imageeditlibrary), never published: an ImageView drawing its
 * bitmap through a matrix: a base matrix from the display type (FIT_TO_SCREEN scales the bitmap to fit and
 * centres it) followed by the user's zoom/pan matrix. getImageViewMatrix() maps bitmap pixels to view pixels. */
package com.xinlan.imageeditlibrary.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class ImageViewTouchBase extends ImageView {

    /**
     * Only two display types here. The library's enum also has FIT_IF_BIGGER, which scales the
     * bitmap down only when it is larger than the view.
     */
    public enum DisplayType {
        /** The bitmap at its own size, centred. */
        NONE,
        /** The bitmap scaled to fit the view, centred. */
        FIT_TO_SCREEN
    }

    protected final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    private DisplayType mDisplayType = DisplayType.NONE;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    /** Bitmap pixels to view pixels: the base matrix then the user's zoom/pan. */
    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        return matrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float scale = mDisplayType == DisplayType.FIT_TO_SCREEN
                    ? Math.min(viewWidth / width, viewHeight / height) : 1f;
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2);
        }
        applyMatrix();
    }

    protected void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
    }
}
