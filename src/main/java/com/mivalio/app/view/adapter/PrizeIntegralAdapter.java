/*
 * List adapter for prize rows in the points-exchange list: the constructor pads the supplied list,
 * and setView inflates item_prize_view once per recycled row and keeps its child views in a
 * ViewHolder stored as the row's tag.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.view.ButtonBgUi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.List;

/**
 * 积分兑换奖品状态列表适配器
 */

public class PrizeIntegralAdapter extends BaseListViewAdapter<String> {

    public PrizeIntegralAdapter( Context context, List<String> list ) {
        super(context , list );
        // Appends two empty strings to the caller's own list, so a list of n entries reports n + 2
        // rows; setView reads no item, so each row is built the same way.
        list.add( "" );
        list.add( "" );
    }

    @Override
    public View setView( int position , View convertView , ViewGroup parent ) {
        ViewHolder mViewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; recycled rows reuse the holder from their tag instead of
        // calling findViewById again.
        if(convertView == null ){
            convertView = LayoutInflater.from( mContext ).inflate(R.layout.item_prize_view,parent,false);
            mViewHolder = new ViewHolder();
            mViewHolder.price_image = ( SimpleDraweeView ) convertView.findViewById( R.id.price_image );
            mViewHolder.price_number = ( TextView ) convertView.findViewById( R.id.price_number );
            mViewHolder.prize_name = ( TextView ) convertView.findViewById( R.id.prize_name );
            mViewHolder.prize_residue = ( TextView ) convertView.findViewById( R.id.prize_residue );
            mViewHolder.price_con = ( TextView ) convertView.findViewById( R.id.price_con );
            mViewHolder.conversion = ( ButtonBgUi ) convertView.findViewById( R.id.conversion );
            convertView.setTag( mViewHolder );
        }else {
            mViewHolder = ( ViewHolder ) convertView.getTag();
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * 商品图标
         */
        SimpleDraweeView price_image;
        /**
         * 积分
         */
        TextView price_number;
        /**
         * 商品名称
         */
        TextView prize_name;
        /**
         * 剩余情况
         */
        TextView prize_residue;
        /**
         * 剩余积分
         */
        TextView price_con;
        /**
         * 兑换奖品
         */
        ButtonBgUi conversion;
    }

}
