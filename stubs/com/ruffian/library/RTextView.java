/* Stand-in for RWidgetHelper (com.ruffian.library), not served: a TextView whose normal-state background colour
 * is set in code (drawn as a filled shape behind the text). */
package com.ruffian.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {

    private GradientDrawable mBackgroundNormal;

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the background with this colour. */
    public void setBackgroundColorNormal(int color) {
        if (mBackgroundNormal == null) {
            mBackgroundNormal = new GradientDrawable();
            mBackgroundNormal.setShape(GradientDrawable.RECTANGLE);
        }
        mBackgroundNormal.setColor(color);
        setBackground(mBackgroundNormal);
    }
}
