/*
 * Shows a full-screen ad dialog with a skip button that counts down. It starts with the ad passed
 * to newInstance. In onCreate it requests the ad list, and a 200 response with at least one entry
 * swaps in the first ad and reloads its image. onCreateView shows the image and starts a
 * six-second timer that updates the skip label and closes the dialog when it ends. Tapping the
 * image opens a screen chosen by the ad's link type, and tapping skip cancels the timer; both
 * close the dialog, while onDestroy stops the timer and the pending request.
 */
package com.mivalio.app.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.base.lib.base.BaseHttpEntity;
import com.base.lib.base.BaseSubscriber;
import com.base.lib.model.ADEntity;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.BannerDetailsActivity;
import com.mivalio.app.view.activity.home.QuestionnaireActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.ruffian.library.RTextView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 广告弹窗
 */
@NBSInstrumented
public class AdvertisingDialogFragment extends DialogFragment {

    public NBSTraceUnit _nbs_trace;

    /**
     * Host activity, captured in onCreate and used as the context for starting the screens an ad
     * click leads to.
     */
    Context mContext;


    public RxAppCompatActivity mRxActivity;

    private ImageView img_ad;
    private RTextView rtv_jump;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Total countdown in milliseconds, six seconds, after which the dialog closes itself.
     */
    private long millisInFuture = 6000;
    /**
     * Tick period, and also the divisor that turns remaining milliseconds into whole seconds on
     * the skip label.
     */
    private long countDownInterval = 1000;
    /**
     * Holds the ad request subscription so onDestroy can dispose of it.
     */
    private Disposable mAdDisposable;

    /**
     * 传入数据的方法
     *
     * @param url 要传入的参数
     * @return DialogFragment
     */
    public static AdvertisingDialogFragment newInstance(ADEntity url) {
        // The ad is stored under the key "url", which onCreate reads back, so ADEntity must be
        // Serializable.
        Bundle args = new Bundle();
        args.putSerializable("url", url);
        AdvertisingDialogFragment fragment = new AdvertisingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ad currently shown: it starts as the argument and may be replaced by the first item of the
     * network response.
     */
    ADEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());super.onCreate(savedInstanceState);
        // Gives the dialog no title and the full-screen dialog theme; it has to run here, before
        // the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);

        mContext = super.getActivity();

        Bundle bundle = getArguments();
        // Without arguments the entity stays null and the ad request is never sent.
        if (bundle == null) {
            NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
            return;
        }

        entity = (ADEntity) bundle.getSerializable("url");

        // The request runs on an io thread and results come back on the main thread, so Glide can
        // write to the view.
        RetrofitFactory.getInstance()
                .getApi()
                .get_ad(new RemoteInterfaceUtil().getSettings())
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                .subscribeOn(Schedulers.io())//在子线程中执行
                .subscribe(new BaseSubscriber<BaseHttpEntity<List<ADEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mAdDisposable = d;
                    }

                    @Override
                    public void onNext(BaseHttpEntity<List<ADEntity>> entitys) {
                        super.onNext(entitys);
                        // Only a 200 code with a non-empty list changes the ad; any other
                        // response, or an error, leaves the argument ad on screen.
                        if (entitys.getCode() == 200) {
                            if (entitys.getData().size() > 0) {
                                entity = entitys.getData().get(0);
                                Glide.with(getActivity())
                                        .load(entity.getImg())
                                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into(img_ad);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * 显示的时候调用
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.mivalio.app.view.fragment.AdvertisingDialogFragment", container);
        View view = inflater.inflate(R.layout.dialog_advertising, null);
        img_ad = view.findViewById(R.id.img_ad);
        rtv_jump = view.findViewById(R.id.rtv_jump);

        // Shows the current ad at once. DiskCacheStrategy.ALL caches both the source image and the
        // decoded result for the reload after the response.
        Glide.with(this)
                .load(entity.getImg())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(img_ad);

        // The timer is built once and reused, so a recreated view restarts the same timer instead
        // of adding a second one.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
        }
        myCountDownTimer.start();

        // 点击广告按链接类型跳转
        img_ad.setOnClickListener(v -> {
            // Link types "2" and "3" open banner details, "4" opens goods details with type 1, and
            // "7" opens the questionnaire with the id as a string. Any other type opens nothing.
            switch (entity.getLink_type()) {
                case "2":
                case "3":
                    mContext.startActivity(new Intent(mContext, BannerDetailsActivity.class).putExtra("banner_id", entity.getLink_type_id()));
                    break;
                case "4":
                    mContext.startActivity(new Intent(mContext, GoodDetailsActivity.class).putExtra("type", 1).putExtra("id", entity.getLink_type_id()));
                    break;
                case "7":
                    mContext.startActivity(new Intent(mContext, QuestionnaireActivity.class).putExtra("question_id", entity.getLink_type_id() + ""));
                    break;

            }
            // The dialog closes after any tap on the image, whether or not a screen was opened.
            dismiss();
        });
        rtv_jump.setOnClickListener(v -> {
            if (myCountDownTimer != null) {
                // Cancelling first keeps onFinish from calling dismiss again on a dialog that is
                // already closed.
                myCountDownTimer.cancel();
            }
            dismiss();
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.mivalio.app.view.fragment.AdvertisingDialogFragment");
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep writing to the skip label and finishing after the
        // fragment is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (mAdDisposable != null) {
            mAdDisposable.dispose();
        }
    }

    public class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            // Uses dismissAllowingStateLoss because the timer can end after the host has saved its
            // state, where plain dismiss would throw.
            dismissAllowingStateLoss();

        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, for example 4500 ms left divided by 1000 shows
            // "跳过4s".
            rtv_jump.setText("跳过" + millisUntilFinished / countDownInterval + "s");
        }
    }

    /**
     * 隐藏的时候调用
     */
    @Override
    public void onPause() {
        // Reports the pause and current visibility to the tracing session before the superclass
        // handles the pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    /**
     * 显示的时候调用
     */
    @Override
    public void onResume() {
        // The begin and end calls surround super.onResume so the tracing session records the
        // resume step.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.mivalio.app.view.fragment.AdvertisingDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.mivalio.app.view.fragment.AdvertisingDialogFragment");
    }

    /**
     * 显示的时候调用
     */
    @Override
    public void onStart() {
        // The start is reported on both sides of super.onStart, the same pattern used for resume.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.mivalio.app.view.fragment.AdvertisingDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.mivalio.app.view.fragment.AdvertisingDialogFragment");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the tracing session before the normal fragment handling.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
