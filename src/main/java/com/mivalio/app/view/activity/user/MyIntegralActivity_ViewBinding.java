/*
 * Binds six views of MyIntegralActivity by id into its fields, and fails if any view is missing or
 * of the wrong type. unbind clears those fields and can succeed only once.
 */
package com.mivalio.app.view.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;

public class MyIntegralActivity_ViewBinding implements Unbinder {
    private MyIntegralActivity target;

    @UiThread
    public MyIntegralActivity_ViewBinding(MyIntegralActivity target) {
        // By default the views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyIntegralActivity_ViewBinding(MyIntegralActivity target, View source) {
        this.target = target;

        target.ll_jifeng = Utils.findRequiredViewAsType(source, R.id.ll_jifeng, "field 'll_jifeng'", LinearLayout.class);
        target.hoursTv = Utils.findRequiredViewAsType(source, R.id.hoursTv, "field 'hoursTv'", TextView.class);
        target.minutesTv = Utils.findRequiredViewAsType(source, R.id.minutesTv, "field 'minutesTv'", TextView.class);
        target.secondsTv = Utils.findRequiredViewAsType(source, R.id.secondsTv, "field 'secondsTv'", TextView.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.daysTv = Utils.findRequiredViewAsType(source, R.id.daysTv, "field 'daysTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyIntegralActivity target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_jifeng = null;
        target.hoursTv = null;
        target.minutesTv = null;
        target.secondsTv = null;
        target.tv_start_time = null;
        target.daysTv = null;
    }
}
