/*
 * Shows a post's media inside a root container. Each set method clears the container and inflates
 * one template. A single image, a video or no media uses the one-image template; otherwise the
 * number of URLs selects a two-, three- or four-image grid. setMediaType separately toggles the
 * type icon and the privacy marker, and images load into the templates' rounded views through
 * Glide.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;

import java.util.List;

public class MediaCardView extends BaseView {

    /**
     * Last type passed to setMediaType, kept for the click listener set up there.
     */
    private int mMediaType;
    private RelativeLayout mMediaRoot;
    private ImageView mMediaIc;
    private ImageView mMediaPrivacy;

    public MediaCardView(@NonNull Context context) {
        super(context);
    }

    public MediaCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        mMediaRoot = view.findViewById(R.id.media_root);
        mMediaIc = view.findViewById(R.id.media_ic);
        mMediaPrivacy = view.findViewById(R.id.media_privacy);
    }

    @Override
    protected void initEvent(View view) {

    }

    @Override
    protected int initViewId() {
        return R.layout.view_media_card;
    }

    /**
     * Touches the views bound in initView, so it must run after initView. Each call installs a new
     * click listener on the whole card, replacing the previous one.
     */
    public void setMediaType(int mediaType, boolean isPrivacy) {
        mMediaType = mediaType;
        // type 2 shows the video icon
        mMediaIc.setVisibility(mMediaType == 2 ? VISIBLE : GONE);
        mMediaPrivacy.setVisibility(isPrivacy ? VISIBLE : GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (mMediaType) {
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setMediaInfo(List<String> mediaUrls) {
        // Clearing first lets the card be reused without stacking templates.
        mMediaRoot.removeAllViews();
        // A null or empty list leaves the container empty; unlike setEmptyMedia, no default image
        // is shown.
        if (mediaUrls != null && mediaUrls.size() > 0) {
            // The template follows the count, e.g. 2 URLs use the two-image layout with URL 0 and
            // URL 1.
            switch (mediaUrls.size()) {
                case 1:
                    RoundAngleImageView templateOne = (RoundAngleImageView) mFromInflater.inflate(R.layout.view_media_template_one, mMediaRoot, false);
                    Glide.with(mContext).load(mediaUrls.get(0)).into(templateOne);
                    mMediaRoot.addView(templateOne, 0);
                    break;
                case 2:
                    View templateTwe = mFromInflater.inflate(R.layout.view_media_template_twe, mMediaRoot, false);
                    RoundAngleImageView mediaTwe1 = templateTwe.findViewById(R.id.media_1);
                    RoundAngleImageView mediaTwe2 = templateTwe.findViewById(R.id.media_2);
                    Glide.with(mContext).load(mediaUrls.get(0)).into(mediaTwe1);
                    Glide.with(mContext).load(mediaUrls.get(1)).into(mediaTwe2);
                    mMediaRoot.addView(templateTwe, 0);
                    break;
                case 3:
                    View templateThree = mFromInflater.inflate(R.layout.view_media_template_three, mMediaRoot, false);
                    RoundAngleImageView mediaThree1 = templateThree.findViewById(R.id.media_1);
                    RoundAngleImageView mediaThree2 = templateThree.findViewById(R.id.media_2);
                    RoundAngleImageView mediaThree3 = templateThree.findViewById(R.id.media_3);
                    Glide.with(mContext).load(mediaUrls.get(0)).into(mediaThree1);
                    Glide.with(mContext).load(mediaUrls.get(1)).into(mediaThree2);
                    Glide.with(mContext).load(mediaUrls.get(2)).into(mediaThree3);
                    mMediaRoot.addView(templateThree, 0);
                    break;
                // Four or more URLs share the four-image grid, so a list of 6 shows only the first
                // four.
                default:
                    View templateFour = mFromInflater.inflate(R.layout.view_media_template_four, mMediaRoot, false);
                    RoundAngleImageView mediaFour1 = templateFour.findViewById(R.id.media_1);
                    RoundAngleImageView mediaFour2 = templateFour.findViewById(R.id.media_2);
                    RoundAngleImageView mediaFour3 = templateFour.findViewById(R.id.media_3);
                    RoundAngleImageView mediaFour4 = templateFour.findViewById(R.id.media_4);
                    Glide.with(mContext).load(mediaUrls.get(0)).into(mediaFour1);
                    Glide.with(mContext).load(mediaUrls.get(1)).into(mediaFour2);
                    Glide.with(mContext).load(mediaUrls.get(2)).into(mediaFour3);
                    Glide.with(mContext).load(mediaUrls.get(3)).into(mediaFour4);
                    mMediaRoot.addView(templateFour, 0);
                    break;
            }
        }
    }

    /**
     * A video uses the one-image template, and its URL is passed to Glide unchanged.
     */
    public void setMediaVideo(String videoUrl) {
        mMediaRoot.removeAllViews();
        RoundAngleImageView templateOne = (RoundAngleImageView) mFromInflater.inflate(R.layout.view_media_template_one, mMediaRoot, false);
        Glide.with(mContext).load(videoUrl).into(templateOne);
        mMediaRoot.addView(templateOne, 0);
    }

    /**
     * No-media case: the single template shows the bundled default image, and no load request is
     * made.
     */
    public void setEmptyMedia() {
        mMediaRoot.removeAllViews();
        RoundAngleImageView templateOne = (RoundAngleImageView) mFromInflater.inflate(R.layout.view_media_template_one, mMediaRoot, false);
        templateOne.setImageResource(R.mipmap.default_image_1);
        mMediaRoot.addView(templateOne, 0);
    }
}
