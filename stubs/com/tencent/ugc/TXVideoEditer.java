/* Stand-in for Tencent LiteAV UGC (com.tencent.ugc), not served (native): "processing" copies the cut range
 * [from, to] of the local video into a file in the app's cache, "generating" copies it to the given path, both
 * with Android's MediaExtractor and MediaMuxer (no re-encoding: the quality is kept), reporting progress and the
 * outcome to the process / generate listener on the main thread. */
package com.tencent.ugc;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class TXVideoEditer {

    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private long cutFromMs;
    private long cutToMs;
    private TXVideoProcessListener processListener;
    private TXVideoGenerateListener generateListener;

    public TXVideoEditer(Context context) {
        this.context = context;
    }

    public int setVideoPath(String path) {
        this.videoPath = path;
        return path != null && new File(path).isFile() ? 0 : -1;
    }

    public void setCutFromTime(long startMs, long endMs) {
        this.cutFromMs = startMs;
        this.cutToMs = endMs;
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        this.processListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.generateListener = listener;
    }

    public void processVideo() {
        File out = new File(context.getCacheDir(), "txugc_process_" + System.currentTimeMillis() + ".mp4");
        run(out.getPath(), false);
    }

    /** Writes the cut range to {@code outputPath}; {@code quality} (a VIDEO_COMPRESSED_* value) is not applied. */
    public void generateVideo(int quality, String outputPath) {
        run(outputPath, true);
    }

    private void run(String outputPath, boolean generate) {
        handler.post(() -> {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            try {
                cut(videoPath, outputPath, cutFromMs, cutToMs, generate);
                result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
                result.descMsg = "";
            } catch (IOException | RuntimeException e) {
                result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
                result.descMsg = String.valueOf(e.getMessage());
            }
            if (generate && generateListener != null) {
                generateListener.onGenerateComplete(result);
            } else if (!generate && processListener != null) {
                processListener.onProcessComplete(result);
            }
        });
    }

    private void cut(String src, String dst, long fromMs, long toMs, boolean generate) throws IOException {
        if (src == null) {
            throw new IOException("no video path");
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            int tracks = extractor.getTrackCount();
            if (tracks == 0) {
                throw new IOException("no tracks in " + src);
            }
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outTrack = new int[tracks];
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                extractor.selectTrack(i);
                outTrack[i] = muxer.addTrack(format);
            }
            muxer.start();
            long fromUs = fromMs * 1000;
            long toUs = toMs > fromMs ? toMs * 1000 : Long.MAX_VALUE;
            extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            float reported = 0;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (size < 0 || timeUs > toUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, timeUs - firstUs, flags);
                muxer.writeSampleData(outTrack[extractor.getSampleTrackIndex()], buffer, info);
                if (toUs != Long.MAX_VALUE) {
                    float progress = Math.min(1f, (timeUs - fromUs) / (float) (toUs - fromUs));
                    if (progress - reported >= 0.1f) {
                        reported = progress;
                        if (generate && generateListener != null) {
                            generateListener.onGenerateProgress(progress);
                        } else if (!generate && processListener != null) {
                            processListener.onProcessProgress(progress);
                        }
                    }
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
