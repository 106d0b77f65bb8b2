package com.example.openavldeom.ui;

import android.support.v4.view.dc;

/**
 * A listener interface built on {@link android.support.v4.view.dc}.
 */
public interface TabChangeListener extends dc
{
}
