/*
 * Lists the user's published posts with a media preview, a date badge, the post text and an image
 * count, reusing views through a holder kept in each row's tag. A delete asks for confirmation and
 * then reports the post id to the DetListener given at construction. Tapping the media card
 * collects every video post in the adapter's data, fills each with the current user's name and
 * avatar, and opens the details screen with the tapped post's id and that list.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.PostsInfoEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.widget.MediaCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布 适配器
 */
public class MyReleaseAdapter extends BaseListViewAdapter<PostsInfoEntity> {

    /**
     * Supplied once by the constructor; when it is null, tapping delete does nothing.
     */
    DetListener mDetListener;

    public MyReleaseAdapter(Context mContext, List<PostsInfoEntity> mListData, DetListener detListener) {
        super(mContext, mListData);
        mDetListener = detListener;
    }

    public interface DetListener {

        void onDetRelease(String postId);

        void onToDetails(String postId);
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        final PostsInfoEntity entity = mListData.get(position);
        ViewHolder holder;
        // With no recycled view, the layout is inflated and all seven child views are looked up
        // once and cached in the tag; recycled views reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_release_view, parent, false);
            holder = new ViewHolder();
            holder.year = (TextView) convertView.findViewById(R.id.year);
            holder.month = (TextView) convertView.findViewById(R.id.month);
            holder.day = (TextView) convertView.findViewById(R.id.day);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.releaseContent = convertView.findViewById(R.id.release_content);
            holder.imageNumber = convertView.findViewById(R.id.image_number);
            holder.mediaCardView = convertView.findViewById(R.id.media_card_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The year is hidden first so a recycled row doesn't keep the year of an earlier post.
        holder.year.setVisibility(View.GONE);
        // The type string is parsed with Integer.valueOf, so it must be numeric. Privacy is true
        // only when the flag equals "1", and a null flag would throw here.
        holder.mediaCardView.setMediaType(Integer.valueOf(entity.getType()), entity.getIs_privacy().equals("1"));

        List<String> images = entity.getImgs();
        // Type "2" shows the post's video; other types show the images, or an empty card when
        // there are none.
        if (entity.getType().equals("2")) {
            holder.mediaCardView.setMediaVideo(entity.getVideo());
        } else {
            if (images != null && images.size() != 0) {
                holder.mediaCardView.setMediaInfo(images);
            } else {
                holder.mediaCardView.setEmptyMedia();
            }
        }

        holder.month.setText(entity.getMonth() + "月");
        holder.day.setText(entity.getDay());
        // An empty tag keeps month and day, for example "3月" and "5". The tag "今天" replaces the
        // day with itself and blanks the month. Any other tag appears in the year field.
        String timeTag = entity.getTimeTag();
        if (StringUtils.isEmpty(timeTag)) {
            holder.year.setVisibility(View.GONE);
        } else if (timeTag.equals("今天")) {
            holder.day.setText(timeTag);
            holder.month.setText("");
            holder.year.setVisibility(View.GONE);
        } else {
            holder.year.setVisibility(View.VISIBLE);
            holder.year.setText(timeTag);
        }

        holder.releaseContent.setText(entity.getDesc());
        // Unlike the drafts list, the count shows whenever there is at least one image, so a
        // single image gives "共1张".
        if (images != null && images.size() > 0) {
            holder.imageNumber.setText("共" + images.size() + "张");
        } else {
            holder.imageNumber.setText("");
        }

        // Set on every bind, so the captured entity is always the post now shown in this row.
        holder.delete.setOnClickListener(v -> {
            if (mDetListener != null) {
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否删除"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmCancel() {
                    }

                    @Override
                    public void onDialogConfirmConfirm() {
                        String id = entity.getId();
                        mDetListener.onDetRelease(id);
                    }
                });
            }
        });

        // The whole data list is scanned, not just visible rows, and only posts of type "2" go
        // into the video list passed on.
        holder.mediaCardView.setOnClickListener(v -> {
            ArrayList<ShortVideoEntity> videoEntities = new ArrayList<>();
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getType().equals("2")) {
                    ShortVideoEntity videoEntity = new ShortVideoEntity();
                    videoEntity.setDesc(mListData.get(i).getDesc());
                    videoEntity.setId(mListData.get(i).getId());
                    // Avatar and name come from the signed-in user's info, not from the post, and
                    // that info is fetched twice for each video entry.
                    videoEntity.setUser_avatar(AppUserUtils.getUserInfo(mContext).getAvatar());
                    videoEntity.setUser_id(mListData.get(i).getUser_id());
                    videoEntity.setUser_name(AppUserUtils.getUserInfo(mContext).getName());
                    videoEntity.setUuid(mListData.get(i).getUuid());
                    videoEntity.setVideo(mListData.get(i).getVideo());
                    videoEntities.add(videoEntity);
                }
            }
            // The tapped post's id goes under "dynamicId" even when it isn't a video, in which
            // case it is absent from the "videoGridInfo" list.
            mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId", entity.getId()).putExtra("videoGridInfo", videoEntities));
        });
        return convertView;
    }

    class ViewHolder {
        TextView year, month, day;

        RelativeLayout delete;

        TextView releaseContent;

        TextView imageNumber;

        MediaCardView mediaCardView;
    }
}
