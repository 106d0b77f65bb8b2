package com.example.openavldeom.multiprocess.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.az;
import android.view.ViewGroup;

/**
 * Fragment Adapter
 */
public class MainPagerAdapter extends az {

    String[] titles;
    Context context;

    public MainPagerAdapter(FragmentManager fm, String[] titles, Context context) {
        super(fm);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment a(int position) {
        // Each page is built from its position, so page order follows the order of the title
        // array.
        return BaseFragment.newInstance(position);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

    @Override
    public int b() {
        // The page count equals the number of titles. The array should therefore hold exactly the
        // positions newInstance handles, 0 and 1.
        return titles.length;
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }

}
