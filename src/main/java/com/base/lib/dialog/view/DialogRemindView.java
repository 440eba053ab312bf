/*
 * Shows a one-button reminder dialog body. The layout supplies title, content and confirm text
 * views, and setDialogInfo fills them from a DialogConfirmConfig while storing the owning dialog
 * and the listener. A tap on the confirm area notifies the listener and then dismisses that
 * dialog, so setDialogInfo must run before the confirm area is tapped.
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
 * 确认提示框
 */
public class DialogRemindView extends BaseView {

    private TextView mTitleDialog;
    private TextView mContentDialog;
    private TextView mDialogConfirm;
    private CustomDialog mCustomDialog;
    //确认
    private DialogConfirmListener mDialogConfirmListener;

    public DialogRemindView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_remind_view;
    }

    @Override
    protected void initView(View view) {
        mTitleDialog = view.findViewById(R.id.tv_dialog_title);
        mContentDialog = view.findViewById(R.id.tv_dialog_content);
        mDialogConfirm = view.findViewById(R.id.tv_dialog_confirm);
    }

    @Override
    protected void initEvent(View view) {
        //确定
        view.findViewById(R.id.rl_dialog_confirm).setOnClickListener(v -> {
            // The listener is optional; when it is null the tap still closes the dialog.
            if (mDialogConfirmListener != null) {
                mDialogConfirmListener.onDialogConfirmConfirm();
            }
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing; mCustomDialog is set only by setDialogInfo.
            mCustomDialog.dismiss();
        });
    }

    /**
     * 设置内容
     *
     * @param dialog
     */
    public void setDialogInfo(final CustomDialog dialog, DialogConfirmConfig dialogConfirmConfig, DialogConfirmListener dialogConfirmListener) {
        // Relies on initView having already bound the three text views; the config is read field
        // by field, so a null config throws here.
        mCustomDialog = dialog;
        mTitleDialog.setText(dialogConfirmConfig.title);
        mContentDialog.setText(dialogConfirmConfig.content);
        mDialogConfirm.setText(dialogConfirmConfig.confirmStr);
        mDialogConfirmListener = dialogConfirmListener;
    }

    /**
     * 确认弹框界面
     */
    public interface DialogConfirmListener {

        /**
         * Called from the confirm click on the UI thread, before the dialog is dismissed.
         */
        void onDialogConfirmConfirm();

    }

}
