/*
 * Binds a follow list of users, each with avatar, name, intro and a relation button whose look
 * depends on the list type set at construction and on the item's relation value. When mType is 0,
 * relation "0" shows a followed state and "1" a mutual state, neither with a click action. For any
 * other mType, "0" shows a follow button that reports the user id to FansUserListener, and "1"
 * shows the mutual state.
 */
package com.mivalio.app.view.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.base.lib.model.AttentionUserEntity;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class FansUserAdapter extends BaseQuickAdapter<AttentionUserEntity, BaseViewHolder> {
    private int mType;
    private FansUserListener mFansUserListener;

    public FansUserAdapter(@Nullable List<AttentionUserEntity> data, int type) {
        super(R.layout.item_list_fans, data);
        mType = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AttentionUserEntity item) {
        ((SimpleDraweeView) helper.getView(R.id.user_head)).setImageURI(item.getAvatar());
        // Empty names and intros are replaced by placeholder text rather than left blank.
        helper.setText(R.id.item_name, StringUtils.isEmpty(item.getName())?"暂无昵称":item.getName());
        helper.setText(R.id.item_describe, StringUtils.isEmpty(item.getIntro())?"暂无简介":item.getIntro());

        final String relation = item.getRelation();//1 互关
        if (mType==0){
            if (relation.equals("0")){
                helper.setText(R.id.ope_name,"已关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.deep_gray));
                helper.setImageResource(R.id.ope_icon,R.mipmap.ic_followed);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                // The listener is cleared because rows are recycled: without this, a row that
                // earlier showed a follow button would still fire onAttention.
                helper.getView(R.id.rl_ope).setOnClickListener(null);
            }else if (relation.equals("1")){
                helper.setText(R.id.ope_name,"互相关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.deep_gray));
                helper.setImageResource(R.id.ope_icon,R.mipmap.ic_each);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_round_4_f1f4f8);
                helper.getView(R.id.rl_ope).setOnClickListener(null);
            }
        }else{
            if (relation.equals("0")){
                helper.setText(R.id.ope_name,"关注");
                helper.setTextColor(R.id.ope_name,Color.parseColor("#2A496B"));
                helper.setImageResource(R.id.ope_icon,R.mipmap.ic_add_follwe);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                // The lambda captures this row's item, so the id reported belongs to the tapped
                // row; nothing is reported if no FansUserListener has been set.
                helper.getView(R.id.rl_ope).setOnClickListener(v->{
                    if (mFansUserListener!=null) mFansUserListener.onAttention(item.getUser_id());
                });
            }else if (relation.equals("1")){
                helper.setText(R.id.ope_name,"互相关注");
                helper.setTextColor(R.id.ope_name, ContextCompat.getColor(mContext, R.color.deep_gray));
                helper.setImageResource(R.id.ope_icon,R.mipmap.ic_each);
                helper.getView(R.id.rl_ope).setBackgroundResource(R.drawable.base_round_4_f1f4f8);
                helper.getView(R.id.rl_ope).setOnClickListener(null);
            }
        }

    }

    /**
     * Can be set at any time, because the click handler reads this field when the button is
     * tapped, not when the row was bound.
     */
    public void setFansUserListener(FansUserListener fansUserListener) {
        mFansUserListener = fansUserListener;
    }

    public interface FansUserListener{
        void onAttention(String userId);
    }
}
