/* Stand-in for ImageEditor-Android (com.xinlan.imageeditlibrary), never published: the layer of picture stickers
 * over the photo. Each sticker is drawn with its matrix; a touch selects the top sticker under the finger and drags
 * it, the selected one shows a box with a delete handle (top-left) and a scale/rotate handle (bottom-right). */
package com.xinlan.imageeditlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StickerView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;

    private final LinkedHashMap<Integer, StickerItem> mBank = new LinkedHashMap<>();
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;

    private int mNextId;
    private StickerItem mCurrentItem;
    private int mMode = MODE_NONE;
    private float mLastX;
    private float mLastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mBoxPaint.setColor(Color.WHITE);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mDeletePaint.setColor(0xFFFF394A);
        mRotatePaint.setColor(0xFF2495FE);
        mMarkPaint.setColor(Color.WHITE);
        mMarkPaint.setStrokeWidth(2 * density);
    }

    /** Adds a sticker, centred and at most half the view wide, and selects it. */
    public void addBitImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        StickerItem item = new StickerItem(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
            item.matrix.postScale(scale, scale);
            item.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
        }
        mBank.put(++mNextId, item);
        mCurrentItem = item;
        invalidate();
    }

    /** The stickers by id, in the order they were added (bottom to top). */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return mBank;
    }

    public int getImageCount() {
        return mBank.size();
    }

    public void clear() {
        mBank.clear();
        mCurrentItem = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : mBank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
        }
        if (mCurrentItem != null) {
            float[] c = mCurrentItem.corners();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], mBoxPaint);
            }
            float r = mHandleRadius;
            canvas.drawCircle(c[0], c[1], r, mDeletePaint);
            canvas.drawLine(c[0] - r / 2, c[1] - r / 2, c[0] + r / 2, c[1] + r / 2, mMarkPaint);
            canvas.drawLine(c[0] - r / 2, c[1] + r / 2, c[0] + r / 2, c[1] - r / 2, mMarkPaint);
            canvas.drawCircle(c[4], c[5], r, mRotatePaint);
            canvas.drawCircle(c[4], c[5], r / 3, mMarkPaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        return dx * dx + dy * dy <= mHandleRadius * mHandleRadius * 2.25f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                if (mCurrentItem != null) {
                    float[] c = mCurrentItem.corners();
                    if (near(x, y, c[0], c[1])) {
                        removeItem(mCurrentItem);
                        return true;
                    }
                    if (near(x, y, c[4], c[5])) {
                        mMode = MODE_ROTATE;
                        return true;
                    }
                }
                List<StickerItem> items = new ArrayList<>(mBank.values());
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(x, y)) {
                        mCurrentItem = items.get(i);
                        mMode = MODE_MOVE;
                        invalidate();
                        return true;
                    }
                }
                mCurrentItem = null;
                mMode = MODE_NONE;
                invalidate();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    mCurrentItem.matrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == MODE_ROTATE) {
                    float[] center = mCurrentItem.center();
                    float oldX = mLastX - center[0];
                    float oldY = mLastY - center[1];
                    float newX = x - center[0];
                    float newY = y - center[1];
                    float oldLength = (float) Math.hypot(oldX, oldY);
                    if (oldLength > 0) {
                        float scale = (float) Math.hypot(newX, newY) / oldLength;
                        float degrees = (float) Math.toDegrees(Math.atan2(newY, newX) - Math.atan2(oldY, oldX));
                        mCurrentItem.matrix.postScale(scale, scale, center[0], center[1]);
                        mCurrentItem.matrix.postRotate(degrees, center[0], center[1]);
                    }
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private void removeItem(StickerItem item) {
        for (Map.Entry<Integer, StickerItem> entry : mBank.entrySet()) {
            if (entry.getValue() == item) {
                mBank.remove(entry.getKey());
                break;
            }
        }
        mCurrentItem = null;
        mMode = MODE_NONE;
        invalidate();
    }
}
