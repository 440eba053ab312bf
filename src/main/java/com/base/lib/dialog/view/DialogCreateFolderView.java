/*
 * Collects a folder name of at most ten characters in a dialog and reports it to a listener.
 * setDialogData supplies the dialog and listener and must come before any tap, because onClick
 * dismisses the stored dialog. Cancel notifies and closes. Complete trims the text; if the result
 * is empty it shows a toast and keeps the dialog open, otherwise it passes the trimmed name on and
 * closes.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class DialogCreateFolderView extends BaseView implements View.OnClickListener {
    private TextView mCreateFolderCancel, mCreateFolderComplete;
    private EditText mFolderNameInput;
    private CustomDialog mCustomDialog;
    private DialogConfirmListener mListener;

    public DialogCreateFolderView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_create_folder;
    }

    @Override
    protected void initView(View inflate) {
        mFolderNameInput = inflate.findViewById(R.id.folder_name_input);
        mCreateFolderCancel = inflate.findViewById(R.id.create_folder_cancel);
        mCreateFolderComplete = inflate.findViewById(R.id.create_folder_complete);
    }

    @Override
    protected void initEvent(View inflate) {

        mCreateFolderCancel.setOnClickListener(this);
        mCreateFolderComplete.setOnClickListener(this);

        mFolderNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Longer input is cut back to its first ten characters and the cursor moved to the
                // end. The setText call fires this watcher again, but at length ten the check
                // fails, so it does not loop; for example, pasting twelve characters keeps the
                // first ten.
                if (s.length() > 10) {
                    String substring = s.toString().substring(0, 10);
                    mFolderNameInput.setText(substring);
                    mFolderNameInput.setSelection(substring.length());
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
            String trim = mFolderNameInput.getText().toString().trim();
            // Whitespace-only input trims to empty and is rejected here; the early return still
            // makes the exit call that pairs with the enter call.
            if (TextUtils.isEmpty(trim)) {
                showToast("请输入收藏夹名称");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mListener != null) {
                mListener.onConfirm(trim);
            }
        }
        // Reached after cancel or a non-empty confirm, so both of them close the dialog.
        mCustomDialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface DialogConfirmListener {
        void onCancel();

        void onConfirm(String newFile);
    }


}
