/*
 * Serves a fixed list of fragments as pages, with tab titles from a parallel list. The titles list
 * sets the page count, so the fragment list must be at least as long.
 */
package com.garneren.business.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> titles;

    /**
     * Leaves both lists null, so the adapter reports zero pages.
     */
    protected ViewPagerAdapter() {
        super(null);
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments != null ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : null;
    }

    /**
     * Every page is reported as changed, so notifyDataSetChanged rebuilds all pages after the
     * lists' contents change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
