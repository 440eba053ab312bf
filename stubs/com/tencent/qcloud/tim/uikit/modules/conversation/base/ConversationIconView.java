/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/** A conversation's picture: up to nine avatars (urls or drawable ids) in a grid. */
public class ConversationIconView extends ViewGroup {

    private static final int MAX_ICONS = 9;

    public ConversationIconView(Context context) {
        this(context, null);
    }

    public ConversationIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the avatars: a String is an image url ("" for a blank tile), an Integer a drawable id.
     * With no avatars, defaultResId is shown when it is a drawable id (-1 for none).
     */
    public void setIconUrls(List<Object> iconUrls, int defaultResId) {
        removeAllViews();
        if ((iconUrls == null || iconUrls.isEmpty()) && defaultResId > 0) {
            ImageView icon = newIcon();
            icon.setImageResource(defaultResId);
            return;
        }
        if (iconUrls == null) {
            return;
        }
        for (int i = 0; i < iconUrls.size() && i < MAX_ICONS; i++) {
            Object url = iconUrls.get(i);
            ImageView icon = newIcon();
            if (url instanceof Integer) {
                icon.setImageResource((Integer) url);
            } else if (url != null && !url.toString().isEmpty()) {
                Glide.with(icon).load(url.toString()).into(icon);
            }
        }
    }

    private ImageView newIcon() {
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        addView(icon);
        return icon;
    }

    private int columns() {
        int n = getChildCount();
        return n <= 1 ? 1 : n <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (48 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        int size = Math.min(width, height);
        int cell = cellSize(size);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = Math.min(r - l, b - t);
        int cols = columns();
        int gap = cols == 1 ? 0 : 2;
        int cell = cellSize(size);
        for (int i = 0; i < getChildCount(); i++) {
            int x = gap + (i % cols) * (cell + gap);
            int y = gap + (i / cols) * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }

    private int cellSize(int size) {
        int cols = columns();
        int gap = cols == 1 ? 0 : 2;
        return Math.max(0, (size - gap * (cols + 1)) / cols);
    }
}
