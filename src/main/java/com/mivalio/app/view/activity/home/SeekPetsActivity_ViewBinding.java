/*
 * Binds SeekPetsActivity's mRefreshLayout field to the SmartRefreshLayout with id refreshLayout,
 * and nulls it again on unbind.
 */
package com.mivalio.app.view.activity.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeekPetsActivity_ViewBinding implements Unbinder {
  private SeekPetsActivity target;

  @UiThread
  public SeekPetsActivity_ViewBinding(SeekPetsActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekPetsActivity_ViewBinding(SeekPetsActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekPetsActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
  }
}
