/*
 * A modal dialog with a transparent style that shows one prompt text. The back key can cancel it,
 * but a touch outside cannot.
 */
package com.base.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.lib.R;

public class ProgressDialog extends Dialog {
    private String prompt;

    private Context context;
    public ProgressDialog(Context context, String prompt) {
        // Delegates to the other constructor, then stores the prompt that onCreate reads later.
        this(context, 0);
        this.prompt = prompt;
    }

    /**
     * The int argument is not used, because the theme is fixed.
     */
    public ProgressDialog(Context context, int ignored) {
        super(context, R.style.my_progress_dialog_style_transparent);
        this.context = context;
        getWindow().setWindowAnimations(R.style.dialog_progress_animation);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated only when the dialog is first created, so the prompt is bound at
        // that moment rather than in the constructor.
        View v = LayoutInflater.from(context).inflate(
                R.layout.view_dialog_progress, null);
        TextView view = (TextView) v.findViewById(R.id.tv_prompt);
        view.setText(prompt);
        setContentView(v);
    }
}
