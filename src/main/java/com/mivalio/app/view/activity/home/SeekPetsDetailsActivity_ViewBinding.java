/*
 * Fills SeekPetsDetailsActivity's view fields from its layout and routes taps on the comment send
 * button to target.onClick through a debouncing listener. The constructor binds all the fields at
 * once, and unbind later clears those same fields along with the click listener.
 */
package com.mivalio.app.view.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivalio.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeekPetsDetailsActivity_ViewBinding implements Unbinder {
  private SeekPetsDetailsActivity target;

  /**
   * Kept so unbind can detach the click listener; the typed field on the activity is cleared
   * separately.
   */
  private View viewCommentSend;

  @UiThread
  public SeekPetsDetailsActivity_ViewBinding(SeekPetsDetailsActivity target) {
    // Uses the window's decor view as the search root, so this must run after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekPetsDetailsActivity_ViewBinding(SeekPetsDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mInputComment = Utils.findRequiredViewAsType(source, R.id.input_comment, "field 'mInputComment'", EditText.class);
    // Fetched once as a plain View so the same instance can be cast for the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.comment_send, "field 'mCommentSend' and method 'onClick'");
    target.mCommentSend = Utils.castView(view, R.id.comment_send, "field 'mCommentSend'", ImageView.class);
    viewCommentSend = view;
    // The debouncing listener drops taps that follow too quickly after an accepted one, so rapid
    // taps on send do not all reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout change shows up at bind time.
    target.mSeekPetsSrl = Utils.findRequiredViewAsType(source, R.id.seek_pets_details_srl, "field 'mSeekPetsSrl'", SmartRefreshLayout.class);
    target.mPetsAddress = Utils.findRequiredViewAsType(source, R.id.seek_pets_address_layout, "field 'mPetsAddress'", LinearLayout.class);
    target.mSeekPetsTime = Utils.findRequiredViewAsType(source, R.id.seek_pets_time_tv, "field 'mSeekPetsTime'", TextView.class);
    target.mSeekPetsAddress = Utils.findRequiredViewAsType(source, R.id.seek_pets_address_tv, "field 'mSeekPetsAddress'", TextView.class);
    target.mSeekPetsPhone = Utils.findRequiredViewAsType(source, R.id.seek_pets_phone_tv, "field 'mSeekPetsPhone'", TextView.class);
    target.mSeekPetsBreed = Utils.findRequiredViewAsType(source, R.id.seek_pets_breed_tv, "field 'mSeekPetsBreed'", TextView.class);
    target.mSeekPetsSex = Utils.findRequiredViewAsType(source, R.id.seek_pets_sex_tv, "field 'mSeekPetsSex'", TextView.class);
    target.mSeekPetsNeuter = Utils.findRequiredViewAsType(source, R.id.seek_pets_neuter_tv, "field 'mSeekPetsNeuter'", TextView.class);
    target.mSeekPetsName = Utils.findRequiredViewAsType(source, R.id.seek_pets_name_tv, "field 'mSeekPetsName'", TextView.class);
    target.mSeekPetsContent = Utils.findRequiredViewAsType(source, R.id.seek_pets_content_tv, "field 'mSeekPetsContent'", TextView.class);
    target.mCommentNumber = Utils.findRequiredViewAsType(source, R.id.comment_number, "field 'mCommentNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekPetsDetailsActivity target = this.target;
    // Because target is nulled right after this check, a second unbind fails here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputComment = null;
    target.mCommentSend = null;
    target.mSeekPetsSrl = null;
    target.mPetsAddress = null;
    target.mSeekPetsTime = null;
    target.mSeekPetsAddress = null;
    target.mSeekPetsPhone = null;
    target.mSeekPetsBreed = null;
    target.mSeekPetsSex = null;
    target.mSeekPetsNeuter = null;
    target.mSeekPetsName = null;
    target.mSeekPetsContent = null;
    target.mCommentNumber = null;

    // Removing the listener stops the anonymous class, which holds the activity, from staying
    // reachable through the button.
    viewCommentSend.setOnClickListener(null);
    viewCommentSend = null;
  }
}
