/*
 * Builds a tabbed screen: the layout, pager, tab strip and tab titles are looked up by resource
 * name through ResourceHelper. The titles then feed a TabPagerAdapter whose page count equals the
 * array length.
 */
package com.example.openavldeom.singleprocess.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.example.openavldeom.ui.TabPageIndicator;
import com.example.openavldeom.util.ResourceHelper;

public class AVLSDKSingleActivity extends FragmentActivity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(ResourceHelper.getLayoutId(context,
                "activity_avlsdk"));

        TabPageIndicator tabPageIndicator = (TabPageIndicator) this
                .findViewById(ResourceHelper.getViewId(context, "tab_title"));
        ViewPager viewPager = (ViewPager) this.findViewById(ResourceHelper
                .getViewId(context, "vp_content"));

        String[] tabs = getResources().getStringArray(
                ResourceHelper.getResourceId(context, "array", "title"));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(
                getSupportFragmentManager(), tabs, this);

        // The adapter is attached before setViewPager is called, so the pager already holds its
        // pages and titles when the tab strip is bound to it.
        viewPager.setAdapter(tabPagerAdapter);
        tabPageIndicator.setViewPager(viewPager);

    }

}
