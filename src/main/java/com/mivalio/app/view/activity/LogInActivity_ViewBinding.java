/*
 * Butter Knife binding for LogInActivity. The constructor looks up the three annotated views in
 * the given root and fails if an id is missing or has the wrong type, and unbind clears them.
 */
package com.mivalio.app.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;

public class LogInActivity_ViewBinding implements Unbinder {
    private LogInActivity target;

    @UiThread
    public LogInActivity_ViewBinding(LogInActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogInActivity_ViewBinding(LogInActivity target, View source) {
        this.target = target;

        target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogInActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agreement = null;
        target.tv_phone = null;
        target.mRecyclerView = null;
    }
}
