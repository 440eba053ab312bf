/*
 * Shows the browse history grouped by day, with a Clear button in the toolbar. initView adds the
 * button, sets up the list and loads history of every type. onGetBrowseHistoryList turns the flat
 * reply into RecordEntity groups, each holding a day title and its items. Tapping an item opens
 * DynamicDetailsActivity with that post's id, which is found from both the group index and the
 * item's position within the group.
 */
package com.mivalio.app.view.activity.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.model.BrowseHistoryEntity;
import com.base.lib.model.RecordEntity;
import com.base.lib.utils.TimeUtils;
import com.mivalio.app.R;
import com.mivalio.app.presenter.RecordPresenter;
import com.mivalio.app.presenter.view.RecordIView;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.adapter.RecordAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 浏览记录：按天分组，点开看过的帖子
 */
public class RecordActivity extends BaseMVPActivity<RecordPresenter> implements RecordIView {

    private RecyclerView mRecordList;
    private List<RecordEntity> mData = new ArrayList<>();
    private RecordAdapter mAdapter;

    @Override
    protected String initTitle() {
        return "浏览记录";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new RecordPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // The button is inflated against the toolbar with attachToRoot false, so it gets layout
        // params and is then attached by addRightPage.
        TextView clear = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        clear.setText("清空");
        mToolbarView.addRightPage(clear, v -> {
            // When the list is already empty, no dialog is shown and no request is sent.
            if (mData.isEmpty()) {
                return;
            }
            DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否清空浏览记录？"),
                    new DialogConfirmView.DialogConfirmListener() {
                        @Override
                        public void onDialogConfirmConfirm() {
                            mPresenter.clearBrowseHistory(true);
                        }

                        @Override
                        public void onDialogConfirmCancel() {
                        }
                    });
        });

        mRecordList = findViewById(R.id.record_list);
        SystemManager.configRecyclerView(mRecordList, new LinearLayoutManager(this));
        mAdapter = new RecordAdapter(mContext, mData);
        View empty = LayoutInflater.from(this).inflate(R.layout.null_layout, null);
        mAdapter.setEmptyView(empty);
        mRecordList.setAdapter(mAdapter);

        // 全部类型的浏览记录
        mPresenter.getBrowseHistoryList(true, null);
    }

    @Override
    protected void initEvent() {
        // index picks the day group and position picks the item inside it. For example, index 1
        // with position 0 is the first record of the second group.
        mAdapter.setListener((view, position, index) -> startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                .putExtra("dynamicId", mData.get(index).getList().get(position).getPosts_id())));
    }

    @Override
    public void onGetBrowseHistoryList(List<BrowseHistoryEntity> list) {
        mData.clear();
        // Today's date is built in yyyy-MM-dd form, the same shape as the first ten characters of
        // created_at, so the two can be compared as plain strings.
        String today = TimeUtils.formTime("yyyy-MM-dd", new Date().getTime());
        for (BrowseHistoryEntity item : list) {
            // A created_at that is null or shorter than ten characters gets an empty day rather
            // than throwing, so such records are grouped under an empty title.
            String day = item.getCreated_at() == null || item.getCreated_at().length() < 10 ? "" : item.getCreated_at().substring(0, 10);
            String title = day.equals(today) ? "今天" : day;
            // Only the last group is compared, so each run of the same day makes a separate group.
            // Days A, A, B, A give three groups: A, B and A.
            if (mData.isEmpty() || !mData.get(mData.size() - 1).getData().equals(title)) {
                mData.add(new RecordEntity(title, new ArrayList<>()));
            }
            mData.get(mData.size() - 1).getList().add(item);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClearBrowseHistory(String data) {
        showToast(data);
        // After a successful clear, the local list is emptied instead of reloaded, so the empty
        // view shows.
        mData.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetDataError(String code) {
        showToast(code);
    }
}
