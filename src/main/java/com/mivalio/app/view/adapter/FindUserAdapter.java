/*
 * Binds each user entry into the item_list_fans row: the avatar, the name and the intro (each with
 * fallback text when empty), and a follow button whose label, text colour, icon and background
 * depend on the user's relation value. Clicks on the avatar and on the button area are registered
 * as child clicks, so the hosting screen handles them through the adapter's item-child click
 * callback rather than here.
 */
package com.mivalio.app.view.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.model.UserAllResultEntity;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class FindUserAdapter extends BaseQuickAdapter<UserAllResultEntity, BaseViewHolder> {
    private FansUserListener mFansUserListener;

    public FindUserAdapter(@Nullable List<UserAllResultEntity> data) {
        super(R.layout.item_list_fans, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final UserAllResultEntity item) {
        // Both ids are registered on every bind, so the host can tell an avatar tap from a
        // follow-button tap by view id.
        helper.addOnClickListener(R.id.user_head, R.id.rl_ope);

        //头像
        SimpleDraweeView user_head = helper.getView(R.id.user_head);
        // The avatar URL goes straight to the Fresco view, which loads it itself.
        user_head.setImageURI(item.getAvatar());

        //昵称
        helper.setText(R.id.item_name, StringUtils.isEmpty(item.getName()) ? "暂无昵称" : item.getName());

        //简介
        helper.setText(R.id.item_describe, StringUtils.isEmpty(item.getIntro()) ? "暂无简介" : item.getIntro());
        // A relation string other than "-1", "0" or "1" matches no case, so the button keeps
        // whatever styling the recycled row last had.
        switch (item.getRelation()) {//状态：-1：未关注 0: 已关注  1:互相关注
            case "-1":
                helper.setText(R.id.ope_name, "关注");
                helper.setTextColor(R.id.ope_name, Color.parseColor("#2A496B"));
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_add_follwe);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);

                break;
            case "0":
                helper.setText(R.id.ope_name, "已关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.deep_gray));
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_followed);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                break;
            case "1":
                helper.setText(R.id.ope_name, "互相关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.deep_gray));
                helper.setImageResource(R.id.ope_icon, R.mipmap.ic_each);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_round_4_f1f4f8);
                break;
        }
    }

    public void setFansUserListener(FindUserAdapter.FansUserListener listener) {
        this.mFansUserListener = listener;
    }

    public interface FansUserListener {
        void onAttention(String id);
    }
}
