/*
 * Presents two tag rows, one for pack options and one for size options, and lets the user pick one
 * entry in each before confirming. setSelectSpecificationView stores the dialog, the listener and
 * the starting indices. It then gives each TagFlowLayout an adapter that styles the entry at the
 * stored index as selected and records every TextView it creates. Tapping a tag updates that row's
 * index and restyles all recorded tags in the row. Confirming dismisses the dialog and reports
 * both indices, while the close icon only dismisses.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Marked for instrumentation; onClick wraps its body in that library's enter and exit calls.
 */
@NBSInstrumented
public class SelectSpecificationView extends BaseView implements View.OnClickListener {
    private CustomDialog mCustomDialog;
    private SelectSpecificationListener mListener;

    /**
     * Filled by getView in creation order; the click handler restyles entry i of the list as if it
     * were the tag at position i.
     */
    List<TextView> mPackViews;
    List<TextView> mSizeViews;
    private TagFlowLayout mPackMenu;
    private TagFlowLayout mSizeMenu;

    /**
     * Current selection in each row. Both start at 0 until setSelectSpecificationView copies in
     * the caller's indices, and each tag tap updates its row's value.
     */
    int mMenuPackIndex = 0;
    int mMenuSizeIndex = 0;

    public SelectSpecificationView(@NonNull Context context) {
        super(context);
    }

    public SelectSpecificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectSpecificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_select_specification;
    }

    @Override
    protected void initView(View mainView) {
        mPackMenu = mainView.findViewById(R.id.pack);
        mSizeMenu = mainView.findViewById(R.id.size);
    }

    @Override
    protected void initEvent(View mainView) {
        mainView.findViewById(R.id.ic_sp_fork).setOnClickListener(this);
        mainView.findViewById(R.id.sp_confirm).setOnClickListener(this);
    }

    public void setSelectSpecificationView(CustomDialog customDialog, int menuPackIndex, ArrayList<String> packMenu,
                                           int menuSizeIndex, ArrayList<String> sizeMenu, SelectSpecificationListener listener) {
        mCustomDialog = customDialog;
        mListener = listener;
        mMenuPackIndex = menuPackIndex;
        mMenuSizeIndex = menuSizeIndex;
        // Replaced before the adapter is set, because getView appends every TextView it creates to
        // this list.
        mPackViews = new ArrayList<>();
        mPackMenu.setAdapter(new TagAdapter<String>(packMenu) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_specification_view, parent, false);
                TextView menu = view.findViewById(R.id.sp_menu);
                // Initial styling: the selected tag gets the framed background and dark text, and
                // the others get a flat grey background with lighter text. For example, with
                // mMenuPackIndex 1 and three packs, only the second tag is framed.
                if (mMenuPackIndex == position) {
                    menu.setBackgroundResource(R.drawable.base_frame_1_0c1f34);
                    menu.setTextColor(Color.parseColor("#0C1F34"));
                } else {
                    menu.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    menu.setTextColor(Color.parseColor("#999999"));
                }
                menu.setText(s);
                // Recorded so that a later tap on any tag can restyle all of the tags in this row.
                mPackViews.add(menu);
                menu.setOnClickListener((View v) -> {
                    // The tapped position becomes the selection, and every recorded tag is
                    // restyled from it. Tapping tag 2 and then tag 0 leaves tag 0 framed and tag 2
                    // grey.
                    mMenuPackIndex = position;
                    for (int i = 0; i < mPackViews.size(); i++) {
                        TextView menu1 = mPackViews.get(i);
                        if (mMenuPackIndex == i) {
                            menu1.setBackgroundResource(R.drawable.base_frame_1_0c1f34);
                            menu1.setTextColor(Color.parseColor("#0C1F34"));
                        } else {
                            menu1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            menu1.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                });
                return view;
            }
        });

        mSizeViews = new ArrayList<>();
        // Same scheme as the pack row, with its own index and view list, so the two selections are
        // independent.
        mSizeMenu.setAdapter(new TagAdapter<String>(sizeMenu) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_menu_specification_view, parent, false);
                TextView menu = view.findViewById(R.id.sp_menu);
                if (mMenuSizeIndex == position) {
                    menu.setBackgroundResource(R.drawable.base_frame_1_0c1f34);
                    menu.setTextColor(Color.parseColor("#0C1F34"));
                } else {
                    menu.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    menu.setTextColor(Color.parseColor("#999999"));
                }
                menu.setText(s);
                mSizeViews.add(menu);
                menu.setOnClickListener((View v) -> {
                    mMenuSizeIndex = position;
                    for (int i = 0; i < mSizeViews.size(); i++) {
                        TextView menu1 = mSizeViews.get(i);
                        if (mMenuSizeIndex == i) {
                            menu1.setBackgroundResource(R.drawable.base_frame_1_0c1f34);
                            menu1.setTextColor(Color.parseColor("#0C1F34"));
                        } else {
                            menu1.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            menu1.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                });
                return view;
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // The close icon dismisses the dialog without reporting anything.
        if (v.getId() == R.id.ic_sp_fork) {
            mCustomDialog.dismiss();
        } else if (v.getId() == R.id.sp_confirm) {
            // Both the dismissal and the callback sit inside the null check, so without a listener
            // confirm leaves the dialog open.
            if (mListener != null) {
                mCustomDialog.dismiss();
                // Reports the latest indices; these are still the starting values if the user
                // tapped nothing.
                mListener.onSelectSpecification(mMenuPackIndex, mMenuSizeIndex);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The first argument is the pack index and the second is the size index; both are zero-based
     * tag positions.
     */
    public interface SelectSpecificationListener {
        void onSelectSpecification(int sort, int index);
    }
}
