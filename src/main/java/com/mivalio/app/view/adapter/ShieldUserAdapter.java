/*
 * Shows a grid of user avatars led by two fixed control tiles. Positions 0 and 1 always show the
 * add and reduce icons whatever string is stored there, and every later position loads its string
 * as an image URI and shows a delete button. All three kinds of click only display a toast.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.lib.base.BaseListViewAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

public class ShieldUserAdapter extends BaseListViewAdapter<String> {


    public ShieldUserAdapter(Context mContext, List<String> listData) {
        super(mContext, listData);
        // placeholder entries for the add and remove buttons at positions 0 and 1
        listData.add("");
        listData.add("");
    }

    @Override
    public View setView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shield_user, parent, false);
            holder = new ViewHolder();
            holder.userHead = view.findViewById(R.id.user_head);
            holder.deleteButton = view.findViewById(R.id.user_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each branch sets the delete button's visibility, because recycled rows keep the state
        // left by their previous position.
        if(position == 0){
            holder.deleteButton.setVisibility(View.GONE);
            holder.userHead.setImageResource(R.mipmap.ic_user_add);
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext,"增加",Toast.LENGTH_LONG).show();
                }
            });

        }else if(position == 1){
            holder.deleteButton.setVisibility(View.GONE);
            holder.userHead.setImageResource(R.mipmap.ic_user_reduce);
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext,"减少",Toast.LENGTH_LONG).show();
                }
            });
        }else{
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The string at this position is passed straight to the drawee view as its image URI.
            holder.userHead.setImageURI(mListData.get(position));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows the position captured when the row was bound.
                    Toast.makeText(mContext,"删除："+position,Toast.LENGTH_LONG).show();
                }
            });
        }

        return view;
    }

    class ViewHolder {
        SimpleDraweeView userHead;
        ImageView deleteButton;
    }


}
