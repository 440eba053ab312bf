/*
 * RecyclerView adapter that shows pet cards in one of two layouts, chosen by the type passed at
 * construction. Type 0 uses the horizontal layout with small-card binding; any other value uses
 * the full layout and full binding. Each bind sets the card's selected state from the entity and
 * sends card taps, with the entity and position, to the listener given through
 * setItemClickListener.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.PetEntity;
import com.mivalio.app.R;
import com.mivalio.app.view.widget.PetCardView;

import java.util.List;

public class SelectPetsAdapter extends RecyclerView.Adapter<SelectPetsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * May be null, in which case getItemCount reports zero items.
     */
    private List<PetEntity> mListDate;
    private ItemClickListener mItemClickListener;
    /**
     * Fixed for the adapter's lifetime. onCreateViewHolder and onBindViewHolder both read it, so
     * the inflated layout and the binding call always match.
     */
    private int mType;

    public SelectPetsAdapter(Context context, List<PetEntity> userList, int type) {
        mContext = context;
        mListDate = userList;
        mType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewHolder holder;
        // type 0 uses the small horizontal card
        if (mType == 0){
            holder = new ViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_horizontal_select_pet, viewGroup, false));
        }else {
            // Any type other than 0 falls through to the full pet layout.
            holder = new ViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_select_pet, viewGroup, false));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PetEntity petInfo = mListDate.get(position);
        if (mType == 0){
            holder.petCard.setSmallPetInfo(petInfo);
        }else {
            holder.petCard.setPetInfo(petInfo);
        }
        // The selection state comes from the entity on every bind, so a recycled card never keeps
        // the previous item's highlight.
        holder.petCard.setSelect(mListDate.get(position).isSelect());
        holder.petCard.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after the rows were
            // bound still receives taps.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClickListener(petInfo,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListDate != null ? mListDate.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        PetCardView petCard;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both item layouts need a view with id petCard, because the holder is shared between
            // them.
            petCard = itemView.findViewById(R.id.petCard);
        }
    }

    public interface ItemClickListener {
        void onItemClickListener(PetEntity petInfo,int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
