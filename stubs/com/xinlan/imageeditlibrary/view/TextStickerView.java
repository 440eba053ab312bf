/* Stand-in for ImageEditor-Android (com.xinlan.imageeditlibrary), never published: one text sticker over the
 * photo. The text (one or more lines) is drawn centred on (layout_x, layout_y), scaled by mScale and rotated by
 * mRotateAngle degrees; the colour is "#RRGGBB" and the type is 0 normal, 1 bold, 2 left italic, 3 right italic,
 * 4 underline, 5 strike-through. A touch on the text checks it and drags it; while its help box shows, the
 * top-left handle deletes it and the bottom-right handle scales and rotates it; a touch elsewhere unchecks it. */
package com.xinlan.imageeditlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class TextStickerView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;

    public int layout_x;
    public int layout_y;
    public float mScale = 1f;
    public float mRotateAngle = 0f;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDeletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;
    private final float mPadding;

    private String mText = "";
    private String mColor = "#FFFFFF";
    private int mType;
    private boolean mIsShowHelpBox = true;
    private boolean mPlaced;
    private EditText mEditText;
    private CurrentModeChange mCurrentModeChange;

    private int mMode = MODE_NONE;
    private float mLastX;
    private float mLastY;
    private float mStartDistance;
    private float mStartAngle;
    private float mStartScale;
    private float mStartRotate;

    public interface CurrentModeChange {

        /** The sticker was touched (true) or a touch went elsewhere while it was checked (false). */
        void onChecked(boolean checked);

        /** The delete handle of this sticker view was touched. */
        void onDelete(View v);
    }

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mPadding = 8 * density;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBoxPaint.setColor(Color.WHITE);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mDeletePaint.setColor(0xFFFF394A);
        mRotatePaint.setColor(0xFF2495FE);
        mMarkPaint.setColor(Color.WHITE);
        mMarkPaint.setStrokeWidth(2 * density);
        applyStyle();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    /** @param color "#RRGGBB"; @param type see the class comment */
    public void setTextColor(String color, int type) {
        mColor = color;
        mType = type;
        applyStyle();
        invalidate();
    }

    public String getColor() {
        return mColor;
    }

    public int getType() {
        return mType;
    }

    /** The input that edits this sticker's text (null when none); a touch on the checked sticker focuses it. */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void setIsShowHelpBox(boolean showHelpBox) {
        mIsShowHelpBox = showHelpBox;
        invalidate();
    }

    public void setCurrentModeChange(CurrentModeChange currentModeChange) {
        mCurrentModeChange = currentModeChange;
    }

    private void applyStyle() {
        mTextPaint.setColor(Color.parseColor(mColor));
        mTextPaint.setFakeBoldText(mType == 1);
        mTextPaint.setTextSkewX(mType == 2 ? 0.25f : mType == 3 ? -0.25f : 0f);
        mTextPaint.setUnderlineText(mType == 4);
        mTextPaint.setStrikeThruText(mType == 5);
    }

    /** Draws the text centred on (x, y), scaled by scale around it and rotated by rotate degrees. */
    public void drawText(Canvas canvas, int x, int y, float scale, float rotate) {
        String[] lines = mText.split("\n", -1);
        float lineHeight = mTextPaint.getFontSpacing();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float top = y - lines.length * lineHeight / 2;
        canvas.save();
        canvas.scale(scale, scale, x, y);
        canvas.rotate(rotate, x, y);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + i * lineHeight - fm.ascent, mTextPaint);
        }
        canvas.restore();
    }

    /** The text's box before scaling and rotating, padded. */
    private RectF textBox() {
        String[] lines = mText.split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, mTextPaint.measureText(line));
        }
        float height = lines.length * mTextPaint.getFontSpacing();
        return new RectF(layout_x - width / 2 - mPadding, layout_y - height / 2 - mPadding,
                layout_x + width / 2 + mPadding, layout_y + height / 2 + mPadding);
    }

    private Matrix placement() {
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale, layout_x, layout_y);
        matrix.postRotate(mRotateAngle, layout_x, layout_y);
        return matrix;
    }

    /** The help box corners on the view: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    private float[] boxCorners() {
        RectF box = textBox();
        float[] points = {box.left, box.top, box.right, box.top, box.right, box.bottom, box.left, box.bottom};
        placement().mapPoints(points);
        return points;
    }

    private boolean insideText(float x, float y) {
        Matrix inverse = new Matrix();
        placement().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return textBox().contains(point[0], point[1]);
    }

    private boolean near(float x, float y, float px, float py) {
        float dx = x - px;
        float dy = y - py;
        return dx * dx + dy * dy <= mHandleRadius * mHandleRadius * 2.25f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mPlaced) {
            layout_x = w / 2;
            layout_y = h / 2;
            mPlaced = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas, layout_x, layout_y, mScale, mRotateAngle);
        if (mIsShowHelpBox) {
            float[] c = boxCorners();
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                if (mIsShowHelpBox) {
                    float[] c = boxCorners();
                    if (near(x, y, c[0], c[1])) {
                        if (mCurrentModeChange != null) {
                            mCurrentModeChange.onDelete(this);
                        }
                        return true;
                    }
                    if (near(x, y, c[4], c[5])) {
                        mMode = MODE_ROTATE;
                        mStartDistance = (float) Math.hypot(x - layout_x, y - layout_y);
                        mStartAngle = (float) Math.toDegrees(Math.atan2(y - layout_y, x - layout_x));
                        mStartScale = mScale;
                        mStartRotate = mRotateAngle;
                        return true;
                    }
                }
                if (insideText(x, y)) {
                    mMode = MODE_MOVE;
                    if (!mIsShowHelpBox) {
                        if (mCurrentModeChange != null) {
                            mCurrentModeChange.onChecked(true);
                        }
                    } else if (mEditText != null) {
                        mEditText.requestFocus();
                    }
                    return true;
                }
                mMode = MODE_NONE;
                if (mIsShowHelpBox && mCurrentModeChange != null) {
                    mCurrentModeChange.onChecked(false);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    int dx = Math.round(x - mLastX);
                    int dy = Math.round(y - mLastY);
                    layout_x += dx;
                    layout_y += dy;
                    mLastX += dx;
                    mLastY += dy;
                    invalidate();
                } else if (mMode == MODE_ROTATE && mStartDistance > 0) {
                    float distance = (float) Math.hypot(x - layout_x, y - layout_y);
                    float angle = (float) Math.toDegrees(Math.atan2(y - layout_y, x - layout_x));
                    mScale = Math.max(0.2f, mStartScale * distance / mStartDistance);
                    mRotateAngle = mStartRotate + angle - mStartAngle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
