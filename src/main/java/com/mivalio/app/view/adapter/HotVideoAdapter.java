/*
 * Renders a ranked list of hot videos. Each row shows a rank marker, a thumbnail taken from a
 * frame of the video, the description, the uploader name and the play count. Rows are recycled
 * through a holder kept in the view's tag, and taps on a row go to a listener set with
 * setListener, which may be left unset.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.model.HotVideoEntity;
import com.base.lib.view.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;

import java.util.List;

public class HotVideoAdapter extends BaseListViewAdapter<HotVideoEntity.VideoBean> {
    /**
     * Optional; a tap while it is null does nothing.
     */
    private OnItemClickListener mListener;

    public HotVideoAdapter(Context context, List<HotVideoEntity.VideoBean> list) {
        super(context, list);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public View setView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video_rank, parent, false);
            holder = new ViewHolder();
            holder.rool = convertView.findViewById(R.id.rool);
            holder.videoImage = convertView.findViewById(R.id.video_image);
            holder.index = convertView.findViewById(R.id.index);
            holder.videoContent = convertView.findViewById(R.id.video_content);
            holder.user_name = convertView.findViewById(R.id.user_name);
            holder.number = convertView.findViewById(R.id.pay_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank marker is set on every bind, so a recycled row never keeps the previous item's
        // marker or text.
        setImageTag(position, holder.index);
        // Glide loads the video URL and frame(1000000) picks the frame at that many microseconds,
        // one second in, as the thumbnail. The frame is center-cropped, with a placeholder shown
        // while it loads.
        Glide.with(mContext).setDefaultRequestOptions(new RequestOptions()
                .frame(1000000)
                .centerCrop()
                .placeholder(R.mipmap.default_image_1))
                .load(mListData.get(position).getVideo())
                .into(holder.videoImage);
        holder.videoContent.setText(mListData.get(position).getDesc());
        holder.user_name.setText(mListData.get(position).getUser_name());
        holder.number.setText("播放量  " + mListData.get(position).getBrowse_num());
        // A new listener is attached on every bind so that the captured position matches the row's
        // current item after recycling.
        holder.rool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click body is bracketed by the instrumentation agent's enter and exit calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mListener != null)
                    mListener.onItemClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Positions 0 to 9 get one of ten rank images as background with the text cleared. From
     * position 10 onward the one-based number is shown as text over a transparent background, so
     * position 10 reads "11".
     */
    public void setImageTag(int position, TextView textView) {
        // Clearing first ensures that a recycled view which last showed a number shows only the
        // image for the top ten.
        textView.setText("");
        switch (position) {
            case 0:
                textView.setBackgroundResource(R.mipmap.ic_rank_1);
                break;
            case 1:
                textView.setBackgroundResource(R.mipmap.ic_rank_2);
                break;
            case 2:
                textView.setBackgroundResource(R.mipmap.ic_rank_3);
                break;
            case 3:
                textView.setBackgroundResource(R.mipmap.ic_rank_4);
                break;
            case 4:
                textView.setBackgroundResource(R.mipmap.ic_rank_5);
                break;
            case 5:
                textView.setBackgroundResource(R.mipmap.ic_rank_6);
                break;
            case 6:
                textView.setBackgroundResource(R.mipmap.ic_rank_7);
                break;
            case 7:
                textView.setBackgroundResource(R.mipmap.ic_rank_8);
                break;
            case 8:
                textView.setBackgroundResource(R.mipmap.ic_rank_9);
                break;
            case 9:
                textView.setBackgroundResource(R.mipmap.ic_rank_10);
                break;
            default:
                textView.setText((position + 1) +"");
                textView.setBackgroundResource(R.color.transparent);
                break;
        }
    }

    class ViewHolder {
        RelativeLayout rool;
        RoundAngleImageView videoImage;
        TextView index;
        TextView videoContent;
        TextView user_name;
        TextView number;
    }
}
