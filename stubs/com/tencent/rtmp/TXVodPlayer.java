/* Stand-in for Tencent LiteAV (com.tencent.rtmp), not served (native decoder and renderer): a player that keeps
 * its view, URL, mute and render state and reports play events to its listener on the main thread as the real
 * one does: startPlay -> PREPARED, then (auto play, or the first resume) BEGIN and FIRST_I_FRAME; resume after
 * pause -> BEGIN. It decodes nothing; for a local file whose length MediaMetadataRetriever can read it reports
 * PLAY_END when that length has been played. */
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

public class TXVodPlayer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object token = new Object();
    private final Runnable endOfMedia = this::onEndOfMedia;

    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;
    private boolean mute;
    private int renderMode;
    private int renderRotation;

    private String url;
    private boolean playing;
    private boolean firstFrameShown;
    private long durationMs = -1;
    private long positionMs;
    private long resumedAt;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The flag is only stored here, and no sound is affected. The library's player silences its
     * audio output.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * Render mode and rotation are only stored, since no frame is ever drawn into the view.
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setRenderRotation(int renderRotation) {
        this.renderRotation = renderRotation;
    }

    public int startPlay(String playUrl) {
        stopPlay(true);
        if (playUrl == null || playUrl.isEmpty()) {
            report(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND);
            return -1;
        }
        url = playUrl;
        durationMs = localDuration(playUrl);
        report(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        if (autoPlay) {
            play();
        }
        return 0;
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMs += SystemClock.uptimeMillis() - resumedAt;
        playing = false;
        handler.removeCallbacks(endOfMedia);
    }

    public void resume() {
        if (url != null && !playing) {
            play();
        }
    }

    public void seek(int seconds) {
        if (url == null) {
            return;
        }
        positionMs = Math.max(0, seconds * 1000L);
        if (playing) {
            resumedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        }
    }

    /**
     * clearLastFrame is ignored here, and the view is left unchanged. In the library, true clears
     * the last shown frame from the video view.
     */
    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacksAndMessages(token);
        handler.removeCallbacks(endOfMedia);
        url = null;
        playing = false;
        firstFrameShown = false;
        positionMs = 0;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void play() {
        if (durationMs > 0 && positionMs >= durationMs) {
            positionMs = 0;
        }
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        if (!firstFrameShown) {
            firstFrameShown = true;
            report(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (durationMs > 0) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
    }

    private void onEndOfMedia() {
        if (!playing) {
            return;
        }
        playing = false;
        positionMs = durationMs;
        report(TXLiveConstants.PLAY_EVT_PLAY_END);
    }

    /**
     * No progress events are ever sent by this player. The library's player also reports
     * PLAY_EVT_PLAY_PROGRESS periodically while playing.
     */
    private void report(int event) {
        Bundle param = new Bundle();
        param.putInt("EVT_ID", event);
        param.putLong("EVT_TIME", System.currentTimeMillis());
        handler.postAtTime(() -> {
            if (listener != null) {
                listener.onPlayEvent(this, event, param);
            }
        }, token, SystemClock.uptimeMillis());
    }

    /** Length in ms of a local media file, or -1 when it is not local or cannot be read. */
    private static long localDuration(String playUrl) {
        String path = playUrl.startsWith("file://") ? Uri.parse(playUrl).getPath() : playUrl;
        if (path == null || !path.startsWith("/") || !new File(path).isFile()) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : -1;
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
