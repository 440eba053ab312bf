/*
 * Hosts the home screen's three tabs (hot, interested, nearby, labelled from string resources) in
 * a pager backed by HomeFragmentAdapter, with a top bar that selects the tab. mPosition records
 * the selected tab, and the selection, lifecycle and visibility callbacks read it to decide which
 * of the two video pages, hot or focus, to pause and which to replay. Both page adapters call back
 * into this fragment when playback should stop, and event-bus tags forward pause, stop and refresh
 * requests to the adapter. A static field holds the most recently initialised instance.
 */
package com.mivalio.app.view.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPFragment;
import com.base.lib.view.CustomViewPager;
import com.mivalio.app.R;
import com.mivalio.app.presenter.HomePagePresenter;
import com.mivalio.app.presenter.view.HomePageIView;
import com.mivalio.app.view.activity.home.SearchActivity;
import com.mivalio.app.view.adapter.FocusPageAdapter;
import com.mivalio.app.view.adapter.HomeFragmentAdapter;
import com.mivalio.app.view.adapter.HomeHotPageAdapter;
import com.mivalio.app.view.widget.HomeTopBarView;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class HomeFragment extends BaseMVPFragment<HomePagePresenter> implements HomeTopBarView.CheckedChange, HomePageIView, HomeHotPageAdapter.StopClickListener, FocusPageAdapter.StopFocusClickListener {
    private HomeTopBarView mHomeTopBarView;
    private CustomViewPager mHomeViewPage;
    private HomeFragmentAdapter mHomeFragmentAdapter;
    /**
     * Overwritten in init with the attached fragment and cleared in onDestroy only if it still
     * points at this object.
     */
    private static HomeFragment instance;
    /**
     * Selected tab index, 0 to 2; it starts on tab 0 and is passed to the top bar in initEvent.
     */
    private int mPosition = 0;

    @Override
    protected int setView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HomePagePresenter();
        mPresenter.setIView(this);
    }

    public static HomeFragment getInstance() {
        // Creates a fresh, unattached fragment only when no instance is stored yet.
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    protected void init() {
        instance = this;
        mHomeTopBarView = findViewBy(R.id.homeTopBarView);
        mHomeViewPage = findViewBy(R.id.homeViewPage);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.home_top_menu_hot));
        arrayList.add(getString(R.string.home_top_menu_interested));
        arrayList.add(getString(R.string.home_top_menu_nearby));
        mHomeFragmentAdapter = new HomeFragmentAdapter(mContext, arrayList, new HomeFragmentAdapter.NotificationMonitoring() {
            @Override
            public void Notification() {
                // Until the adapter, both page views and both of their adapters exist, the
                // callback returns without registering anything; once they all exist, this
                // fragment becomes the stop listener on both pages.
                if (mHomeFragmentAdapter == null || mHomeFragmentAdapter.getmHomeHotPageView() == null || mHomeFragmentAdapter.getmHomeFocusPageView() == null || mHomeFragmentAdapter.getmHomeHotPageView().getPageAdapter() == null || mHomeFragmentAdapter.getmHomeFocusPageView().getFocusPageAdapter() == null) {
                    return;
                } else {
                    mHomeFragmentAdapter.getmHomeHotPageView().getPageAdapter().SetonStopPlay(HomeFragment.this);
                    mHomeFragmentAdapter.getmHomeFocusPageView().getFocusPageAdapter().SetonStopPlay(HomeFragment.this);
                }
            }
        });
        mHomeViewPage.setAdapter(mHomeFragmentAdapter);
    }

    @Override
    protected void initEvent() {
        mHomeTopBarView.setCheckedChange(this);
        mHomeTopBarView.setCurrentPosition(mPosition);
    }

    @Override
    public void onStopPlay() {
        // Called by the hot page adapter: when hidden, or when visible on any tab except 0, the
        // hot playback is paused; visible on tab 0, the focus playback is paused instead.
        if (!getUserVisibleHint()) {
            mHomeFragmentAdapter.Pauseplayback();
        } else if (getUserVisibleHint() && mPosition == 0) {
            mHomeFragmentAdapter.Pauseguanzhuplayback();
        } else {
            mHomeFragmentAdapter.Pauseplayback();
        }
    }

    @Override
    public void onStopFocusPlay() {
        // Mirror of onStopPlay for the focus page, swapped around tab 1: only when visible on tab
        // 1 is the hot playback paused instead of the focus playback.
        if (!getUserVisibleHint()) {
            mHomeFragmentAdapter.Pauseguanzhuplayback();
        } else if (getUserVisibleHint() && mPosition == 1) {
            mHomeFragmentAdapter.Pauseplayback();
        } else {
            mHomeFragmentAdapter.Pauseguanzhuplayback();
        }
    }


    @Override
    public void onClickSearch() {
        startActivity(new Intent(mContext, SearchActivity.class));
    }

    @Override
    public void onCheckedChange(int position) {
        // Each tab pauses pauseVideo and the playback of the other video pages, then replays its
        // own page; tab 2 has no video page, so it only pauses; an index outside 0 to 2 leaves
        // mPosition and the pager unchanged.
        switch (position) {
            case 0:
                 mPosition = 0;
                mHomeViewPage.setCurrentItem(0);
                if (mHomeFragmentAdapter != null) {
                    mHomeFragmentAdapter.pauseVideo();
                    mHomeFragmentAdapter.Pauseguanzhuplayback();
                }
                if (mHomeFragmentAdapter.getmHomeHotPageView() != null) {
                    mHomeFragmentAdapter.getmHomeHotPageView().Replayplayback();
                }
                break;
            case 1:
                mPosition = 1;
                mHomeViewPage.setCurrentItem(1);
                if (mHomeFragmentAdapter != null) {
                    mHomeFragmentAdapter.pauseVideo();
                    mHomeFragmentAdapter.Pauseplayback();
                }
                if (mHomeFragmentAdapter.getmHomeFocusPageView() != null) {
                    mHomeFragmentAdapter.getmHomeFocusPageView().Replayplayback();

                }

                break;
            case 2:
                mPosition = 2;
                mHomeViewPage.setCurrentItem(2);
                if (mHomeFragmentAdapter != null) {
                    mHomeFragmentAdapter.pauseVideo();
                    mHomeFragmentAdapter.Pauseguanzhuplayback();
                    mHomeFragmentAdapter.Pauseplayback();
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 with RESULT_OK passes the chosen city's name, code and
        // coordinates to the adapter; the extras are forwarded as strings without checks.
        if (requestCode==100&&resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String citycode = data.getStringExtra("citycode");
                String name = data. getStringExtra("name");
                String latitude = data. getStringExtra("latitude");
                String longitude = data. getStringExtra("longitude");
                mHomeFragmentAdapter.setCity(name, citycode,latitude,longitude);
            }
        }
    }

    @Subscriber(tag = "PauseVideo")
    public void pauseVideo(String msg) {
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.pauseVideo();
        }
    }
    @Subscriber(tag = "SetPauseVideo")
    public void setPauseVideo(String msg) {
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.setPauseVideo();
        }
    }

    @Subscriber(tag = "StopVideo")
    public void stopVideo(String msg) {
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.stopVideo();
        }
    }

    @Subscriber(tag = "upDataPostList")
    public void upDataPostList(String msg) {
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.upData();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen pauses pauseVideo and the hot playback; the focus playback is not
        // paused here.
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.pauseVideo();
            mHomeFragmentAdapter.Pauseplayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays only when the fragment is visible to the user, picking the hot page on tab 0 and
        // the focus page on tab 1; tab 2 replays nothing.
        if (getUserVisibleHint() && mHomeFragmentAdapter != null && mHomeFragmentAdapter.getmHomeHotPageView() != null && mPosition == 0) {
            mHomeFragmentAdapter.getmHomeHotPageView().Replayplayback();
        } else if (getUserVisibleHint() && mHomeFragmentAdapter != null && mHomeFragmentAdapter.getmHomeFocusPageView() != null && mPosition == 1) {
            mHomeFragmentAdapter.getmHomeFocusPageView().Replayplayback();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before init has built the adapter, so every branch checks it
        // first; hiding pauses both video pages, and showing replays the page for the current tab.
        if (!isVisibleToUser && mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.Pauseplayback();
            mHomeFragmentAdapter.Pauseguanzhuplayback();
        } else if (isVisibleToUser && mHomeFragmentAdapter != null && mHomeFragmentAdapter.getmHomeHotPageView() != null && mPosition == 0) {
            mHomeFragmentAdapter.getmHomeHotPageView().Replayplayback();
        } else if (isVisibleToUser && mHomeFragmentAdapter != null && mHomeFragmentAdapter.getmHomeFocusPageView() != null && mPosition == 1) {
            mHomeFragmentAdapter.getmHomeFocusPageView().Replayplayback();
        }
    }

    @Override
    public void onUploadLocation(String massage) {

    }

    @Override
    public void onUploadLocationError(String massage) {

    }

}
