/*
 * Fills a confirm dialog's title, message and two button labels from a DialogConfirmConfig, and
 * routes each button tap to a listener before dismissing the dialog. setDialogInfo must run after
 * the child views are looked up and before any tap, since it writes to those views and stores the
 * dialog the tap handlers dismiss.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.dialog.config.DialogConfirmConfig;

/**
 * 窗口弹窗使用
 */
public class DialogConfirmView extends BaseView {

    private TextView mTitleDialog,mContentDialog;
    private TextView mDialogCancel,mDialogConfirm;
    private CustomDialog mCustomDialog;
    private DialogConfirmListener mDialogConfirmListener;

    public DialogConfirmView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_confirm_view;
    }

    @Override
    protected void initView(View inflate) {
        mTitleDialog = inflate.findViewById(R.id.tv_dialog_title);
        mContentDialog = inflate.findViewById(R.id.tv_dialog_content);
        mDialogCancel = inflate.findViewById(R.id.tv_dialog_cancel);
        mDialogConfirm = inflate.findViewById(R.id.tv_dialog_confirm);

    }

    @Override
    protected void initEvent(View inflate) {
        // Both buttons notify the listener first and then always dismiss, even when no listener
        // was given.
        inflate.findViewById(R.id.rl_dialog_cancel).setOnClickListener(v -> {
            if(mDialogConfirmListener != null){
                mDialogConfirmListener.onDialogConfirmCancel();
            }
            mCustomDialog.dismiss();
        });
        inflate.findViewById(R.id.rl_dialog_confirm).setOnClickListener(v -> {
            if(mDialogConfirmListener != null){
                mDialogConfirmListener.onDialogConfirmConfirm();
            }
            mCustomDialog.dismiss();
        });
    }

    /**
     * Reads the four texts straight from the config's fields, so the config must be non-null; the
     * listener may be null.
     */
    public void setDialogInfo(CustomDialog dialog, DialogConfirmConfig dialogConfirmConfig, DialogConfirmListener dialogConfirmListener){
        mCustomDialog = dialog;
        mTitleDialog.setText(dialogConfirmConfig.title);
        mContentDialog.setText(dialogConfirmConfig.content);
        mDialogCancel.setText(dialogConfirmConfig.cancelStr);
        mDialogConfirm.setText(dialogConfirmConfig.confirmStr);

        mDialogConfirmListener = dialogConfirmListener;

    }


    /**
     * One of these is called per tap, before the dialog closes.
     */
    public interface DialogConfirmListener{
         void  onDialogConfirmCancel();
         void  onDialogConfirmConfirm();
    }


}
