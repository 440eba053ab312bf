/*
 * Full-screen player for one video whose address arrives in the "url" intent extra. initView
 * creates a TXVodPlayer, attaches it to the view and starts playback. Glide loads the same address
 * into a cover image that stays visible until playback begins. Tapping the layout toggles pause
 * and resume. onStart, onStop and onDestroy pause, resume and release the player, and each checks
 * for null because onDestroy clears the field.
 */
package com.mivalio.app.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.lib.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

@NBSInstrumented
public class VideoPlayActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Used both as the player's source and as the cover image source.
     */
    private String url;

    /**
     * Created in initView; set to null in onDestroy once stopped, which the lifecycle and listener
     * null checks rely on.
     */
    private TXVodPlayer mVodPlayer;

    private ImageView back_img_;

    private RelativeLayout all_ll;

    private ImageView post_video_img, post_video_play;
    private TXCloudVideoView post_video;

    @Override
    protected int initViewId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected void initView() {

        back_img_ = findViewById(R.id.back_img_);
        post_video_img = findViewById(R.id.post_video_img);
        post_video_play = findViewById(R.id.post_video_play);
        post_video = findViewById(R.id.post_video);
        all_ll = findViewById(R.id.all_ll);

        url = getIntent().getStringExtra("url");

        mVodPlayer = new TXVodPlayer(this);
        // The cover image and play icon are hidden on either the play-begin or the first-I-frame
        // event, whichever arrives first.
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    post_video_img.setVisibility(View.GONE);
                    post_video_play.setVisibility(View.GONE);

                } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    post_video_img.setVisibility(View.GONE);
                    post_video_play.setVisibility(View.GONE);

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {//视频播放结束
                    // On the play-end event the listener asks the player to resume, guarded
                    // because the field may already be null after onDestroy.
                    if (mVodPlayer != null) {
                        mVodPlayer.resume();
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });
        // The view is attached before startPlay so the first frames have a surface to render to.
        mVodPlayer.setPlayerView(post_video);
        Glide.with(this).load(url).into(post_video_img);
        mVodPlayer.startPlay(url);


    }

    @Override
    protected void initEvent() {
        back_img_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        all_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Paused: shows the play icon. Otherwise resumes and hides both the cover and the
                // icon.
                if (mVodPlayer.isPlaying()) {
                    mVodPlayer.pause();
                    post_video_play.setVisibility(View.VISIBLE);
                } else  {
                    mVodPlayer.resume();
                    post_video_img.setVisibility(View.GONE);
                    post_video_play.setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止播放
        if (mVodPlayer != null) {
            // Pauses, then fully stops the player and drops the reference.
            mVodPlayer.pause();
            mVodPlayer.stopPlay(true);
            mVodPlayer =null;
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Resumes after the screen returns to the foreground, pairing with the pause in onStop;
        // skipped when the player is already playing.
        if (mVodPlayer != null && !mVodPlayer.isPlaying()) {
            mVodPlayer.resume();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Pauses while the screen is hidden so playback does not continue in the background.
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
