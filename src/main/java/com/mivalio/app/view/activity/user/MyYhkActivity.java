/*
 * Lists the user's bank cards as a stack in which each entity's check flag marks a card shown in
 * full, and lets the user open one card or unbind it. The list is requested in every onResume, so
 * coming back from AddYhkActivity or any other screen refreshes it. onGetBankCardList replaces
 * mData and opens the last card, and a tap on a card opens only that card. A confirmed unbind
 * calls delBankCard, whose success shows a toast and triggers another load.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.BankCardEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyYhkPresenter;
import com.mivalio.app.presenter.view.MyYhkIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.adapter.MyYhkAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡：叠放的卡片，点击展开，解绑
 */
public class MyYhkActivity extends BaseMVPActivity<MyYhkPresenter> implements MyYhkIView {

    private RecyclerView mCardList;
    private List<BankCardEntity> mData = new ArrayList<>();
    private MyYhkAdapter mAdapter;

    @Override
    protected String initTitle() {
        return "银行卡";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_yhk;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyYhkPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mCardList = findViewById(R.id.bank_card_list);
        SystemManager.configRecyclerView(mCardList, new LinearLayoutManager(this));
        mAdapter = new MyYhkAdapter(mData);
        // The adapter shows this view while mData is empty, for example before the first load or
        // after the last card is unbound.
        View empty = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAdapter.setEmptyView(empty);
        mCardList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in initView fetches the list on first show and again each time
        // the screen returns to the front.
        mPresenter.getBankCardList(true, "");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.add_yhk).setOnClickListener(v -> startActivity(new Intent(mContext, AddYhkActivity.class)));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.yhk_card:     // 展开点击的卡片，其余叠放
                        // Afterwards exactly one card has check set to true. For a tap on position
                        // 2 of 4 cards, the flags become false, false, true, false.
                        for (int i = 0; i < mData.size(); i++) {
                            mData.get(i).setCheck(i == position);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case R.id.yh_unbind:    // 解绑
                        // The id is read before the dialog opens, so the confirm callback unbinds
                        // the tapped card even if mData is replaced while the dialog is showing.
                        String id = mData.get(position).getId();
                        DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("确定解绑该银行卡？"),
                                new DialogConfirmView.DialogConfirmListener() {
                                    @Override
                                    public void onDialogConfirmConfirm() {
                                        mPresenter.delBankCard(true, id);
                                    }

                                    @Override
                                    public void onDialogConfirmCancel() {
                                    }
                                });
                        break;
                }
            }
        });
    }

    @Override
    public void onGetBankCardList(List<BankCardEntity> bankCardEntity) {
        mData.clear();
        mData.addAll(bankCardEntity);
        // 最后一张卡完整显示
        if (!mData.isEmpty()) {
            // An empty list opens nothing and the empty view shows. Otherwise only the last card
            // is forced open, and the other cards keep whatever check value the loaded entities
            // carry.
            mData.get(mData.size() - 1).setCheck(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelBankCard(String data) {
        showToast(data);
        // Reloading after a delete removes the card from the list, and onGetBankCardList then
        // opens the new last card.
        mPresenter.getBankCardList(true, "");
    }

    @Override
    public void onGetDataError(String code) {
        showToast(code);
    }
}
