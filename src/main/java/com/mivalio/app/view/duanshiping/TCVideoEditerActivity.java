package com.mivalio.app.view.duanshiping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.lib.base.BaseActivity;
import com.mivalio.app.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import java.util.Locale;

/**
 * 短视频编辑：预览已预处理的视频，确认后把视频路径交回调用方
 * （调用方设置 mCallBack，onSuccess 收到带 key_video_editer_path 的 Intent）
 */
public class TCVideoEditerActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_VIDEO_EDITER_PATH = "key_video_editer_path";

    /** 编辑结果回调，由启动方在 startActivity 前设置 */
    public static IUIKitCallBack mCallBack;

    private String mVideoPath;
    private TXCloudVideoView mVideoView;
    private TextView mVideoDuration;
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
        mResultCallBack = mCallBack;
        mVideoPath = getIntent().getStringExtra(KEY_VIDEO_EDITER_PATH);
        mVideoView = findViewById(R.id.video_view);
        mVideoDuration = findViewById(R.id.video_duration);

        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getVideoFileInfo(mVideoPath);
        if (info == null) {
            showToast(getResources().getString(R.string.tc_video_preprocess_activity_edit_failed));
            finish();
            return;
        }
        long seconds = info.duration / 1000;
        mVideoDuration.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));

        mVodPlayer = new TXVodPlayer(mContext);
        mVodPlayer.setPlayerView(mVideoView);
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // 循环预览
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    player.seek(0);
                    player.resume();
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });
        mVodPlayer.setAutoPlay(true);
        mVodPlayer.startPlay(mVideoPath);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.next_button).setOnClickListener(this);
        mVideoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_view:       // 暂停 / 继续预览
                if (mVodPlayer.isPlaying()) {
                    mVodPlayer.pause();
                } else {
                    mVodPlayer.resume();
                }
                break;
            case R.id.next_button:      // 完成编辑
                mDelivered = true;
                if (mResultCallBack != null) {
                    mResultCallBack.onSuccess(new Intent().putExtra(KEY_VIDEO_EDITER_PATH, mVideoPath));
                }
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            mResultCallBack.onError("TCVideoEditerActivity", -1, "cancel");
        }
        super.onDestroy();
    }
}
