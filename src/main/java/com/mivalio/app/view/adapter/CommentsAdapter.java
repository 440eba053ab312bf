/*
 * Binds rows of comments made on the user's posts: the commenter's avatar, name and comment text,
 * a relative time after a fixed prefix, and a thumbnail of the commented post. Tapping the
 * thumbnail opens DynamicDetailsActivity for that post.
 */
package com.mivalio.app.view.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.MyCommentEntity;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentsAdapter extends BaseQuickAdapter<MyCommentEntity, BaseViewHolder> {

    public CommentsAdapter(@Nullable List<MyCommentEntity> data) {
        super(R.layout.item_comments_view, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyCommentEntity item) {
        CircleImageView head = (CircleImageView) helper.getView(R.id.meg_head);
        RoundAngleImageView roundAngleImageView = (RoundAngleImageView) helper.getView(R.id.meg_my_content);
        // The default head image shows while the avatar loads and when it fails.
        Glide.with(mContext).load(item.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_user_head)
                        .error(R.mipmap.default_user_head))
                .into(head);

        // A post with images shows its first image; otherwise the thumbnail is the frame one
        // second into the post's video, since Glide reads the frame value in microseconds.
        if(item.getPosts_imgs() != null && item.getPosts_imgs().size() != 0){

            Glide.with(mContext).load(item.getPosts_imgs().get(0))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_image_1)
                            .error(R.mipmap.default_image_1))
                    .into(roundAngleImageView);
        }else{

            RequestOptions options = new RequestOptions().frame(1000000L).centerCrop().placeholder(R.mipmap.default_image_1).error(R.mipmap.default_image_1);
            Glide.with(mContext).setDefaultRequestOptions(options).load(item.getPosts_video()).into(roundAngleImageView);
        }
        helper.setText(R.id.meg_name,item.getName());
        // These views are made visible on every bind, so a recycled row always shows the divider
        // and the comment text.
        helper.getView(R.id.ling).setVisibility(View.VISIBLE);
        helper.getView(R.id.meg_des).setVisibility(View.VISIBLE);
        helper.setText(R.id.meg_des,item.getContent());
        helper.setText(R.id.meg_time,"评论了你的作品"+"   "+TimeUtil.getStandardDate(TimeUtil.getTime(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss")));
        roundAngleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post id is passed under the "dynamicId" extra. The listener is replaced on
                // each bind, so it always refers to this row's item.
                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class).putExtra("dynamicId",item.getPosts_id()));
            }
        });
    }
}
