/*
 * Lets the user trim a video and hands back the trimmed file. initView reads the source path,
 * probes it with TXVideoInfoReader and sets both seek bars to its length. It then starts a looping
 * preview, and the shared seek-bar listener keeps the range label current. The next button runs
 * generate(), which checks the range, sets up the shared VideoEditerSDK editer and writes a 720p
 * file to the cache directory. On success it sets mDelivered, calls the callback captured from the
 * static mCallBack and finishes. If the screen finishes without delivering, onDestroy reports a
 * cancel to that same callback.
 */
package com.mivalio.app.view.duanshiping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.lib.base.BaseActivity;
import com.mivalio.app.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.util.Locale;

/**
 * 短视频编辑：预览已预处理的视频，拖动起止位置剪辑，确认后生成剪辑后的视频，把它的路径交回调用方
 * （调用方设置 mCallBack，onSuccess 收到带 key_video_editer_path 的 Intent）
 */
public class TCVideoEditerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One key serves both ways: the launching Intent carries the source path under it, and the
     * result Intent carries the generated output path under it.
     */
    public static final String KEY_VIDEO_EDITER_PATH = "key_video_editer_path";

    /** 编辑结果回调，由启动方在 startActivity 前设置 */
    public static IUIKitCallBack mCallBack;

    /**
     * Source file path, used by the info probe, the preview player and the editer in generate().
     */
    private String mVideoPath;
    private TXCloudVideoView mVideoView;
    private TextView mVideoDuration;
    /**
     * Both bars count milliseconds: their max comes from info.duration, time() divides by 1000 and
     * generate() asks for a 1000 gap. Nothing keeps start below end; generate() rejects that case.
     */
    private SeekBar mCutStart, mCutEnd;
    /**
     * Stays null when the info probe fails, which is why the lifecycle methods null-check it.
     */
    private TXVodPlayer mVodPlayer;
    // 本页面的回调（启动时的 mCallBack）
    private IUIKitCallBack mResultCallBack;
    // 结果已交给回调
    private boolean mDelivered;

    @Override
    protected String initTitle() {
        return "编辑视频";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_tc_video_editer;
    }

    @Override
    protected void initView() {
        // Captured once at creation, so a later launcher reassigning the static field does not
        // redirect this screen's result. onDestroy clears only this copy.
        mResultCallBack = mCallBack;
        mVideoPath = getIntent().getStringExtra(KEY_VIDEO_EDITER_PATH);
        mVideoView = findViewById(R.id.video_view);
        mVideoDuration = findViewById(R.id.video_duration);
        mCutStart = findViewById(R.id.cut_start);
        mCutEnd = findViewById(R.id.cut_end);

        // A null result means the file cannot be read as video. The screen then finishes before
        // any player exists, and onDestroy still reports a cancel because mDelivered is false.
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(mVideoPath);
        if (info == null) {
            showToast(getResources().getString(R.string.tc_video_preprocess_activity_edit_failed));
            finish();
            return;
        }
        // 剪辑区间：默认整段
        mCutStart.setMax((int) info.duration);
        mCutEnd.setMax((int) info.duration);
        mCutEnd.setProgress((int) info.duration);
        showCutRange();

        mVodPlayer = new TXVodPlayer(mContext);
        mVodPlayer.setPlayerView(mVideoView);
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // 循环预览
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // Seeking to 0 and resuming on the end event makes the autoplaying preview run
                    // until it is paused.
                    player.seek(0);
                    player.resume();
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });
        // With autoplay on, startPlay begins playback at once without a separate resume.
        mVodPlayer.setAutoPlay(true);
        mVodPlayer.startPlay(mVideoPath);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.next_button).setOnClickListener(this);
        // Tapping the preview surface goes to onClick, which toggles pause and resume.
        mVideoView.setOnClickListener(this);
        // One listener serves both bars. It ignores which bar moved and whether the user moved it,
        // and always re-renders the label from both progresses.
        SeekBar.OnSeekBarChangeListener cutListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showCutRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mCutStart.setOnSeekBarChangeListener(cutListener);
        mCutEnd.setOnSeekBarChangeListener(cutListener);
    }

    private void showCutRange() {
        // Example: start 5000 and end 20500 render as 00:05 - 00:20.
        mVideoDuration.setText(time(mCutStart.getProgress()) + " - " + time(mCutEnd.getProgress()));
    }

    /**
     * Truncates to whole seconds, then splits into minutes and seconds. 75999 ms gives 75 s and
     * shows 01:15. Minutes are not capped, so 3600000 ms shows 60:00.
     */
    private static String time(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 生成剪辑区间的视频，完成后交回调用方 */
    private void generate() {
        int start = mCutStart.getProgress();
        int end = mCutEnd.getProgress();
        // Covers both a too-short range and a reversed one. Start 2000 with end 2500 gives 500,
        // and start 8000 with end 3000 gives -5000; both show the toast and generate nothing.
        if (end - start < 1000) {
            showToast("剪辑后的视频至少1秒");
            return;
        }
        // The editer lives on the shared VideoEditerSDK singleton and is created only on first
        // need. Setting the path right after it ensures a reused editer works on this file.
        if (VideoEditerSDK.getInstance().getEditer() == null) {
            VideoEditerSDK.getInstance().initSDK();
        }
        TXVideoEditer editer = VideoEditerSDK.getInstance().getEditer();
        editer.setVideoPath(mVideoPath);
        // The cut range goes through the VideoEditerSDK wrapper, using the same millisecond values
        // as the bars.
        VideoEditerSDK.getInstance().setCutterStartTime(start, end);
        // The file name carries the current time in milliseconds, so repeated generations in the
        // cache directory get distinct names.
        String outputPath = new File(getCacheDir(), "TXUGC_" + System.currentTimeMillis() + ".mp4").getPath();
        // Setting this listener on every call replaces any earlier one on the shared editer, so
        // only this screen's completion is handled.
        editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                // The progress dialog closes on both outcomes. On failure the screen stays open
                // with the preview paused, so the user can adjust the range and retry.
                dismissDialog();
                if (result.retCode != TXVideoEditConstants.GENERATE_RESULT_OK) {
                    showToast("视频生成失败");
                    return;
                }
                // Set before finish() so that the onDestroy it triggers sees a delivered result
                // and sends no cancel.
                mDelivered = true;
                // Null when the launcher set no callback, or when onDestroy already cleared it
                // after a cancel. The file is still written, but nobody is told about it.
                if (mResultCallBack != null) {
                    mResultCallBack.onSuccess(new Intent().putExtra(KEY_VIDEO_EDITER_PATH, outputPath));
                }
                finish();
            }
        });
        // The dialog appears before generation starts, and the preview is paused while the file is
        // produced.
        showDialog("视频生成中");
        mVodPlayer.pause();
        // Runs asynchronously; the outcome arrives in onGenerateComplete above.
        editer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, outputPath);
    }

    @Override
    public void onClick(View v) {
        // Only the preview surface and the next button are handled here; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.video_view:       // 暂停 / 继续预览
                if (mVodPlayer.isPlaying()) {
                    mVodPlayer.pause();
                } else {
                    mVodPlayer.resume();
                }
                break;
            case R.id.next_button:      // 完成编辑
                generate();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the early finish in initView, where no player was created.
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the preview every time the screen returns, whatever an earlier tap-to-pause
        // left.
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        // 未完成编辑就离开：告知调用方
        if (!mDelivered && isFinishing() && mResultCallBack != null) {
            // The caller receives this screen's name, code -1 and the message cancel.
            mResultCallBack.onError("TCVideoEditerActivity", -1, "cancel");
            mResultCallBack = null;     // 之后才完成的生成不再交回
        }
        super.onDestroy();
    }
}
