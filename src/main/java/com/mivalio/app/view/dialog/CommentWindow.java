/*
 * Shows a bottom popup with a single text field for entering a comment; sending happens only
 * through the keyboard's send or enter action. A non-empty trimmed result goes to the callback
 * with true and closes the popup. Static fields hold the view, popup, field and callback, so all
 * instances share them and each call replaces the callback. The view is re-inflated when a
 * different Activity calls. After the popup shows, two timers (200 ms, then 300 ms) and a Handler
 * focus the field and open the keyboard.
 */
package com.mivalio.app.view.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivalio.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class CommentWindow extends PopupWindow {
    public static String result = "";
    public static liveCommentResult liveCommentResult;
    public static View commentView;
    public static PopupWindow commentPopup;
    public static EditText popup_live_comment_edit;

    public void liveCommentEdit(final Activity context, View parent, final liveCommentResult callback) {
        this.liveCommentResult = callback;
        // The inflated view belongs to the Activity that inflated it, so a call from a different
        // Activity builds a new view and a new popup.
        if (null == commentView || commentView.getContext() != context) {
            commentView = context.getLayoutInflater().inflate(R.layout.popup_live_comment, null);
            commentPopup = null;
        }
        if (null == commentPopup) {
            commentPopup = new PopupWindow(commentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        }
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        // The background drawable, together with outside-touchable, lets a touch outside the popup
        // dismiss it.
        commentPopup.setBackgroundDrawable(new BitmapDrawable());
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This replaces the mode set on the line above, leaving only resize in effect while the
        // keyboard is shown.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popup_live_comment_edit = commentView.findViewById(R.id.popup_live_comment_edit);
        // 创建编辑文本的点击监听
        popup_live_comment_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send and enter are consumed even when the text is empty; then nothing is sent
                // and the popup stays open.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //具体的操作
                    result = popup_live_comment_edit.getText().toString().trim();
                    if (liveCommentResult != null && result.length() != 0) {
                        liveCommentResult.onResult(true, result);
                        commentPopup.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideSoftInput(context, popup_live_comment_edit.getWindowToken());
                // Clearing the field on dismiss means the next show starts empty.
                popup_live_comment_edit.setText("");
                commentPopup.dismiss();
            }
        });
        // Timer tasks run on the Timer's own thread, and showKeyboard waits another 300 ms, so
        // focus and keyboard come about 500 ms after showing.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No hide request is sent when isActive reports no view active in the input method.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * 动态显示软键盘
     */
    public void showKeyboard() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 300);

    }

    /**
     * Bound to the Looper of the thread that built this window, so the focus and keyboard calls
     * run there instead of on the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            popup_live_comment_edit.setFocusable(true);
            popup_live_comment_edit.setFocusableInTouchMode(true);
            //请求获得焦点
            popup_live_comment_edit.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) popup_live_comment_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(popup_live_comment_edit, 0);
        }
    };

    /**
     * Has effect only after liveCommentEdit has set the static field; before that it does nothing.
     */
    public void setHint(String hintStr) {
        if (popup_live_comment_edit != null)
            popup_live_comment_edit.setHint(hintStr);
    }

    public interface liveCommentResult {
        void onResult(boolean isSend, String str);
    }

}
