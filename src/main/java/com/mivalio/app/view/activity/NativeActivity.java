/*
 * Runs a paged intro screen whose pages arrive as a list of NativeEntity objects from the
 * presenter. onNativeSucceed builds one NativeFragment per entry, a row of indicator dots backed
 * by the shared booleans list, and a page listener. Each page change updates the dots and calls
 * jump, which on the last page hides the right arrow and, after 500 ms, reveals img_tiao with a
 * zoom. tv_tiao and img_tiao both open HomeActivity. The lifecycle overrides wrap the super calls
 * in tracing hooks.
 */
package com.mivalio.app.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.NativeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.NativePresenter;
import com.mivalio.app.presenter.view.NativeView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.ViewPagerAdapter;
import com.mivalio.app.view.fragment.NativeFragment;
import com.ruffian.library.RTextView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NativeActivity extends BaseMVPActivity<NativePresenter> implements NativeView {

  public NBSTraceUnit _nbs_trace;
  @BindView(R.id.view_pager) ViewPager view_pager;
  @BindView(R.id.rv_point) RecyclerView rv_point;
  @BindView(R.id.native_right) ImageView native_right;
  @BindView(R.id.img_tiao) ImageView img_tiao;
  @BindView(R.id.tv_tiao) TextView tv_tiao;
  /**
   * Index of the selected page, kept in sync by the page listener so the right arrow can advance
   * from it.
   */
  private int position = 0;
  /**
   * One entry per page: 1 marks the selected dot, 0 the rest. It stays null until onNativeSucceed
   * gets a non-empty list, and both the listener and jump read it.
   */
  private List<Integer> booleans;
  private BaseQuickAdapter<Integer, BaseViewHolder> childAdapter;

  @Override protected String initTitle() {
    setImmersiveConfig(true);
    return null;
  }

  @Override protected void initView() {
    // Pages are only built once onNativeSucceed receives the list.
    mPresenter.get_guid(false);
    // Both click targets forward the incoming im_status extra, or 0 when it is absent.
    tv_tiao.setOnClickListener(
        view -> startActivity(new Intent(this,
            HomeActivity.class).putExtra("im_status", getIntent().getIntExtra("im_status", 0))));
    img_tiao.setOnClickListener(
        view -> startActivity(new Intent(this,
            HomeActivity.class).putExtra("im_status", getIntent().getIntExtra("im_status", 0))));
  }

  @Override protected void initEvent() {
    SystemManager.initList(this, rv_point, 0, 0,R.color.transparent);
    childAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_native_point) {
      @Override protected void convert(BaseViewHolder helper, Integer item) {
        RTextView viewById = helper.getView(R.id.y1);

        // The selected dot, with value 1, gets the darker colour.
        if (item == 1) {
          viewById.setBackgroundColorNormal(
              mContext.getResources().getColor(R.color.color_58585a));
        } else {
          viewById.setBackgroundColorNormal(
              mContext.getResources().getColor(R.color.color_d8d8d8));
        }
      }
    };
    rv_point.setAdapter(childAdapter);
    // There is no bounds check here; the arrow is made invisible on the last page by jump.
    native_right.setOnClickListener(v -> view_pager.setCurrentItem(position + 1));
  }

  @Override protected void initPresenter() {
    mPresenter = new NativePresenter();
    mPresenter.setIView(this);
  }

  @Override public void onNativeSucceed(List<NativeEntity> entity) {
    // An empty list leaves the pager without an adapter and booleans null.
    if (entity.size() < 1) {
      return;
    }
    List<Fragment> fragmentList = new ArrayList<>();
    booleans = new ArrayList<>();
    for (int i = 0; i < entity.size(); i++) {
      // For three entries this gives [1, 0, 0], and only the third fragment is flagged as last.
      booleans.add(i == 0 ? 1 : 0);
      fragmentList.add(NativeFragment.newInstance(entity.get(i).getImg(),
          i == entity.size() - 1, getIntent().getIntExtra("im_status", 0)));
    }
    childAdapter.setNewData(booleans);

    view_pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
    view_pager.setOnPageChangeListener(showPageChange);
    // The initial page is set up explicitly. With a single entry, page 0 is also the last page, so
    // the skip image appears straight away.
    jump(0);
  }

  ViewPager.OnPageChangeListener showPageChange = new ViewPager.OnPageChangeListener() {
    @Override public void onPageSelected(int position) {
      // The enter and exit calls bracket the page handling for tracing.
      NBSActionInstrumentation.onPageSelectedEnter(position, this);
      NativeActivity.this.position = position;

      // All entries are cleared and then one is set, so exactly one dot is active. Selecting page
      // 2 of 3 gives [0, 0, 1].
      for (int i = 0; i < booleans.size(); i++) {
        booleans.set(i, 0);
      }
      booleans.set(position, 1);
      childAdapter.notifyDataSetChanged();
      jump(position);
      NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }
  };
  /**
   * Holds the delayed reveal so that jump can cancel it.
   */
  private Handler handler = new Handler();

  private void jump(int position) {
    // The last page schedules the reveal after 500 ms and hides the forward arrow at once.
    if (position == booleans.size() - 1) {
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          img_tiao.setVisibility(View.VISIBLE);
          Zoom();
        }
      }, 500);

      native_right.setVisibility(View.INVISIBLE);
    } else {
      // Drops a pending reveal, so swiping away from the last page within 500 ms does not show
      // img_tiao.
      handler.removeCallbacksAndMessages(null);
      img_tiao.setVisibility(View.INVISIBLE);
      native_right.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onError(String e) {
    showToast(e);
  }

  //放大缩小动画
  public void Zoom() {
    // Grows img_tiao from 0 to 1.1 times its size and settles at 1, on both axes together, over
    // 500 ms.
    AnimatorSet ants = new AnimatorSet();
    //X方向上
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(img_tiao, "scaleX",
        0f , 1f, 1.1f, 1f);
    //Y方向上
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(img_tiao, "scaleY",
        0f, 1f,1.1f, 1f);
    // 设置线性插值器
    ants.setInterpolator(new LinearInterpolator());
    // 设置动画时长
    ants.setDuration(500);
    // 设置动画的播放顺序
    ants.play(scaleX).with(scaleY);
    ants.start();
  }

  @Override protected int initViewId() {
    return R.layout.activity_native;
  }

  @Override protected void onCreate(Bundle bundle) {
    // Tracing starts before super.onCreate, so the inflation and init hooks run inside the trace.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(bundle);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
