/*
 * Hosts the multi-process demo's two tabs. It inflates the layout and reads a string array of tab
 * titles, hands those titles to a MainPagerAdapter that builds the pages, and then binds the tab
 * indicator to the pager.
 */
package com.example.openavldeom.multiprocess.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.example.openavldeom.ui.TabPageIndicator;
import com.example.openavldeom.util.ResourceHelper;

/**
 * 多进程扫描demo主界面
 */
public class AVLSDKMultiActivity extends FragmentActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceHelper.getLayoutId(context, "activity_avlsdk"));
		TabPageIndicator indicator = (TabPageIndicator) findViewById(ResourceHelper
				.getViewId(context, "tab_title"));
		ViewPager pager = (ViewPager) findViewById(ResourceHelper.getViewId(
				context, "vp_content"));
		// The length of this array sets the page count, because the adapter's getCount returns it.
		String[] titles = getResources().getStringArray(ResourceHelper
				.getResourceId(context, "array", "title"));
		MainPagerAdapter adapter = new MainPagerAdapter(
				getSupportFragmentManager(), titles, this);
		pager.setAdapter(adapter);
		// Runs after setAdapter, so the pager the indicator receives already has its pages and
		// titles.
		indicator.setViewPager(pager);
	}

}
