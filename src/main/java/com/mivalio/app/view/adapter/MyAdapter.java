/*
 * Feeds an indexed contact list in which each entry is either a letter header or a person row,
 * chosen by the entry's item type. Person rows show an avatar, a name and a delete button revealed
 * by swiping. Tapping that button reports the row position to an optional listener and then closes
 * the swipe menu. getView inflates a new view on every call instead of reusing convertView, so no
 * state carries over between rows.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.EasySwipeMenuLayout;
import com.mivalio.app.view.widget.indexList.DataBean;

import java.util.List;

/**
 *
 * 索引示例类
 */

public class MyAdapter extends BaseAdapter {

    private List<DataBean> mData;
    private Context mContext;
    /**
     * Optional, set through setListener; while it is null, delete taps only close the swipe menu.
     */
    private ItemClickListener mListener;

    public MyAdapter(Context context, List<DataBean> data){
        mData = data;
        mContext = context;
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int item_type = mData.get(position).getItem_type();
        String name = mData.get(position).getName();
        String avatar = mData.get(position).getAvatar();
        View view;
        // Item type 0 selects the header layout, which shows only the name; every other value
        // selects the person layout with avatar, name and swipe menu.
        if(item_type == 0){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_character, parent,
                    false);
            TextView textView = view.findViewById(R.id.tv_item_character);
            textView.setText(name);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.item_list_people, parent,
                    false);
            final EasySwipeMenuLayout es = view.findViewById(R.id.es);
            TextView tv_item_people_name = view.findViewById(R.id.tv_item_people_name);
            final TextView right_delete = view.findViewById(R.id.right_delete_tv);
            SimpleDraweeView user_head = view.findViewById(R.id.user_head);
            user_head.setImageURI(avatar);
            tv_item_people_name.setText(name);

            right_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The position is captured when this row is built. Because the view is rebuilt
                    // on each getView, the callback gets the index from the most recent bind of
                    // this row.
                    if(mListener!=null) {
                        mListener.onItemClick(right_delete, position);
                    }
                    // The menu is reset after the callback, so the swipe layout closes whether or
                    // not a listener is set.
                    es.resetStatus();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return view;
    }

    /**
     * Callback for the delete button on person rows; it receives the button view and the row's
     * position in the data list.
     */
    public interface ItemClickListener{
        void onItemClick(View view,int position);
    }

}
