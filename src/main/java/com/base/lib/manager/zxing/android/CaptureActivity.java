/*
 * Lets the user pick an image with ACTION_GET_CONTENT and decodes a QR code or barcode from it.
 * onActivityResult loads a downscaled bitmap through loadBitmap and passes it to decodeBitmap. A
 * null from either step shows a toast and leaves the page open. A decoded text goes to
 * handleDecode, which returns it and finishes. decodeBitmap is static and works on any bitmap.
 */
package com.base.lib.manager.zxing.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：识别二维码/条码图片，识别出的文本以 Intent extra "codedContent" 随 RESULT_OK 返回给调用方。
 * 本页不打开摄像头，二维码图片从相册选取。
 */
public class CaptureActivity extends BaseActivity {

    /** 返回结果中识别文本的 key */
    public static final String CODED_CONTENT = "codedContent";

    /**
     * Identifies the album result in onActivityResult; results for any other request code are
     * ignored there.
     */
    private static final int REQUEST_CODE_ALBUM = 0x101;
    /** 解码前把图片缩到长边不超过该值 */
    private static final int MAX_DECODE_SIZE = 1024;

    @Override
    protected String initTitle() {
        return "扫一扫";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.capture_album).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_ALBUM);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass; a cancelled pick or a missing URI ends silently, with no
        // toast.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadBitmap(data.getData());
            String result = bitmap != null ? decodeBitmap(bitmap) : null;
            if (result == null) {
                showToast("未识别到二维码");
            } else {
                handleDecode(result);
            }
        }
    }

    /**
     * 识别成功：把文本返回给调用方并关闭
     */
    public void handleDecode(String result) {
        Intent intent = new Intent();
        intent.putExtra(CODED_CONTENT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 识别图片中的二维码/条码
     *
     * @return 文本，未识别到为 null
     */
    public static String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; for album images, loadBitmap keeps this to at most 1024 by 1024
        // entries.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching for a code, and CHARACTER_SET sets how byte
        // content is turned into text.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // HybridBinarizer is tried first. If no code is found, the same luminance source is
            // retried with GlobalHistogramBinarizer, which thresholds the whole image at once.
            // null means neither binarizer found a code.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (NotFoundException e2) {
                return null;
            }
        }
    }

    private Bitmap loadBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size until the long side fits. A 4000x3000 image goes 4000, 2000,
        // then 1000, giving sampleSize 4 and a 1000x750 bitmap.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The stream is reopened because the size pass used up the first one. Unreadable or
        // undecodable content yields null, which the caller reports as no code found.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
