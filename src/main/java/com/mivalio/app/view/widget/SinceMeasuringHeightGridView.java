/*
 * GridView that reports its full content height instead of a scrollable window, so all rows show
 * inside a scrolling parent.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SinceMeasuringHeightGridView extends GridView {

    public SinceMeasuringHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SinceMeasuringHeightGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so all rows are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field holds. AT_MOST lets
        // the grid grow to the sum of its row heights.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
