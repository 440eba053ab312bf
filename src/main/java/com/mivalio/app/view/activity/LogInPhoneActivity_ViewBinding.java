/*
 * Connects LogInPhoneActivity's agreementTx and rtcAgree fields to the views with ids agreement_tx
 * and rtc_agree. Lookup fails when either view is missing or has another type. unbind() clears
 * both fields and may run only once.
 */
package com.mivalio.app.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;
import com.ruffian.library.RTextView;

public class LogInPhoneActivity_ViewBinding implements Unbinder {
  private LogInPhoneActivity target;

  @UiThread
  public LogInPhoneActivity_ViewBinding(LogInPhoneActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogInPhoneActivity_ViewBinding(LogInPhoneActivity target, View source) {
    this.target = target;

    target.agreementTx = Utils.findRequiredViewAsType(source, R.id.agreement_tx, "field 'agreementTx'", TextView.class);
    target.rtcAgree = Utils.findRequiredViewAsType(source, R.id.rtc_agree, "field 'rtcAgree'", RTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogInPhoneActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementTx = null;
    target.rtcAgree = null;
  }
}
