/*
 * RecyclerView adapter listing recommended users, each with a follow-state button. Binding fills
 * in name, avatar and a fixed "just joined" line, then styles the button from the user's relation
 * value. Taps on the button go to the registered listener with the bound position. Tapping the
 * card opens HomeHisActivity with the user's id.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.RecommendUserBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.home.HomeHisActivity;

import java.util.List;

/**
 * 添加好友
 */
public class AddFriendAdapter extends RecyclerView.Adapter<AddFriendAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference. A null list is shown as empty by getItemCount.
     */
    private List<RecommendUserBean> mListDate;
    private int mType;
    private OnItemClickListener mListener;

    /**
     * Receives follow-button taps. The adapter itself changes no follow state.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setListener(OnItemClickListener listener){
        mListener = listener;
    }

    public AddFriendAdapter(Context context,List<RecommendUserBean> listDate,int type){
        mContext = context;
        mListDate = listDate;
        mType =type;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView simpleDraweeView;
        RelativeLayout userCard;
        TextView userName;
        TextView userTime;
        TextView opeName;
        ImageView opeIcon;
        RelativeLayout ope;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.user_head);
            userCard = itemView.findViewById(R.id.user_card);
            userName = itemView.findViewById(R.id.user_name);
            userTime = itemView.findViewById(R.id.user_time);
            opeName = itemView.findViewById(R.id.ope_name);
            opeIcon = itemView.findViewById(R.id.ope_icon);
            ope = itemView.findViewById(R.id.rl_ope);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend_user,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RecommendUserBean bean = mListDate.get(position);


        holder.userName.setText(bean.getName());
        holder.simpleDraweeView.setImageURI(bean.getAvatar());
        //通用第一行展示
        holder.userTime.setText("刚刚加入");
        // Only "1", "0" and "-1" restyle the button. Any other value leaves the text, icon and
        // background that the recycled holder last had.
        switch (bean.getRelation()){

            case "1"://互相关注
                holder.opeName.setText("互相关注");
                holder.opeName.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
                holder.opeIcon.setImageResource(R.mipmap.ic_each);
                holder.ope.setBackgroundResource(R.drawable.base_round_4_f1f4f8);
                break;
            case "0"://已关注
                holder.opeName.setText("已关注");
                holder.opeName.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
                holder.opeIcon.setImageResource(R.mipmap.ic_followed);
                holder.ope.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                break;
            case "-1"://关注
                holder.opeName.setText("关注");
                holder.opeName.setTextColor(Color.parseColor("#2A496B"));
                holder.opeIcon.setImageResource(R.mipmap.ic_add_follwe);
                holder.ope.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                break;
        }


        holder.ope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != mListener){
                    // Passes the button view and the position captured when this row was bound.
                    // Nothing happens if no listener is set.
                    mListener.onItemClick(holder.ope,position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.userCard.setOnClickListener(v -> {
            // HomeHisActivity receives the id under the "userId" key.
            mContext.startActivity(new Intent(mContext, HomeHisActivity.class)
                .putExtra("userId", bean.getUser_id()));
        });
    }

    @Override
    public int getItemCount() {
        return null != mListDate?mListDate.size():0;
    }
}
