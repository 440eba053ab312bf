/*
 * Shows goods in a grid and opens a good's details on tap. initView binds MyShopAdapter to mImages
 * and asks the presenter for page 1, and getGoodsList then refills both mGoods and mImages from
 * the same result. Because both lists are filled in the same order, one grid position indexes both
 * of them.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.widget.GridView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.GoodItemBean;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyShopPresenter;
import com.mivalio.app.presenter.view.MyShopView;
import com.mivalio.app.view.activity.serve.GoodDetailsActivity;
import com.mivalio.app.view.adapter.MyShopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商城
 */
public class MyShopActivity extends BaseMVPActivity<MyShopPresenter> implements MyShopView {

    private GridView mShopList;
    private List<GoodItemBean> mGoods = new ArrayList<>();
    /** 商品图片（MyShopAdapter 的数据） */
    private List<String> mImages = new ArrayList<>();
    private MyShopAdapter mAdapter;
    private int page = 1;

    @Override
    protected String initTitle() {
        return "商城";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyShopPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mShopList = findViewById(R.id.shop_list);
        mAdapter = new MyShopAdapter(mContext, mImages);
        mShopList.setAdapter(mAdapter);
        mPresenter.getGoodsList(true, page);
    }

    @Override
    protected void initEvent() {
        // The position comes from the adapter over mImages. It is valid in mGoods only because
        // getGoodsList fills both lists from one result in one pass.
        mShopList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(mContext, GoodDetailsActivity.class)
                        .putExtra("id", mGoods.get(position).getId())));
    }

    @Override
    public void getGoodsList(List<GoodItemBean> result) {
        // This replaces rather than appends, so each result becomes the whole list shown.
        mGoods.clear();
        mGoods.addAll(result);
        mImages.clear();
        for (GoodItemBean bean : result) {
            // A good whose image list is null or empty still adds one entry, so mImages keeps
            // exactly one entry per good and positions stay aligned.
            mImages.add(bean.getImgs() != null && bean.getImgs().size() > 0 ? bean.getImgs().get(0) : "");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String result) {
        showToast(result);
    }
}
