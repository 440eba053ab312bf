/*
 * Static helpers that route image loading through Glide, each building one request bound to the
 * given context's lifecycle. Most URL variants disable animation and set a placeholder and an
 * error drawable; the header overloads fill in default resources and delegate to the five-argument
 * form. loadImageFromUrlSize also resizes the target view to the loaded image, and the callback
 * variant hands the drawable to the caller instead of a view. The remaining helpers clear Glide's
 * disk cache off the main thread, pause or resume requests, and measure the disk-cache folder as a
 * formatted size string.
 */
package com.base.lib.manager.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.math.BigDecimal;

/**
 * 描述：ImageLoaderProxy
 */
public class ImageLoaderProxy {

    /**
     * 图片加载 - 方圆形默认图
     *
     * @param context   context
     * @param url       url
     * @param imageView imageView
     */
    public static void loadHeaderImageFromUrl(Context context, String url, ImageView imageView) {
        // Uses bg_default_img as both the placeholder and the error image.
        loadHeaderImageFromUrl(context, url, imageView, R.mipmap.bg_default_img);
    }

    /**
     * 图片加载 - 方圆形自定义图
     *
     * @param context            context
     * @param url                url
     * @param imageView        imageView
     * @param defaultResourceId defaultResourceId
     */
    public static void loadHeaderImageFromUrl(Context context, String url, ImageView imageView, @DrawableRes int defaultResourceId) {
        // A single resource serves as both the placeholder and the error image.
        loadHeaderImageFromUrl(context, url, imageView, defaultResourceId, defaultResourceId);
    }

    /**
     * 图片加载 - 方圆形自定义图
     *
     * @param context            context
     * @param url                url
     * @param imageView        imageView
     * @param defaultResourceId defaultResourceId
     * @param errorResourceId   errorResourceId
     */
    public static void loadHeaderImageFromUrl(Context context, String url, ImageView imageView, @DrawableRes int defaultResourceId, @DrawableRes int errorResourceId) {
        // dontAnimate drops any transition, so the result replaces the placeholder at once. The
        // placeholder shows until the load ends, and the error image shows on failure, which in
        // Glide includes a null url when no fallback is set.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(defaultResourceId)
                .error(errorResourceId)
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param context            context
     * @param url                url
     * @param imageView        imageView
     * @param defaultResourceId defaultResourceId
     * @param errorResourceId   errorResourceId
     */
    public static void loadImageFromUrl(Context context, String url, ImageView imageView, @DrawableRes int defaultResourceId, @DrawableRes int errorResourceId) {
        // Builds the same request as the five-argument loadHeaderImageFromUrl; only the name
        // differs.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(defaultResourceId)
                .error(errorResourceId)
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param context            context
     * @param url                url
     * @param targetView        imageView
     * @param defaultResourceId defaultResourceId
     * @param errorResourceId   errorResourceId
     */
    public static void loadImageFromUrlSize(Context context, String url, ImageView targetView, @DrawableRes int defaultResourceId, @DrawableRes int errorResourceId) {
        // Same options as loadImageFromUrl, plus a listener that resizes targetView once the image
        // is ready.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(defaultResourceId)
                .error(errorResourceId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide apply the error drawable as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // getSize waits until the target's size is known, so the layout change
                        // runs after Glide has measured the view; the width and height it reports
                        // are not used.
                        target.getSize(new SizeReadyCallback() {
                            @Override
                            public void onSizeReady(int width, int height) {
                                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                                // The view takes the drawable's intrinsic pixel size, which
                                // reflects Glide's downsampled result rather than the source file:
                                // a 400 x 300 result sets the view to 400 by 300 pixels.
                                params.width = resource.getIntrinsicWidth();
                                params.height = resource.getIntrinsicHeight();
                                targetView.setLayoutParams(params);
                            }
                        });
                        // Returning false lets Glide still set the drawable into the view.
                        return false;
                    }
                })
                .into(targetView);
    }

