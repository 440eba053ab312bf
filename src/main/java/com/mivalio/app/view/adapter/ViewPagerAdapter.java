/*
 * Pages through a fixed list of fragments, one page per fragment, in list order.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页等：一页一个 Fragment
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the fragment at the given index. The list must be non-null whenever a page is
        // requested.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than throwing.
        return mFragmentList != null ? mFragmentList.size() : 0;
    }
}
