/*
 * Feeds the tab pager. The title array sets both the page count and each tab label, while pages
 * come from BaseFragment.newInstance. Title order must therefore match position 0 for scanning and
 * position 1 for updates.
 */
package com.example.openavldeom.singleprocess.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class TabPagerAdapter extends FragmentPagerAdapter {

    String[] titles;

    Context context;

    public TabPagerAdapter(FragmentManager fm, String[] titles, Context context) {
        super(fm);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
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
        return titles[position];
    }

}
