/*
 * Supplies a caller-provided list of fragments to a ViewPager through FragmentStatePagerAdapter,
 * which may destroy and later recreate a fragment's state as its page leaves and returns.
 */
package com.mivalio.app.view.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class HomeContentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentsList;

    public HomeContentAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
        super(fm);
        this.mFragmentsList = fragmentsList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentsList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mFragmentsList != null ? mFragmentsList.size() : 0;
    }
}
