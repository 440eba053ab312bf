/*
 * Content view for a download progress dialog: a circular progress ring and a percentage label.
 * The owner creates it, passes the hosting CustomDialog through setDialogData, feeds it progress
 * values and closes it with dissmiss.
 */
package com.mivalio.app.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.view.CircularProgressView;
import com.mivalio.app.R;

public class DownLoadProgressView extends BaseView {

    private CircularProgressView progress_pg;
    private TextView progress_num;
    private CustomDialog mCustomDialog;

    public DownLoadProgressView(@NonNull Context context) {
        super(context);
    }

    public DownLoadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DownLoadProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_download_progress;
    }

    @Override
    protected void initView(View view) {
        progress_pg = view.findViewById(R.id.progress_pg);
        progress_num = view.findViewById(R.id.progress_num);
    }

    @Override
    protected void initEvent(View view) {

    }

    public void setDialogData(CustomDialog customDialog) {
        mCustomDialog = customDialog;
    }

    /**
     * The ring and the label both take progress unchanged. For example, 42 sets the ring to 42 and
     * the text to "42%". currentSize does not affect the display.
     */
    public void setProgress(int progress, long currentSize) {
        progress_pg.setProgress(progress);
        progress_num.setText(progress + "%");
    }

    /**
     * setDialogData must have been called first; otherwise mCustomDialog is still null.
     */
    public void dissmiss() {
        mCustomDialog.dismiss();
    }

}
