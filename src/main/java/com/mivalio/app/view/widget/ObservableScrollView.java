/*
 * A NestedScrollView that passes each scroll offset change to an optional listener and detects
 * when scrolling comes to rest after the finger lifts. On ACTION_UP, a touch listener posts a
 * delayed message. The handler re-posts itself while the scroll position still differs from the
 * last sample, and it calls the stop listener once two samples match.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ObservableScrollView extends NestedScrollView {
    private ScrollViewListener scrollViewListener;

    private CeaseSlitherListener ceaseSlitherListener = null;

    //监听滚动接口
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }

    public interface CeaseSlitherListener {
        void onCeaseSlitherListener();
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setCeaseSlitherListener(CeaseSlitherListener ceaseSlitherListener) {
        this.ceaseSlitherListener = ceaseSlitherListener;
    }

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEvent();

    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the new offset is already applied when the listener receives it.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }

    }

    private void initEvent() {
        //判断 当 scrollView 停止滑动时
        setOnTouchListener(new OnTouchListener() {

            private boolean isScoll;
            // This what-code marks the listener's own polling messages. lastY holds the last
            // sampled scrollY and keeps it across gestures.
            private int touchEventId = -9983761;
            private int lastY = 0;

            // The Handler is created with the listener during construction, so the no-argument
            // Handler binds to the constructing thread's looper.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scrollView = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Example: the finger lifts mid-fling at scrollY 300 with lastY 0. The
                        // first check differs, so it stores 300 and polls again 1 ms later. This
                        // repeats until the same value is read twice, then the stop listener is
                        // notified. If the position already equals lastY left from an earlier
                        // gesture, it fires on the first check.
                        if (lastY == scrollView.getScrollY()) {
                            if(ceaseSlitherListener != null){
                                ceaseSlitherListener.onCeaseSlitherListener();
                            }
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 1);
                            lastY = scrollView.getScrollY();
                        }
                    }
                }

            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isScoll = false;
                int eventAction = event.getAction();//判断用户的手势
                float yDistance = event.getRawY();
                switch (eventAction) {
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still handles
                // dragging and flinging itself.
                return false;
            }

        });
    }
}
