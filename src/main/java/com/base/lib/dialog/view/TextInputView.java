/*
 * Text prompt shown inside a CustomDialog, with a live length counter. The BaseView hooks bind the
 * title, counter and input, wire cancel and confirm, and attach a watcher that rewrites the
 * counter after each edit. setTextInput supplies the dialog, labels, optional preset text and
 * callback. Confirm passes non-empty text to the listener and then dismisses the dialog. Empty
 * text only shows a toast.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.utils.StringUtils;


public class TextInputView extends BaseView {

    private TextView mTitle;
    private EditText mEditInput;
    private TextInputListener mTextInputListener;
    /**
     * Set in setTextInput and used by both buttons to close. It must be assigned before either
     * button can be tapped.
     */
    private CustomDialog mCustomDialog;
    /**
     * Shows the current input length against the number 100. Only this label uses 100; nothing
     * here limits how much can be typed.
     */
    private TextView mSizeText;

    public TextInputView(@NonNull Context context) {
        super(context);
    }

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int initViewId() {
        return R.layout.view_text_input;
    }

    @Override
    protected void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        mSizeText = view.findViewById(R.id.size_text);
        mEditInput = view.findViewById(R.id.edit_input);
    }


    @Override
    protected void initEvent(View view) {
        /**取消*/
        view.findViewById(R.id.rl_dialog_cancel).setOnClickListener(v->{
           mCustomDialog.dismiss();
        });

        /**确定*/
        view.findViewById(R.id.rl_dialog_confirm).setOnClickListener(v->{
            // The listener runs before dismiss and only for non-empty text. A missing listener
            // still lets the dialog close.
            String inputText=mEditInput.getText().toString();
            if (StringUtils.isEmpty(inputText)){
                showToast("内容不能为空");
            }else {
                if (mTextInputListener != null){
                    mTextInputListener.complete(inputText);
                }
                mCustomDialog.dismiss();
            }
        });

        // Only onTextChanged does any work; the before and after callbacks are left empty.
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span, so the count is always the
                // full length. For example, "hello" shows "5/100", and clearing the field shows
                // "0/100".
                String text=mEditInput.getText().toString();
                if (StringUtils.isEmpty(text)){
                    mSizeText.setText("0/100");
                }else {
                    mSizeText.setText(text.length()+"/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Same contract as in the short input view: the views must already be bound. Non-empty preset
     * text is placed with the cursor at its end, for example index 4 for "test".
     */
    public void setTextInput(CustomDialog dialog,String title,String hint,String text,TextInputListener textInputListener) {
        mCustomDialog = dialog;
        mTitle.setText(title);
        mEditInput.setHint(hint);
        mTextInputListener = textInputListener;
        if (!StringUtils.isEmpty(text)){
            mEditInput.setText(text);
            mEditInput.setSelection(text.length());
        }
    }


    /**
     * Receives only confirmed, non-empty text.
     */
    public interface TextInputListener{
        void complete(String text);
    }

}
