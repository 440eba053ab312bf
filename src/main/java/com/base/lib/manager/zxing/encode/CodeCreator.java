/*
 * Builds a QR code bitmap. The content is encoded by QRCodeWriter at the requested pixel size,
 * with UTF-8, the highest error correction and a one-module margin. The resulting bit matrix is
 * copied into black and white ARGB pixels, and an optional logo is drawn over the centre.
 */
package com.base.lib.manager.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CodeCreator {

    /**
     * 生成二维码，logo 不为空时绘制在中间（占宽度的 1/5，纠错级别取最高以保证可识别）
     *
     * @param content 内容
     * @param width   宽（px）
     * @param height  高（px）
     * @param logo    中间的图标，可为 null
     * @return 二维码图片，内容为空或生成失败时为 null
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        // Null or empty content, or a size that is not positive, returns null before any encoding
        // work.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) goes to y * width + x, matching the stride width
                // passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // A recycled or zero-sized logo is skipped; scaling by a zero width would produce an
        // infinite logo height.
        if (logo != null && !logo.isRecycled() && logo.getWidth() > 0 && logo.getHeight() > 0) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void addLogo(Bitmap code, Bitmap logo) {
        // The logo keeps its aspect ratio at one fifth of the code's width. For a 500x500 code and
        // a 200x100 logo it becomes 100x50, drawn at left 200 and top 225.
        float logoWidth = code.getWidth() / 5f;
        float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        float left = (code.getWidth() - logoWidth) / 2;
        float top = (code.getHeight() - logoHeight) / 2;
        // The canvas draws straight onto the code bitmap, which is mutable because it came from
        // createBitmap.
        Canvas canvas = new Canvas(code);
        canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new RectF(left, top, left + logoWidth, top + logoHeight), null);
    }
}
