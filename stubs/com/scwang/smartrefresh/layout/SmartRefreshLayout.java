/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served: a vertical layout around its content that runs refresh / load-more. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Children are stacked vertically (content, then e.g. a ClassicsFooter). A refresh starts with
 * autoRefresh() or a downward drag while the content is at its top; a load-more starts with
 * autoLoadMore() or an upward drag while the content is at its bottom. The listener is called
 * on the main thread after the call returns; the refresh / load-more stays running (and blocks
 * a new one) until finishRefresh() / finishLoadMore(). After finishLoadMoreWithNoMoreData()
 * no load-more starts until resetNoMoreData().
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;

    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    /** Refreshing or Loading while one runs (until its finish call), else None. */
    public RefreshState getState() {
        return mRefreshing ? RefreshState.Refreshing : mLoading ? RefreshState.Loading : RefreshState.None;
    }

    /** Starts a refresh as if the user pulled down; false if one is already running. */
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    mRefreshing = false;
                }
            }
        });
        return true;
    }

    /** Starts a load-more as if the user pulled up at the end; false if one is running or there is no more data. */
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mNoMoreData) {
            return false;
        }
        mLoading = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    mLoading = false;
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // The state drops to None at once here. The real layout first passes through RefreshFinish
        // and plays its finish animation.
        mRefreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // The state drops to None at once here. The real layout first passes through LoadFinish
        // and plays its finish animation.
        mLoading = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }

    // ---- pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = getContentView();
                if (dy > mTouchSlop && (content == null || !content.canScrollVertically(-1))) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && (content == null || !content.canScrollVertically(1))) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                mDragging = false;
                // Any drag past the touch slop counts once the finger lifts. The real layout moves
                // the content with the finger and needs a pull past the trigger height.
                if (dy > mTouchSlop) {
                    autoRefresh();
                } else if (dy < -mTouchSlop) {
                    autoLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsFooter)) {
                return child;
            }
        }
        return null;
    }
}
