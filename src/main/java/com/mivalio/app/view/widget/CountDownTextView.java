/*
 * A text view that counts down after startCountDown, for example on a send-code button. It shows a
 * prefix, the remaining units and a suffix on each tick, then returns to its normal text and
 * re-enables itself. With keep-on-close set, the end time is saved in shared preferences under the
 * screen class name and view id. When the view is attached again, any time left is resumed.
 * Detaching cancels the timer but keeps the saved end, which lets the countdown resume.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时文本（获取验证码按钮）：startCountDown(n) 后显示“前缀 + 剩余 + 后缀”，每个时间单位刷新一次，
 * 结束后恢复普通文字。setCloseKeepCountDown(true) 时关闭页面后再打开，未走完的倒计时接着走。
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String SP_NAME = "CountDownTextView";

    private String mNormalText = "";
    private String mCountDownPrefix = "";
    private String mCountDownSuffix = "";
    /**
     * Must be set before the view is attached to the window for a saved countdown to be restored.
     */
    private boolean mCloseKeepCountDown;
    /**
     * When false, the view is disabled while counting so repeated taps cannot restart it.
     */
    private boolean mCountDownClickable;
    private boolean mShowFormatTime;
    /**
     * Sets both the unit that startCountDown's value is measured in and the tick interval. The
     * default is seconds.
     */
    private TimeUnit mIntervalUnit = TimeUnit.SECONDS;

    private OnCountDownStartListener mStartListener;
    private OnCountDownTickListener mTickListener;
    private OnCountDownFinishListener mFinishListener;

    private CountDownTimer mTimer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String normalText) {
        mNormalText = normalText == null ? "" : normalText;
        // While a timer runs, only the stored text changes, so the countdown text is not
        // overwritten. The new text appears when the countdown finishes.
        if (mTimer == null) {
            setText(mNormalText);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        mCountDownPrefix = prefix == null ? "" : prefix;
        mCountDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    public CountDownTextView setCloseKeepCountDown(boolean closeKeepCountDown) {
        mCloseKeepCountDown = closeKeepCountDown;
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean countDownClickable) {
        mCountDownClickable = countDownClickable;
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        mShowFormatTime = showFormatTime;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit intervalUnit) {
        mIntervalUnit = intervalUnit;
        return this;
    }

    public CountDownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        mStartListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownTickListener(OnCountDownTickListener listener) {
        mTickListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        mFinishListener = listener;
        return this;
    }

    /**
     * 开始倒计时
     *
     * @param time 时长，单位为 setIntervalUnit 设置的单位（默认秒）
     */
    public void startCountDown(long time) {
        // Converts the value from the chosen unit to milliseconds. With the default unit, 60
        // becomes 60,000.
        startMillis(mIntervalUnit.toMillis(time));
    }

    private void startMillis(long millis) {
        // Any running timer is cancelled first, so a second start replaces the first countdown
        // instead of running alongside it.
        cancelTimer();
        if (mCloseKeepCountDown) {
            // Stores the absolute end time rather than the remaining time, so the time left can be
            // worked out after any gap.
            getPreferences().edit().putLong(preferenceKey(), System.currentTimeMillis() + millis).apply();
        }
        if (!mCountDownClickable) {
            setEnabled(false);
        }
        if (mStartListener != null) {
            mStartListener.onStart();
        }
        // One unit in milliseconds is the tick interval. It is 1000 for seconds and 60,000 for
        // minutes.
        final long unit = mIntervalUnit.toMillis(1);
        // Sets the starting text at once, before the timer's first tick arrives.
        showRemaining(millis, unit);
        mTimer = new CountDownTimer(millis, unit) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished, unit);
                if (mTickListener != null) {
                    mTickListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The field is cleared before finishing, so setNormalText and a later attach treat
                // the view as idle.
                mTimer = null;
                finishCountDown();
            }
        }.start();
    }

    private void showRemaining(long millis, long unit) {
        // Rounds to the nearest unit instead of truncating. For example, 59,987 ms left with 1000
        // ms units gives (59,987 + 500) / 1000 = 60, and 499 ms gives 0.
        long units = (millis + unit / 2) / unit;
        // With formatting on, the rounded units are turned back into milliseconds and shown as a
        // clock. Otherwise only the count is shown.
        String remaining = mShowFormatTime ? formatTime(mIntervalUnit.toMillis(units)) : String.valueOf(units);
        setText(mCountDownPrefix + remaining + mCountDownSuffix);
    }

    /**
     * Shows hours only when there is at least one. For example, 3,725,000 ms gives "01:02:05" and
     * 125,000 ms gives "02:05".
     */
    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }

    private void finishCountDown() {
        if (mCloseKeepCountDown) {
            // The saved end is removed only on a natural finish, so an expired countdown is not
            // restored later.
            getPreferences().edit().remove(preferenceKey()).apply();
        }
        setText(mNormalText);
        // The view is re-enabled whether or not it was disabled at the start.
        setEnabled(true);
        if (mFinishListener != null) {
            mFinishListener.onFinish();
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            // Cancelling stops further ticks and the finish callback. The text is left as it was,
            // and a saved end time is not removed.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 关闭页面前未走完的倒计时继续
        if (mCloseKeepCountDown && mTimer == null) {
            long end = getPreferences().getLong(preferenceKey(), 0);
            long left = end - System.currentTimeMillis();
            if (left > 0) {
                // Resumes with only the time left. For example, an end 42,300 ms from now restarts
                // with 42,300 ms and first shows 42 seconds.
                startMillis(left);
            } else if (end != 0) {
                getPreferences().edit().remove(preferenceKey()).apply();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking when the view leaves the window. The saved end remains, so reattaching
        // resumes the countdown.
        cancelTimer();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String preferenceKey() {
        // The key combines the screen's class name and the view id. Two views with the same id on
        // screens of the same class share one saved countdown.
        return getContext().getClass().getName() + "_" + getId();
    }

    public interface OnCountDownStartListener {
        void onStart();
    }

    public interface OnCountDownTickListener {
        void onTick(long untilFinished);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
