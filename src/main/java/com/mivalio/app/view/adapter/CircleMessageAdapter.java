/*
 * Binds one list row per MessageEntity for a single conversation kind fixed at construction, and
 * reuses inflated rows through a tagged ViewHolder. The kind decides which of the three avatar
 * views shows and where the row's name comes from. Time, preview text and unread count all pass
 * through setLastMsgValue, which hides any field that has no value. Only group rows get a click
 * handler, and it opens the group chat through ChatUtils.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.MessageEntity;
import com.base.lib.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;
import com.mivalio.app.utils.ChatUtils;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

import java.util.List;

public class CircleMessageAdapter extends BaseListViewAdapter<MessageEntity> {
    private int mType ;//0系统消息，1 私信消息, 2群消息

    public CircleMessageAdapter(Context context, List<MessageEntity> listObject, int type) {
        super(context, listObject);
        mType = type;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its child views are cached in the tag; later binds read them back instead of calling
        // findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_view,parent,false);
            holder = new ViewHolder();
            holder.head = convertView.findViewById(R.id.meg_head);
            holder.itemView = convertView.findViewById(R.id.item_view);
            holder.fHead = convertView.findViewById(R.id.meg_head_square);
            holder.name = convertView.findViewById(R.id.meg_name);
            holder.content = convertView.findViewById(R.id.meg_content);
            holder.number = convertView.findViewById(R.id.meg_number);
            holder.time = convertView.findViewById(R.id.meg_time);
            holder.groupHead = (ConversationIconView) convertView.findViewById(R.id.group_head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        MessageEntity entity = mListData.get(position);
        // The private-chat avatar uses INVISIBLE rather than GONE, so it keeps its space in the
        // layout when hidden, while the other two avatars collapse.
        holder.head.setVisibility(mType ==1?View.VISIBLE:View.INVISIBLE);
        holder.fHead.setVisibility(mType==0?View.VISIBLE:View.GONE);
        holder.groupHead.setVisibility(mType==2?View.VISIBLE:View.GONE);
        if (mType==0){
            holder.fHead.setImageResource(R.mipmap.ic_meg_system);
            holder.name.setText("系统消息");
        }else if (mType==1){
            holder.head.setImageURI(entity.getHead());
            holder.name.setText(entity.getName());
        }else{
            holder.groupHead.setIconUrls(entity.getGroupUrl(),-1);
            holder.name.setText(entity.getName());
            // mType never changes after construction, so every row of one adapter takes the same
            // branch and only group lists get this listener.
            holder.itemView.setOnClickListener(v -> ChatUtils.openImGroup(mContext,entity.getId(),entity.getName()));
        }
        setLastMsgValue(holder.time,entity.getTime());
        setLastMsgValue(holder.content,entity.getMessage());
        // A count of zero or below becomes an empty string, which setLastMsgValue hides; a count
        // of 3 shows as "3".
        setLastMsgValue(holder.number,entity.getMessageNumber()>0?String.valueOf(entity.getMessageNumber()): "");
        return convertView;
    }

    /**
     * An empty value hides the view instead of showing blank text, and a non-empty one makes it
     * visible again, because a recycled row may have been hidden by an earlier bind.
     */
    public void setLastMsgValue(TextView tv, String value) {
        if (StringUtils.isEmpty(value)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(value);
        }
    }

    class ViewHolder{
        SimpleDraweeView head;
        SimpleDraweeView fHead;
        TextView name;
        TextView content;
        TextView number;
        TextView time;
        RelativeLayout itemView;
        ConversationIconView groupHead;
    }
}
