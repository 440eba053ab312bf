/*
 * Binds the submit button: it looks up the view with id rtc_agree in the given root, assigns it to
 * rtcAgree, and clears that field again on unbind.
 */
package com.mivalio.app.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;
import com.ruffian.library.RTextView;

public class OtherBindActivity_ViewBinding implements Unbinder {
  private OtherBindActivity target;

  @UiThread
  public OtherBindActivity_ViewBinding(OtherBindActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherBindActivity_ViewBinding(OtherBindActivity target, View source) {
    this.target = target;

    target.rtcAgree = Utils.findRequiredViewAsType(source, R.id.rtc_agree, "field 'rtcAgree'", RTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherBindActivity target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtcAgree = null;
  }
}
