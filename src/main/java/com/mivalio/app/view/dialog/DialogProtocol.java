/*
 * Shows a consent notice in which the user-agreement and privacy-terms titles are tappable, with
 * cancel and agree buttons below it. onCreate inflates dialog_protocol, wires the two buttons and
 * builds the spanned text. Taps on a title go through the listener field to
 * SettingConfigUtils.agreement. The buttons notify the optional OnDialogClickListener and then
 * dismiss the dialog.
 */
package com.mivalio.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.listener.OnClickableSpanClickListener;
import com.mivalio.app.utils.ClickableSpanNoUnderline;
import com.mivalio.app.utils.SettingConfigUtils;

@NBSInstrumented
public class DialogProtocol extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView content_tv, cancel_tv, ok_tv;

    private RelativeLayout close_rl;

    public DialogProtocol(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        initView();
    }

    private void initView() {
        this.content_tv = findViewById(R.id.dialog_protocol_content_tv);
        this.cancel_tv = findViewById(R.id.dialog_protocol_cancel_tv);
        this.ok_tv = findViewById(R.id.dialog_protocol_ok_tv);
        this.close_rl = findViewById(R.id.close_rl);

        this.cancel_tv.setOnClickListener(this);
        this.ok_tv.setOnClickListener(this);

        setSsb();
    }

    /**
     * Each span covers the first occurrence of its bracketed title, which is looked up in the
     * plain-text copy _ssb. For example, the agreement title is 6 chars long, so its span runs
     * from indexOf(title) to indexOf(title) + 6. The codes 1 and 2 given to
     * ClickableSpanNoUnderline are the values the span listener switches on.
     */
    private void setSsb() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("感谢您选择它福APP!\n" +
                "我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》与《隐私条款》内的所有条款,尤其是:\n" +
                "1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                "2.约定我们的限制责任、免责条款。\n" +
                "您点击“同意\"的行为即表示您已阅读完毕并同意以上协议的全部内容。");
        String _ssb = ssb.toString();
        int color = ContextCompat.getColor(mContext, R.color.main_blue);
        ssb.setSpan(new ClickableSpanNoUnderline("《用户协议》", 1, color, listener),
                _ssb.indexOf("《用户协议》"),
                _ssb.indexOf("《用户协议》") + "《用户协议》".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpanNoUnderline("《隐私条款》", 2, color, listener),
                _ssb.indexOf("《隐私条款》"),
                _ssb.indexOf("《隐私条款》") + "《隐私条款》".length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        content_tv.setText(ssb);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // titles would only be coloured.
        content_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * This listener is optional. When it is null, the buttons still dismiss the dialog but notify
     * no one.
     */
    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onCancel();

        void onSure();
    }

    /**
     * This listener is created in a field initializer, so it already exists when setSsb passes it
     * into the spans during onCreate. Span code 1 calls SettingConfigUtils.agreement with 7 and
     * code 2 calls it with 8; any other code is ignored.
     */
    private OnClickableSpanClickListener listener = new OnClickableSpanClickListener() {

        @Override
        public void onClick(View v, ClickableSpanNoUnderline span) {

            switch (span.getCommonNum()) {
                case 1: {

                    SettingConfigUtils.agreement(mContext, 7);

                    break;
                }

                case 2: {

                    SettingConfigUtils.agreement(mContext, 8);

                    break;
                }


            }

        }
    };

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.dialog_protocol_cancel_tv:
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancel();
                }
                break;
            case R.id.dialog_protocol_ok_tv:
                if (onDialogClickListener != null) {
                    onDialogClickListener.onSure();
                }
                break;
        }
        // Dismissal runs after the callback for either button, so a listener cannot keep the
        // dialog open.
        this.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
