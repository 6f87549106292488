/*
 * Serves a FragmentStatePagerAdapter from two parallel arrays: position i returns fragments[i] and
 * titles[i]. The page count comes from titles, so both arrays must have the same length.
 */
package com.garneren.business.affair.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PageAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private Fragment[] fragments;

    @Override
    public Fragment getItem(int i) {
        return fragments[i];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    protected PageAdapter() {
        super(null);
    }

}
