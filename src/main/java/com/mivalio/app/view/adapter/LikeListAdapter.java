/*
 * Shows the likes a user has received, reusing the comment item layout with two of its views
 * hidden. Each row shows the liker's avatar and name, a like message with a formatted time, and a
 * thumbnail of the liked post. Tapping the thumbnail opens the post's detail screen with the
 * post's id.
 */
package com.mivalio.app.view.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.model.LikeListEntity;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LikeListAdapter extends BaseQuickAdapter<LikeListEntity, BaseViewHolder> {
    public LikeListAdapter(@Nullable List<LikeListEntity> data) {
        super(R.layout.item_comments_view, data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, LikeListEntity item) {
        // Hidden on every bind, so recycled rows never show them.
        helper.getView(R.id.ling).setVisibility(View.GONE);
        helper.getView(R.id.meg_des).setVisibility(View.GONE);
        CircleImageView head=(CircleImageView) helper.getView(R.id.meg_head);
        RoundAngleImageView myPost=(RoundAngleImageView) helper.getView(R.id.meg_my_content);
        // The avatar falls back to the default head image while loading and on error.
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_user_head)
                        .error(R.mipmap.default_user_head))
                .into(head);
        // With no images, the thumbnail comes from the post video: frame(1000000) takes the frame
        // one second in, center-cropped. Otherwise the first image in the list is used.
        if (item.getPosts_imgs()==null||item.getPosts_imgs().size()==0){
            Glide.with(mContext)
                    .setDefaultRequestOptions(new RequestOptions()
                            .frame(1000000)
                            .centerCrop()
                            .placeholder(R.mipmap.default_image_1)
                            .error(R.mipmap.default_image_1))
                    .load(item.getPosts_video())
                    .into(myPost);
        }else {
            Glide.with(mContext)
                    .load(item.getPosts_imgs().get(0))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_image_1)
                            .error(R.mipmap.default_image_1))
                    .into(myPost);
        }
        helper.setText(R.id.meg_name,item.getName());
        // Type "1" gives the liked-your-work message and any other value gives the
        // liked-your-comment one; a null type would throw.
        if (item.getType().equals("1")){
            // The creation time is parsed with the pattern yyyy-MM-dd HH:mm:ss before formatting,
            // so it must arrive in that shape.
            helper.setText(R.id.meg_time,"赞了你的作品   "+ TimeUtil.getStandardDate(TimeUtil.getTime(item.getCreated_at(),"yyyy-MM-dd HH:mm:ss")));
        }else {
            helper.setText(R.id.meg_time,"赞了你的评论   "+TimeUtil.getStandardDate(TimeUtil.getTime(item.getCreated_at(),"yyyy-MM-dd HH:mm:ss")));
        }
        myPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The post id is passed under the dynamicId extra when the detail activity starts.
                mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                        .putExtra("dynamicId",item.getPosts_id()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
