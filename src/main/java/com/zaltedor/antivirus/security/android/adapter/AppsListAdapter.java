/*
 * Backs a list view with AppsListItem rows, each showing an icon beside the app name. setItems
 * swaps in a whole new list and tells the view to redraw.
 */
package com.zaltedor.antivirus.security.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per app: its icon and its name.
 */
public class AppsListAdapter extends BaseAdapter {
    private final Context context;
    private List<AppsListItem> items = new ArrayList<AppsListItem>();

    public AppsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The given list is kept, not copied, so later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setItems(List<AppsListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppsListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the icon at child 0 and the text at child 1. Only a new row
        // builds them, with a 96 by 96 pixel icon.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(96, 96));
            row.addView(new TextView(context));
        }
        AppsListItem item = items.get(position);
        ((ImageView) row.getChildAt(0)).setImageDrawable(item.getIcon());
        ((TextView) row.getChildAt(1)).setText(item.getAppName());
        return row;
    }
}
