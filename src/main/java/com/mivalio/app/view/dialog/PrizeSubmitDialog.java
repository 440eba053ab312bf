/*
 * Shows the prize_submit_dialog layout with a message supplied by the caller. The two button
 * labels come from the layout itself. Taps on change_tv and submit_tv go to OnBtnListener together
 * with the dialog. The dialog stays open until the listener dismisses it.
 */
package com.mivalio.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;

@NBSInstrumented
public class PrizeSubmitDialog extends Dialog implements View.OnClickListener {

    private TextView content_tv, submit_tv, change_tv;
    private String title;
    private OnBtnListener mListener;

    public PrizeSubmitDialog(Context context, String title, OnBtnListener listener) {
        super(context, R.style.dialog);
        mListener = listener;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prize_submit_dialog);
        initView();
        initListener();
    }

    private void initView() {
        content_tv = findViewById(R.id.content_tv);
        change_tv = findViewById(R.id.change_tv);
        submit_tv = findViewById(R.id.submit_tv);
        content_tv.setText(title);
    }

    private void initListener() {
        content_tv.setOnClickListener(this);
        change_tv.setOnClickListener(this);
        submit_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // content_tv is also registered but has no case here, so tapping the message does nothing.
        switch (v.getId()) {
            case R.id.change_tv:
                if (mListener != null)
                    mListener.onChange(this);
                break;
            case R.id.submit_tv:
                if (mListener != null)
                    mListener.submit(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Call this only after the dialog has been shown, because content_tv is assigned in onCreate.
     */
    public void setTitle(String title) {
        this.title = title;
        content_tv.setText(title);
    }

    /**
     * onChange answers the change_tv button, and submit answers the submit_tv button.
     */
    public interface OnBtnListener {
        void onChange(PrizeSubmitDialog submitDialog);

        void submit(PrizeSubmitDialog submitDialog);
    }

}
