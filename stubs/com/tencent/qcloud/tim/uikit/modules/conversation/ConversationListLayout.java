/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.view.SlideRecyclerView;

import java.util.Collections;
import java.util.List;

/** The conversation rows: picture, title, last message, time, unread count; sliding left shows "删除". */
public class ConversationListLayout extends SlideRecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemDeleteClickListener {
        void OnItemDeleteClick(View view, int position, ConversationInfo messageInfo);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;
    private ConversationProvider provider;

    public ConversationListLayout(@NonNull Context context) {
        this(context, null);
    }

    public ConversationListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ConversationAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener) {
        this.onItemDeleteClickListener = listener;
    }

    void setProvider(ConversationProvider provider) {
        this.provider = provider;
        provider.setOnChanged(() -> getAdapter().notifyDataSetChanged());
        getAdapter().notifyDataSetChanged();
    }

    private List<ConversationInfo> rows() {
        return provider == null ? Collections.<ConversationInfo>emptyList() : provider.data;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ConversationAdapter extends RecyclerView.Adapter<RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            ConversationInfo info = rows().get(position);
            holder.itemView.scrollTo(0, 0);
            holder.icon.setIconUrls(info.getIconUrlList(), -1);
            holder.title.setText(info.getTitle());
            MessageInfo last = info.getLastMessage();
            CharSequence message = "";
            String time = "";
            if (last != null) {
                if (last.getExtra() != null) {
                    message = Html.fromHtml(last.getExtra().toString());
                } else if (last.getMsgType() == MessageInfo.MSG_TYPE_LOCATION) {
                    message = "[位置]";
                }
                time = DateTimeUtil.getStandardDate(String.valueOf(last.getMsgTime()));
            }
            holder.message.setText(message);
            holder.time.setText(time);
            holder.unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
            holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
            holder.content.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
                }
            });
            holder.delete.setOnClickListener(v -> {
                if (onItemDeleteClickListener != null) {
                    onItemDeleteClickListener.OnItemDeleteClick(v, holder.getAdapterPosition(), info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows().size();
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {

        final LinearLayout content;
        final ConversationIconView icon;
        final TextView title;
        final TextView message;
        final TextView time;
        final TextView unread;
        final TextView delete;

        RowHolder(Context context) {
            super(new SlideRow(context));
            SlideRow row = (SlideRow) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setPadding(dp(16), dp(10), dp(16), dp(10));
            content.setBackgroundColor(Color.WHITE);
            icon = new ConversationIconView(context);
            content.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));

            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(dp(12), 0, dp(12), 0);
            title = new TextView(context);
            title.setTextSize(16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            message = new TextView(context);
            message.setTextColor(Color.GRAY);
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            middle.addView(title);
            middle.addView(message);
            content.addView(middle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextSize(12);
            time.setTextColor(Color.GRAY);
            unread = new TextView(context);
            unread.setTextSize(12);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setPadding(dp(5), 0, dp(5), 0);
            right.addView(time);
            right.addView(unread);
            content.addView(right);

            delete = new TextView(context);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(Color.RED);
            delete.setGravity(Gravity.CENTER);

            row.addView(content);
            row.addView(delete, new ViewGroup.LayoutParams(dp(72), LayoutParams.MATCH_PARENT));
        }
    }

    /** A row of two children: the content across the full width, the menu just right of it. */
    private static class SlideRow extends ViewGroup {

        SlideRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View content = getChildAt(0);
            View menu = getChildAt(1);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menu.measure(MeasureSpec.makeMeasureSpec(menu.getLayoutParams().width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            View content = getChildAt(0);
            View menu = getChildAt(1);
            content.layout(0, 0, width, content.getMeasuredHeight());
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }
}
