/*
 * Stretches a header above the list when a logged-in user drags down from the top, springs it back
 * on release, and slides the whole list off the bottom of the screen when the drag passes a
 * threshold. init wraps the caller's view in a header sized from the screen width and installs the
 * list's scroll listener, which records how far the header has moved. onTouchEvent resizes the
 * header, and finishPull uses the recorded offset to choose between springing back and hiding.
 * restore slides the list back in, and a Scroll callback hears offsets, scroll states and
 * visibility changes.
 */
package com.mivalio.app.view.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;

import com.base.lib.utils.DensityUtil;
import com.mivalio.app.utils.AppUserUtils;

public class DivTopListView extends ListView {
    /**
     * Quintic ease-out: with f = input - 1 the result is 1 + f^5, so 0 maps to 0, 1 maps to 1 and
     * 0.5 maps to 0.96875, making the shrink fast at first and slow at the end.
     */
    private static final Interpolator sInterpolator = new Interpolator() {// 弹动效果参数
        public float getInterpolation(float input) { // 弹动公式
            float f = input - 1.0F;
            return 1.0F + f * (f * (f * (f * f)));
        }
    };
    private static final int INVALID_POINTER = -1;

    /**
     * 表头容器
     */
    private FrameLayout mHeaderContainer;

    /**
     * Optional view that is hidden while the list slides away and shown again halfway through
     * restore; it may stay null.
     */
    private View mFillView;
    /**
     * 收缩动画最小持续时间
     */
    private static final int MIN_SETTLE_DURATION = 200; // ms

    /**
     * 偏移系数
     */
    private float mScale;

    /**
     * Pointer followed during a pull; it is reset to INVALID_POINTER when a pull ends below the
     * hide threshold or the tracked id is not found in an event.
     */
    protected int mActivePointerId = INVALID_POINTER;

    /**
     * Y of the previous touch event; the move branch treats 0 as not yet set.
     */
    private float mLastMotionY;
    /**
     * 最大滑动比例
     */
    private final float mMaxScale = 3;
    /**
     * Header height as a multiple of mHeaderHeight, seeded on touch-down and recomputed on each
     * stretching move before clamping.
     */
    private float mLastScale;
    /**
     * 表头高度
     */
    private int mHeaderHeight;
    /**
     * 获取当前ListVIew竖直方向偏移值
     */
    private float mCurrentY;

    private int mScreenWidth;

    /**
     * Fed by init's scroll listener, finishPull and restore; when null, no callbacks are made.
     */
    private Scroll mScroll;

    /**
     * Set on each touch-down and cleared by the first stretching move after it sends
     * ACTION_CANCEL, so the cancel goes out only once per gesture.
     */
    private boolean isNeedCancelParent; // 是否需要传递给父view

    public DivTopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DivTopListView(Context context) {
        this(context, null);
    }

    /**
     * Left empty so the listener that init installs through super cannot be replaced; listeners
     * passed here are dropped, and callers get scroll events only through setScroll.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {

    }

    /**
     * Must run before any touch handling, because onTouchEvent and finishPull read
     * mHeaderContainer and mHeaderHeight. context must be an Activity because of the cast below.
     * ration is header width over height: a 1080 px wide screen with ration 2.0 gives a 540 px
     * header.
     */
    public void init(Context context, double ration, View view) {
        mHeaderContainer = new FrameLayout(context);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mHeaderHeight = (int) (mScreenWidth / ration);
        AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight);
        mHeaderContainer.setLayoutParams(headerParams);
        mHeaderContainer.addView(view);
        addHeaderView(mHeaderContainer); // 添加HeaderView
        // Registered on super because this class's own override drops listeners.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (mScroll != null) {
                    mScroll.onScrollChange(absListView, i);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Positive when the header is scrolled up out of view, zero when it sits exactly
                // in place, and negative when it is stretched: a 540 px header whose bottom is at
                // 700 gives -160.
                mCurrentY = mHeaderHeight - mHeaderContainer.getBottom(); // 计算偏移量
                if (mScroll != null)
                    mScroll.onScroll(mHeaderHeight - mHeaderContainer.getBottom());

            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action & MotionEventCompat.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                mActivePointerId = MotionEventCompat.getPointerId(event, index);
                if (mActivePointerId == INVALID_POINTER)
                    break;

