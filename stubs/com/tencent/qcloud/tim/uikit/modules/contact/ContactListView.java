/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The contact list. With a select listener the rows have check boxes (at most the max select
 * number ticked); otherwise a tap reports the contact.
 */
public class ContactListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    private final List<ContactItemBean> all = new ArrayList<>();
    private final List<ContactItemBean> shown = new ArrayList<>();
    private final List<ContactItemBean> selected = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnSelectChangedListener onSelectChangedListener;
    private int maxSelectNumber = Integer.MAX_VALUE;
    private String keyword = "";

    public ContactListView(@NonNull Context context) {
        this(context, null);
    }

    public ContactListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ContactAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        this.onSelectChangedListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    public void setMaxSelectNumber(int number) {
        this.maxSelectNumber = number;
    }

    /**
     * Rows keep the given order here, with no letter index. TUIKit's contact list sorts them under
     * an A–Z index bar.
     */
    public void setDataSource(List<ContactItemBean> data) {
        all.clear();
        all.addAll(data);
        selected.retainAll(all);
        search(keyword);
    }

    /** Shows the contacts whose name contains text (all of them for empty text). */
    public void search(String text) {
        keyword = text == null ? "" : text.trim();
        String key = keyword.toLowerCase(Locale.ROOT);
        shown.clear();
        for (ContactItemBean bean : all) {
            String name = bean.getTarget() == null ? "" : bean.getTarget().toLowerCase(Locale.ROOT);
            if (key.isEmpty() || name.contains(key)) {
                shown.add(bean);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        @NonNull
        @Override
        public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ContactHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
            ContactItemBean bean = shown.get(position);
            boolean selectMode = onSelectChangedListener != null;
            holder.check.setVisibility(selectMode ? VISIBLE : GONE);
            holder.check.setChecked(selected.contains(bean));
            holder.name.setText(bean.getTarget());
            holder.avatar.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            if (bean.getAvatarurl() != null && !bean.getAvatarurl().isEmpty()) {
                Glide.with(holder.avatar).load(bean.getAvatarurl()).into(holder.avatar);
            }
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (onSelectChangedListener != null) {
                    boolean select = !selected.contains(bean);
                    if (select && selected.size() >= maxSelectNumber) {
                        ToastUtil.toastShortMessage("最多选择" + maxSelectNumber + "人");
                        return;
                    }
                    if (select) {
                        selected.add(bean);
                    } else {
                        selected.remove(bean);
                    }
                    holder.check.setChecked(select);
                    onSelectChangedListener.onSelectChanged(bean, select);
                } else if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }

    private class ContactHolder extends RecyclerView.ViewHolder {

        final CheckBox check;
        final ImageView avatar;
        final TextView name;

        ContactHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(8), dp(16), dp(8));
            check = new CheckBox(context);
            check.setClickable(false);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name = new TextView(context);
            name.setTextSize(16);
            name.setPadding(dp(12), 0, 0, 0);
            row.addView(check);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(40), dp(40)));
            row.addView(name);
        }
    }
}
