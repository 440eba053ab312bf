/*
 * Dialog content that lets the user pick one refund or cancellation reason from a fixed list and
 * submit it. The type string chooses the list and heading: "1" gives the refund set, and anything
 * else gives the cancellation set. initView builds the list and adapter, and initEvent wires
 * single-choice selection, submit and close. setList must supply the hosting CustomDialog before
 * either button is tapped, because both buttons dismiss it.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.dialog.adapter.CancellationAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CancellationReasonView extends BaseView {
    /**
     * Backing list shared with the adapter. Selection lives in each entry's check flag, and the
     * click handler and setType leave at most one flag set.
     */
    private List<ReasonEntity> mList;
    private CancellationAdapter cancellationAdapter;

    private CancellationReasonListener mListener;
    private RecyclerView mReasonList;
    private TextView mSubmit,title_tv;
    private ImageView mShut;
    private CustomDialog mCustomDialog;

    /**
     * Defaults to the refund list; the String constructor and setType replace it.
     */
    private String type = "1";

    public CancellationReasonView(@NonNull Context context) {
        super(context);
    }

    public CancellationReasonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CancellationReasonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CancellationReasonView(@NonNull Context context,String type) {
        super(context);
        this.type = type;
    }

    @Override
    protected int initViewId() {
        return R.layout.view_cancellation_reason;
    }

    @Override
    protected void initView(View view) {
        mShut = view.findViewById(R.id.shut);
        mSubmit = view.findViewById(R.id.submit);
        title_tv = view.findViewById(R.id.title_tv);

        mReasonList = view.findViewById(R.id.reason_list);

        configRecyclerView(mReasonList,new LinearLayoutManager(mContext));

        mList = new ArrayList<>();

        // Unlike setType, this first build leaves every reason unchecked, so a submit before any
        // tap reports nothing.
        if(TextUtils.equals("1",type)){
            title_tv.setText("选择退款原因");

            mList.add(new ReasonEntity("买太多了，买错了"));
            mList.add(new ReasonEntity("不想买了"));
            mList.add(new ReasonEntity("太贵了"));
            mList.add(new ReasonEntity("错过时间了"));
        }else{
            title_tv.setText("选择取消原因");

            mList.add(new ReasonEntity("价格有点贵"));
            mList.add(new ReasonEntity("收货地址拍错"));
            mList.add(new ReasonEntity("规格/款式/数量拍错"));
            mList.add(new ReasonEntity("平台不支持信用卡支付"));
            mList.add(new ReasonEntity("暂时不需要了"));
            mList.add(new ReasonEntity("其他"));
        }

        cancellationAdapter = new CancellationAdapter(mList);
        mReasonList.setAdapter(cancellationAdapter);
    }

    @Override
    protected void initEvent(View view) {
        // Everything in this handler, including the dismiss, is skipped when no listener is set.
        mSubmit.setOnClickListener(v -> {
            if(mListener != null){
                ReasonEntity entity = null;

                // Keeps the last checked entry found while scanning; the click handler ensures
                // there is at most one.
                for (ReasonEntity reasonEntity : mList) {
                    if(reasonEntity.isCheck()){
                        entity = reasonEntity;
                    }
                }

                // With no selection the listener is not called, but the dialog still closes.
                if(entity != null){
                    mListener.onSubmit(entity.getReason());
                }

                mCustomDialog.dismiss();
            }
        });

        mShut.setOnClickListener(v -> {
            mCustomDialog.dismiss();
        });

        // Single choice: clear every flag, set the tapped one, then rebind all rows so each icon
        // redraws.
        cancellationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                for (ReasonEntity entity : mList) {
                    entity.setCheck(false);
                }

                mList.get(position).setCheck(true);

                cancellationAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the dialog that submit and close dismiss, and the callback that receives the chosen
     * reason; it does not touch the reason list.
     */
    public void setList(CustomDialog dialog,CancellationReasonListener listener) {
        mListener = listener;
        mCustomDialog = dialog;
    }

    /**
     * Sets the layout manager, fixed-size mode and the default item animator on any RecyclerView,
     * and uses no instance state.
     */
    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager){
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //开启固定的大小
        recyclerView.setHasFixedSize(true);
        //使用默认的动画器
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Must run after initView, because it uses title_tv, mList and the adapter. It rebuilds the
     * list in place, so the adapter keeps the same list object. The refund set built here differs
     * from the one built in initView.
     */
    public void setType(String type) {
        this.type = type;
        this.mList.clear();

        if(TextUtils.equals("1",type)){
            title_tv.setText("选择退款原因");

            mList.add(new ReasonEntity("拍错"));
            mList.add(new ReasonEntity("暂时不需要了"));
            mList.add(new ReasonEntity("商品降价"));
            mList.add(new ReasonEntity("商品与页面描述不符"));
            mList.add(new ReasonEntity("其他"));
        }else{
            title_tv.setText("选择取消原因");

            mList.add(new ReasonEntity("价格有点贵"));
            mList.add(new ReasonEntity("收货地址拍错"));
            mList.add(new ReasonEntity("规格/款式/数量拍错"));
            mList.add(new ReasonEntity("平台不支持信用卡支付"));
            mList.add(new ReasonEntity("暂时不需要了"));
            mList.add(new ReasonEntity("其他"));
        }

        // Preselects the first reason so that an immediate submit returns it.
        if(mList != null && mList.size() > 0){
            mList.get(0).setCheck(true);
        }

        cancellationAdapter.notifyDataSetChanged();
    }

    public interface CancellationReasonListener {
        void onSubmit(String reason);
    }

    /**
     * A non-static inner class, so each instance carries a reference to the enclosing view.
     */
    public class ReasonEntity {
        private String reason;
        private boolean check;

        public ReasonEntity(String reason) {
            this.reason = reason;
            this.check = false;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