                mLastMotionY = MotionEventCompat.getY(event, index);
                abortAnimation(); // 停止动画
                // Both operands are ints, so the ratio is truncated: a bottom at 800 with a 540 px
                // header gives 1.
                mLastScale = mHeaderContainer.getBottom() / mHeaderHeight; // 重置属性
                isNeedCancelParent = true;
            }
            break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
            case MotionEvent.ACTION_UP: {
                finishPull(); // 结束拖动操作
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // For ACTION_MOVE the action index is 0, so the pointer id is taken from the first
                // pointer on each move.
                final int activePointerIndex = MotionEventCompat.getActionIndex(event);
                mActivePointerId = MotionEventCompat.getPointerId(event, activePointerIndex);
                // Seeds the previous Y when none was recorded, so the first delta is zero.
                if (mLastMotionY == 0) {
                    mLastMotionY = MotionEventCompat.getY(event, activePointerIndex);
                }
                if (mActivePointerId == INVALID_POINTER) {
                    finishPull();
                    isNeedCancelParent = true;
                    break;
                }
                // Stretching happens only for a logged-in user; otherwise moves go straight to the
                // list.
                if (AppUserUtils.isLogIn(getContext())) {
                    // A bottom below mHeaderHeight means the header is partly scrolled off, so
                    // only the Y is tracked and the list scrolls normally.
                    if (mHeaderContainer.getBottom() >= mHeaderHeight) {// 已经展开，继续dispathch
                        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
                        final float currentY = MotionEventCompat.getY(event, activePointerIndex);
                        final float deltaY = currentY - mLastMotionY;
                        // With a 540 px header whose bottom is at 540, a 60 px downward move gives
                        // commitScale = (540 + 60) / 540 ≈ 1.11.
                        final float totalDeltaY = currentY - mLastMotionY + mHeaderContainer.getBottom();
                        final float commitScale = totalDeltaY / mHeaderHeight;
                        final float CurrentScale = mLastScale;
                        // Once the header is stretched (scale above 1), every move keeps resizing
                        // it, including upward moves. At rest, only a downward move that lifts
                        // commitScale above the stored scale starts the stretch.
                        if (CurrentScale > 1 || (commitScale - CurrentScale) / 2 + CurrentScale > CurrentScale) {// 只有(当前滑动的系数-上一次的系数)/2>0，才认为已经拉升，否则不认为拉升
                            // Half the finger delta is applied, damped further by mHeaderHeight /
                            // lp.height. With a 540 px header at 540 px, a 100 px drag adds 50 px
                            // (scale 590 / 540 ≈ 1.09); at 1080 px the same drag adds only 25 px.
                            mLastScale = (lp.height + 0.5f * deltaY * (mHeaderHeight * 1.0f / lp.height))
                                    * 1.0f / mHeaderHeight;
                            // Clamped to 1..3, so the header never shrinks below its base height
                            // or grows past three times it; mScale is also where pullBackAnimation
                            // starts.
                            mScale = clamp(mLastScale, 1.0f, mMaxScale); // 计算系数
                            lp.height = (int) (mHeaderHeight * mScale); // 计算出比例，设置高度，实现拉升

                            mHeaderContainer.setLayoutParams(lp); // 设置属性
                            mLastMotionY = currentY; // 上一次的位置
                            // A copy of this event turned into ACTION_CANCEL ends the list's own
                            // drag handling, so the list does not scroll while the header
                            // stretches.
                            if (isNeedCancelParent) {
                                isNeedCancelParent = false;
                                MotionEvent cancelEvent = MotionEvent.obtain(event);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                super.onTouchEvent(cancelEvent);
                            }
                            // Consumed here, so ListView never sees stretching moves.
                            return true;
                        }
                        // When not stretching, the header snaps back to its base height and the
                        // move falls through to the list.
                        lp.height = mHeaderHeight;
                        mHeaderContainer.setLayoutParams(lp);
                    } else
                        mLastMotionY = MotionEventCompat.getY(event, activePointerIndex);
                }
            }
            break;
            default:
                break;
        }
        // Every path that does not return above passes the event to ListView for normal scrolling.
        return super.onTouchEvent(event); // 传递state
    }

    /**
     * Ends the pull only when the lifted finger is the one being tracked; lifting any other finger
     * changes nothing.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            finishPull();
        }
    }

    /**
     * 结束拖动操作
     */
    private void finishPull() {
        // Reads mCurrentY from the last scroll callback. With a 540 px header the limit is 432 px.
        // A stretch or scroll-off smaller than that springs back, a stretch past it (mCurrentY
        // below -432) hides the list, and a scroll-off past it does nothing.
        if (Math.abs(mCurrentY) < mHeaderHeight * 0.8) {
            mActivePointerId = INVALID_POINTER;
            if (mHeaderContainer.getBottom() > mHeaderHeight) // 拉升部分的重置动画
                pullBackAnimation();
        } else if (mCurrentY < 0) {
            // Visibility flips, and listeners hear of it before the slide starts.
            isShow = false;
            if (mScroll != null) {
                mScroll.onShowChange(isShow);
            }
            final int screenHeight = DensityUtil.getScreenHeight(getContext());
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {

                    // The top margin grows from 0 to the screen height over 500 ms, pushing the
                    // list below the screen; the cast requires the parent to be a RelativeLayout.
                    int i = (int) (screenHeight * interpolatedTime);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    params.setMargins(0, i, 0, 0);
                    setLayoutParams(params);

                }
            };
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mFillView != null) {
                        mFillView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The header shrinks back once the list is off screen, so it is at base size
                    // when restore brings the list back.
                    pullBackAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setDuration(500);
            startAnimation(animation);
        }

    }

    /**
     * Reverses the hide: listeners are told first, then the top margin runs from the screen height
     * down to 0 over 500 ms.
     */
    public void restore() {
        isShow = true;
        if (mScroll != null) {
            mScroll.onShowChange(isShow);
        }
        final int screenHeight = DensityUtil.getScreenHeight(getContext());
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                int i = (int) (screenHeight - screenHeight * interpolatedTime);
                // The fill view reappears once the slide passes halfway.
                if (interpolatedTime > 0.5) {
                    if (mFillView != null) {
                        mFillView.setVisibility(View.VISIBLE);
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.setMargins(0, i, 0, 0);
                setLayoutParams(params);
            }
        };
        animation.setDuration(500);
        startAnimation(animation);
    }

    private void abortAnimation() {
    }

    /**
     * 表头容器回到正常状态的动画
     */
    private void pullBackAnimation() {
        // Runs from the last clamped scale down to 1 and resizes the header on each frame. The
        // duration grows with the stretch: an mScale of 2.5 lasts 500 ms, and an unstretched
        // header lasts 200 ms.
        ValueAnimator pullBack = ValueAnimator.ofFloat(mScale, 1.0F);
        pullBack.setInterpolator(sInterpolator);
        pullBack.addUpdateListener(
                // 收缩的动画效果，逐渐收缩
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The header's params are AbsListView.LayoutParams because init set them
                        // that way.
                        float f = ((Float) animation.getAnimatedValue()).floatValue();
                        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderContainer
                                .getLayoutParams();
                        params.height = ((int) (f * mHeaderHeight));
                        // 表头高度
                        mHeaderContainer.setLayoutParams(params);
                    }
                });
        // 根据偏移量计算最小持续时间
        pullBack.setDuration((int) (MIN_SETTLE_DURATION * mScale));
        pullBack.start();
    }

    /**
     * Returns -1 and forgets the active pointer when the id is not in the event.
     */
    private int getPointerIndex(MotionEvent ev, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        if (activePointerIndex == -1)
            mActivePointerId = INVALID_POINTER;
        return activePointerIndex;
    }

    /**
     * For example, clamp(3.4f, 1, 3) gives 3 and clamp(0.8f, 1, 3) gives 1.
     */
    private float clamp(float n, float min, float max) {// 计算适合的系数
        return Math.min(Math.max(n, min), max);
    }

    /**
     * Receives the header offset from each scroll, every scroll-state change, and each hide or
     * restore of the list.
     */
    public interface Scroll {
        /**
         * y is mHeaderHeight minus the header's bottom, the same value stored in mCurrentY.
         */
        void onScroll(int y);

        void onScrollChange(AbsListView view, int scrollState);

        /**
         * false when finishPull starts hiding the list, true when restore starts showing it.
         */
        void onShowChange(boolean isShow);
    }

    public void setFillView(View v) {
        mFillView = v;
    }

    public void setScroll(Scroll scroll) {
        mScroll = scroll;
    }

    /**
     * Stays true until finishPull hides the list; restore sets it back.
     */
    private boolean isShow = true;

    public boolean isShow() {
        return isShow;
    }
}
