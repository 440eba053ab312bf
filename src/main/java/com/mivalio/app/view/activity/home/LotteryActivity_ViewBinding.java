/*
 * Fills LotteryActivity's view fields from views found under a root view, and sends clicks on four
 * views to target.OnClick. The one-argument constructor uses the activity window's decor view as
 * that root. Each lookup throws if the id is absent or the view has the wrong type, and the
 * message names the field. unbind may run only once, after construction: it nulls every bound
 * field on the activity and detaches the four click listeners kept in the view fields.
 */
package com.mivalio.app.view.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.ruffian.library.RTextView;

public class LotteryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private LotteryActivity target;

  /**
   * The four View fields hold exactly the views that were given click listeners, so unbind can
   * remove those listeners; each is assigned once, in the constructor.
   */
  private View view2131297008;

  private View view2131298033;

  private View view2131296661;

  private View view2131298461;

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target) {
    // The decor view is the window's top view, so every id in the activity's content can be found
    // under it; the content must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a listener: it is found once as a plain View, cast for
    // the field, then kept in a field for unbind.
    View view;
    target.rvHuodong = Utils.findRequiredViewAsType(source, R.id.rv_huodong, "field 'rvHuodong'", RecyclerView.class);
    target.rlPayInfo = Utils.findRequiredViewAsType(source, R.id.rl_payInfo, "field 'rlPayInfo'", ConstraintLayout.class);
    target.rvWinner = Utils.findRequiredViewAsType(source, R.id.rv_winner, "field 'rvWinner'", RecyclerView.class);
    target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
    // The description names both the field and the method, so an error for a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.goods_img, "field 'goods_img' and method 'OnClick'");
    target.goods_img = Utils.castView(view, R.id.goods_img, "field 'goods_img'", ImageView.class);
    view2131297008 = view;
    // ButterKnife's debouncing listener ignores further clicks on any such listener until a
    // re-enable task posted to the main thread has run, so a quick double tap does not reach
    // OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit calls bracket target.OnClick so the monitoring agent can measure the
        // handler.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // All four clickable views share one OnClick(View) method, which must tell them apart by
        // the id of p0.
        target.OnClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.goods_name = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goods_name'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_market_price = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'tv_market_price'", TextView.class);
    target.tv_kaijiang = Utils.findRequiredViewAsType(source, R.id.tv_kaijiang, "field 'tv_kaijiang'", TextView.class);
    target.goods_num_all = Utils.findRequiredViewAsType(source, R.id.goods_num_all, "field 'goods_num_all'", TextView.class);
    target.already_num = Utils.findRequiredViewAsType(source, R.id.already_num, "field 'already_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtx_lottery, "field 'rtx_lottery' and method 'OnClick'");
    target.rtx_lottery = Utils.castView(view, R.id.rtx_lottery, "field 'rtx_lottery'", RTextView.class);
    view2131298033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.OnClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.cv_44 = Utils.findRequiredViewAsType(source, R.id.cv_44, "field 'cv_44'", CardView.class);
    target.cl_Ticketing = Utils.findRequiredViewAsType(source, R.id.cl_Ticketing, "field 'cl_Ticketing'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_address, "field 'cl_address' and method 'OnClick'");
    target.cl_address = Utils.castView(view, R.id.cl_address, "field 'cl_address'", ConstraintLayout.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.OnClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tv_isDraw = Utils.findRequiredViewAsType(source, R.id.tv_isDraw, "field 'tv_isDraw'", TextView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
    target.user_addree = Utils.findRequiredViewAsType(source, R.id.user_addree, "field 'user_addree'", TextView.class);
    target.tv_shouhuo = Utils.findRequiredViewAsType(source, R.id.tv_shouhuo, "field 'tv_shouhuo'", TextView.class);
    target.img_user_head = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'img_user_head'", ImageView.class);
    // tv_guizhe gets only a click listener and no field, so unbind has no field to clear for it.
    view = Utils.findRequiredView(source, R.id.tv_guizhe, "method 'OnClick'");
    view2131298461 = view;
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
    LotteryActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call hit the check above.
    this.target = null;

    target.rvHuodong = null;
    target.rlPayInfo = null;
    target.rvWinner = null;
    target.tv_code = null;
    target.goods_img = null;
    target.goods_name = null;
    target.tv_money = null;
    target.tv_price = null;
    target.tv_market_price = null;
    target.tv_kaijiang = null;
    target.goods_num_all = null;
    target.already_num = null;
    target.rtx_lottery = null;
    target.cv_44 = null;
    target.cl_Ticketing = null;
    target.cl_address = null;
    target.tv_isDraw = null;
    target.user_name = null;
    target.user_phone = null;
    target.user_addree = null;
    target.tv_shouhuo = null;
    target.img_user_head = null;

    // Each anonymous listener captured target, so removing the listeners also drops the views'
    // hold on the activity.
    view2131297008.setOnClickListener(null);
    view2131297008 = null;
    view2131298033.setOnClickListener(null);
    view2131298033 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131298461.setOnClickListener(null);
    view2131298461 = null;
  }
}
