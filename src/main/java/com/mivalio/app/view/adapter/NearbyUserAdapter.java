/*
 * Binds nearby-user rows into the item_list_fans layout: avatar, name, intro, and a follow-state
 * button. The avatar and the follow button area are registered as child-click targets, so taps on
 * them are handled by whoever sets the adapter's item-child click listener. The follow button's
 * text, color, icon and background are picked from the user's relation value.
 */
package com.mivalio.app.view.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.model.NearbyUserEntity;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

/**
 * 附近用户列表
 */
public class NearbyUserAdapter extends BaseQuickAdapter<NearbyUserEntity, BaseViewHolder> {
    /**
     * Holds a callback set through setFansUserListener; nothing in convert calls it.
     */
    private FansUserListener mFansUserListener;

    public interface FansUserListener {
        void onAttention(String userId);
    }

    public void setFansUserListener(FansUserListener mFansUserListener) {
        this.mFansUserListener = mFansUserListener;
    }

    public NearbyUserAdapter(@Nullable List<NearbyUserEntity> data) {
        super(R.layout.item_list_fans, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NearbyUserEntity item) {
        // Both the avatar and the whole operation area report child clicks.
        helper.addOnClickListener(R.id.user_head, R.id.rl_ope);
        SimpleDraweeView userHead = helper.getView(R.id.user_head);
        userHead.setImageURI(item.getAvatar());
        // Empty names and intros fall back to placeholder texts, so the row never shows a blank
        // line.
        helper.setText(R.id.item_name, StringUtils.isEmpty(item.getName())?"暂无昵称":item.getName());
        helper.setText(R.id.item_describe,  StringUtils.isEmpty(item.getIntro()) ? "暂无简介" : item.getIntro());
        // String concatenation turns the relation into text whatever its type, so the cases
        // compare against "0", "-1" and "1".
        switch ("" + item.getRelation()) {
            case "0":
                // Relation 0 shows the followed state in gray with a gray-bordered background.
                helper.setText(R.id.ope_name, "已关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.deep_gray));
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_followed);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                break;
            case "-1":
                // Relation -1 shows the follow action in the dark-blue color with a matching
                // border.
                helper.setText(R.id.ope_name, "关注");
                helper.setTextColor(R.id.ope_name, Color.parseColor("#2A496B"));
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_add_follwe);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                break;
            case "1":
                // Relation 1 shows the mutual-follow state on a filled light background.
                helper.setText(R.id.ope_name, "互相关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.deep_gray));
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_each);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_round_4_f1f4f8);
                break;
        }
    }
}
