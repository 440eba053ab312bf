/*
 * Collects a six-digit numeric password through an on-screen keypad inside a dialog.
 * setInputPassword stores the dialog and listener and creates the empty buffer, so it must run
 * before any key is pressed. Each digit key appends through inputChange until six digits are held,
 * the delete key drops the last digit, and after each change initShow makes one dot visible per
 * entered digit. The confirm key passes the password to the listener and closes the dialog only
 * when exactly six digits are present.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.utils.StringUtils;

/**
 * 输入密码
 */
public class InputPasswordView extends BaseView {

    /**
     * Six masking dots shown left to right as digits are entered; their visibility is the only
     * display of how many digits are held.
     */
    private RelativeLayout mShow1;
    private RelativeLayout mShow2;
    private RelativeLayout mShow3;
    private RelativeLayout mShow4;
    private RelativeLayout mShow5;
    private RelativeLayout mShow6;

    private CustomDialog mCustomDialog;
    private InputPasswordListener mInputPasswordListener;
    // 已输入的密码
    private StringBuffer mPassword;

    public InputPasswordView(@NonNull Context context) {
        super(context);
    }

    public InputPasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPasswordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_dialog_password;
    }

    @Override
    protected void initView(View view) {
        mShow1 = view.findViewById(R.id.show_1);
        mShow2 = view.findViewById(R.id.show_2);
        mShow3 = view.findViewById(R.id.show_3);
        mShow4 = view.findViewById(R.id.show_4);
        mShow5 = view.findViewById(R.id.show_5);
        mShow6 = view.findViewById(R.id.show_6);
    }

    @Override
    protected void initEvent(View view) {
        //关闭
        view.findViewById(R.id.fork).setOnClickListener(v -> {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
            }
        });
        //关闭
        view.findViewById(R.id.shape).setOnClickListener(v -> {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
            }
        });
        //确定
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // With no listener the confirm key does nothing, not even closing the dialog.
            if (mInputPasswordListener != null) {
                String password = mPassword.toString();
                // Fewer than six digits keeps the dialog open; for example after typing 1, 2, 3
                // the tap is ignored.
                if (StringUtils.isEmpty(password) || password.length() != 6) {
                    return;
                }
                mInputPasswordListener.onPasswordConfirm(password);
                // The listener runs before dismissal.
                mCustomDialog.dismiss();
            }
        });
        //0
        view.findViewById(R.id.input_0).setOnClickListener(view1 -> inputChange(0));
        //1
        view.findViewById(R.id.input_1).setOnClickListener(view12 -> inputChange(1));
        //2
        view.findViewById(R.id.input_2).setOnClickListener(view13 -> inputChange(2));
        //3
        view.findViewById(R.id.input_3).setOnClickListener(view14 -> inputChange(3));
        //4
        view.findViewById(R.id.input_4).setOnClickListener(view15 -> inputChange(4));
        //5
        view.findViewById(R.id.input_5).setOnClickListener(view16 -> inputChange(5));
        //6
        view.findViewById(R.id.input_6).setOnClickListener(view17 -> inputChange(6));
        //7
        view.findViewById(R.id.input_7).setOnClickListener(view18 -> inputChange(7));
        //8
        view.findViewById(R.id.input_8).setOnClickListener(view19 -> inputChange(8));
        //9
        view.findViewById(R.id.input_9).setOnClickListener(view110 -> inputChange(9));
        //删除
        view.findViewById(R.id.delete).setOnClickListener(view111 -> {
            // Delete on an empty buffer is ignored, so the length never goes below zero.
            if (StringUtils.isEmpty(mPassword.toString())) return;
            mPassword.deleteCharAt(mPassword.length() - 1);
            initShow();
        });
    }

    /**
     * 设置输入密码
     *
     * @param dialog
     */
    public void setInputPassword(CustomDialog dialog, InputPasswordListener inputPasswordListener) {
        mCustomDialog = dialog;
        mInputPasswordListener = inputPasswordListener;
        mPassword = new StringBuffer();
    }

    /**
     * 输入6位密码
     */
    public void inputChange(int password) {
        // Digits beyond the sixth are dropped: with 123456 entered, pressing 7 changes nothing.
        if (StringUtils.isEmpty(mPassword.toString()) || mPassword.toString().length() < 6) {
            // append(int) adds the decimal digit as text, so pressing 0 appends the character 0.
            mPassword.append(password);
            initShow();
        }
    }

    /**
     * 设置数字显示
     */
    public void initShow() {
        // All dots are hidden first so that a deletion also hides the dot it removed; the loop
        // then shows the leading ones again.
        mShow1.setVisibility(INVISIBLE);
        mShow2.setVisibility(INVISIBLE);
        mShow3.setVisibility(INVISIBLE);
        mShow4.setVisibility(INVISIBLE);
        mShow5.setVisibility(INVISIBLE);
        mShow6.setVisibility(INVISIBLE);
        // For example a buffer of 1234 gives number 4, showing mShow1 to mShow4 and leaving mShow5
        // and mShow6 hidden.
        int number = StringUtils.isEmpty(mPassword.toString()) ? 0 : mPassword.toString().length();
        for (int i = 0; i < number; i++) {
            if (i == 0) {
                mShow1.setVisibility(VISIBLE);
            } else if (i == 1) {
                mShow2.setVisibility(VISIBLE);
            } else if (i == 2) {
                mShow3.setVisibility(VISIBLE);
            } else if (i == 3) {
                mShow4.setVisibility(VISIBLE);
            } else if (i == 4) {
                mShow5.setVisibility(VISIBLE);
            } else if (i == 5) {
                mShow6.setVisibility(VISIBLE);
            }
        }
    }

    public interface InputPasswordListener {

        /**
         * Receives exactly six digits, on the UI thread, before the dialog is dismissed.
         */
        void onPasswordConfirm(String password);

    }

}
