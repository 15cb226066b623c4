/*
 * Pager adapter over a list the caller fills with addFragment; getItem and getCount read that list
 * by position, and getItemPosition makes every page count as changed.
 */
package com.midevia.appsl.score.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are the fragments added, in order. notifyDataSetChanged rebuilds every page's view.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        // getCount reads this list, so fragments should be added before the pager first uses the
        // adapter, or notifyDataSetChanged called afterwards.
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every current page as removed on
        // notifyDataSetChanged; FragmentPagerAdapter then looks up the fragment it already holds
        // for that position by tag before calling getItem.
        return POSITION_NONE;
    }
}
