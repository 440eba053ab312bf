/*
 * Prompt dialog whose strictness is fixed at construction. onCreate sets the layout and makes back
 * presses and outside touches cancel the dialog only when isConstraint is true. It then binds the
 * views, routes three clickable areas to onClick, and shows the cancel button under the same flag.
 * The OK button only invokes the callback, so closing after OK is left to the listener. Click
 * handling is wrapped in instrumentation enter and exit calls.
 */
package com.base.lib.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView ok_tv;
    private TextView cancel_tv;

    private OnOkClickListener mListener;
    private RelativeLayout all_rl;
    /**
     * Overwritten by the constructor before onCreate reads it, so the initializer never takes
     * effect. true means the dialog may be dismissed; false hides cancel and ignores background
     * taps.
     */
    private boolean isConstraint=true;
    private TextView title_tv;
    private TextView content_tv;
    private String content;

    public UpdateDialog(@NonNull Context context,String content,boolean isConstraint,OnOkClickListener listener) {
        // R.style.TransparentDialog styles the window; content and the flag are only stored here
        // and applied in onCreate.
        super(context, R.style.TransparentDialog);
        mListener=listener;
        this.content=content;
        this.isConstraint=isConstraint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // 仅在 isConstraint 为 true 时允许点击屏幕或返回键关闭Dialog
        setCancelable(isConstraint);
        setCanceledOnTouchOutside(isConstraint);
        initVeiw();
        // When isConstraint is false the cancel button is removed from layout entirely (GONE),
        // leaving OK as the only action.
        if(isConstraint){
            cancel_tv.setVisibility(View.VISIBLE);
        }else{
            cancel_tv.setVisibility(View.GONE);
        }

    }
    private void initVeiw() {
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        all_rl = (RelativeLayout) findViewById(R.id.all_rl);
        title_tv = (TextView) findViewById(R.id.title_tv);
        content_tv = (TextView) findViewById(R.id.content_tv);



        ok_tv.setOnClickListener(this);
        all_rl.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        // Empty or null content leaves whatever text the layout defines.
        if(!TextUtils.isEmpty(content)){
            content_tv.setText(content);
        }
    }


    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket every branch, so any new branch should stay between
        // them.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            dismiss();
        } else if (id == R.id.all_rl) {
            if(isConstraint){
                dismiss();
            }
        } else if (id == R.id.ok_tv) {
            // OK never dismisses here. With isConstraint false the dialog stays open until the
            // listener or other code closes it.
            if (mListener != null){
                mListener.ok();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 确定按钮回调
     */
    public interface OnOkClickListener {
        void ok();
    }
}
