/*
 * Adapter that lets the PictureSelector library load images through Glide. The library calls these
 * methods with a URL and a target view, and each method builds one Glide request. A single shared
 * instance comes from createGlideEngine using double-checked locking. The class keeps no other
 * state, so that instance serves every caller. Preview loading decodes to a Bitmap first so it can
 * measure the image and send tall images to the subsampling view instead of the plain ImageView.
 */
package com.mivalio.app.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 的图片加载（Glide）
 */
public class GlideEngine implements ImageEngine {

    /**
     * Lazily created shared engine; it stays null until the first createGlideEngine call.
     */
    private static GlideEngine instance;

    /**
     * Private so that every caller goes through createGlideEngine.
     */
    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 预览大图
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Glide ties the request to the context's lifecycle, so when the context is an Activity
        // the load is cancelled once that screen is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览大图，长图用可缩放的长图控件显示
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Loads into a custom Bitmap target rather than straight into a view, because choosing
        // between the two views needs the decoded width and height.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The callback may be null, so every notification is guarded. Loading is shown on
                // start and hidden on both failure and success.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                // MediaUtils decides from the pixel size whether the image counts as long, and
                // exactly one of the two views is then made visible.
                boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                if (isLongImg) {
                    // Long images get quick-scale and double-tap zoom with a 100 ms animation. A
                    // centre-crop minimum scale fills the view width instead of shrinking the
                    // whole tall image to fit.
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setDoubleTapZoomDuration(100);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                    // 从顶部开始显示
                    longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }

            // Left empty; this target keeps no reference to the bitmap that would need clearing.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 相册目录封面
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder covers are decoded at 180×180, centre-cropped, then given 8 px rounded corners.
        // The crop runs before the rounding so the corners land on the visible square.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .into(imageView);
    }

    /**
     * 列表缩略图
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid thumbnails request 200×200 so Glide decodes a small bitmap instead of the full
        // photo. Centre-crop then fills the square cell.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .into(imageView);
    }
}
