/*
 * Builds a horizontally scrolling row of equal-width tabs from a ViewPager adapter's page titles
 * and keeps their selected state in step with the pager. setViewPager must run before any tap,
 * because the click listener reads viewPager. It also registers this view as the page listener, so
 * later page changes reach onPageSelected. onMeasure recomputes the width cap on each pass from
 * the current tab count.
 */
package com.example.openavldeom.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab strip over a ViewPager: one TabTextView per page title; tapping a tab selects its page and
 * the selected page's tab shows selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements TabChangeListener {
	/**
	 * Widest a tab may be; 0 or less means no cap. Read by TabTextView.
	 */
	int maxWidth;

	private final LinearLayout tabLayout;
	private ViewPager viewPager;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			viewPager.setCurrentItem(((TabTextView) view).index);
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Zero width with weight 1 shares the row equally, so 4 pages give each tab a quarter of
		// it. fillViewport lets the row stretch when the tabs fit.
		for (int i = 0; i < adapter.getCount(); i++) {
			TabTextView tab = new TabTextView(this, getContext());
			tab.index = i;
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(tabClickListener);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the pager's current page straight away, because no page event arrives for a page
		// that is already showing.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = tabLayout.getChildCount();
		// With two or more tabs, a tab may take at most half the offered width, so 1080 px gives a
		// cap of 540. With one tab or none the cap is -1, which means no cap.
		maxWidth = count > 1 ? MeasureSpec.getSize(widthMeasureSpec) / 2 : -1;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
