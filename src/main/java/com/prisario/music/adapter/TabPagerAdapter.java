/*
 * Pager adapter backed by two lists held by reference. fragments supplies both the pages and the
 * page count. titles supplies the tab labels and may be null or shorter than fragments.
 */
package com.prisario.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<? extends CharSequence> titles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments,
                           List<? extends CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
    public CharSequence getPageTitle(int position) {
        // Positions without a title get null. With three fragments and two titles, position 2
        // returns null.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
