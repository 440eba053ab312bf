/*
 * Shows each post as a DynamicPageView and keeps a map from each position to the holder last bound
 * there, so that updataView, set_like and set_Collect can refresh one row in place without
 * rebinding the list. On every bind, the view also receives all type 2 posts converted to
 * ShortVideoEntity. The adapter keeps the video player and video view of the row most recently
 * bound or updated. It forwards each row's DynamicPageView events to DynamicAdapterListener along
 * with that row's position.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.DynamicPageView;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicListItemAdapter extends BaseListViewAdapter<PostsListEntity> {
    /**
     * Stays 0 when the three-argument constructor is used; each DynamicPageView receives it
     * through setType.
     */
    private int mTypeDynamic = 0;
    private DynamicAdapterListener mDynamicAdapterListener;
    /**
     * Written on every bind and read by the refresh methods; a position that was never bound has
     * no entry, and those methods then do nothing.
     */
    public Map<Integer,ViewHolder> map = new HashMap<>();
    private TXCloudVideoView mPostVideo;
    private TXVodPlayer mVodPlayer;

    public DynamicListItemAdapter(Context context, List<PostsListEntity> listObject, int type, DynamicAdapterListener dynamicAdapterListener) {
        super(context, listObject);
        this.mTypeDynamic = type;
        this.mDynamicAdapterListener = dynamicAdapterListener;
    }
    public DynamicListItemAdapter(Context context, List<PostsListEntity> listObject,DynamicAdapterListener dynamicAdapterListener) {
        super(context, listObject);
        this.mDynamicAdapterListener = dynamicAdapterListener;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_view,parent,false);
            holder = new ViewHolder();
            holder.hotDynamic = (DynamicPageView)convertView.findViewById(R.id.hot_dynamic);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.hotDynamic.setType(mTypeDynamic);

        // The list is rebuilt from all of mListData on each bind, not only from this row, and it
        // is passed on only when at least one post has type 2.
        ArrayList<ShortVideoEntity> list = new ArrayList<>();
        for(int i=0;i<mListData.size();i++){
            if (mListData.get(i).getType() == 2){
                ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                shortVideoEntity.setDesc(mListData.get(i).getDesc());
                shortVideoEntity.setId(mListData.get(i).getId());
                shortVideoEntity.setUser_avatar(mListData.get(i).getUser_avatar());
                shortVideoEntity.setUser_id(mListData.get(i).getUser_id());
                shortVideoEntity.setUser_name(mListData.get(i).getUser_name());
                shortVideoEntity.setUuid(mListData.get(i).getUuid());
                shortVideoEntity.setVideo(mListData.get(i).getVideo());
                list.add(shortVideoEntity);
            }

        }
        if (list.size()!=0){
            holder.hotDynamic.setShortVideo(list);
        }
        // These fields are overwritten on each bind, so getVodPlayer and getPostVideo return the
        // player of the last row bound rather than of a chosen row.
        mVodPlayer = holder.hotDynamic.getVodPlayer();
        mPostVideo = holder.hotDynamic.getPostVideo();

        holder.hotDynamic.setDynamicInfo(mListData.get(position), new DynamicPageView.DynamicListener() {
            @Override
            public void onDynamic(int type, int id, View view) {
                if (mDynamicAdapterListener!=null)
                    mDynamicAdapterListener.onDynamicAdapter(type,id,position,view);
            }
        });
        map.put(position,holder);
        return convertView;
    }

    /**
     * Repeats setView's binding steps on the cached holder for one position, so a caller can
     * refresh a row after its data changed. It also replaces the stored player and video view with
     * that row's.
     */
    public void updataView(int position){
        ViewHolder hoder = map.get(position);
        if (hoder != null){
            hoder.hotDynamic.setType(mTypeDynamic);

            ArrayList<ShortVideoEntity> list = new ArrayList<>();
            for(int i=0;i<mListData.size();i++){
                if (mListData.get(i).getType() == 2){
                    ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                    shortVideoEntity.setDesc(mListData.get(i).getDesc());
                    shortVideoEntity.setId(mListData.get(i).getId());
                    shortVideoEntity.setUser_avatar(mListData.get(i).getUser_avatar());
                    shortVideoEntity.setUser_id(mListData.get(i).getUser_id());
                    shortVideoEntity.setUser_name(mListData.get(i).getUser_name());
                    shortVideoEntity.setUuid(mListData.get(i).getUuid());
                    shortVideoEntity.setVideo(mListData.get(i).getVideo());
                    list.add(shortVideoEntity);
                }

            }
            if (list.size()!=0){
                hoder.hotDynamic.setShortVideo(list);
            }
            mVodPlayer = hoder.hotDynamic.getVodPlayer();
            mPostVideo = hoder.hotDynamic.getPostVideo();
            hoder.hotDynamic.setDynamicInfo(mListData.get(position), new DynamicPageView.DynamicListener() {
                @Override
                public void onDynamic(int type, int id, View view) {
                    if (mDynamicAdapterListener!=null)
                        mDynamicAdapterListener.onDynamicAdapter(type,id,position,view);
                }
            });
        }
    }

    public void set_like(int position){
        ViewHolder hoder = map.get(position);
        if (hoder != null) {

            // is_like is compared with the string "0", while is_collect below is compared with the
            // number 0; any other value shows the filled icon.
            hoder.hotDynamic.getmDynamicLike().setImageResource(mListData.get(position).getIs_like().equals("0")?R.mipmap.ic_dynamic_like:R.mipmap.ic_dynamic_like_red);
            hoder.hotDynamic.getmListNumber().setText(""+mListData.get(position).getLike_num());
        }
    }

    public void set_Collect(int position){
        ViewHolder hoder = map.get(position);
        if (hoder != null) {
            hoder.hotDynamic.getmDynamicCollect().setImageResource( mListData.get(position).getIs_collect() ==0?R.mipmap.ic_dynamic_collect:R.mipmap.ic_dynamic_have_collect);
        }
    }

    public TXVodPlayer getVodPlayer() {
        return  mVodPlayer;
    }

    public TXCloudVideoView getPostVideo() {
        return mPostVideo;
    }

    /**
     * Returns null for a position that has never been bound.
     */
    public ViewHolder getViewHolder(int position){
        return map.get(position);
    }
    public interface DynamicAdapterListener{

        void onDynamicAdapter(int type, int id,int position,View view);
    }
    class ViewHolder{

        DynamicPageView hotDynamic;

    }
}
