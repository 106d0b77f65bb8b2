package com.example.openavldeom.ui;

import android.support.v4.view.ViewPager;

/**
 * A listener interface built on {@link ViewPager.OnPageChangeListener}.
 */
public interface TabChangeListener extends ViewPager.OnPageChangeListener
{
}
