/*
 * Sorts scan result items alphabetically by app name, ignoring case, so "alpha" comes before
 * "Beta".
 */
package com.zaltedor.antivirus.security.android;

import com.zaltedor.antivirus.security.android.adapter.AppsListItem;

import java.util.Comparator;

/**
 * Orders the results by app name.
 */
class AppsByNameComparator implements Comparator<AppsListItem> {
    final ScanResultsActivity activity;

    AppsByNameComparator(ScanResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(AppsListItem a, AppsListItem b) {
        return a.getAppName().compareToIgnoreCase(b.getAppName());
    }
}
