/*
 * Shows a single-action prize dialog on the dialog_get_prize layout. The message and button label
 * are given to the constructor and applied in onCreate. Tapping the button calls OnSelectListener
 * with the dialog. The dialog does not dismiss itself, so the listener decides what happens next.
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
public class GetPrizeDialog extends Dialog implements View.OnClickListener {

    private TextView content_tv,add_address_tv;
    private String mtitle,mBtn;
    private OnSelectListener mListener;

    /**
     * title goes to content_tv, and name becomes the label of the add_address_tv button.
     */
    public GetPrizeDialog(Context context, String title, String name, OnSelectListener listener) {
        super(context, R.style.dialog);
        mtitle = title;
        mBtn = name;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_prize);
        initView();
        initListener();
    }

    private void initView() {
        content_tv = findViewById(R.id.content_tv);
        add_address_tv = findViewById(R.id.add_address_tv);
        content_tv.setText(mtitle);
        add_address_tv.setText(mBtn);
    }

    private void initListener() {
        // Only the button is clickable; the message text gets no listener.
        add_address_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.add_address_tv:
                if (mListener != null)
                    mListener.onClick(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces the listener given to the constructor. onClick reads mListener at tap time, so the
     * new listener applies to later taps.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onClick(GetPrizeDialog dialog);
    }

}
