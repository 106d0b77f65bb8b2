/*
 * Supplies the pager's pages and tab labels. The page count and titles come from the title array,
 * and each page is created by BaseFragment.newInstance from its position.
 */
package com.example.openavldeom.multiprocess.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Fragment Adapter
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    String[] titles;
    Context context;

    public MainPagerAdapter(FragmentManager fm, String[] titles, Context context) {
        super(fm);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager does not already hold a
        // fragment for this position, so each page is built once and then reused.
        return BaseFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles use the same index as pages, so title 0 labels the scan page and title 1 the
        // update page.
        return titles[position];
    }

}
