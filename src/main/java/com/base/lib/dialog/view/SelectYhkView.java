/*
 * Shows a list of bank cards inside a CustomDialog and lets the user mark one, add a new card or
 * close the dialog. setList copies the given cards into mYhkList and binds an adapter over that
 * copy. Tapping a row clears every check flag, sets the tapped one and refreshes the list. The
 * complete button passes the checked card to the listener and dismisses, the add button calls
 * onAddYhk and dismisses, and the shut view only dismisses.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.model.BankCardEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectYhkView extends BaseView {

    private ListView mYhkListView;
    private TextView mAddYhk;
    private TextView mComplete;
    /**
     * A new list built in setList, holding the caller's own entity objects, so setCheck changes
     * are visible to the caller.
     */
    private ArrayList<BankCardEntity> mYhkList;
    private YhkViewAdapter mYhkViewAdapter;
    private CustomDialog mCustomDialog;
    private YhkListener mYhkListener;

    public SelectYhkView(@NonNull Context context) {
        super(context);
    }

    public SelectYhkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectYhkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_select_yhk;
    }

    @Override
    protected void initView(View mainView) {
        mAddYhk = mainView.findViewById(R.id.add_yhk);
        mComplete = mainView.findViewById(R.id.complete);
        mYhkListView = mainView.findViewById(R.id.yhk_list);
    }

    @Override
    protected void initEvent(View mainView) {
        mComplete.setOnClickListener(v -> {
            if (mYhkListener != null) {
                // Scans every card and keeps the last checked one in list order. It passes null
                // when none is checked, for example when the user tapped no row and no input card
                // was already checked.
                BankCardEntity bankCardEntity = null;
                for (BankCardEntity entity : mYhkList) {
                    if (entity.isCheck()) {
                        bankCardEntity = entity;
                    }
                }
                mYhkListener.onComplete(bankCardEntity);
                // The dismissal is inside the listener check, so without a listener this button
                // leaves the dialog open.
                mCustomDialog.dismiss();
            }
        });
        mAddYhk.setOnClickListener(v -> {
            if (mYhkListener != null) {
                mYhkListener.onAddYhk();
            }
            mCustomDialog.dismiss();
        });
        mainView.findViewById(R.id.shut).setOnClickListener(v -> mCustomDialog.dismiss());
        mYhkListView.setOnItemClickListener((parent, view, position, id) -> {
            // Clearing every flag first means only the tapped card is checked afterwards.
            for (BankCardEntity entity : mYhkList) {
                entity.setCheck(false);
            }
            mYhkList.get(position).setCheck(true);
            // Redraws the rows so the check icons follow the new flags.
            mYhkViewAdapter.notifyDataSetChanged();
        });
    }

    public void setList(CustomDialog customDialog, List<BankCardEntity> list, YhkListener listener) {
        mYhkListener = listener;
        mCustomDialog = customDialog;
        // A new list rather than the caller's, so adding or removing items in the caller's list
        // later does not change mYhkList.
        mYhkList = new ArrayList<>();
        mYhkList.addAll(list);
        mYhkViewAdapter = new YhkViewAdapter(mContext, mYhkList);
        mYhkListView.setAdapter(mYhkViewAdapter);
    }

    public class YhkViewAdapter extends BaseListViewAdapter<BankCardEntity> {

        public YhkViewAdapter(Context context, List<BankCardEntity> listData) {
            super(context, listData);
        }

        @Override
        public View setView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_select_yhk, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.name = view.findViewById(R.id.yhk_name);
                viewHolder.icon = view.findViewById(R.id.yhk_icon);
                viewHolder.check = view.findViewById(R.id.check);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            BankCardEntity entity = mListData.get(i);
            // The label is the bank name followed by the last four characters of the card number;
            // for example, a number ending in 1234 gives name(1234).
            viewHolder.name.setText(entity.getBank_name() + "(" + entity.getCard_no().substring(entity.getCard_no().length() - 4) + ")");
            viewHolder.check.setImageResource(entity.isCheck() ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);

            // Only an exact name match picks a bank-specific icon; any other name falls back to
            // the default icon.
            if (entity.getBank_name().equals("中国银行")) {
                viewHolder.icon.setImageResource(R.mipmap.ic_tx_zh);
            } else if (entity.getBank_name().equals("工商银行")) {
                viewHolder.icon.setImageResource(R.mipmap.ic_tx_gh);
            } else if (entity.getBank_name().equals("建设银行")) {
                viewHolder.icon.setImageResource(R.mipmap.ic_tx_jh);
            } else if (entity.getBank_name().equals("农业银行")) {
                viewHolder.icon.setImageResource(R.mipmap.ic_tx_nh);
            } else {
                viewHolder.icon.setImageResource(R.mipmap.ic_tx_mr);
            }

            return view;
        }

        class ViewHolder {
            TextView name;
            ImageView icon;
            ImageView check;
        }
    }

    public interface YhkListener {
        /**
         * Receives the checked card, or null if none is checked.
         */
        void onComplete(BankCardEntity entity);

        void onAddYhk();
    }
}
