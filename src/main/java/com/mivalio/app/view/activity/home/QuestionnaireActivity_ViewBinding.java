/*
 * Fills QuestionnaireActivity's RecyclerView and ImageView fields and wires the confirm view to
 * OnClick, searching under the given root or, with the one-argument constructor, under the
 * window's decor view. Each lookup throws if the id is absent or the view has the wrong type.
 * unbind, allowed once, nulls both fields and removes the confirm listener.
 */
package com.mivalio.app.view.activity.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;

public class QuestionnaireActivity_ViewBinding implements Unbinder {
  private QuestionnaireActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View view2131298030;

  @UiThread
  public QuestionnaireActivity_ViewBinding(QuestionnaireActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionnaireActivity_ViewBinding(QuestionnaireActivity target, View source) {
    this.target = target;

    View view;
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    target.qt_img = Utils.findRequiredViewAsType(source, R.id.qt_img, "field 'qt_img'", ImageView.class);
    // The confirm view has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.rtv_confirm, "method 'OnClick'");
    view2131298030 = view;
    // The debouncing listener ignores a second tap until a re-enable task posted to the main
    // thread has run, which limits duplicate submissions from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.OnClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQuestion = null;
    target.qt_img = null;

    view2131298030.setOnClickListener(null);
    view2131298030 = null;
  }
}
