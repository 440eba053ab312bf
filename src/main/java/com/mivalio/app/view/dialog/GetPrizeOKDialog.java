/*
 * Shows the get_prize_ok_dialog layout and closes when its all_rl area is tapped; it takes no data
 * and has no callbacks.
 */
package com.mivalio.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;

@NBSInstrumented
public class GetPrizeOKDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout all_rl;

    public GetPrizeOKDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_prize_ok_dialog);
        initView();
        initListener();
    }

    private void initView() {
        all_rl = findViewById(R.id.all_rl);
    }

    private void initListener() {
        all_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // all_rl is the only view given this listener, so every tap that reaches here dismisses
        // the dialog.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.all_rl:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
