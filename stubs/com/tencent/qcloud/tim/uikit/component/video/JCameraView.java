/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.component.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.video.listener.ClickListener;
import com.tencent.qcloud.tim.uikit.component.video.listener.ErrorListener;
import com.tencent.qcloud.tim.uikit.component.video.listener.JCameraListener;
import com.tencent.qcloud.tim.uikit.component.video.listener.ReturnListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The camera screen. There is no camera here: the shutter button (or {@link #capture()}) reports a
 * small picture, a long press (or {@link #record(long)}) writes a small MP4 file to the cache dir
 * and reports it with its first frame, so the flows after the camera run.
 */
public class JCameraView extends FrameLayout {

    /** Features: picture only, video only, both. */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private static final long DEFAULT_RECORD_MILLIS = 3000;

    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality;
    private final TextView tipView;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ReturnListener returnListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        bottom.setPadding(pad, pad, pad, pad);

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setText("轻触拍照，长按摄像");
        bottom.addView(tipView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (returnListener != null) {
                returnListener.onReturn();
            }
        });
        Button shutter = new Button(context);
        shutter.setText("拍摄");
        shutter.setOnClickListener(v -> capture());
        shutter.setOnLongClickListener(v -> record(DEFAULT_RECORD_MILLIS));
        Button album = new Button(context);
        album.setText("相册");
        album.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        buttons.addView(back);
        buttons.addView(shutter);
        buttons.addView(album);
        bottom.addView(buttons);

        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setFeatures(int state) {
        this.features = state;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /** Video bit rate; kept for the recorded file's name only, nothing is encoded here. */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setReturnListener(ReturnListener returnListener) {
        this.returnListener = returnListener;
    }

    /** There is no preview to start. */
    public void onResume() {
    }

    /** There is no preview to stop. */
    public void onPause() {
    }

    /** Takes a picture and reports it; false when pictures are off (video only). */
    public boolean capture() {
        if (features == BUTTON_STATE_ONLY_RECORDER) {
            return false;
        }
        if (jCameraListener != null) {
            jCameraListener.captureSuccess(frame());
        }
        return true;
    }

    /**
     * Records a video of the given length: writes a small MP4 file to the cache dir and reports its
     * path, first frame and length. False when video is off (pictures only) or the file could not
     * be written (the error listener is told).
     */
    public boolean record(long durationMillis) {
        if (features == BUTTON_STATE_ONLY_CAPTURE) {
            return false;
        }
        File folder = new File(getContext().getCacheDir(), "JCamera");
        File file = new File(folder, "video_" + mediaQuality + "_" + System.currentTimeMillis() + ".mp4");
        try {
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(mp4(durationMillis));
            }
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return false;
        }
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(file.getAbsolutePath(), frame(), durationMillis);
        }
        return true;
    }

    private static Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

    /** An MP4 container (ftyp + moov/mvhd) of the given length, without tracks. */
    private static byte[] mp4(long durationMillis) {
        ByteBuffer b = ByteBuffer.allocate(24 + 116);
        b.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(0x200).put(ascii("isom")).put(ascii("mp41"));
        b.putInt(116).put(ascii("moov"));
        b.putInt(108).put(ascii("mvhd"));
        b.putInt(0);                       // version, flags
        b.putInt(0).putInt(0);             // creation, modification time
        b.putInt(1000);                    // time scale: ms
        b.putInt((int) durationMillis);
        b.putInt(0x00010000);              // rate 1.0
        b.putShort((short) 0x0100);        // volume 1.0
        b.putShort((short) 0).putInt(0).putInt(0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        for (int i = 0; i < 6; i++) {
            b.putInt(0);
        }
        b.putInt(1);                       // next track id
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
}
