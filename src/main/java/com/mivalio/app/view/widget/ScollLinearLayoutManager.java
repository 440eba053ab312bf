/*
 * Lets a RecyclerView scroll smoothly to a position at an adjustable speed. smoothScrollToPosition
 * builds a LinearSmoothScroller whose time per pixel comes from the mutable MILLISECONDS_PER_INCH,
 * and setSpeedSlow changes that value for later scrolls.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScollLinearLayoutManager extends LinearLayoutManager {

    private Context contxt;
    private float MILLISECONDS_PER_INCH = 25F; //正常为25f ，默认和越大，滑动越慢。

    public ScollLinearLayoutManager(Context context) {
        super(context);
        this.contxt = context;
    }

    /**
     * 以自定义速度平滑滚动到指定位置
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel in ms; e.g. 25 at density 2 gives 12.5 ms per pixel, so larger
                // values scroll slower.
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setSpeedSlow(float speed){// 处理滑动速度
        float scale = contxt.getResources().getDisplayMetrics().density;//获取表示屏幕密度的比例系数
        // Adds 0.3 times the density to the given speed, e.g. speed 10 on a density-3 screen gives
        // 10.9.
        MILLISECONDS_PER_INCH = speed + (0.3f*scale);
    }

}
