/*
 * Binds the five annotated views of NativeActivity by their ids, casting each to the field's type,
 * and nulls them all again on unbind.
 */
package com.mivalio.app.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;

public class NativeActivity_ViewBinding implements Unbinder {
  private NativeActivity target;

  @UiThread
  public NativeActivity_ViewBinding(NativeActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NativeActivity_ViewBinding(NativeActivity target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field if the id is missing or has the wrong view
    // type.
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.rv_point = Utils.findRequiredViewAsType(source, R.id.rv_point, "field 'rv_point'", RecyclerView.class);
    target.native_right = Utils.findRequiredViewAsType(source, R.id.native_right, "field 'native_right'", ImageView.class);
    target.img_tiao = Utils.findRequiredViewAsType(source, R.id.img_tiao, "field 'img_tiao'", ImageView.class);
    target.tv_tiao = Utils.findRequiredViewAsType(source, R.id.tv_tiao, "field 'tv_tiao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NativeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.rv_point = null;
    target.native_right = null;
    target.img_tiao = null;
    target.tv_tiao = null;
  }
}