    /**
     * 图片加载
     *
     * @param context context
     * @param url     url
     * @param imageView imageView
     */
    public static void loadImageFromUrl(Context context, String url, ImageView imageView) {
        // No placeholder or error image is set, so the view shows nothing while loading or after a
        // failure.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param context            context
     * @param file               file
     * @param imageView        imageView
     * @param defaultResourceId defaultResourceId
     * @param errorResourceId   errorResourceId
     */
    public static void loadImageFromFile(Context context, File file, ImageView imageView, @DrawableRes int defaultResourceId, @DrawableRes int errorResourceId) {
        Glide.with(context)
                .load(file)
                .dontAnimate()
                .placeholder(defaultResourceId)
                .error(errorResourceId)
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param context               context
     * @param url                   url
     * @param onLoadDrawableCallback onLoadDrawableCallback
     */
    public static void loadImageFromUrl(Context context, String url, final OnLoadDrawableCallback onLoadDrawableCallback) {
        // A SimpleTarget built without a size asks Glide for the image at its original size. The
        // callback runs on the main thread and only on success, so a failed load never calls it.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (onLoadDrawableCallback != null) {
                            onLoadDrawableCallback.onLoadDrawable(resource);
                        }
                    }
                });
    }

    /**
     * 图片加载
     *
     * @param context context
     * @param file    file
     * @param imageView imageView
     */
    public static void loadImageFromFile(Context context, File file, ImageView imageView) {
        // Uses Glide's default options: no placeholder, no error image and no dontAnimate.
        Glide.with(context)
                .load(file)
                .into(imageView);
    }


    /**
     * 图片加载
     *
     * @param context context
     * @param bitmap  bitmap
     * @param imageView imageView
     */
    public static void loadImageWithBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        // Same default options as the two-argument loadImageFromFile, with an in-memory bitmap as
        // the source.
        Glide.with(context)
                .load(bitmap)
                .into(imageView);
    }

    /**
     * 图片加载
     *
     * @param context     context
     * @param drawable    drawable
     * @param imageView   imageView
     */
    public static void loadImageWithDrawable(Context context, Drawable drawable, ImageView imageView) {
        Glide.with(context)
                .load(drawable)
                .into(imageView);
    }

    /**
     * 清除缓存
     *
     * @param context            context
     * @param clearCacheCallback OnClearCacheCallback
     */
    public static void clearCache(final Context context, final OnClearCacheCallback clearCacheCallback) {
        // Glide's clearDiskCache must not run on the main thread, so it runs on a new plain
        // thread. Both callbacks therefore run on that thread, and any UI work in them must be
        // posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a null context nothing is cleared and neither callback is called.
                    if (context != null) {
                        Glide.get(context).clearDiskCache();
                        if (clearCacheCallback != null) {
                            clearCacheCallback.onClearCacheSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one thrown by onClearCacheSuccess itself, is
                    // reported through onClearCacheFailed with its localized message.
                    if (clearCacheCallback != null) {
                        clearCacheCallback.onClearCacheFailed(e.getLocalizedMessage());
                    }
                }
            }
        }).start();

    }

    /**
     * 暂停加载图片
     *
     * @param context context
     */
    public static void pauseLoadImages(Context context) {
        if (context != null) {
            try {
                // Affects only the request manager tied to this context; an exception, such as
                // Glide's error for a destroyed activity, is printed and ignored.
                Glide.with(context).pauseRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复加载图片
     *
     * @param context context
     */
    public static void resumeLoadImages(Context context) {
        if (context != null) {
            try {
                // Restarts the requests paused by pauseLoadImages for the same context, with the
                // same exception handling.
                Glide.with(context).resumeRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取Glide缓存大小
     *
     * @param context context
     * @return 缓存大小
     */
    public static String getCacheSize(Context context) {
        try {
            // image_manager_disk_cache is Glide's default internal disk-cache folder under
            // getCacheDir(); any failure yields an empty string.
            String url = context.getCacheDir() + "/image_manager_disk_cache";
            return getFormatSize(getFolderSize(new File(url)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 取得文件夹大小
     *
     * @param file 文件夹
     * @return 文件夹大小
     */
    private static long getFolderSize(File file) {
        // Sums file lengths recursively. listFiles() returns null for a missing path or a plain
        // file, so the loop throws, the exception is caught and the sum so far is returned, which
        // is 0 for a missing cache folder. A failure inside a subfolder only cuts off that
        // subfolder's total.
        long size = 0;
        try {
            File[] files = file.listFiles();
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    size = size
                            + getFolderSize(file1);
                } else {
                    size = size
                            + file1.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size 大小
     * @return 格式化单位
     */
    private static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit where the value is below 1024. For
        // example, 1536 bytes gives kiloByte 1.5 and "1.50KB", while 500 bytes returns "500.0Byte"
        // because the double is appended as is.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString rounds the decimal text as shown, so
            // 1.005 becomes 1.01 under HALF_UP.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Sizes of 1024 GB or more are shown in TB, with no larger unit.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 描述：OnLoadDrawableCallback
     */
    public interface OnLoadDrawableCallback {

        /**
         * 加载的Drawable
         *
         * @param drawable drawable
         */
        void onLoadDrawable(Drawable drawable);

    }

    /**
     * 描述：OnClearCacheCallback
     */
    public interface OnClearCacheCallback {

        /**
         * 清除缓存失败
         *
         * @param localizedMessage 错误信息
         */
        void onClearCacheFailed(String localizedMessage);

        /**
         * 清除缓存成功
         */
        void onClearCacheSuccess();

    }


}
