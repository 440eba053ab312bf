/*
 * Pager adapter for reminder banners: each page is inflated from item_remind_banner, shows the
 * banner title, and on click opens a screen chosen by the banner's link type.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseViewPageAdapter;
import com.base.lib.model.BannersEntity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.BannerDetailsActivity;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;

import java.util.List;

/**
 * 填写提醒  banner 广告
 */

public class RemindBannerViewAdapter extends BaseViewPageAdapter<BannersEntity> {

    public RemindBannerViewAdapter( Context context , List<BannersEntity> mData ) {
        super(context, mData);
    }

    @Override
    public View newView( int position ) {
        // A new view is inflated for every page request, with no parent attached.
        View view = mFrom.inflate( R.layout.item_remind_banner , null , false);
        RelativeLayout stretch = ( RelativeLayout ) view.findViewById( R.id.banner_rl );
        TextView banner_title = ( TextView ) view.findViewById( R.id.banner_title );
        banner_title.setText( mData.get( position ).getTitle() );
        /**
         * 广告跳转page
         */
        stretch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Click handling is bracketed by the instrumentation enter and exit calls, so
                // every path through the switch, including the default, reaches the exit call.
                NBSActionInstrumentation.onClickEventEnter( v , this );
                switch ( mData.get( position ).getLink_type() ){
                    // Link types 2 and 3 open the banner details page with the banner's id, and
                    // type 4 opens the goods details page with link_type_id as the goods id; other
                    // values do nothing. getLink_type must not return null, since a switch on a
                    // null String throws.
                    case "2":
                    case "3":
                        mContext.startActivity( new Intent( mContext, BannerDetailsActivity.class ).putExtra( "banner_id" , mData.get( position ).getId() ));
                        break;
                    case  "4":
                        mContext.startActivity( new Intent( mContext, GoodDetailsActivity.class ).putExtra("goods_id" , mData.get( position ).getLink_type_id() ));
                        break;
                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }


}
