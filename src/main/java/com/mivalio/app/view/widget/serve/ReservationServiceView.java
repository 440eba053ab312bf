/*
 * Lists the user's service orders in pages inside a pull-to-refresh layout. initView wires the
 * presenter, builds the adapter over mData and requests page 1. Refresh resets to page 1, and
 * load-more asks for the next page. Results arrive through onGetServiceOrderUsableCoupons, which
 * replaces the list for page 1 and appends otherwise. The page counter steps back when a later
 * page comes back empty or fails, so the next load-more asks for that same page again.
 */
package com.mivalio.app.view.widget.serve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseView;
import com.base.lib.model.ServiceOrderListEntity;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ReservationServicePresenter;
import com.mivalio.app.presenter.view.ReservationServiceIView;
import com.mivalio.app.view.adapter.ReservationServeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：预约服务中心
 */
public class ReservationServiceView extends BaseView implements ReservationServiceIView{

    private RecyclerView mReservationService;
    /**
     * The adapter holds this same list object. It is only changed in place and then
     * notifyDataSetChanged is called, so it must never be reassigned.
     */
    private List<ServiceOrderListEntity>mData;
    private ReservationServeAdapter serveAdapter;
    private SmartRefreshLayout reservation_srl;
    /**
     * The 1-based page of the last request, sent as a string.
     */
    private int page = 1;
    public ReservationServicePresenter mPresenter;

    public ReservationServiceView(@NonNull Context context) {
        super(context);
    }

    public ReservationServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReservationServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_reservation_service;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new ReservationServicePresenter();
        mPresenter.setIView(this);
        // The presenter needs an RxAppCompatActivity, so the cast throws for any other context.
        mPresenter.mRxActivity = (RxAppCompatActivity) mContext;
        reservation_srl = view.findViewById(R.id.reservation_srl);
        mReservationService = view.findViewById(R.id.reservationService);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mReservationService.setLayoutManager(manager);
        mData = new ArrayList<>();
        serveAdapter = new ReservationServeAdapter(mContext, mData);
        mReservationService.setAdapter(serveAdapter);

        // Requests the first page as soon as the view is inflated, before any pull gesture.
        mPresenter.getServiceOrderList(true, page + "");
    }

    @Override
    protected void initEvent(View view) {
        reservation_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. The result or error callback lowers it
                // again if that page is empty or fails.
                page++;
                mPresenter.getServiceOrderList(true, page + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                mPresenter.getServiceOrderList(true, page + "");
            }
        });
    }

    @Override
    public void onGetServiceOrderUsableCoupons(List<ServiceOrderListEntity> entity) {
        // Both indicators are stopped on every result, whichever gesture started the request.
        reservation_srl.finishRefresh();
        reservation_srl.finishLoadMore();
        // Example: page 3 returns empty, so page drops back to 2 and the list stays as it is. The
        // next load-more then asks for page 3 again.
        if (page == 1){
            mData.clear();
        }else {
            if (entity == null || entity.size() == 0){
                page--;
                return;
            }
        }
        mData.addAll(entity);
        serveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String msg) {
        reservation_srl.finishRefresh();
        reservation_srl.finishLoadMore();
        // Page 1 is never lowered, so page stays at least 1 after an error.
        if (page > 1){
            page--;
        }
        showToast(msg);
    }

    public void setData(){
        // Reloads from page 1 without a pull gesture; the result replaces the whole list.
        page = 1;
        mPresenter.getServiceOrderList(true, page + "");
    }
}
