/*
 * Collects a redemption code of at most ten characters in a dialog and passes it to a listener.
 * setDialogData stores the dialog and listener and must come before any tap. Cancel notifies and
 * closes. Confirm trims the input; if nothing remains it shows a toast and stays open, otherwise
 * it hands over the trimmed code and closes.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DialogRedemptionCodeView extends BaseView implements View.OnClickListener {
    private TextView mCreateFolderCancel, mCreateFolderComplete;
    private EditText RedemptionCodeInput;
    private CustomDialog mCustomDialog;
    private DialogConfirmListener mListener;

    public DialogRedemptionCodeView(@NonNull Context context) {
        super(context);
    }

    /**
     * The attribute-set constructors allow building the view from layout XML; all three leave
     * setup to BaseView.
     */
    public DialogRedemptionCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogRedemptionCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_redemption_code;
    }

    @Override
    protected void initView(View inflate) {
        // The two buttons use the create_folder ids, which are the ids onClick checks.
        RedemptionCodeInput = inflate.findViewById(R.id.redemption_code_input);
        mCreateFolderCancel = inflate.findViewById(R.id.create_folder_cancel);
        mCreateFolderComplete = inflate.findViewById(R.id.create_folder_complete);
    }

    @Override
    protected void initEvent(View inflate) {

        mCreateFolderCancel.setOnClickListener(this);
        mCreateFolderComplete.setOnClickListener(this);

        RedemptionCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input over ten characters is truncated to the first ten, with the cursor placed
                // at the end. The re-triggered callback sees length ten and changes nothing; for
                // example, typing an eleventh character at the end drops it.
                if (s.length() > 10) {
                    String substring = s.toString().substring(0, 10);
                    RedemptionCodeInput.setText(substring);
                    RedemptionCodeInput.setSelection(substring.length());
                }
            }
        });
    }


    public void setDialogData(CustomDialog customDialog, DialogConfirmListener listener) {
        mCustomDialog = customDialog;
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.create_folder_cancel) {
            if (mListener != null) {
                mListener.onCancel();
            }
        } else if (v.getId() == R.id.create_folder_complete) {
            String trim = RedemptionCodeInput.getText().toString().trim();
            // Empty or whitespace-only codes stop here with a toast. The dialog stays open, and
            // the exit call still pairs with the enter call.
            if (TextUtils.isEmpty(trim)) {
                showToast("请填写你的兑换码");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(trim);
            }
        }
        // Reached after cancel or an accepted code; mCustomDialog must already have been set by
        // setDialogData.
        mCustomDialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface DialogConfirmListener {
        void onCancel();

        void onConfirm(String NewRedemptionCode);
    }


}
