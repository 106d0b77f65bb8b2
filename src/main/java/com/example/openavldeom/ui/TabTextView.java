/*
 * A tab label styled from the vpiTabPageIndicatorStyle attribute, looked up by name, whose width
 * is capped by its owning TabPageIndicator's maxWidth.
 */
package com.example.openavldeom.ui;

import android.content.Context;
import android.widget.TextView;

import com.example.openavldeom.util.ResourceHelper;

/**
 * Support view with text.
 * <p/>
 * Supports measuring.
 */
class TabTextView extends TextView
{
	int index;

	final TabPageIndicator owner;

	public TabTextView(TabPageIndicator owner, Context context)
	{
		super(context, null, ResourceHelper.getAttrId(context, "vpiTabPageIndicatorStyle"));
		this.owner = owner;
	}

	/**
	 * Max width overide support.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Measures once normally; only a result wider than a positive maxWidth triggers a second
		// pass at exactly maxWidth.
		if (owner.maxWidth > 0 && getMeasuredWidth() > owner.maxWidth)
		{
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(owner.maxWidth, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}
}
