/*
 * A zoomable image view built from two matrices: mBaseMatrix fits the drawable, centered, in the
 * padded area, and mSuppMatrix holds the user's zoom and pan on top of it. Touch events feed a
 * ScaleGestureDetector and a GestureDetector. Their callbacks change mSuppMatrix and call
 * applyMatrix, which first corrects the translation in checkBounds and then sets base followed by
 * supp as the image matrix. A new drawable or a size change rebuilds the base and clears any zoom.
 */
package com.base.lib.view.image.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：图片按比例居中显示，双指缩放、放大后拖动、双击放大/还原，单击当作点击
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The new total scale is clamped to 1..MAX_SCALE, and only the remaining factor is
                // applied. Example: at scale 2.5, a factor of 1.6 would give 4, so target is 3 and
                // factor is 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // Dragging pans only when zoomed in; the scroll distances are negated so the
                    // image moves with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: a zoomed image returns to the fitted view, otherwise it
                // zooms 2x about the tap point.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap window has passed, so a
                // double tap does not also click.
                return performClick();
            }
        });
    }

    /**
     * 还原到未缩放的居中显示
     */
    public void reset() {
        mSuppMatrix.reset();
        applyMatrix();
    }

    /**
     * 当前缩放倍数（1 为居中完整显示）
     */
    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // mSuppMatrix only ever receives uniform scales and translations, so its x scale equals
        // the zoom level.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 缩放由矩阵完成，保持 MATRIX
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable there is nothing to zoom, so the default handling applies.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            // 放大或缩放中时不让外层 ViewPager 翻页
            parent.requestDisallowInterceptTouchEvent(getScale() > 1f || mScaleDetector.isInProgress());
        }
        // Every event is consumed so that the detectors receive the whole gesture.
        return true;
    }

    private void updateBaseMatrix() {
        // 父类构造时也会调用 setImageDrawable，此时字段尚未初始化
        if (mSuppMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // If the view is not measured yet or the drawable has no intrinsic size, the base stays
        // identity; onSizeChanged rebuilds it later.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        applyMatrix();
    }

    /**
     * 限制位移：图片比视图小时居中，比视图大时不露出空白
     */
    private void checkBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the current matrices to find where the image lies on
        // screen before correcting it.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mSuppMatrix.postTranslate(delta(mDisplayRect.left, mDisplayRect.right, viewWidth),
                delta(mDisplayRect.top, mDisplayRect.bottom, viewHeight));
    }

    private float delta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // Smaller than the view: center it. Example: a view of 1000 and an image spanning 50
            // to 850 gives (1000 - 800) / 2 - 50 = 50, which moves the image to 100..900.
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            // Larger than the view: first close any gap at the leading edge (a start of 100 gives
            // -100), then any gap at the trailing edge.
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private void applyMatrix() {
        // Bounds are corrected before composing, so the matrix set on the image already includes
        // the correction.
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
