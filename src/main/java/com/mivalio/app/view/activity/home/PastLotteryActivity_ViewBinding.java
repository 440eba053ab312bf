/*
 * Finds the RecyclerView with id rv_past under the given root, or under the window's decor view
 * when only the activity is passed, and stores it in rvPast. The lookup throws if the id is
 * missing or the type is wrong.
 */
package com.mivalio.app.view.activity.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivalio.app.R;

public class PastLotteryActivity_ViewBinding implements Unbinder {
  private PastLotteryActivity target;

  @UiThread
  public PastLotteryActivity_ViewBinding(PastLotteryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PastLotteryActivity_ViewBinding(PastLotteryActivity target, View source) {
    this.target = target;

    target.rvPast = Utils.findRequiredViewAsType(source, R.id.rv_past, "field 'rvPast'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastLotteryActivity target = this.target;
    // unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPast = null;
  }
}
