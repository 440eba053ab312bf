/*
 * Collects a line of text and one of six preset colors and returns both to the caller. initView
 * gives the root a transparent background and applies the default color. Each swatch in initEvent
 * overwrites mColor and recolors the input, so the preview matches what will be returned.
 * Completing with non-empty text finishes with result code 1001 and the TEXT and COLOR extras;
 * back finishes without setting a result.
 */
package com.mivalio.app.view.activity.release;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.base.lib.base.BaseActivity;
import com.base.lib.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;

@NBSInstrumented
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers must compare against this code, not RESULT_OK, because the complete button passes it
     * to setResult.
     */
    public static final int RESULT_CODE = 1001;

    public static final String TEXT = "text";
    public static final String COLOR = "color";
    public NBSTraceUnit _nbs_trace;

    private EditText mTextInput;

    /**
     * Current color as a "#RRGGBB" string. It is returned unchanged in the COLOR extra, and every
     * value assigned here must be parseable by Color.parseColor.
     */
    private String mColor;

    @Override
    protected int initViewId() {
        return R.layout.activity_edit_text;
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected void initView() {
        mBaseRoot.setBackgroundResource(R.color.transparent);

        mTextInput = findViewById(R.id.textInput);

        // Same value as the color_2 swatch, so that swatch matches the initial state.
        mColor = "#FF394A";
        mTextInput.setTextColor(Color.parseColor(mColor));
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.textBack).setOnClickListener(this);
        findViewById(R.id.textComplete).setOnClickListener(this);

        findViewById(R.id.color_2).setOnClickListener(v -> {
            mColor = "#FF394A";
            mTextInput.setTextColor(Color.parseColor(mColor));
        });
        findViewById(R.id.color_3).setOnClickListener(v -> {
            mColor = "#FFFFFF";
            mTextInput.setTextColor(Color.parseColor(mColor));
        });
        findViewById(R.id.color_4).setOnClickListener(v -> {
            mColor = "#000000";
            mTextInput.setTextColor(Color.parseColor(mColor));
        });
        findViewById(R.id.color_5).setOnClickListener(v -> {
            mColor = "#FDD02F";
            mTextInput.setTextColor(Color.parseColor(mColor));
        });
        findViewById(R.id.color_6).setOnClickListener(v -> {
            mColor = "#38C620";
            mTextInput.setTextColor(Color.parseColor(mColor));
        });
        findViewById(R.id.color_7).setOnClickListener(v -> {
            mColor = "#2495FE";
            mTextInput.setTextColor(Color.parseColor(mColor));
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.textBack:
                finish();
                break;
            case R.id.textComplete:
                String text = mTextInput.getText().toString();
                // Empty input keeps the screen open with a toast. The exit hook is called before
                // the early return so each enter hook is paired with an exit.
                if (StringUtils.isEmpty(text)) {
                    showToast("请输入文本");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(TEXT, text);
                // The color goes out as the hex string, not as a parsed int, so the receiver must
                // parse it itself.
                intent.putExtra(COLOR, mColor);
                setResult(RESULT_CODE, intent);
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Same NBS begin/end wrapping as other instrumented screens, with super running between
        // the hooks.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
